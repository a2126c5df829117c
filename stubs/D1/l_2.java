// Stand-in for the Flutter embedding's MethodCallHandler (the host).
package D1;

public interface l_2 {
    void h(A.c_2 call, C1.o_2 result);
}
