package com.syrifen.liblibrary.click;

import android.widget.SeekBar;

/**
 * SeekBar listener whose callbacks all default to nothing, so callers override only what they use.
 */
public class LibOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
