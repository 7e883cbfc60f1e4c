package unnamed;

import android.os.Build;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** The QR service's calls: form posts carrying the device's parameters, answered in JSON with errno. */
public final class QrcodeApi {

    /** Where the calls go instead of the host their address names, e.g. "http://127.0.0.1:8080/"; empty keeps it. */
    public static String server = "";

    public static boolean isSuccess(int status) {
        return status == 0;
    }

    /** Posts params with the device id, model and system; the callback runs on OkHttp's thread. */
    public static void requestWithDeviceParams(String url, Map<String, String> params, final ApiCallback callback) {
        HttpUrl target = HttpUrl.get(url);
        if (!server.isEmpty()) {
            HttpUrl to = HttpUrl.get(server);
            target = target.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        FormBody.Builder form = new FormBody.Builder()
                .add("m2", String.valueOf(BylawSdkPlugin.getM2()))
                .add("model", String.valueOf(Build.MODEL))
                .add("os", "android " + Build.VERSION.RELEASE);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(target).post(form.build()).build();
        ApiClientHolder.okHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(-1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    callback.onResult(json.optInt("errno", -1), json.optString("errmsg"), json);
                } catch (Exception e) {
                    callback.onResult(-1, e.getMessage(), null);
                }
            }
        });
    }
}
