/*
 * Runs the VPN side of the plugin as an Android VpnService. onCreate prepares a silent, ongoing
 * notification that is kept for a foreground start. onBind gives the system the platform binder
 * and gives every other caller a VpnServerStub wrapping this service. state, vpnInterface and
 * statusListener are public, so code holding the service reads and sets them. updateStatus records
 * each state and forwards it to the listener, and stopVpn tears everything down and reports state
 * 0.
 */
package com.wcd.onlydogs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.IOException;

import mian.Mian;

import vpn.StatusListener;
import vpn.VpnServerStub;

/**
 * The VPN service: VpnServerStub builds the tunnel on it, and it reports each state to the
 * plugin's listener.
 */
public class MyVPNServer extends VpnService {
    private static final String CHANNEL_ID = "vpn";

    public int state;
    public Notification notification;
    public ParcelFileDescriptor vpnInterface;
    public StatusListener statusListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel has to exist before a notification is posted under CHANNEL_ID.
        // IMPORTANCE_LOW keeps it from making a sound.
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_LOW));
        notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("VPN")
                .setOngoing(true)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with the VpnService action; the plugin gets the server's own binder.
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return new VpnServerStub(this);
    }

    /**
     * The state is stored even when no listener is set. A RemoteException from a gone listener is
     * only logged, so callers such as stopVpn still finish.
     */
    public void updateStatus(String message, int state) {
        this.state = state;
        // The field is read once into a local, so a clear from another thread between the null
        // check and the call can't throw a NullPointerException.
        StatusListener listener = statusListener;
        if (listener != null) {
            try {
                listener.onStatus(message, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopVpn() {
        // The tun2socks side and the proxy core are stopped before the tunnel descriptor they use
        // is closed.
        TProxyService.TProxyStopService();
        Mian.socksStop();
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulling the field makes a second stopVpn skip the close.
            vpnInterface = null;
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        // The stop is reported as state 0 with a null message, which reaches the app as
        // {error=null, status=0}.
        updateStatus(null, 0);
    }
}
