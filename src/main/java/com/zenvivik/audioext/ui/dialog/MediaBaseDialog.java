/*
 * Generic dialog on the dlg_base layout. Its title, message, optional custom body and up to two
 * buttons are set by chained setters and applied once in onCreate. A part with empty text, or with
 * no layout resource, is hidden, and the button row disappears when both button texts are empty. A
 * custom body is inflated into a container and passed to onContentViewCreated so that subclasses
 * can wire it. The window is centred, fixed at 280dp wide and wraps its content height.
 */
package com.zenvivik.audioext.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * 回调为独立的Clickable，dlg_base
 */
public class MediaBaseDialog extends Dialog {

    //配置
    private CharSequence titleText = null;
    private CharSequence contentText = null;
    /**
     * -1 means no custom body, and setLeftButton and setRightButton treat a background of -1 as
     * "keep the current one".
     */
    private int layoutRes = -1;
    private int leftBackgroundRes = R.drawable.selector_dlg_left_btn;
    private int rightBackgroundRes = R.drawable.selector_dlg_right_btn;
    private CharSequence leftText = null;
    private CharSequence rightText = null;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * 0 means "keep the layout's text colour", so a colour value of exactly 0 passed to
     * setButtonTextColors has no effect.
     */
    private int leftTextColor;
    private int rightTextColor;
    private boolean cancelable = true;
    private boolean linkMovementEnabled = false;

    private TextView contentView;
    private TextView titleView;
    private LinearLayout buttonContainer;
    private TextView leftButton;
    private TextView rightButton;
    private FrameLayout containerLayout;

    public MediaBaseDialog(Context context) {
        super(context, R.style.MaterialDesignDialog);
    }

    /**
     * The string is resolved when this is called, and passing -1 as backgroundRes keeps the
     * default selector.
     */
    public MediaBaseDialog setLeftButton(int res, int backgroundRes, View.OnClickListener click) {
        this.leftText = getContext().getString(res);
        leftClickListener = click;
        if (backgroundRes != -1) leftBackgroundRes = backgroundRes;
        return this;
    }

    public MediaBaseDialog setLeftButton(CharSequence leftText, int backgroundRes, View.OnClickListener click) {
        this.leftText = leftText;
        leftClickListener = click;
        if (backgroundRes != -1) leftBackgroundRes = backgroundRes;
        return this;
    }

    public MediaBaseDialog setRightButton(int res, int backgroundRes, View.OnClickListener click) {
        rightText = getContext().getString(res);
        rightClickListener = click;
        if (backgroundRes != -1) rightBackgroundRes = backgroundRes;
        return this;
    }

    public MediaBaseDialog setRightButton(CharSequence rightText, int backgroundRes, View.OnClickListener click) {
        this.rightText = rightText;
        rightClickListener = click;
        if (backgroundRes != -1) rightBackgroundRes = backgroundRes;
        return this;
    }

    public MediaBaseDialog setButtonTextColors(int leftColor, int rightColor) {
        leftTextColor = leftColor;
        rightTextColor = rightColor;
        return this;
    }

    /**
     * All configuration is read only here, so it must be set before the dialog is first shown;
     * changing it later does not touch the views that were already built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_base);
        titleView = findViewById(R.id.dlg_title);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
        }
        contentView = findViewById(R.id.dlg_content);
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            // Length counts every char of the CharSequence, spaces included.
            if (contentText.length() > 12) { // 超过12个字符时左对齐
                contentView.setGravity(Gravity.LEFT);
            } else {
                contentView.setGravity(Gravity.CENTER);
            }
            contentView.setText(contentText);
        }
        containerLayout = findViewById(R.id.dlg_container);
        if (layoutRes == -1) {
            containerLayout.setVisibility(View.GONE);
        } else {
            // Inflating with a null root drops the custom layout's own root layout_ attributes, so
            // the container's default layout params apply to it.
            View inflate = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            containerLayout.addView(inflate);

            onContentViewCreated(inflate);
        }
        buttonContainer = findViewById(R.id.ll_button_container);
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            buttonContainer.setVisibility(View.GONE);
        }
        leftButton = findViewById(R.id.dlg_left_btn);
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            if (leftTextColor != 0) leftButton.setTextColor(leftTextColor);
            leftButton.setBackgroundResource(leftBackgroundRes);
            // The buttons get no dismiss behaviour from this class, so a listener that should
            // close the dialog must call dismiss() itself. Without a listener the button shows but
            // does nothing.
            if (leftClickListener != null) leftButton.setOnClickListener(leftClickListener);
        }
        // This is needed for clickable spans in the content text, for example a spanned
        // CharSequence passed to setContent.
        if (linkMovementEnabled) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        rightButton = findViewById(R.id.dlg_right_btn);
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            if (rightTextColor != 0) rightButton.setTextColor(rightTextColor);
            rightButton.setBackgroundResource(rightBackgroundRes);
            if (rightClickListener != null) rightButton.setOnClickListener(rightClickListener);
        }
        // One flag governs both the back key and a touch outside the window.
        applyCancelable(cancelable);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width is a fixed 280dp on every screen, converted to pixels at creation time.
        attributes.width = ResourceUtils.dp2px(280.0f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    private void applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public MediaBaseDialog setContentRes(int contentRes) {
        this.contentText = getContext().getString(contentRes);
        return this;
    }

    public MediaBaseDialog setContent(CharSequence charSequence) {
        this.contentText = charSequence;
        return this;
    }

    /**
     * Returns void, unlike most setters, so it cannot be chained; it must be called before the
     * dialog is first shown.
     */
    public void setAllowCancel(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Also returns void and, like the other settings, only takes effect if set before the dialog
     * is first shown.
     */
    public void setLinkMovement(boolean enabled) {
        this.linkMovementEnabled = enabled;
    }

    public MediaBaseDialog setTitleRes(int titleRes) {
        this.titleText = getContext().getString(titleRes);
        return this;
    }

    public MediaBaseDialog setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public MediaBaseDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * Called only when a layout resource was set, right after the body is added to the container;
     * the base version does nothing.
     */
    public void onContentViewCreated(View contentView) {

    }

    public boolean isLinkMovementEnabled() {
        return linkMovementEnabled;
    }
}
