package results;

import C1.o_2;

/**
 * Replies success to a finished call (action 1, the stop).
 */
public final class ResultTask implements Runnable {
    public final o_2 result;
    public final int action;

    public ResultTask(o_2 methodResult, int action) {
        this.result = methodResult;
        this.action = action;
    }

    public final void run() {
        this.result.c(null);
    }
}
