// Stand-in for the Flutter embedding's FlutterActivity (the host): a plain Activity.
package t1;

import android.app.Activity;

public class c_2 extends Activity {
}
