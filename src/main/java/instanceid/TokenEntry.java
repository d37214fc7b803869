package instanceid;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenEntry {
    // The stored form of a token: null when JSON fails.
    public static String encode(long timestamp, String token, String appVersion) {
        try {
            return new JSONObject().put("token", token).put("appVersion", appVersion).put("timestamp", timestamp).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
