package unnamed;

import org.json.JSONObject;

/** The answer of a QrcodeApi call: its status (0 is success), message and body. */
public interface ApiCallback {
    void onResult(int status, String errMsg, JSONObject json);
}
