/*
 * Plays one audio entry in a centered dialog and keeps a seek bar, an elapsed-time label and a
 * play/pause button in step with an AudioPlayer. init binds the views and listeners.
 * initDialogData reads editBean, so setEditBean must run before the dialog is shown; it then
 * creates the player and starts playback. The seek bar works in whole percent in both directions:
 * player position is turned into 0–100, and a user drag is turned back into a position. Dismissing
 * the dialog pauses and releases the player.
 */
package com.zenvivik.audioext.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.media.AudioPlayer;

@SuppressLint("NonConstantResourceId")
@BindLayout(R.layout.dialog_play)
public class PlayDialog extends BaseDialog {

    private TextView tvStartTime;
    private TextView tvTimeLenth;
    private SeekBar seekProgress;
    private TextView tvPath;
    private ImageView ivPlay;
    /**
     * Supplies the title shown in tvPath and the path that is played; it must be set before
     * initDialogData runs.
     */
    private EditBean editBean;
    /**
     * Created in initDialogData and released on dismiss; it stays null until the dialog data is
     * initialised.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void init() {
        tvStartTime = findViewById(R.id.tvStartTime);
        tvTimeLenth = findViewById(R.id.tvTimeLenth);
        seekProgress = findViewById(R.id.seekProgress);
        tvPath = findViewById(R.id.tvPath);
        ivPlay = findViewById(R.id.ivPlay);
        seekProgress.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress call in positionCallback also triggers
                // this listener with fromUser false, and seeking on those calls would keep pulling
                // playback back.
                if (fromUser && audioPlayer != null) {
                    // Turns a percent into a position by multiplying before dividing, so integer
                    // division does not collapse small values: progress 25 with duration 200000
                    // seeks to 50000.
                    long seekTo = (seekBar.getProgress() * audioPlayer.getDuration()) / 100;
                    audioPlayer.seekTo(seekTo);
                }
            }
        });

        setOnClickListener(ivPlay);

        // Releasing on dismiss stops playback from outliving the dialog; a later show would need
        // initDialogData to create a fresh player.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                    audioPlayer.release();
                }
            }
        });
        setCenter(0.875f);
    }

    @Override
    protected void initDialogData() {
        tvPath.setText(editBean.title);
        audioPlayer = new AudioPlayer(mContext);
        audioPlayer.setOnPrepareCallback(new AudioPlayer.OnPrepareCallback() {
            @Override
            public void onPrepared() {
                // The total length is filled in only once the player has prepared, since that is
                // when getDuration is read here.
                tvTimeLenth.setText(TimeUtils.formatTime(audioPlayer.getDuration()));
            }
        });
        audioPlayer.setOnPlayCallback(new AudioPlayer.OnPlayCallback() {
            @Override
            public void positionCallback(int position, int duration) {
                tvStartTime.setText(TimeUtils.formatTime(position));
                // Integer percent of elapsed time: position 30000 of 120000 gives 25; the fraction
                // is truncated, not rounded.
                seekProgress.setProgress(position * 100 / duration);
            }

            @Override
            public void onMusicPlay() {
                // The selected state of ivPlay mirrors whether audio is playing, and onClick
                // relies on it to choose between pause and start.
                ivPlay.setSelected(true);
            }

            @Override
            public void onMusicStop() {
                ivPlay.setSelected(false);
            }
        });
        audioPlayer.setRepeatOnComplete(false);
        audioPlayer.playLooped(editBean.path);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlay:
                // A selected button means audio is playing, so a tap pauses; otherwise it starts.
                // The callbacks then update the selected state.
                if (ivPlay.isSelected()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.start();
                }
                break;
        }
    }

    public PlayDialog(@NonNull Context context) {
        super(context);
    }


    public void setEditBean(EditBean editBean) {
        this.editBean = editBean;
    }
}
