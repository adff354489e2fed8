/*
 * Lists the device's local audio and acts on a tapped track according to the "type" extra. With
 * type 1, the default, the track goes back to the caller as the "data" result, which is what
 * FunsActivity reads for request code 100. Any other type opens a PlayDialog preview and returns
 * nothing. Storage read and write permissions are declared in the class annotation.
 */
package com.zenvivik.audioext.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.adapter.MusicSelectAdapter;
import com.zenvivik.audioext.ui.dialog.PlayDialog;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.media.AudioUtils;
import com.syrifen.liblibrary.utils.media.LocalAudioCallback;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.List;

@BindLayout(R.layout.activity_music_select)
@BindPermissionManifest({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
@SuppressLint("NonConstantResourceId")
@BindAction(actionBackground = R.color.color_white, actionTitleColor = R.color.color_black, actionBackImage = R.drawable.ic_lib_back, actionNead = true)
public class MusicSelectActivity extends BaseActivity {
    private MusicSelectAdapter musicSelectAdapter;
    // Read once in initView: 1 means pick and return, and any other value means preview.
    private int type;

    @Override
    protected void initData() {
        // The list arrives through a callback and is handed to the adapter, so the adapter built
        // in initView must already exist.
        AudioUtils.loadLocalAudio(this, new LocalAudioCallback() {
            @Override
            public void onAudioLoaded(List<MusicInfo> list) {
                musicSelectAdapter.setData(list);
            }
        });
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 1);
        setActionTitle("音乐选择");
        RecyclerView rvMusic = findViewById(R.id.rvMusic);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        rvMusic.setAdapter(musicSelectAdapter = new MusicSelectAdapter(this, new OnItemClickListener<MusicInfo>() {
            @Override
            public void itemClick(MusicInfo musicInfo, int position, View view, RvBaseAdapter<MusicInfo> mAdapter) {
                if (type == 1) {
                    UiHelper.from(MusicSelectActivity.this)
                            .setResultOk()
                            .putExtra("data", musicInfo)
                            .finish();
                } else {
                    PlayDialog playDialog = new PlayDialog(MusicSelectActivity.this);
                    // A temporary EditBean carries only the path and title for the dialog and is
                    // not written to the database here.
                    EditBean bean = new EditBean();
                    bean.path = musicInfo.getFilePath();
                    bean.title = musicInfo.getTitle();
                    playDialog.setEditBean(bean);
                    playDialog.show();
                }
            }
        }));
    }
}
