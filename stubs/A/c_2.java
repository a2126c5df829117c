// Stand-in for the Flutter embedding's MethodCall (the host).
package A;

public class c_2 {
    /** The method name. */
    public final String g;
    /** The arguments. */
    public final Object h;

    public c_2(String method, Object arguments) {
        this.g = method;
        this.h = arguments;
    }
}
