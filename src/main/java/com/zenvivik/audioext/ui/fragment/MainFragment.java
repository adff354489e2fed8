package com.zenvivik.audioext.ui.fragment;

import com.zenvivik.audioext.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;

@BindLayout(R.layout.fragment_main)
public class MainFragment extends BaseFragment {
}
