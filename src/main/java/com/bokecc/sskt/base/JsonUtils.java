package com.bokecc.sskt.base;

import org.json.JSONObject;

/**
 * Parses answers of the media (atlas) server.
 */
final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Returns the answer object when its "result" is "OK"; otherwise throws with the server's
     * reason (errorMsg, else reason, else the whole body).
     */
    static JSONObject parseResponse(String body) throws Exception {
        if (body == null || body.isEmpty()) {
            throw new Exception("empty response");
        }
        JSONObject object = new JSONObject(body);
        String result = object.optString("result");
        if (!"OK".equals(result)) {
            String err = object.optString("errorMsg");
            if (err.isEmpty()) {
                err = object.optString("reason");
            }
            throw new Exception(err.isEmpty() ? body : err);
        }
        return object;
    }
}
