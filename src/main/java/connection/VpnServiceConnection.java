/*
 * Connects the plugin to the bound VPN service. On connect it wraps the binder in a
 * VpnServerProxy, stores it as the plugin's vpnService, registers the plugin's status listener
 * with the service, and only then raises serviceReady. On disconnect it clears both.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import vpn.VpnPlugin;
import vpn.VpnServerProxy;

/**
 * Hands the bound VPN service to the plugin and gives the service the plugin's status listener.
 */
public final class VpnServiceConnection implements ServiceConnection {
    public final int action;
    public final VpnPlugin plugin;

    public VpnServiceConnection(int action, VpnPlugin vpnPlugin) {
        this.action = action;
        this.plugin = vpnPlugin;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        VpnServerProxy proxy = new VpnServerProxy();
        proxy.remote = service;
        plugin.vpnService = proxy;
        try {
            proxy.setStatusListener(plugin.statusListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The flag is set even if registering the listener failed, so the plugin can still make
        // calls without status events.
        plugin.serviceReady.set(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The flag drops before the proxy is cleared, so a caller that checks the flag first
        // doesn't pick up a proxy that is about to go.
        plugin.serviceReady.set(false);
        plugin.vpnService = null;
    }
}
