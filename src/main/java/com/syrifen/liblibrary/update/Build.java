/*
 * Fluent builder for an update request: each setter stores one value and returns this, and start
 * hands the builder to the UpdateManager singleton. Fields are package-private, so classes in this
 * package read them directly. maxRetryCount starts at 5 unless it is set.
 */
package com.syrifen.liblibrary.update;

import android.content.Context;
import android.support.annotation.DrawableRes;

public class Build {
    int maxRetryCount = 5;
    Update8NoPermission permission;
    @DrawableRes
    int iconRes;
    boolean forceUpdate;
    String title;
    String url;
    UpdateProcessListener processListener;

    public Build setProcessListener(UpdateProcessListener listener) {
        this.processListener = listener;
        return this;
    }

    public Build setMaxRetryCount(int max) {
        this.maxRetryCount = max;
        return this;
    }

    public Build setPermission(Update8NoPermission permission) {
        this.permission = permission;
        return this;
    }

    public void start(Context context) {
        // The singleton keeps this builder as its current build, which installApk later reads for
        // the permission handler.
        UpdateManager.getInstance().launch(this, context);
    }

    public Build setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Build setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public Build setUrl(String url) {
        this.url = url;
        return this;
    }

    public Build setTitle(String title) {
        this.title = title;
        return this;
    }
}
