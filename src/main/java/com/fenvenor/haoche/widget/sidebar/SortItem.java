/*
 * Contract for entries that SortHelper sorts by first letter and groups under headers.
 */
package com.fenvenor.haoche.widget.sidebar;

/**
 * 排序分组列表的item项接口
 *
 */
public interface SortItem {

    String getPinYinFirstLetter();//获取拼音首字母

    void setPinYinFirstLetter(String pPinYinFirstLetter);

    int getMemberType();

    String getPojoSortStr();

}
