// Stand-in for the Flutter embedding's EventChannel.StreamHandler (the host).
package D1;

public interface h_2 {
    /** The app starts listening: events go into the sink until the cancel. */
    void i(Object arguments, g_2 events);

    /** The app stops listening. */
    void j(Object arguments);
}
