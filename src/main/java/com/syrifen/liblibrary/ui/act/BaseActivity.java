/*
 * Turns each subclass into a screen built from annotations read through AnotateHelper: onCreate
 * sets the content with or without a library action bar, binds views and clicks, then calls the
 * subclass hooks in a fixed order. The action bar, loading view and permission view are held per
 * activity, and the last two are made on first use. Permission and activity results are forwarded
 * to the permission view, so a subclass that overrides those callbacks must call super for
 * requests made through getPermision() to be answered.
 */
package com.syrifen.liblibrary.ui.act;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.ui.permission.PermissonView;
import com.syrifen.liblibrary.ui.widget.action.ActionConfig;
import com.syrifen.liblibrary.ui.widget.action.LibActionBar;

/**
 * Base of the app's screens. The layout comes from getLayout() or BindLayout, under an action bar
 * when BindAction asks for one; then beforInit, views bound, initView, initData, initClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Made lazily by getLoading(); read it through that method, not directly.
     */
    private LoadingDialogView loading;
    /**
     * Made lazily by getPermision(), which also hands it this activity.
     */
    private PermissonView permision;
    /**
     * Stays null when BindAction leaves the bar hidden, which is why the title setters check it.
     */
    private LibActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the activity-init hook and before any content view exists, so views cannot
        // be found here yet.
        beforInit();
        // A null result means no shared init is named for this class.
        ActivityCommentInit activityInit = AnotateHelper.getActivityInit(getClass());
        if (activityInit != null) {
            activityInit.attachActivity(this);
        }
        ActionConfig config = AnotateHelper.getActionConfig(getClass());
        // With a visible bar, a vertical LinearLayout holds the bar on top and the inflated layout
        // below it, and that wrapper becomes the content view.
        if (config.visible) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            actionBar = new LibActionBar(this);
            root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // attachToRoot is true, so the layout is added straight under the bar inside the
            // wrapper.
            getLayoutInflater().inflate(getLayout(), root, true);
            setContentView(root);
            actionBar.setActionTitle(config.titleRes);
            actionBar.setActionTitleColor(config.titleTextColor);
            actionBar.setActionBack(config.backgroundColor);
            actionBar.setRightTxtAndColor(config.rightText, config.rightTextColor);
            // A backIcon of 0 keeps the bar's own back image.
            if (config.backIcon != 0) {
                actionBar.setBackImge(config.backIcon);
            }
            // Back and right taps go through leftClick and rightClick, so subclasses override
            // those instead of setting their own listeners on the bar.
            actionBar.setBackClickListeler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftClick();
                }
            });
            actionBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
        } else if (getLayout() != 0) {
            // Without a bar the layout is set directly; a layout id of 0 sets no content here,
            // leaving initView to set one.
            setContentView(getLayout());
        }
        // Binding must follow setContentView so the annotated views can be found in the window.
        AnotateHelper.bindViewsToWindow(this);
        AnotateHelper.bindClicks(this, this);
        initView();
        initData();
        initClick();
    }

    protected int getLayout() {
        return AnotateHelper.getLayoutRes(this);
    }

    protected void beforInit() {
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void initClick() {
    }

    /**
     * The action bar's back button was tapped.
     */
    protected void leftClick() {
        // Behaves like the system back key, so a screen's own onBackPressed also handles the bar's
        // back button.
        onBackPressed();
    }

    /**
     * The action bar's right text or image was tapped.
     */
    protected void rightClick() {
    }

    /**
     * Data handed up by a fragment of this screen.
     */
    public void onDataTransmit(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnClickListener(int id) {
        // Sends taps on the view with this id to onClick; the id is looked up in the whole window.
        findViewById(id).setOnClickListener(this);
    }

    public void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    public void setActionTitle(String title) {
        if (actionBar != null) {
            actionBar.setActionTitle(title);
        }
    }

    public void setActionRightTxt(String text) {
        if (actionBar != null) {
            actionBar.setRightTxt(text);
        }
    }

    /**
     * The loading view named by BindLoading, or the library's own.
     */
    public LoadingDialogView getLoading() {
        // Made once per activity; later calls return the same view, so showing and hiding always
        // act on one dialog.
        if (loading == null) {
            loading = AnotateHelper.getLoadingView(getClass());
            loading.initWithContext(null, this);
        }
        return loading;
    }

    public PermissonView getPermision() {
        // Made once per activity and tied to it before first use.
        if (permision == null) {
            permision = AnotateHelper.getPermissionView(getClass());
            permision.setActivity(this);
        }
        return permision;
    }

    /**
     * Shows the loading view while the model says it is loading.
     */
    public void registerLoadingViewModel(BaseViewModel viewModel) {
        // Observed with this activity as owner, so updates stop once it is destroyed.
        viewModel.loaddingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                // A null value counts as false and hides the loading view.
                if (show != null && show) {
                    getLoading().showLoading(null);
                } else {
                    getLoading().hideLoading(null);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super; calling getPermision() here makes the permission view if none was
        // made yet.
        getPermision().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the permission view too, for requests it started through this
        // activity.
        getPermision().onActivityResult(requestCode, resultCode, data);
    }
}
