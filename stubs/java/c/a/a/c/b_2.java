// Stand-in for c.a.a.c.b_2, the obfuscated province/city/county change listener of the cn.addapp
// android-pickers library.
package c.a.a.c;

public interface b_2 {
    void a(int index, String city);

    void b(int index, String province);

    void c(int index, String county);
}
