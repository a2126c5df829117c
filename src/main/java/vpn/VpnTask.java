/*
 * Runs plugin startup steps on the executor. Action 0 creates the plugin's status listener and
 * binds the VPN service with BIND_AUTO_CREATE, sending an event if binding is refused. Any other
 * action reruns startVpn with pendingConfig after consent.
 */
package vpn;

import android.content.Context;
import android.content.Intent;

import com.wcd.onlydogs.MyVPNServer;

import connection.VpnServiceConnection;

public final class VpnTask implements Runnable {
    public final int action;
    public final VpnPlugin plugin;

    public VpnTask(VpnPlugin plugin, int action) {
        this.action = action;
        this.plugin = plugin;
    }

    public final void run() {
        switch (this.action) {
            case 0: {
                VpnPlugin vpnPlugin = this.plugin;
                // Created before bindService, so it is already set whenever the connection
                // callback runs.
                vpnPlugin.statusListener = new StatusListenerStub(vpnPlugin);

                VpnServiceConnection connection = new VpnServiceConnection(1, vpnPlugin);
                Intent intent = new Intent(vpnPlugin.context, MyVPNServer.class);
                boolean bound = vpnPlugin.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    vpnPlugin.sendEvent("Failed to bind VPN service", 0);
                }
                return;

            }
            default: {
                VpnPlugin vpnPlugin = this.plugin;
                vpnPlugin.startVpn(vpnPlugin.pendingConfig);
            }
        }
    }

}
