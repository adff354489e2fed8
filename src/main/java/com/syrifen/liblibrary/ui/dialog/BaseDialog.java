/*
 * Gives dialogs a shared setup: the layout is set and its views are bound once in onCreate, after
 * which init() runs and isCreate turns true, while initDialogData() runs each time the dialog
 * starts. Helpers place and size the window and route clicks to the dialog's own onClick.
 */
package com.syrifen.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * Dialog whose layout comes from getLayout() or BindLayout. init() runs once when the views are
 * created, initDialogData() on every show.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;
    /**
     * Turns true only after init() has finished, so subclasses can tell whether the views are
     * bound before touching them.
     */
    protected boolean isCreate;

    public BaseDialog(Context context) {
        // Every dialog built on this class uses the library's dialog style.
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayout() must return a real layout here; views are bound only after it is set.
        setContentView(getLayout());
        AnotateHelper.bindViewsToWindow(this);
        init();
        isCreate = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        initDialogData();
    }

    protected int getLayout() {
        return AnotateHelper.getLayoutRes(this);
    }

    protected abstract void init();

    protected void initDialogData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    public void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    public void cancelable(boolean cancelable) {
        // Sets both flags together, so back and outside taps either both dismiss the dialog or
        // neither does.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Centred, as wide as the given share of the screen.
     */
    public void setCenter(float widthRatio) {
        // On a 1080-pixel-wide screen, a ratio of 0.8 gives (int) 864.0, a width of 864 pixels.
        setWindow(Gravity.CENTER, (int) (ResourceUtils.getScreenWidth() * widthRatio));
    }

    /**
     * At the bottom, the whole screen wide.
     */
    public void setBottom() {
        setWindow(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Slides in from the bottom.
     */
    public void setBottomIn() {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    private void setWindow(int gravity, int width) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // Height wraps the content for both placements; nothing happens when the dialog has no
            // window.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
