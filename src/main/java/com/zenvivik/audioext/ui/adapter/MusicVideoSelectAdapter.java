/*
 * Grid adapter for local media items. Each cell shows an image loaded from the item's path and,
 * for videos, a duration label. Taps are handled by the OnItemClickListener passed in.
 */
package com.zenvivik.audioext.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.media.MediaData;

public class MusicVideoSelectAdapter extends RvBaseAdapter<MediaData> {


    private int imageHeight;


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (imageHeight == 0) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int margin = recyclerView.getResources().getDimensionPixelSize(R.dimen.base4dp);
            int width = recyclerView.getResources().getDisplayMetrics().widthPixels;
            imageHeight =
                    (int) ((width - margin * (spanCount - 1)) / spanCount * 0.5f);
        }
    }

    public MusicVideoSelectAdapter(Context context, OnItemClickListener<MediaData> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MediaData> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MediaData>(inflate(R.layout.item_music_video_select, parent)) {
            ImageView image;
            TextView time;

            @Override
            public void initView() {
                image = findView(R.id.ivImage);
                time = findView(R.id.ivTime);
            }

            @Override
            public void bindData(MediaData data, RvBaseAdapter adapter, int position) {
                // Loads the item's path into the cell image through ImageLoader, with frameTime
                // set to 0.
                ImageLoader.with(image).frameTime(0).load(data.getPath());
                // 2 = video media type
                if (data.getType() == 2) {
                    // getDuration is divided by 1000 before formatting, e.g. 62000 becomes 62.
                    time.setText(TimeUtils.formatSeconds(data.getDuration() / 1000));
                    time.setVisibility(View.VISIBLE);
                } else {
                    // Holders are reused, so the label must be hidden here too, or a non-video
                    // cell would keep a duration left from an earlier video.
                    time.setVisibility(View.GONE);
                }
            }

        };
    }
}
