/*
 * Pairs one int key with one float value; both read 0 until set.
 */
package com.example.jokecaptionlib;

class MapKeyAndValue {
    private int key;
    private float value;

    final float getValue() {
        return value;
    }

    final void setKey(int key) {
        this.key = key;
    }

    final int getKey() {
        return key;
    }

    final void setValue(float value) {
        this.value = value;
    }
}
