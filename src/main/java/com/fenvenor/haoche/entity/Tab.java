/*
 * A tab entry for the FlycoTabLayout tab bar: a title plus selected and unselected icon resource
 * ids, exposed through CustomTabEntity.
 */
package com.fenvenor.haoche.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class Tab implements CustomTabEntity {
    private String name;
    private int tabSelectedIcon;
    private int tabUnselectedIcon;

    public Tab() {
    }

    /**
     * A title-only tab; both icon ids stay 0.
     */
    public Tab(String name) {
        this.name =name;
    }

    public Tab(String name, int tabSelectedIcon, int tabUnselectedIcon) {
        this.name = name;
        this.tabSelectedIcon = tabSelectedIcon;
        this.tabUnselectedIcon = tabUnselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return name;
    }

    @Override
    public int getTabSelectedIcon() {
        return tabSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return tabUnselectedIcon;
    }

}
