package com.syrifen.liblibrary.ui.act;

import android.app.Activity;

/**
 * Work shared by activities, named on them with BindActivityInit and attached when they are created.
 */
public interface ActivityCommentInit {
    void attachActivity(Activity activity);
}
