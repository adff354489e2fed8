/*
 * Feeds a FragmentPagerAdapter from a list of FmtModel entries, each holding a prebuilt fragment,
 * an optional argument bundle and a page title; page count, page content and titles are all read
 * from that one list by position.
 */
package com.syrifen.liblibrary.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FmtBaseAdapter extends FragmentPagerAdapter {
    private List<FmtModel> fragmentModels;

    public FmtBaseAdapter(FragmentManager fm, List<FmtModel> datas) {
        super(fm);
        // A null list becomes an empty list, so getCount returns 0; a non-null list is kept by
        // reference, so later changes to it show up in the next count.
        this.fragmentModels = datas == null ? new ArrayList<FmtModel>() : datas;
        LogUtils.debug("FmtBaseAdapter ==> create");
    }

    @Override
    public int getCount() {
        LogUtils.debug("FmtBaseAdapter ==> getCount" + fragmentModels.size());
        return fragmentModels.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance stored in the model instead of creating one, and attaches
        // the model's bundle as its arguments only when the bundle is non-null.
        FmtModel fmtModel = fragmentModels.get(position);
        Fragment fragment = fmtModel.fragment;
        Bundle bundle = fmtModel.bundle;
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        LogUtils.debug("FmtBaseAdapter ==> getItem");
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentModels.get(position).title;
    }
}
