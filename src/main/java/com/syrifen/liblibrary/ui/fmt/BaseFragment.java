/*
 * Builds a fragment from an annotated layout: onAttach keeps the host activity, onCreateView
 * inflates the layout, and onViewCreated binds views and runs the subclass hooks. Its findViewById
 * searches only this fragment's root view. The loading view is shared with a BaseActivity host and
 * is made per fragment only for other hosts.
 */
package com.syrifen.liblibrary.ui.fmt;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;

/**
 * Fragment whose layout comes from BindLayout. Once the view exists: views bound, initBeforView,
 * initView, initData, initClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected FragmentActivity mContext;
    private View rootView;
    private LoadingDialogView loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be a FragmentActivity; any other context throws
        // ClassCastException here.
        mContext = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(AnotateHelper.getLayoutRes(this), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound against the fragment's own view before any hook runs.
        AnotateHelper.bindViews(this, view);
        initBeforView();
        initView();
        initData();
        initClick();
    }

    protected void initBeforView() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initClick() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Whether the host screen may close on back; a fragment returns false to keep it open.
     */
    public boolean canOnBackPressed() {
        return true;
    }

    protected <T extends View> T findViewById(int id) {
        // Works only once onCreateView has run; before that rootView is null.
        return rootView.findViewById(id);
    }

    public void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    public void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    /**
     * The host screen's loading view when it is a BaseActivity, so both show the same dialog.
     */
    public LoadingDialogView getLoading() {
        // Checked on each call, so a fragment on a BaseActivity never makes its own loading view.
        if (mContext instanceof BaseActivity) {
            return ((BaseActivity) mContext).getLoading();
        }
        if (loading == null) {
            loading = AnotateHelper.getLoadingView(getClass());
            // Made once for hosts that are not a BaseActivity and kept for later calls.
            loading.initWithFragment(null, this);
        }
        return loading;
    }
}
