// Stand-in for the Flutter embedding's MethodChannel.Result (the host).
package C1;

public interface o_2 {
    void a(String code, String message, Object details);

    /** The method is not implemented. */
    void b();

    void c(Object value);
}
