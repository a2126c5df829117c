/*
 * Binder callback carrying a status message and numeric code to the plugin.
 */
package vpn;

import android.os.IInterface;
import android.os.RemoteException;

public interface StatusListener extends IInterface {
    void onStatus(String message, int code) throws RemoteException;
}
