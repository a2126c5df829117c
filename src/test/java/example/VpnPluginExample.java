package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The start: plays the engine for one run of the plugin with the config given as -Dconfig, from
 * the permission dialog to the stop, and prints each reply and event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnPluginExample {
    private Host host;
    private int shown;

    @Test
    public void run() {
        // As on a first run, the user has not granted VPN permission yet.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        host = new Host(true);
        System.out.println("start: " + host.call("start", Map.of("config", System.getProperty("config", "{}"))).text);
        Host.idleUntil(() -> shadowOf(host.activity.a).peekNextStartedActivityForResult() != null);
        IntentForResult asked = shadowOf(host.activity.a).getNextStartedActivityForResult();
        System.out.println("permission asked, request code " + asked.requestCode + "; the user accepts");
        ShadowVpnService.setPrepareResult(null);
        for (D1.n_2 listener : host.activity.c) {
            listener.b(asked.requestCode, Activity.RESULT_OK, null);
        }
        Host.idleUntil(() -> host.events.size() > 1 && !host.events.get(host.events.size() - 1).toString().contains("status=1"));
        show();
        System.out.println("getStatus: " + host.call("getStatus", null).text);
        System.out.println("stop: " + host.call("stop", null).text);
        show();
    }

    private void show() {
        host.awaitEvents(shown + 1);
        for (; shown < host.events.size(); shown++) {
            System.out.println("event: " + host.events.get(shown));
        }
    }
}
