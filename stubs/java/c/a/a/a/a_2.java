// Stand-in for c.a.a.a.a_2, the obfuscated ArrayWheelAdapter of the cn.addapp android-pickers library:
// the items a WheelView shows, read as a list.
package c.a.a.a;

import java.util.AbstractList;
import java.util.List;

public class a_2<T> extends AbstractList<T> {
    private final List<T> items;

    public a_2(List<T> items) {
        this.items = items;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items == null ? 0 : items.size();
    }
}
