/*
 * Groups SortItem objects alphabetically. sortAndGroup gives each item a first letter through
 * toFirstLetter and sorts the list by that letter. It then copies the items into a new list,
 * placing a LetterHeader ahead of each run of equal letters.
 */
package com.fenvenor.haoche.widget.sidebar;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortHelper {

    /**
     * 对list集合排序并且根据首字符分组
     *
     * @param pList pojo集合对象
     * @return 以分组后集合数据
     */
    public static List<SortItem> sortAndGroup(List<SortItem> pList) {
        // The caller's list is changed in place: each item's letter is overwritten and the list is
        // reordered.
        for (SortItem pojoSort : pList) {
            String c = toFirstLetter(pojoSort.getPojoSortStr());
            pojoSort.setPinYinFirstLetter(c);
        }
        Collections.sort(pList, new Comparator<SortItem>() {
            public int compare(SortItem o1, SortItem o2) {
                // Plain String comparison, so digits sort before A-Z and a non-Latin first
                // character sorts after them. Collections.sort is stable, so items with the same
                // letter keep their input order.
                return o1.getPinYinFirstLetter().compareTo(o2.getPinYinFirstLetter());
            }
        });
        // 增加首字符分组letter
        List<SortItem> finalList = new ArrayList<SortItem>();
        // Empty input gives an empty list. For example, letters A, A, B become header A, A, A,
        // header B, B.
        if (!pList.isEmpty()) {
            int size = pList.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    //  第一个元素直接加入
                    finalList.add(new LetterHeader(pList.get(i).getPinYinFirstLetter()));
                    finalList.add(pList.get(i));
                } else if (i > 0 && i < size - 1) {
                    //  中间
                    SortItem pojoSortPre = pList.get(i - 1);
                    SortItem pojoSortCurrent = pList.get(i);
                    SortItem pojoSortNext = pList.get(i + 1);
                    boolean nextSameLetter = pojoSortCurrent.getPinYinFirstLetter().equals(pojoSortNext.getPinYinFirstLetter());
                    //  当前元素与前一个元素的首字符不一样，且当前元素与下一个元素的首字符不一样，则直接加入这两个元素
                    //  当前元素与前一个元素的首字符相同
                    boolean preSameLetter = pojoSortCurrent.getPinYinFirstLetter().equals(pojoSortPre.getPinYinFirstLetter());
                    // Both branches add the same header, so in effect a header is added whenever
                    // an item's letter differs from the previous item's.
                    if (!preSameLetter && !nextSameLetter) {
                        finalList.add(new LetterHeader(pList.get(i).getPinYinFirstLetter()));
                    } else if (!preSameLetter && nextSameLetter) {
                        finalList.add(new LetterHeader(pList.get(i).getPinYinFirstLetter()));
                    }
                    finalList.add(pList.get(i));
                } else if (i > 0 && i == size - 1) {
                    //  最后一个
                    SortItem pojoSortPre = pList.get(i - 1);
                    SortItem pojoSortCurrent = pList.get(i);
                    //  当前元素与前一个元素首字符不同
                    if (!pojoSortCurrent.getPinYinFirstLetter().equals(pojoSortPre.getPinYinFirstLetter())) {
                        finalList.add(new LetterHeader(pList.get(i).getPinYinFirstLetter()));
                    }
                    finalList.add(pList.get(i));
                }
            }
        }
        return finalList;
    }

    /**
     * 返回汉字拼音的首字母
     *
     * @param chinese 待转换字符串
     */
    private static String toFirstLetter(String chinese) {
        StringBuffer pinyinFirstLetter = new StringBuffer();
        // An empty sort string makes charAt throw StringIndexOutOfBoundsException.
        char firse = chinese.charAt(0);
        // pinyin4j returns null for a character that is not Chinese. For a character with several
        // readings, only the first reading is used.
        String[] last = PinyinHelper.toHanyuPinyinStringArray(firse);
        if (last != null) {
            pinyinFirstLetter.append(last[0].charAt(0));
        } else {
            pinyinFirstLetter.append(firse);
        }
        return pinyinFirstLetter.toString().toUpperCase();
    }

}
