// Stand-in for c.a.a.f.b_2, the obfuscated date utilities of the cn.addapp android-pickers library.
package c.a.a.f;

public class b_2 {
    /** Two digits at least: 5 gives "05", 12 gives "12". */
    public static String b(int number) {
        return number >= 0 && number < 10 ? "0" + number : String.valueOf(number);
    }
}
