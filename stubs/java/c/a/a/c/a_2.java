// Stand-in for c.a.a.c.a_2, the obfuscated OnItemPickListener of the cn.addapp android-pickers library.
package c.a.a.c;

public interface a_2<T> {
    void a(int index, T item);
}
