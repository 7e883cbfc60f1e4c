package unnamed

import com.google.gson.Gson
import retrofit2.Retrofit

open class BaseApiCall<T>(apiClass: Class<T>) {

    // The shared Retrofit instance is built on first use and reused afterwards.
    val lazyService: Lazy<T> = lazy {
        var retrofit = ApiClientHolder.retrofit
        // Builds only when nothing is stored yet; later providers reuse the stored instance
        // whatever API class they create.
        if (retrofit == null) {
            val retrofitBuilder =
                Retrofit.Builder()
                    .baseUrl(ScannerConfig.getApiBaseUrl())
                    .client(ApiClientHolder.okHttpClient())
            val gson = Gson()
            retrofit =
                retrofitBuilder.addConverterFactory(GsonConverterFactory2(gson)).build()
            ApiClientHolder.retrofit = retrofit
        }

        // Each provider creates its own service from the shared Retrofit instance.
        retrofit.create(apiClass)
    }

    val service: T get() = lazyService.value
    val api: T get() = service

    /** The device fields every request carries. */
    val common: Map<String, String> get() = mapOf("aid" to ScannerConfig.getAid(), "anid" to ScannerConfig.getAnid())
}
