/*
 * Single-field holder; toString returns title as it is, so a question with a null title yields
 * null rather than text.
 */
package com.fenvenor.haoche.entity;

/**
 * A frequently asked question of the group-complaint screen. toString returns the title, which
 * the question picker shows.
 */
public class GroupComplaints {
    public String title;

    @Override
    public String toString() {
        return title;
    }
}
