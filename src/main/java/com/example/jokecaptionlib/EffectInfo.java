package com.example.jokecaptionlib;

import java.util.ArrayList;

/**
 * Holds the settings of one effect. The five lists are untyped, and each setter keeps the caller's
 * list, so later changes to that list show through the getters.
 */
class EffectInfo {

    private String label;
    private float alpha;
    private float startOffset;
    private boolean looping;
    private ArrayList layers;
    private ArrayList sounds;
    private ArrayList tags;
    private ArrayList frames;
    private ArrayList keyframes;

    final void setLooping(boolean looping) {
        this.looping = looping;
    }

    final ArrayList getSounds() {
        return sounds;
    }

    final void setStartOffset(float startoffset) {
        this.startOffset = startoffset;
    }

    final void setFrames(ArrayList frames) {
        this.frames = frames;
    }

    final void setLayers(ArrayList layers) {
        this.layers = layers;
    }

    final boolean isLooping() {
        return looping;
    }

    final float getAnchorX() {
        return alpha;
    }

    final void setKeyframes(ArrayList keyframes) {
        this.keyframes = keyframes;
    }

    final float getStartOffset() {
        return startOffset;
    }

    final void setTags(ArrayList tags) {
        this.tags = tags;
    }

    final ArrayList getAnchorKeys() {
        return frames;
    }

    final ArrayList getLayers() {
        return layers;
    }

    final ArrayList getTags() {
        return tags;
    }

    final ArrayList getKeyframes() {
        return keyframes;
    }

    final void setSounds(ArrayList sounds) {
        this.sounds = sounds;
    }

    final void setLabel(String label) {
        this.label = label;
    }

    final String getLabel() {
        return label;
    }

    final void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
