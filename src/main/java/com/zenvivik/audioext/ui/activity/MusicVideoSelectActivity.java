/*
 * Lists the device's local videos in a three-column grid and sends the tapped one on to
 * FunsActivity. initView builds the grid and its adapter. initData asks for storage permission,
 * and only a grant leads to initMedia. initMedia shows a loading indicator, loads local videos and
 * hands the list to the adapter. When a tap opens FunsActivity, the chosen MediaData goes under
 * "recognition" along with the extras this activity was started with.
 */
package com.zenvivik.audioext.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.adapter.MusicVideoSelectAdapter;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.media.LocalMediaCallback;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaUtils;

import java.util.List;

@BindLayout(R.layout.activity_music_video_select)
@SuppressLint("NonConstantResourceId")
@BindAction(actionTitle = R.string.app_video_local_all, actionNead = true, actionTitleColor = R.color.color_white, actionBackground = R.color.color_main, actionBackImage = R.mipmap.ic_clip_a_back)
@BindPermissionManifest({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
public class MusicVideoSelectActivity
        extends BaseActivity implements OnItemClickListener<MediaData> {

    // Set in initView and filled by initMedia's callback; both the grid and the media load go
    // through this one instance.
    private MusicVideoSelectAdapter videoSelectAdapter;

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rvAllVideo);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The activity is both the adapter's context and its item-click listener, so taps arrive
        // in itemClick.
        recyclerView.setAdapter(videoSelectAdapter = new MusicVideoSelectAdapter(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 is handled; its extras are passed to a new
        // UiHelper launch, and any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 100) {
            UiHelper.from(this)
                    .withExtras(data.getExtras())
                    .build()
                    .start();
        }
    }

    @Override
    public void itemClick(MediaData mediaData, int position, View view,
                          RvBaseAdapter<MediaData> adapter) {
        // The incoming extras are carried forward so FunsActivity gets whatever this screen was
        // opened with, plus the selected item.
        UiHelper.from(this)
                .putExtra("recognition", mediaData)
                .withExtras(getIntent().getExtras())
                .startActivity(FunsActivity.class);
    }

    @Override
    protected void initData() {
        // A denied request does nothing, so the grid stays empty and no loading indicator is
        // shown.
        getPermision().requestPermissions(PermissionUtils.getStoragePermissions(),
                new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            initMedia();
                        }
                    }
                });

    }

    private void initMedia() {
        // The indicator stays up until the load callback hides it.
        getLoading().showLoading(null);
        // 2 = video media type
        MediaUtils.loadLocalMedia(this, 2, new LocalMediaCallback() {
            @Override
            public void onLoaded(List<MediaData> medias) {
                getLoading().hideLoading(null);
                // The loaded list replaces the adapter's data in one call.
                videoSelectAdapter.setData(medias);
            }
        });
    }
}
