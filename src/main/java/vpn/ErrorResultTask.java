/*
 * Reports a failed remote call through the result object: action 0 passes code STOP_FAILED, any
 * other action STATUS_FAILED, each with the exception's message.
 */
package vpn;

import C1.o_2;

import android.os.RemoteException;

public final class ErrorResultTask implements Runnable {
    public final o_2 result;
    public final RemoteException error;
    public final int action;

    public ErrorResultTask(o_2 methodResult, RemoteException remoteException, int action) {
        this.action = action;
        this.result = methodResult;
        this.error = remoteException;
    }

    public final void run() {
        // StatusTask posts action 0 after a failed stop and action 1 after a failed getState.
        switch (this.action) {
            case 0: {
                this.result.a("STOP_FAILED", this.error.getMessage(), null);
                return;
            }
            default: {
                this.result.a("STATUS_FAILED", this.error.getMessage(), null);
            }
        }
    }
}
