/*
 * Confirmation dialog with a title, a content text and two buttons, whose layout is given by the
 * BindLayout annotation. Texts and listeners are stored by chained setters, and init() later finds
 * the views, copies any non-null texts into them and wires both buttons. A button click may
 * dismiss the dialog and then tells each set listener whether the ensure button was the one
 * pressed. A long press on the content is forwarded to its own listener.
 */
package com.zenvivik.audioext.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dlg_ensure)
public class EnsureDialog extends BaseDialog {

    protected TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvEnsure;
    private TextView mTvTitle;

    private String mLeftBtnStr;
    private String mRightBtnStr;
    private String mContentStr;
    /**
     * True by default, so each button click closes the dialog before the listeners run.
     */
    private boolean canDiss = true;

    private String titleStr;

    private OnEnsureContentLongListener onEnsureContentLongListener;
    public interface OnEnsureContentLongListener {
        void onContentLongClick();
    }

    public EnsureDialog(Context context) {
        super(context);
    }

    /**
     * initView must run first because initData and initEvent use the view fields it fills.
     */
    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
        setCenter(0.8f);
    }

    /**
     * A null string leaves the layout's own text in place. Because the texts are copied only here,
     * calling setTitle, setCancelText or setEnsureText after init changes nothing on screen.
     */
    private void initData() {
        if (mRightBtnStr != null) {
            mTvEnsure.setText(mRightBtnStr);
        }

        if (mLeftBtnStr != null) {
            mTvCancel.setText(mLeftBtnStr);
        }

        if (titleStr != null) {
            mTvTitle.setText(titleStr);
        }

        if (mContentStr != null) {
            mTvContent.setText(mContentStr);
        }
    }

    private void initEvent() {
        setOnClickListener(mTvCancel);
        setOnClickListener(mTvEnsure);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvEnsure = findViewById(R.id.tv_ensure);
        mTvCancel = findViewById(R.id.tv_cancel);

        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(onEnsureContentLongListener!=null)onEnsureContentLongListener.onContentLongClick();
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With setCanDiss(false) the dialog stays open, so an OnEnsureWithDialogListener can act
        // on the dialog it receives and close it itself.
        if (canDiss)
            dismiss();
        // result is true only for tv_ensure, so the cancel button reports false. When both
        // listeners are set, both run, the plain one first.
        if (mListener != null) mListener.onEnsure(v.getId() == R.id.tv_ensure);
        if (ensureWithDialogListener != null) ensureWithDialogListener.onEnsureWithDialog(v.getId() == R.id.tv_ensure, this);
    }

    /**
     * Unlike the other text setters, this one also updates the view directly once it exists, so it
     * still works after init.
     */
    public EnsureDialog setContent(String content) {
        mContentStr = content;
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
        return this;
    }

    private OnEnsureListener mListener;

    public EnsureDialog setSelectedListener(OnEnsureListener listener) {
        this.mListener = listener;
        return this;
    }

    private OnEnsureWithDialogListener ensureWithDialogListener;

    /**
     * Overloaded by listener type; each overload sets a separate field, so setting one listener
     * does not clear the other.
     */
    public EnsureDialog setSelectedListener(OnEnsureWithDialogListener listener) {
        this.ensureWithDialogListener = listener;
        return this;
    }


    public interface OnEnsureListener {
        void onEnsure(boolean result);
    }


    public interface OnEnsureWithDialogListener {
        void onEnsureWithDialog(boolean result, EnsureDialog ensureDialog);
    }

    public EnsureDialog setCanDiss(boolean canDiss) {
        this.canDiss = canDiss;
        return this;
    }

    public EnsureDialog setCancelText(String mLeftBtnStr) {
        this.mLeftBtnStr = mLeftBtnStr;
        return this;
    }

    public EnsureDialog setEnsureText(String mRightBtnStr) {
        this.mRightBtnStr = mRightBtnStr;
        return this;
    }

    public EnsureDialog setTitle(String title) {
        titleStr = title;
        return this;
    }


    public EnsureDialog setOnEnsureContentLongListener(OnEnsureContentLongListener onEnsureContentLongListener) {
        this.onEnsureContentLongListener = onEnsureContentLongListener;
        return this;
    }
}
