// Stand-in for the Flutter embedding's EventChannel.EventSink (the host).
package D1;

public interface g_2 {
    /** Sends one event to the app. */
    void a(Object event);
}
