package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Parses each response through [JsonResponseConverter]; request bodies are built by the callers. */
class GsonConverterFactory2(private val gson: Gson) : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        JsonResponseConverter(gson, gson.getAdapter(TypeToken.get(type)))
}
