// Stand-in for the Flutter embedding's ActivityPluginBinding (the host).
package Z0;

import java.util.HashSet;

public class n_2 {
    /** The activity. */
    public final t1.c_2 a;
    /** The activity-result listeners. */
    public final HashSet<D1.n_2> c = new HashSet<>();

    public n_2(t1.c_2 activity) {
        this.a = activity;
    }
}
