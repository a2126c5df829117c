// Stand-in for the Go proxy core (gomobile), which can't be had here: it parses the config as JSON
// and opens no connections.
package mian;

import org.json.JSONException;
import org.json.JSONObject;

public class Mian {
    public static JSONObject config;

    /** Returns "" when the config parses, else the parse error's message. */
    public static String socksStart(String text) {
        try {
            config = new JSONObject(text);
            return "";
        } catch (JSONException e) {
            return e.getMessage();
        }
    }

    public static void socksStop() {
        config = null;
    }
}
