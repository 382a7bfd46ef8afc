package com.evtavan.xtrip.common.util;

/** A mutable holder, e.g. for a value set from inside a lambda. */
public class ValueHolder<T> {

    /**
     * Starts as null; there is no synchronization, so it is meant for one thread.
     */
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
