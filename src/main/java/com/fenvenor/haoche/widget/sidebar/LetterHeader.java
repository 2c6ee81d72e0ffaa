/*
 * Marker item that SortHelper inserts ahead of each run of items sharing a first letter. It
 * returns its letter both as the group letter and as its sort string, and reports member type 1.
 */
package com.fenvenor.haoche.widget.sidebar;

/**
 * 当前对象作为结果集的首字母分组标识
 *
 */
public class LetterHeader implements SortItem {

    private String pinYinFirstLetter;

    private int memberType = 1;//区别其他

    public LetterHeader(String pinYinFirstLetter) {
        this.pinYinFirstLetter = pinYinFirstLetter;
    }

    @Override
    public String getPinYinFirstLetter() {
        return pinYinFirstLetter;
    }

    @Override
    public void setPinYinFirstLetter(String pPinYinFirstLetter) {
        this.pinYinFirstLetter = pPinYinFirstLetter;
    }

    @Override
    public int getMemberType() {
        return memberType;
    }

    @Override
    public String getPojoSortStr() {
        return pinYinFirstLetter;
    }
}
