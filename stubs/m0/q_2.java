// Stand-in for the Flutter embedding's FlutterPluginBinding (the host).
package m0;

import android.content.Context;

public class q_2 {
    /** The application context. */
    public final Context g;
    /** The binary messenger. */
    public final D1.f_2 h;

    public q_2(Context context, D1.f_2 messenger) {
        this.g = context;
        this.h = messenger;
    }
}
