/*
 * Plain holder of one reply, with public string fields and no behaviour.
 */
package com.fenvenor.haoche.entity;

/**
 * A reply under a comment: replier answered byReplier with content.
 */
public class Comment {
    public String id;
    public String replier;
    public String byReplier;
    public String content;
}
