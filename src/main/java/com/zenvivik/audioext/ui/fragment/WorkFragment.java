/*
 * Lists the saved works in a RecyclerView through MusicWorkAdapter and refills it whenever the
 * RxBus carries EVENT_WORKS_CHANGED. initView builds the list, creates the adapter and subscribes
 * to Integer events. initData then does the first load. loadWorks dereferences the adapter, so it
 * needs initView to have run first.
 */
package com.zenvivik.audioext.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.adapter.MusicWorkAdapter;
import com.zenvivik.audioext.ui.helper.RxBusHelper;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.http.rx.RxBusCallback;
import com.syrifen.liblibrary.http.rx.RxBusInit;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;

/**
 * 作品: the saved works, newest first, loaded again whenever EVENT_WORKS_CHANGED is posted.
 */
@BindLayout(R.layout.fragment_work)
public class WorkFragment extends BaseFragment implements OnItemClickListener<EditBean> {

    /**
     * Created in initView and replaced by nothing afterwards; every reload goes through this one
     * instance.
     */
    private MusicWorkAdapter adapter;

    @Override
    protected void initView() {
        RecyclerView rvWork = findViewById(R.id.rvWork);
        rvWork.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is assigned inside the call, so the field and the list share the same object
        // from here on.
        rvWork.setAdapter(adapter = new MusicWorkAdapter(mContext, this));
        new RxBusInit<>(Integer.class, this, new RxBusCallback<Integer>() {
            @Override
            public void onEvent(Integer event) {
                // Any other Integer on the bus is ignored, so only this event triggers a reload.
                if (event == RxBusHelper.EVENT_WORKS_CHANGED) {
                    loadWorks();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadWorks();
    }

    /**
     * The whole query result replaces the adapter's data each time; there is no partial update, so
     * an added, edited or deleted work shows after one reload.
     */
    private void loadWorks() {
        adapter.setData(DbHelper.getInstance().queryAll());
    }

    @Override
    public void itemClick(EditBean data, int position, View view, RvBaseAdapter<EditBean> adapter) {
    }
}
