package tasks;

import D1.g_2;

import java.util.HashMap;

import vpn.VpnPlugin;

/**
 * Sends a status event, a map with the keys of getStatus, into the event sink while the app
 * listens.
 */
public final class StatusRunnable implements Runnable {
    public final VpnPlugin plugin;
    public final int code;
    public final String message;
    public final int action;

    public StatusRunnable(VpnPlugin vpnPlugin, int code, String message, int action) {
        this.plugin = vpnPlugin;
        this.code = code;
        this.message = message;
        this.action = action;
    }

    public final void run() {
        g_2 sink = this.plugin.eventSink;
        if (sink != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", this.code);
            map.put("error", this.message);
            sink.a(map);
        }
    }
}
