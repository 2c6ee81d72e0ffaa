// Stands in for hanzi.pinyin.util.HanziConverter: the pinyin readings of a Chinese character
// (tone digit appended), or null for any other character; hands on to pinyin4j.
package hanzi.pinyin.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class HanziConverter {
    public static String[] toPinyinArray(char c) {
        return PinyinHelper.toHanyuPinyinStringArray(c);
    }
}
