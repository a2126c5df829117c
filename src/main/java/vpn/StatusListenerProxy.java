package vpn;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a status listener in another process, marshalled for StatusListenerStub.
 */
public final class StatusListenerProxy implements StatusListener {
    public IBinder remote;

    @Override
    public void onStatus(String message, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StatusListenerStub.DESCRIPTOR);
            // StatusListenerStub reads the code before the message.
            data.writeInt(code);
            data.writeString(message);
            this.remote.transact(StatusListenerStub.TRANSACTION_ONSTATUS, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
