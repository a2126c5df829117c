/*
 * Runs a status query (action 0) or a stop request (any other action) against the bound service
 * off the main thread, then posts the outcome to the plugin's main-thread handler. With no service
 * bound, status falls back to 0 and stop is skipped, and both still report success. A
 * RemoteException is posted as an ErrorResultTask instead.
 */
package vpn;

import C1.o_2;

import android.os.Handler;
import android.os.RemoteException;

import java.util.HashMap;

import results.ResultTask;

import tasks.ResultRunnable;

public final class StatusTask implements Runnable {
    public final int action;

    public final VpnPlugin plugin;

    public StatusTask(VpnPlugin vpnPlugin, o_2 methodResult, int action) {
        this.action = action;
        this.plugin = vpnPlugin;
        result = methodResult;
    }

    public final o_2 result;

    public final void run() {
        switch (this.action) {
            case 0: {
                o_2 methodResult = this.result;
                VpnPlugin vpnPlugin = this.plugin;
                Handler handler = vpnPlugin.handler;
                try {
                    VpnServerInterface vpnServerInterface = vpnPlugin.vpnService;
                    int status = vpnServerInterface != null ? vpnServerInterface.getState() : 0;
                    HashMap<String, Object> map = new HashMap<>();
                    // The error key is present on every status reply, empty on success, so the
                    // receiver can always read both keys.
                    map.put("status", status);
                    map.put("error", "");
                    handler.post(new ResultRunnable(methodResult, 4, map));
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // Action 1 makes ErrorResultTask report STATUS_FAILED.
                    handler.post(new ErrorResultTask(methodResult, e, 1));
                    return;
                }
            }
            default: {
                o_2 methodResult = this.result;
                VpnPlugin vpnPlugin = this.plugin;
                Handler handler = vpnPlugin.handler;
                try {
                    VpnServerInterface vpnServerInterface = vpnPlugin.vpnService;
                    if (vpnServerInterface != null) {
                        vpnServerInterface.stop();
                    }
                    handler.post(new ResultTask(methodResult, 1));
                    return;
                } catch (RemoteException e) {
                    // Action 0 makes ErrorResultTask report STOP_FAILED.
                    handler.post(new ErrorResultTask(methodResult, e, 0));
                    return;
                }
            }
        }

    }
}
