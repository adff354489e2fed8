/*
 * Mutable holder for one animation-style effect: a label, an anchor X value, a start offset, a
 * looping flag and five lists of keys, one per channel. The channels are X and Y translation,
 * scale, opacity and rotation. Accessors only store and return values, with no checks or
 * interpolation. Calls may come in any order.
 */
package com.example.jokecaptionlib;

import java.util.ArrayList;

class EffectInfo {

    private String label;
    private float anchorX;
    private float startOffset;
    private boolean looping;
    /**
     * Each key list is a raw ArrayList held by reference; its setter keeps the caller's list, and
     * its getter hands back that same list, so edits are shared.
     */
    private ArrayList transYKeys;
    private ArrayList scaleKeys;
    private ArrayList opacityKeys;
    private ArrayList rotationKeys;
    private ArrayList transXKeys;

    /**
     * Before any setter runs, isLooping returns false, getAnchorX and getStartOffset return 0.0f,
     * and every key-list getter returns null.
     */
    final void setLooping(boolean looping) {
        this.looping = looping;
    }

    final ArrayList getScaleKeys() {
        return scaleKeys;
    }

    final void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    final void setRotationKeys(ArrayList rotationKeys) {
        this.rotationKeys = rotationKeys;
    }

    final void setTransYKeys(ArrayList transYKeys) {
        this.transYKeys = transYKeys;
    }

    final boolean isLooping() {
        return looping;
    }

    final float getAnchorX() {
        return anchorX;
    }

    final void setTransXKeys(ArrayList transXKeys) {
        this.transXKeys = transXKeys;
    }

    final float getStartOffset() {
        return startOffset;
    }

    final void setOpacityKeys(ArrayList opacityKeys) {
        this.opacityKeys = opacityKeys;
    }

    final ArrayList getRotationKeys() {
        return rotationKeys;
    }

    final ArrayList getTransYKeys() {
        return transYKeys;
    }

    final ArrayList getOpacityKeys() {
        return opacityKeys;
    }

    final ArrayList getTransXKeys() {
        return transXKeys;
    }

    final void setScaleKeys(ArrayList scaleKeys) {
        this.scaleKeys = scaleKeys;
    }

    final void setLabel(String label) {
        this.label = label;
    }

    final String getLabel() {
        return label;
    }

    final void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }
}
