/*
 * Client side of the VPN service Binder protocol. Each method puts the DESCRIPTOR token and its
 * arguments into a pooled Parcel and sends them under the matching VpnServerStub transaction code.
 * Two-way calls then use readException to rethrow any exception the service reported before
 * reading a result. Parcels are recycled in finally blocks, so a transact that throws does not
 * leak them.
 */
package vpn;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class VpnServerProxy implements VpnServerInterface {
    /**
     * Must be set before any call, since every method sends through it.
     */
    public IBinder remote;

    @Override
    public int getState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VpnServerStub.DESCRIPTOR);
            this.remote.transact(VpnServerStub.TRANSACTION_getState, data, reply, 0);
            // readException must come before readInt, because the stub writes the no-exception
            // header ahead of the state value.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void start(String config) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(VpnServerStub.DESCRIPTOR);
            // Written after the token, matching the order in which the stub reads it.
            data.writeString(config);
            this.remote.transact(VpnServerStub.TRANSACTION_start, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setStatusListener(StatusListenerStub watch) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken(VpnServerStub.DESCRIPTOR);
            data.writeStrongInterface(watch);
            // FLAG_ONEWAY makes this a one-way call. It returns without waiting and uses no reply
            // parcel, matching the stub, which writes none.
            this.remote.transact(VpnServerStub.TRANSACTION_setStatusListener, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(VpnServerStub.DESCRIPTOR);
            this.remote.transact(VpnServerStub.TRANSACTION_stop, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
