// Stand-in for the Flutter embedding's ActivityResultListener (the host).
package D1;

import android.content.Intent;

public interface n_2 {
    /** Returns whether the listener consumed the result. */
    boolean b(int requestCode, int resultCode, Intent data);
}
