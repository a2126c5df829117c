package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.net.ProxyInfo;
import android.net.VpnService;

/**
 * Calls that need a newer API level than the plugin's lowest.
 */
public final class VpnCompat {
    /** API 34: the foreground start names the service type that the manifest declares. */
    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /** API 29. */
    public static void setHttpProxy(VpnService.Builder builder, ProxyInfo proxy) {
        builder.setHttpProxy(proxy);
    }

    /** API 29: the tunnel is not metered. */
    public static void configureBuilder(VpnService.Builder builder) {
        builder.setMetered(false);
    }
}
