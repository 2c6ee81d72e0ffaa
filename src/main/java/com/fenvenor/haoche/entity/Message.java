/*
 * Single-field holder of one message's text, with no behaviour.
 */
package com.fenvenor.haoche.entity;

/**
 * A rolling message of the store home.
 */
public class Message {
    public String content;
}
