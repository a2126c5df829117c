// Stand-in for the Flutter embedding's FlutterPlugin (the host); members the plugin uses only.
package z1;

public interface a_2 {
    /** Attached to the engine. */
    void a(m0.q_2 binding);

    /** Detached from the engine. */
    void f(m0.q_2 binding);
}
