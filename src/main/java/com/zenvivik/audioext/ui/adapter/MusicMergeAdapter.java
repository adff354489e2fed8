/*
 * Adapter for the list of audio tracks being merged. Each row shows title, duration and file type,
 * and has delete and cut buttons. A cut tap passes the row's track to OnMergeCallback.onItemEdit.
 * A delete tap removes the track from the adapter's own list and refreshes it, then reports it
 * through onItemDelete. The callback is optional, and without it the buttons still work on the
 * list but report nothing.
 */
package com.zenvivik.audioext.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

public class MusicMergeAdapter extends RvBaseAdapter<MusicInfo> {

    public MusicMergeAdapter(Context context, OnItemClickListener<MusicInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MusicInfo> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(inflate(R.layout.item_music_merge, parent)) {
            TextView title;
            TextView time;
            TextView type;

            @Override
            public void initView() {
                title = findView(R.id.tv_title);
                time = findView(R.id.tvTime);
                type = findView(R.id.tvType);
                // Registering these ids is what routes the two buttons to this holder's onClick.
                addClickListener(R.id.ivDelete);
                addClickListener(R.id.ivCut);
            }

            @Override
            public void bindData(MusicInfo musicInfo, RvBaseAdapter adapter, int position) {
                title.setText(musicInfo.getTitle());
                // getDuration is divided by 1000 before formatting, e.g. 185000 becomes 185.
                long duration = musicInfo.getDuration() / 1000;
                String time = TimeUtils.formatDuration(duration);
                this.time.setText(TextUtils.concat("时长:", time));
                type.setText(TextUtils.concat("类型:", FileUtils.getFileType(musicInfo.getFilePath())));
            }

            @Override
            public void onClick(View v) {
                // data is the track currently bound to this holder, so the button acts on its own
                // row.
                switch (v.getId()) {
                    case R.id.ivCut:
                        if (mergeCallback != null) {
                            mergeCallback.onItemEdit(data);
                        }
                        break;
                    case R.id.ivDelete:
                        // The item is removed and the list refreshed before onItemDelete runs, so the
                        // callback already sees the list without it. remove() drops the first
                        // equal element.
                        MusicMergeAdapter.this.getDataList().remove(data);
                        MusicMergeAdapter.this.refreshItems();
                        if (mergeCallback != null) {
                            mergeCallback.onItemDelete(data);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Null until setMergeCallback is called; the click handler checks for null first.
     */
    private MusicMergeAdapter.OnMergeCallback mergeCallback;

    public void setMergeCallback(MusicMergeAdapter.OnMergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    /**
     * onItemDelete fires after the item has left the adapter's list. onItemEdit fires with the list
     * unchanged.
     */
    public interface OnMergeCallback {
        void onItemDelete(MusicInfo musicInfo);

        void onItemEdit(MusicInfo musicInfo);
    }
}
