package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.wcd.onlydogs.MyVPNServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import vpn.VpnPlugin;

/**
 * Plays the Flutter engine's part under Robolectric: registers MyVPNServer's binder for
 * bindService, attaches the plugin and an activity, listens on the event channel and calls the
 * method channel's handler.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final MyVPNServer server = Robolectric.setupService(MyVPNServer.class);
    public final D1.f_2 messenger = new D1.f_2();
    public final Z0.n_2 activity = new Z0.n_2(Robolectric.setupActivity(t1.c_2.class));
    public final VpnPlugin plugin = new VpnPlugin();
    public final List<Object> events = new ArrayList<>();

    /** With bindable false the system refuses to bind the service. */
    public Host(boolean bindable) {
        ComponentName name = new ComponentName(app, MyVPNServer.class);
        if (bindable) {
            shadowOf(app).setComponentNameAndServiceForBindService(name, server.onBind(new Intent(app, MyVPNServer.class)));
        } else {
            shadowOf(app).declareComponentUnbindable(name);
        }
        plugin.a(new m0.q_2(app, messenger));
        plugin.e(activity);
        ((D1.h_2) messenger.handlers.get("vpn_plugin_events")).i(null, events::add);
        idleUntil(() -> plugin.serviceReady.get() || !events.isEmpty());
    }

    /** Calls the method channel's handler and waits for its reply. */
    public Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        ((D1.l_2) messenger.handlers.get("vpn_plugin")).h(new A.c_2(method, arguments), reply);
        idleUntil(() -> reply.text != null);
        return reply;
    }

    /** Waits for the events that have come to reach the count. */
    public String awaitEvents(int count) {
        idleUntil(() -> events.size() >= count);
        return events.toString();
    }

    /** Runs the main looper until the condition holds, for 10 s at the most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(1000000);
        }
    }

    /** A method call's reply as text: "success VALUE", "error CODE MESSAGE" or "not implemented". */
    public static final class Reply implements C1.o_2 {
        public volatile String text;

        @Override
        public void a(String code, String message, Object details) {
            text = "error " + code + " " + message;
        }

        @Override
        public void b() {
            text = "not implemented";
        }

        @Override
        public void c(Object value) {
            text = "success " + value;
        }
    }
}
