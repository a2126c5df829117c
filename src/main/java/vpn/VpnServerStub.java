/*
 * Service-side Binder for the VPN server. onTransact checks the interface token, sends each
 * transaction code to the matching method, and for two-way calls writes a no-exception header plus
 * any result. start puts the service in the foreground, builds a tunnel that routes all IPv4 and
 * IPv6 traffic except the app's own, and writes a tunnel config file to the cache directory. It
 * passes that file and the descriptor to TProxyService, then starts the socks side with the
 * caller's config. Status goes to server.updateStatus as 1 before the build, 2 on success and 0 on
 * failure.
 */
package vpn;

import android.content.pm.PackageManager;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.wcd.onlydogs.MyVPNServer;
import com.wcd.onlydogs.TProxyService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import compat.VpnCompat;

import mian.Mian;

public final class VpnServerStub extends Binder implements VpnServerInterface {
    static final String DESCRIPTOR = "com.wcd.onlydogs.MyVpnServerBinder";
    /**
     * Codes 1 to 4 lie within FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION, so every call gets
     * its token checked, and VpnServerProxy must send the same numbers.
     */
    static final int TRANSACTION_getState = 1;
    static final int TRANSACTION_start = 2;
    static final int TRANSACTION_stop = 3;
    static final int TRANSACTION_setStatusListener = 4;
    public static final int DEFAULT_VALUE = 0;

    public final MyVPNServer server;

    public VpnServerStub(MyVPNServer server) {
        this.server = server;
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public int getState() {
        return server.state;
    }

    @Override
    public void start(String config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            server.startForeground(1, server.notification);
        } else {
            VpnCompat.startForegroundCompat(server, server.notification);
        }
        server.updateStatus(null, 1);
        VpnService.Builder builder = server.new Builder();
        builder.setSession("VPNSocks");
        builder.setMtu(1500);
        builder.setBlocking(false);
        // The /32 and /128 prefixes give the tunnel one host address in each family; the two
        // zero-length routes then capture every IPv4 and IPv6 destination.
        builder.addAddress("198.18.0.1", 32);
        builder.addAddress("fc00::1", 128);
        builder.addRoute("0.0.0.0", 0);
        builder.addRoute("::", 0);
        builder.addDnsServer("192.168.0.2");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VpnCompat.setHttpProxy(builder, ProxyInfo.buildDirectProxy("127.0.0.1", 10808));
        }
        try {
            // Leaving the app's own package out keeps its traffic off the tunnel; if the lookup
            // fails, this is only logged and the tunnel is built without the exclusion.
            builder.addDisallowedApplication(server.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VpnCompat.configureBuilder(builder);
        }

        try {

            ParcelFileDescriptor parcelFd = builder.establish();
            // Stored before the null check, so a failed establish leaves vpnInterface null.
            server.vpnInterface = parcelFd;
            if (parcelFd == null) {
                server.updateStatus("create descriptor failed", 0);
                return;
            }
            int fdInt = parcelFd.getFd();
            File coreFile = new File(server.getCacheDir(), "tproxy.conf");
            try {
                coreFile.createNewFile();
                // Passing false truncates the file, so each start replaces the config from the
                // previous run.
                FileOutputStream outputStream = new FileOutputStream(coreFile, false);
                String mtu = "8500";
                String udpMode = "udp";
                String str = String.format("misc:\n  task-stack-size: 81920\ntunnel:\n  mtu: %s\nsocks5:\n  port: 10801\n  address: '127.0.0.1'\n  udp: '%s'\n", mtu, udpMode);
                try {
                    outputStream.write(str.getBytes());
                } finally {
                    outputStream.close();
                }
            } catch (IOException e) {
                // Rethrown unchecked so the outer catch stops the VPN and reports status 0 with
                // "create core failed".
                throw new RuntimeException("create core failed");
            }
            TProxyService.TProxyStartService(coreFile.getAbsolutePath(), fdInt);
            // An empty string means success; any other text becomes the exception message.
            String error = Mian.socksStart(config);
            if (!"".equals(error)) {
                throw new RuntimeException(error);
            }
            server.updateStatus(null, 2);
        } catch (Exception e) {
            e.printStackTrace();
            server.stopVpn();
            server.updateStatus(e.getMessage(), 0);

        }
    }

    @Override
    public void setStatusListener(StatusListenerStub statusListener) {
        server.statusListener = statusListener;
    }

    @Override
    public void stop() {
        server.stopVpn();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }

        switch (code) {
            case INTERFACE_TRANSACTION:
                // The interface query, answered with DESCRIPTOR so callers can check which
                // interface this binder implements.
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getState:
                int state = this.getState();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            case TRANSACTION_start:
                String arg0 = data.readString();
                this.start(arg0);
                reply.writeNoException();
                return true;
            case TRANSACTION_stop:
                this.stop();
                reply.writeNoException();
                return true;
            case TRANSACTION_setStatusListener:
                // One-way call: no reply is written.
                IBinder binder = data.readStrongBinder();
                StatusListener listener;
                // A null binder clears any registered listener.
                if (binder == null) {
                    listener = null;
                } else {
                    // A binder from this process yields the local stub itself, while a remote one
                    // is wrapped in a proxy so calls go over IPC.
                    IInterface local = binder.queryLocalInterface(StatusListenerStub.DESCRIPTOR);
                    if (local != null && local instanceof StatusListener) {
                        listener = (StatusListener) local;
                    } else {
                        StatusListenerProxy proxy = new StatusListenerProxy();
                        proxy.remote = binder;
                        listener = proxy;
                    }
                }
                server.statusListener = listener;
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
