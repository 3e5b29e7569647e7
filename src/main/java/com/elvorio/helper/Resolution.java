/*
 * Holds one integer resolution value, handed to listeners when the TV reports a resolution change.
 */
package com.elvorio.helper;

public class Resolution {
    private final int value;

    public Resolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
