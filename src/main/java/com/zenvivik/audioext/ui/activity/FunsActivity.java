/*
 * Hosts one audio-editing screen whose mode comes from the intent's "type" extra, defaulting to
 * cut. FunsHelper builds the matching fragment, which goes into flFuns with the intent extras as
 * its arguments, and the activity adds the title, the music picker row and a save button. Picking
 * music opens MusicSelectActivity with request code 100, and the chosen track is handed to the
 * fragment. Save and back both defer to the fragment, and bundles sent through onDataTransmit
 * either close the screen with a result or switch the save button on or off.
 */
package com.zenvivik.audioext.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.fragment.funs.BaseFunsFragment;
import com.zenvivik.audioext.ui.helper.DialogSaveProcessHelper;
import com.zenvivik.audioext.ui.helper.FunsHelper;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.NvSdk;

@BindLayout(R.layout.activity_funs)
@BindPermissionManifest({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
@BindLoading(DialogSaveProcessHelper.class)
@SuppressLint("NonConstantResourceId")
public class FunsActivity extends BaseActivity {
    // Set once in initData and read again in onActivityResult and onClick to choose labels and
    // whether the picker may open.
    private int funsType;                       //类型标识
    private View flFuns, rlSelectMusic;
    private TextView tvSave, tvName, batch_action_title;
    private BaseFunsFragment funsFragment;

    @Override
    public void onDataTransmit(Bundle bundle) {
        // Type 1 passes the whole bundle back as an OK result and closes the screen. Types 2 and 3
        // only set whether saving is allowed, from "enable" (a missing key means false). Any other
        // type is ignored.
        int type = bundle.getInt("type", 0);
        switch (type) {
            case 1:
                UiHelper.from(this)
                        .withExtras(bundle)
                        .setResultOk()
                        .finish();
                break;
            case 2:
            case 3:
                boolean isValidity = bundle.getBoolean("enable");
                tvSave.setEnabled(isValidity);
                break;
        }
    }

    private void switchFragment(Fragment fragment, Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag is the fragment's hash code, so each new instance gets its own tag. Arguments
        // are attached before commit, while the fragment is not yet added.
        ft.replace(R.id.flFuns, fragment, String.valueOf(fragment.hashCode()));
        if (bundle != null)
            fragment.setArguments(bundle);
        ft.commit();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(rlSelectMusic);
        setOnClickListener(tvSave);
    }

    @Override
    protected void initData() {
        // Stores the mode and builds its fragment in one step, and every intent extra becomes a
        // fragment argument. The code below uses the views found in initView, so those must
        // already be set.
        funsFragment = FunsHelper.createFragment(funsType = getIntent().getIntExtra("type", FunsHelper.TYPE_CUT));
        switchFragment(funsFragment, getIntent().getExtras());
        // The default title is "音乐" plus the mode title; extract mode overwrites it below with the
        // mode title alone.
        batch_action_title.setText(TextUtils.concat("音乐", FunsHelper.getTitle(funsType)));
        switch (funsType) {
            case FunsHelper.TYPE_MERGE:
                tvName.setText("添加音乐");
                flFuns.setBackgroundResource(R.color.color_indicator);
                break;
            case FunsHelper.TYPE_EXTRACT:
                flFuns.setBackgroundResource(R.color.color_indicator);
                // Extract mode needs no picked track, so the picker row is hidden and saving is
                // allowed at once.
                rlSelectMusic.setVisibility(View.GONE);
                tvSave.setEnabled(true);
                tvSave.setText("提取");
                batch_action_title.setText(FunsHelper.getTitle(funsType));
                break;
            case FunsHelper.TYPE_CUT:
                boolean mMerge = getIntent().getBooleanExtra("isToMerge", false);
                boolean mMoreMerge = getIntent().getBooleanExtra("isToMainMore", false);

                // When cut mode is opened from a merge flow, the track arrives in "dataInfo". Its
                // title is shown and saving is enabled, and onClick refuses to open the picker in
                // this case.
                if (mMerge || mMoreMerge) {
                    MusicInfo data = (MusicInfo) getIntent().getSerializableExtra("dataInfo");
                    if (data != null) {
                        tvName.setText(data.getTitle());
                        tvSave.setEnabled(true);
                    }
                }
                break;
        }
    }

    @Override
    protected void initView() {
        flFuns = findViewById(R.id.flFuns);
        batch_action_title = findViewById(R.id.batch_action_title);
        tvName = findViewById(R.id.tvName);
        tvSave = findViewById(R.id.tvSave);
        // Save starts disabled until a track is chosen, the fragment reports valid input, or one
        // of the modes in initData enables it.
        tvSave.setEnabled(false);
        rlSelectMusic = findViewById(R.id.rlSelectMusic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 100 is the one used when the picker row opens MusicSelectActivity,
                // which returns the tapped track under "data".
                case 100:
                    MusicInfo info = (MusicInfo) data.getSerializableExtra("data");
                    if (funsFragment != null)
                        funsFragment.toSelectMusicInfo(info);
                    tvSave.setEnabled(true);
                    // Every type enables save, but only cut, fade, speed and volume show the picked title.
                    switch (funsType) {
                        case FunsHelper.TYPE_CUT:
                        case FunsHelper.TYPE_VOLUME:
                        case FunsHelper.TYPE_FADE:
                        case FunsHelper.TYPE_SPEED:
                            tvName.setText(info.getTitle());
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void beforInit() {
        NvSdk.initWithContext(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment can veto the back press, and with no fragment the default behavior runs.
        // The on-screen back button goes through this same check.
        if (funsFragment == null || funsFragment.canOnBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                onBackPressed();
                break;
            case R.id.rlSelectMusic:
                // In cut mode launched from a merge flow the track is fixed, so tapping the row
                // does nothing.
                if (funsType == FunsHelper.TYPE_CUT) {
                    boolean mMerge = getIntent().getBooleanExtra("isToMerge", false);
                    boolean mMoreMerge = getIntent().getBooleanExtra("isToMainMore", false);
                    if (mMerge || mMoreMerge) {
                        return;
                    }
                }

                // No "type" extra is sent, so MusicSelectActivity uses its default of 1 and
                // returns the tapped track as a result instead of previewing it.
                UiHelper.from(this)
                        .withRequestCode(100)
                        .startActivity(MusicSelectActivity.class);
                break;
            case R.id.tvSave:
                // The fragment performs the save; the activity only forwards the tap.
                if (funsFragment != null)
                    funsFragment.toSave();
                break;
        }
    }
}
