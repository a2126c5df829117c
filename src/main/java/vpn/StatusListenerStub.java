/*
 * Receives status callbacks over Binder and forwards each one to VpnPlugin.sendEvent. onTransact
 * unpacks transaction 1 into onStatus, which hands the message and code to the owning plugin. The
 * constructor attaches the object under DESCRIPTOR, so a lookup in the same process gets it back
 * directly.
 */
package vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class StatusListenerStub extends Binder implements StatusListener {
    public static final String DESCRIPTOR = "com.wcd.onlydogs.StatusWatch";
    public static final int TRANSACTION_ONSTATUS = 1;
    public final VpnPlugin owner;

    public StatusListenerStub(VpnPlugin vpnPlugin) {
        this.owner = vpnPlugin;
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public void onStatus(String message, int code) {
        this.owner.sendEvent(message, code);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only call codes in the user range carry an interface token, so system codes such as
        // INTERFACE_TRANSACTION skip the check.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        } else if (code == TRANSACTION_ONSTATUS) {
            // The sender must write the int code before the string message; any other order would
            // misread the parcel.
            int state = data.readInt();
            String msg = data.readString();
            this.onStatus(msg, state);
            reply.writeNoException();
            return true;
        } else {
            return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
