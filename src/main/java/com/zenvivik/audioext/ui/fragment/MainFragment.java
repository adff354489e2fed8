/*
 * Builds a two-column grid with one tile per function type. Each tile takes its title from
 * FunsHelper and its colour from the entry with the same index. Tapping a tile starts the next
 * screen with the tile's type as the "type" extra.
 */
package com.zenvivik.audioext.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.activity.FunsActivity;
import com.zenvivik.audioext.ui.activity.MusicVideoSelectActivity;
import com.zenvivik.audioext.ui.adapter.MainFunsAdapter;
import com.zenvivik.audioext.ui.helper.FunsHelper;
import com.zenvivik.audioext.ui.model.MainFunsModel;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the grid of functions. Extract opens the video picker, the others FunsActivity; both get the
 * type, which the picker hands on to FunsActivity.
 */
@BindLayout(R.layout.fragment_main)
public class MainFragment extends BaseFragment implements OnItemClickListener<MainFunsModel> {

    /**
     * Grid order follows this array.
     */
    private static final int[] TYPES = {FunsHelper.TYPE_CUT, FunsHelper.TYPE_MERGE, FunsHelper.TYPE_MIX, FunsHelper.TYPE_FADE,
            FunsHelper.TYPE_SPEED, FunsHelper.TYPE_EXTRACT, FunsHelper.TYPE_VOLUME};
    /**
     * Parallel to TYPES: entry i colours tile i. It must have at least as many entries as TYPES,
     * or initView fails with an index error.
     */
    private static final String[] COLORS = {"#FF7043", "#42A5F5", "#AB47BC", "#26A69A", "#FFA726", "#EC407A", "#5C6BC0"};

    @Override
    protected void initView() {
        List<MainFunsModel> models = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            // Each model gets the same icon. For example, i = 1 pairs the merge type with the
            // second colour.
            models.add(new MainFunsModel(R.mipmap.ic_file_music, FunsHelper.getTitle(TYPES[i]), TYPES[i], COLORS[i]));
        }
        RecyclerView rvFuns = findViewById(R.id.rvFuns);
        rvFuns.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Passes this fragment as the click listener, so taps arrive in itemClick.
        MainFunsAdapter adapter = new MainFunsAdapter(mContext, this);
        rvFuns.setAdapter(adapter);
        // Data is set after the adapter is attached, so the grid fills straight away.
        adapter.setData(models);
    }

    @Override
    public void itemClick(MainFunsModel data, int position, View view, RvBaseAdapter<MainFunsModel> adapter) {
        // Only the extract type goes through the video picker first. Every other type opens
        // FunsActivity directly.
        if (data.type == FunsHelper.TYPE_EXTRACT) {
            UiHelper.from(this).putExtra("type", data.type).startActivity(MusicVideoSelectActivity.class);
        } else {
            UiHelper.from(this).putExtra("type", data.type).startActivity(FunsActivity.class);
        }
    }
}
