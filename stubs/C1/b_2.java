// Stand-in for the Flutter embedding's method and event channels (the host): a handler set here is
// kept in the messenger under the channel's name, and null removes it.
package C1;

import D1.f_2;

public class b_2 {
    public final f_2 messenger;
    public final String name;

    public b_2(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the method-call handler. */
    public void g0(D1.l_2 handler) {
        set(handler);
    }

    /** Sets the stream handler. */
    public void h0(D1.h_2 handler) {
        set(handler);
    }

    private void set(Object handler) {
        if (handler == null) {
            messenger.handlers.remove(name);
        } else {
            messenger.handlers.put(name, handler);
        }
    }
}
