/*
 * Shows a finished work from the database, plays it with a seek bar, and can convert it to MP3
 * with FFmpeg. initView loads the record by the id of the passed EditBean and goes to MainActivity
 * when either one is missing, so initData and initClick return early on a null record. AudioPlayer
 * callbacks drive the play button state and the time labels, while the seek bar, scaled to
 * 0..1000, moves the player. Back, the left button and the home button all lead to MainActivity.
 */
package com.zenvivik.audioext.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.helper.MobclickActivityInit;
import com.zenvivik.audioext.ui.helper.FFmpegManager;
import com.zenvivik.audioext.ui.helper.RxBusHelper;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.zenvivik.audioext.utils.FileNameUtils;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.AudioPlayer;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;

@BindLayout(R.layout.activity_music_edit_over)
@BindActivityInit(MobclickActivityInit.class)
public class MusicEditorOverActivity extends BaseActivity implements AudioPlayer.OnPlayCallback {
    private View iv_play, batch_action_right;
    private AudioPlayer audioPlayer;
    private SeekBar sb_music_time;
    private TextView tv_cur_time, tv_end_time;
    /**
     * The database copy of the work. Null means initView has already sent the user away, and the
     * other init steps check for that.
     */
    private EditBean editBean;

    @Override
    protected void initClick() {
        if (editBean == null) return;
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(batch_action_right);
        setOnClickListener(iv_play);
        setOnClickListener(R.id.tvMp3);

        sb_music_time.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Maps the 0..1000 progress onto the duration, so progress 250 with a duration of
                // 200000 gives 50000. The label multiplies by 1000 because formatMicros takes
                // microseconds, so seekTo is treated as milliseconds.
                long seekTo = (long) (1.0f * progress / 1000 * audioPlayer.getDuration());
                audioPlayer.seekTo(seekTo);
                tv_cur_time.setText(TimeUtils.formatMicros(seekTo * 1000));
            }
        });
    }

    @Override
    protected void initData() {
        if (editBean == null) return;
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setOnPlayCallback(this);
        audioPlayer.setResumeOnStart(false);
        audioPlayer.loadLooped(editBean.path, false);
    }

    @Override
    protected void initView() {
        EditBean bean = (EditBean) getIntent().getSerializableExtra("data");
        if (bean == null) {
            rightClick();
            finish();
            return;
        }
        // The stored record is used rather than the serialized copy. If no record exists, this
        // goes straight to MainActivity and closes.
        editBean = DbHelper.getInstance().findById(bean.id);
        if (editBean == null) {
            rightClick();
            finish();
            return;
        }
        View view = findViewById(R.id.batch_rl_action);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Pushes the action bar down by the status bar height so it sits below the status bar.
        lp.topMargin = ResourceUtils.getStatusBarHeight();
        view.setLayoutParams(lp);
        // neadHome defaults to true; when it is false the right-hand home button is hidden.
        boolean mNeadHome = getIntent().getBooleanExtra("neadHome", true);
        iv_play = findViewById(R.id.iv_play);
        sb_music_time = findViewById(R.id.sb_music_time);
        tv_cur_time = findViewById(R.id.tv_cur_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        batch_action_right = findViewById(R.id.batch_action_right);

        batch_action_right.setVisibility(mNeadHome ? View.VISIBLE : View.GONE);

        // Both positionCallback and the seek listener use this fixed 1000-step scale, whatever the
        // track length.
        sb_music_time.setMax(1000);
    }

    private void saveData(String mp3Path) {
        editBean.path = mp3Path;
        // After conversion the record points at the MP3 with type 6, and EVENT_WORKS_CHANGED is
        // posted.
        editBean.type = EditBean.TYPE_MUSIC_MP3_DAT;
        DbHelper.getInstance().update(editBean);
        RxBusHelper.postEvent(RxBusHelper.EVENT_WORKS_CHANGED);
        ToastUtils.showShort("保存成功，请在作品也查看");
        rightClick();
    }

    private void toMp3() {
        String fileName = new File(editBean.path).getName();
        // The output name is the source name with ".m4a" removed, so "song.m4a" becomes "song".
        // replace removes every occurrence, not only a suffix.
        final String outputPath = FileNameUtils.getMp3Path(fileName.replace(".m4a", ""), true);
        // A false return shows the failure toast below.
        boolean isSuccess = FFmpegManager.getInstance().execute(editBean.path, outputPath, new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                ToastUtils.showShort("转码中...");
                getLoading().showLoading(null);
            }

            @Override
            public void onSuccess(String s) {
                // A success report from FFmpeg is not enough; the result counts only if the output
                // file exists.
                File mFile = new File(outputPath);
                if (!mFile.exists()) {
                    ToastUtils.showShort("MP3转码失败！");
                } else {
                    // The source file is deleted before the record is pointed at the MP3, so after
                    // a success only the MP3 remains.
                    FileUtils.deleteFile(new File(editBean.path));
                    saveData(mFile.getAbsolutePath());
                }
            }

            @Override
            public void onFailure(String s) {
                ToastUtils.showShort("MP3转码失败！");
            }

            @Override
            public void onFinish() {
                // Hides the loading shown in onStart, after either a success or a failure.
                getLoading().hideLoading(null);
            }
        });
        if (!isSuccess) {
            ToastUtils.showShort("MP3转码失败！");
        }


    }

    @Override
    public void positionCallback(int curTime, int endTime) {
        tv_end_time.setText(TimeUtils.formatTime(endTime));
        tv_cur_time.setText(TimeUtils.formatTime(curTime));
        // Converts the position to the 0..1000 scale, so curTime 30000 of endTime 120000 gives
        // 250.
        float value = curTime * 1.0f / endTime * 1000;
        sb_music_time.setProgress((int) value);
    }

    @Override
    protected void leftClick() {
        rightClick();
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so back always opens MainActivity instead of only closing this
        // screen.
        rightClick();
    }

    @Override
    public void onMusicPlay() {
        iv_play.setSelected(true);
    }

    @Override
    public void onMusicStop() {
        iv_play.setSelected(false);
    }

    @Override
    protected void rightClick() {
        // Sets an OK result and opens MainActivity. leftClick, back, the home button and saveData
        // all end here.
        UiHelper.from(this)
                .setResultOk()
                .startActivity(MainActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                rightClick();
                break;
            case R.id.iv_play:
                // The play view's selected state, set by onMusicPlay and onMusicStop, tells
                // whether the player is running.
                if (iv_play.isSelected()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.start();
                }
                break;
            case R.id.tvMp3:
                toMp3();
                break;
        }
    }
}
