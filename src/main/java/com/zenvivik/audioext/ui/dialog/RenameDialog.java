/*
 * Asks the user for a file name and passes the trimmed name to the right-button listener only if
 * it is not empty and no file with that name plus pathExt already exists in pathDir. The name
 * starts from setName's value or, if that is empty, from a timestamp. setName, setTitle and the
 * two button setters must be called before the dialog is shown, because init reads them once.
 * pathDir and pathExt are read only at click time. Input is limited by three EditUtils filters and
 * a 30-character cap. Neither button dismisses the dialog here, so closing it is left to the
 * listeners.
 */
package com.zenvivik.audioext.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.utils.EditUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
@BindLayout(R.layout.dlg_rename)
public class RenameDialog extends BaseDialog {

    private TextView mRightBtn;
    private TextView mLeftBtn;
    private ImageView mIvDelete;
    private TextView dlgTitle;
    private String mRightBtnStr;    //右边按钮字符
    private String mLeftBtnStr;    // 左边按钮字符
    private String titleStr;   // Title 字符
    /**
     * These public static extensions are what callers pass to setPathDir; the .mp4 one is also the
     * default for pathExt.
     */
    public static String EXT_MUSIC = ".m4a";
    public static String EXT_VIDEO = ".mp4";

    public interface mLeftBtnOnclickListener {
        void onLeftClick();
    }

    public interface mRightBtnOnclickListener {
        void onRightClick(String editName);
    }

    private mLeftBtnOnclickListener noOnclickListener;    //取消按钮被点击了的监听器
    private mRightBtnOnclickListener yesOnclickListener;   //确定按钮被点击了的监听器

    private String nameStr;
    private EditText etName;
    /**
     * Appended to the typed name only for the existence check; the listener receives the name
     * without it.
     */
    private String pathExt = EXT_VIDEO;
    private String pathDir;
    /**
     * Fourteen digits from year down to second, fixed when the dialog object is constructed rather
     * than when it is shown.
     */
    private final String mDefaultName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

    public RenameDialog(Context context) {
        super(context);
    }

    /**
     * A button text or title replaces the layout's default only when a setter supplied a non-null
     * value.
     */
    private void initData() {
        //如果用户自定了内容
        if (mRightBtnStr != null) {
            mRightBtn.setText(mRightBtnStr);
        }
        if (mLeftBtnStr != null) {
            mLeftBtn.setText(mLeftBtnStr);
        }
        if (titleStr != null) {
            dlgTitle.setText(titleStr);
        }
    }

    private void initEvent() {
        setOnClickListener(mRightBtn);
        setOnClickListener(mLeftBtn);
        setOnClickListener(mIvDelete);
    }

    private void initView() {
        mIvDelete = findViewById(R.id.iv_delete);
        mRightBtn = findViewById(R.id.dlg_right_btn);
        mLeftBtn = findViewById(R.id.dlg_left_btn);
        dlgTitle = findViewById(R.id.dlg_title);
        etName = findViewById(R.id.etName);
        // A null or empty name falls back to the timestamp; in both cases the cursor is placed
        // after the last character.
        if (TextUtils.isEmpty(nameStr)) {
            etName.setText( mDefaultName);
            etName.setSelection(etName.length());
        } else {
            etName.setText(nameStr);
            etName.setSelection(etName.length());
        }

        // The watcher is attached after the initial setText, so the delete icon's first visibility
        // comes from the layout, not from afterTextChanged.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("onTextChanged ==> " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // The length filter caps the name at 30 characters; EditUtils.addFilters applies these
        // filters to etName.
        InputFilter[] filters = {EditUtils.getNoSpaceFilter(), EditUtils.getEmojiFilter(), EditUtils.getAlphanumericFilter(), new InputFilter.LengthFilter(30)};
        EditUtils.addFilters(etName, filters);
    }

    @Override
    protected void init() {
        // Resizing the window when the soft keyboard opens keeps the buttons reachable above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
        cancelable(false);
        setCenter(0.75f);
    }

    //取（cancel）确定  (OK)按钮
    public void mLeftBtnOnclickListener(String text, mLeftBtnOnclickListener listener) {
        if (text != null) {
            mLeftBtnStr = text;
        }
        this.noOnclickListener = listener;
    }

    public void mRightBtnOnclickListener(String text, mRightBtnOnclickListener listener) {
        if (text != null) {
            mRightBtnStr = text;
        }
        this.yesOnclickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_left_btn:
                if (noOnclickListener != null) {
                    noOnclickListener.onLeftClick();
                }
                break;

            case R.id.dlg_right_btn:
                // Trimming means a name made only of whitespace counts as empty.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtils.showLong("名字不能为空");
                    return;
                }
                // With no right listener set, the tap does nothing at all, not even the
                // duplicate-name check.
                if (yesOnclickListener != null) {
                    // With pathDir "music", name "song" and pathExt ".m4a", this checks
                    // music/song.m4a. A null pathDir makes java.io.File resolve the child name
                    // alone.
                    File spath = new File(pathDir, etName.getText().toString().trim() + pathExt);
                    if (spath.exists()){
                        ToastUtils.showLong("文件名已存在");
                        return;
                    }
                    yesOnclickListener.onRightClick(etName.getText().toString().trim());
                }
                break;
            case R.id.iv_delete:
                // Clearing the text makes afterTextChanged hide the delete icon.
                etName.setText("");
                break;
        }
    }

    public void setPathDir(String fileDir, String pathExt) {
        this.pathDir = fileDir;
        this.pathExt = pathExt;
    }

    /**
     * Acts only after init has bound etName; before that the call does nothing.
     */
    public void showKeyboard() {
        if (etName != null) {
            //设置可获得焦点
            etName.setFocusable(true);
            etName.setFocusableInTouchMode(true);
            //请求获得焦点
            etName.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) etName
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etName, 0);
        }
    }

    public void setName(String nameStr) {
        this.nameStr = nameStr;
    }

    public void setTitle(String nameStr) {
        this.titleStr = nameStr;
    }
}
