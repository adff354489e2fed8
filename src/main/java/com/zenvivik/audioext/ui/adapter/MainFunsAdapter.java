/*
 * Adapter for the main-screen feature tiles. Each MainFunsModel gives an icon resource, a title
 * and a color string. On bind, the tile's background is a new rounded rectangle filled with that
 * color.
 */
package com.zenvivik.audioext.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.model.MainFunsModel;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class MainFunsAdapter extends RvBaseAdapter<MainFunsModel> {

    public MainFunsAdapter(Context context, OnItemClickListener<MainFunsModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MainFunsModel> createHolder(ViewGroup parent, int viewType) {
        // This holder is built from a layout id, whereas the other adapters here pass an
        // already-inflated view.
        return new RvBaseHolder<MainFunsModel>(R.layout.item_main_funs, parent) {
            ImageView icon;
            TextView title;
            LinearLayout backLayout;

            @Override
            public void initView() {
                icon = findView(R.id.ivIcon);
                title = findView(R.id.tvTitle);
                backLayout = findView(R.id.llBack);
            }

            @Override
            public void bindData(MainFunsModel data, RvBaseAdapter<MainFunsModel> adapter,
                                 int position) {
                // data.icon is used as a drawable resource id.
                icon.setImageResource(data.icon);
                title.setText(data.title);
                // A new drawable per bind, so tiles never share one background whose color another
                // tile could change.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // GradientDrawable takes the radius in pixels, so the corners are 10 px at any
                // screen density.
                gradientDrawable.setCornerRadius(10);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as a name missing its leading '#'.
                gradientDrawable.setColor(Color.parseColor(data.color));
                backLayout.setBackground(gradientDrawable);
            }
        };
    }
}
