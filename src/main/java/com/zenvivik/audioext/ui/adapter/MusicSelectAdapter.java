/*
 * Adapter for a list of audio files to choose from. Each row shows title, duration, file type and
 * size. Taps are handled by the OnItemClickListener passed in. Everything shown is worked out from
 * the MusicInfo and its file path on each bind.
 */
package com.zenvivik.audioext.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;

public class MusicSelectAdapter extends RvBaseAdapter<MusicInfo> {

    public MusicSelectAdapter(Context context, OnItemClickListener<MusicInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MusicInfo> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(inflate(R.layout.item_music_select, parent)) {
            TextView title;
            TextView time;
            TextView type;
            TextView size;

            @Override
            public void initView() {
                title = findView(R.id.tv_title);
                time = findView(R.id.tvTime);
                type = findView(R.id.tvType);
                size = findView(R.id.tvSize);
            }

            @Override
            public void bindData(MusicInfo musicInfo, RvBaseAdapter adapter, int position) {
                title.setText(musicInfo.getTitle());
                // getDuration is divided by 1000 before formatting, e.g. 245000 becomes 245.
                long duration = musicInfo.getDuration() / 1000;
                String time = TimeUtils.formatDuration(duration);
                this.time.setText(TextUtils.concat("时长:", time));
                type.setText(TextUtils.concat("类型:", FileUtils.getFileType(musicInfo.getFilePath())));
                // The size is read from the file on disk at every bind, not taken from MusicInfo.
                size.setText(TextUtils.concat("尺寸:", FileUtils.formatFileSize(FileUtils.getFileSize(new File(musicInfo.getFilePath())))));
            }
        };
    }
}
