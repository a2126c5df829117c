/*
 * Drives VpnPlugin through Host and ShadowVpnBuilder, checking the replies and the events the app
 * would get. Events are compared as the text of each event map, in the order they arrive. The
 * cases cover a start and stop with the config file written, refused arguments, the permission
 * request and its answers, binder failures, a refused bind, the listener proxy's marshalling, and
 * detaching.
 */
package vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;

import example.Host;
import example.ShadowVpnBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnPluginTest {
    /**
     * These are the events of a tunnel that comes up: state 1, then state 2.
     */
    private static final String UP = "{error=null, status=1}, {error=null, status=2}";

    @Test
    public void startComesUpReportsStatusAndStops() throws Exception {
        // With prepare returning null, the VPN permission counts as granted, so the start goes
        // straight to the service.
        ShadowVpnService.setPrepareResult(null);
        Host host = new Host(true);
        assertEquals("success VPN_STARTING", host.call("start", Map.of("config", "{}")).text);
        assertEquals("[" + UP + "]", host.awaitEvents(2));
        // The written core config must hold MTU 8500 and port 10801.
        String conf = Files.readString(new File(host.server.getCacheDir(), "tproxy.conf").toPath());
        assertTrue(conf, conf.contains("mtu: 8500") && conf.contains("port: 10801"));
        // getStatus answers with an empty error string where events carry null.
        assertEquals("success {error=, status=2}", host.call("getStatus", null).text);
        assertEquals("success null", host.call("stop", null).text);
        // The stop adds exactly one event, state 0.
        assertEquals("[" + UP + ", {error=null, status=0}]", host.awaitEvents(3));
        assertNull(host.server.vpnInterface);
        assertEquals("success {error=, status=0}", host.call("getStatus", null).text);

        // A config file that can't be written fails the start and leaves no stream open on it.
        File coreFile = new File(host.server.getCacheDir(), "tproxy.conf");
        coreFile.delete();
        // Writes to /dev/full fail with "no space left", so writing the config through this link
        // fails.
        Files.createSymbolicLink(coreFile.toPath(), Path.of("/dev/full"));
        // The service's start is called straight over its binder.
        host.plugin.vpnService.start("{}");
        // Three more events arrive, and the sixth one (index 5) carries the failure.
        host.awaitEvents(6);
        assertEquals("{error=create core failed, status=0}", host.events.get(5).toString());
        // Each entry in /proc/self/fd resolves to the file behind it, so no entry may be /dev/full
        // once the start has failed.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals("/dev/full"));
        }
    }

    @Test
    public void badCallsAreRefused() {
        Host host = new Host(true);
        // Arguments given as a plain string rather than a map are refused.
        assertEquals("error INVALID_ARGS Arguments must be a map", host.call("start", "{}").text);
        assertEquals("error INVALID_CONFIG Config cannot be null or empty", host.call("start", Map.of("config", "")).text);
        // An unknown method gets the not-implemented reply.
        assertEquals("not implemented", host.call("connect", null).text);
    }

    @Test
    public void permissionIsAskedAndTheAnswerResumesTheStart() throws RemoteException {
        // Robolectric's VpnService.prepare asks for permission until told otherwise.
        Host host = new Host(true);
        // The config "[1]" is a JSON array. The start keeps it while permission is asked, and the
        // core rejects it later.
        host.call("start", Map.of("config", "[1]"));
        ShadowActivity activity = shadowOf(host.activity.a);
        Host.idleUntil(() -> activity.peekNextStartedActivityForResult() != null);
        // The permission intent is started with request code 12345.
        assertEquals(12345, activity.getNextStartedActivityForResult().requestCode);
        // Without permission the service's tunnel can't be made.
        host.plugin.vpnService.start("{}");
        assertEquals("{error=create descriptor failed, status=0}", host.events.get(1).toString());
        // Clearing the events means the assertions below count only what the answers send.
        host.events.clear();

        // A result with a different request code is not consumed by the plugin.
        assertFalse(answer(host, 1, Activity.RESULT_OK));
        // A cancel for the right request code is consumed and reported as a denial with state 0.
        assertTrue(answer(host, 12345, Activity.RESULT_CANCELED));
        assertEquals("[{error=User denied VPN permission, status=0}]", host.events.toString());
        ShadowVpnService.setPrepareResult(null);
        // Once prepare returns null, an OK answer resumes the start with the saved config.
        assertTrue(answer(host, 12345, Activity.RESULT_OK));
        host.awaitEvents(4);
        // The saved config reaches the core, which rejects it.
        assertEquals("{error=Value [1] of type org.json.JSONArray cannot be converted to JSONObject, status=0}",
                host.events.get(3).toString());
    }

    /**
     * Delivers a result to every registered listener, as the activity does, and reports whether
     * any of them consumed it.
     */
    private static boolean answer(Host host, int requestCode, int resultCode) {
        boolean consumed = false;
        for (D1.n_2 listener : host.activity.c) {
            consumed |= listener.b(requestCode, resultCode, null);
        }
        return consumed;
    }

    @Test
    public void binderFailuresAreReported() {
        Host host = new Host(true);
        VpnServerProxy dead = new VpnServerProxy();
        // Every transaction on this Binder throws DeadObjectException. The plugin should turn that
        // into error replies that carry the exception's message.
        dead.remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new DeadObjectException("gone");
            }
        };
        host.plugin.vpnService = dead;
        assertEquals("error STATUS_FAILED gone", host.call("getStatus", null).text);
        assertEquals("error STOP_FAILED gone", host.call("stop", null).text);
    }

    @Test
    public void refusedBindIsReported() {
        // The bind is refused, so Host's wait ends on the one failure event rather than on
        // serviceReady.
        Host host = new Host(false);
        assertEquals("[{error=Failed to bind VPN service, status=0}]", host.events.toString());
    }

    @Test
    public void listenerProxyDeliversCodeAndMessage() throws RemoteException {
        Host host = new Host(true);
        StatusListenerProxy proxy = new StatusListenerProxy();
        // The plugin's listener is used as the binder itself, so the marshalled call runs
        // in-process. The code arrives as status and the message as error.
        proxy.remote = host.plugin.statusListener;
        proxy.onStatus("core failed", 2);
        assertEquals("[{error=core failed, status=2}]", host.events.toString());
    }

    @Test
    public void detachClearsHandlersAndStopsTheExecutor() {
        Host host = new Host(true);
        // Detaching from the engine must remove both channel handlers and shut down the executor.
        host.plugin.f(null);
        assertTrue(host.messenger.handlers.isEmpty());
        assertTrue(host.plugin.executor.isShutdown());
    }
}
