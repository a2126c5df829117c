package vpn;

import C1.o_2;

import android.os.RemoteException;

/**
 * Sends a RemoteException back as an error result. Action 0 reports STOP_FAILED and any other
 * action reports STATUS_FAILED.
 */
public final class ErrorResultTask implements Runnable {
    public final o_2 result;
    public final RemoteException error;
    public final int action;

    public ErrorResultTask(o_2 methodResult, RemoteException remoteException, int i) {
        this.action = i;
        this.result = methodResult;
        this.error = remoteException;
    }

    public final void run() {
        switch (this.action) {
            case 0: {
                o_2 methodResult = this.result;
                // The exception message may be null and is passed on as it is.
                String message = this.error.getMessage();
                methodResult.a("STOP_FAILED", message, null);
                return;
            }
            default: {
                o_2 methodResult2 = this.result;
                String message2 = this.error.getMessage();
                methodResult2.a("STATUS_FAILED", message2, null);
            }
        }
    }
}
