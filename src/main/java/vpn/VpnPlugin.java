/*
 * Connects channel calls to a VPN service bound through an explicit intent. Method a registers
 * both channels and queues the binding on the executor. "start" validates its config, answers at
 * once and queues the work. startVpn then waits for serviceReady, asks for user consent through
 * VpnService.prepare if needed, and otherwise calls service.start. Method b receives the consent
 * result and, through VpnTask, reruns startVpn with pendingConfig. Status from the service reaches
 * sendEvent through StatusListenerStub.
 */
package vpn;

import C1.o_2;

import D1.l_2;
import D1.n_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import m0.q_2;

import tasks.ResultRunnable;
import tasks.StatusRunnable;

public class VpnPlugin implements z1.a_2, l_2, A1.a_2, n_2, D1.h_2 {

    public static final int REQUEST_CODE_VPN = 12345;
    /**
     * Caps how long startVpn polls serviceReady in 100 ms steps, so at most about 50 sleeps.
     */
    private static final int SERVICE_BIND_TIMEOUT_MS = 5000;

    public Context context;
    public C1.b_2 methodChannel;
    public C1.b_2 eventChannel;
    public D1.g_2 eventSink;

    public t1.c_2 activity;

    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VpnServerInterface vpnService;
    public StatusListenerStub statusListener;

    /**
     * Polled by startVpn on a worker thread; the atomic makes a write from another thread visible
     * to that loop.
     */
    public final AtomicBoolean serviceReady = new AtomicBoolean(false);
    /**
     * Holds the config between a consent request and the retry in VpnTask action 1; it starts
     * empty.
     */
    public String pendingConfig = "";

    @Override
    public void a(q_2 binding) {
        methodChannel = new C1.b_2(binding.h, "vpn_plugin");
        methodChannel.g0(this);

        eventChannel = new C1.b_2(binding.h, "vpn_plugin_events");
        eventChannel.h0(this);

        context = binding.g;

        // Binding runs asynchronously, so a "start" arriving right after attach can find the
        // service not yet ready, which is why startVpn waits.
        executor.execute(new VpnTask(this, 0));
    }

    @Override
    public boolean b(int requestCode, int resultCode, Intent data) {
        // True is returned for this request code whether the user accepted or refused; a refusal
        // only sends an event with code 0.
        if (requestCode == REQUEST_CODE_VPN) {
            if (resultCode == Activity.RESULT_OK) {
                executor.execute(new VpnTask(this, 1));
            } else {
                sendEvent("User denied VPN permission", 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public void c() {
        activity = null;
    }

    @Override
    public void d() {
        activity = null;
    }

    @Override
    public void f(q_2 binding) {
        methodChannel.g0(null);
        eventChannel.h0(null);
        // After shutdown, queued tasks still finish, but any later execute is rejected.
        executor.shutdown();
    }

    @Override
    public void i(Object arguments, D1.g_2 events) {
        eventSink = events;
    }

    @Override
    public void j(Object arguments) {
        eventSink = null;
    }

    @Override
    public void e(Z0.n_2 binding) {
        activity = binding.a;
        binding.c.add(this);
    }

    @Override
    public void g(Z0.n_2 binding) {
        activity = binding.a;
        binding.c.add(this);
    }

    @Override
    public void h(A.c_2 call, o_2 result) {
        switch (call.g) {
            case "stop":
                executor.execute(new StatusTask(this, result, 1));
                break;

            case "getStatus":
                executor.execute(new StatusTask(this, result, 0));
                break;

            case "start":
                Object arguments = call.h;
                // Arguments must be a map holding a non-empty "config" value; otherwise an error
                // code is returned and nothing is queued.
                if (!(arguments instanceof Map)) {
                    result.a("INVALID_ARGS", "Arguments must be a map", null);
                    return;
                }
                String config = (String) ((Map<?, ?>) arguments).get("config");
                if (config == null || config.isEmpty()) {
                    result.a("INVALID_CONFIG", "Config cannot be null or empty", null);
                    return;
                }
                // The call is answered before the work runs, so later failures from startVpn can
                // only come back through sendEvent.
                result.c("VPN_STARTING");
                executor.execute(new ResultRunnable(this, 2, config));
                break;

            default:
                result.b();
        }
    }

    public void sendEvent(String message, int code) {
        StatusRunnable eventRunnable = new StatusRunnable(this, code, message, 1);
        // On the main thread the event runs inline and keeps its order with the caller; from other
        // threads it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventRunnable.run();
        } else {
            handler.post(eventRunnable);
        }
    }

    public void startVpn(String config) {
        try {
            boolean serviceAvailable = false;
            boolean interrupted = false;
            long startTime = System.currentTimeMillis();
            // Wait for the service binding to complete
            while (!serviceReady.get() && (System.currentTimeMillis() - startTime < SERVICE_BIND_TIMEOUT_MS)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the executor thread; an interrupt is treated
                    // as service not ready.
                    Thread.currentThread().interrupt();
                    interrupted = true;
                    break;
                }
            }
            serviceAvailable = !interrupted && serviceReady.get();
            if (!serviceAvailable) {
                sendEvent("VPN service not ready, please try again", 0);
                return;
            }

            // prepare returns an intent while the user has not yet granted consent, and null once
            // this app is allowed.
            Intent vpnIntent = VpnService.prepare(context);
            if (vpnIntent != null) {
                pendingConfig = config;
                handler.post(new ResultRunnable(this, 3, vpnIntent));
            } else {
                VpnServerInterface service = vpnService;
                if (service != null) {
                    service.start(config);
                } else {
                    sendEvent("VPN service not available", 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendEvent("Failed to start VPN: " + e.getMessage(), 0);
        }
    }

}
