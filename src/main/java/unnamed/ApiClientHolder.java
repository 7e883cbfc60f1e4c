package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The Retrofit instance and the OkHttp client that the API calls share. */
public final class ApiClientHolder {
    public static Retrofit retrofit;
    private static OkHttpClient client;

    public static synchronized OkHttpClient okHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new RequestHeaderInterceptor()).build();
        }
        return client;
    }
}
