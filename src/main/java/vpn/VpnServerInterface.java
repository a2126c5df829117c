/*
 * Service operations: read state, start with a config, stop, and register a status callback.
 */
package vpn;

import android.os.IInterface;
import android.os.RemoteException;

public interface VpnServerInterface extends IInterface {

    int getState() throws RemoteException;

    void start(String config) throws RemoteException;

    void setStatusListener(StatusListenerStub statusListener) throws RemoteException;

    void stop() throws RemoteException;
}
