// Stand-in for the Flutter embedding's ActivityAware (the host); members the plugin uses only.
package A1;

public interface a_2 {
    /** Attached to an activity. */
    void e(Z0.n_2 binding);

    /** Reattached after a configuration change. */
    void g(Z0.n_2 binding);

    /** Detached for a configuration change. */
    void c();

    /** Detached from the activity. */
    void d();
}
