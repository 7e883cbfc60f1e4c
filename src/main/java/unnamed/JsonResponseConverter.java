/*
 * Converts a response body to T through a Gson TypeAdapter. When the payload's errno is not zero,
 * the data field is first replaced with an empty object.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Converter;
import com.google.gson.TypeAdapter;
import okhttp3.ResponseBody;

public final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final T convert(ResponseBody value) throws IOException {
        return parseResponse(value);
    }

    private T parseResponse(ResponseBody responseBody) throws IOException {
        try {
            String response = responseBody.string();
            JSONObject jsonObject = new JSONObject(response);
            // optInt reads a missing errno as 0, so such bodies pass through unchanged.
            if (jsonObject.optInt("errno") != 0) {
                //errno非0时将data字段替换为空对象
                jsonObject.put("data", new JSONObject());
                response = jsonObject.toString();
            }
            return this.adapter.fromJson(response);
        } catch (Exception e) {
            // Any failure, including malformed JSON or I/O, surfaces as an unchecked
            // RuntimeException carrying only the original message. The body is still closed by the
            // finally block.
            throw new RuntimeException(e.getMessage());
        } finally {
            responseBody.close();
        }
    }
}
