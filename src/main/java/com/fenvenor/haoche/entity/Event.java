/*
 * Pairs a string key with a value of any type T; both fields are public and can still be changed
 * after construction.
 */
package com.fenvenor.haoche.entity;

/**
 * An EventBus event: subscribers tell events apart by key and read the value that goes with it.
 */
public class Event<T> {
    public String key;
    public T value;

    public Event(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
