// Stand-in for the Flutter embedding's BinaryMessenger (the host): keeps each channel's handler by
// the channel's name, for the host to call.
package D1;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    public final Map<String, Object> handlers = new HashMap<>();
}
