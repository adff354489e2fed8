/*
 * Action bar view that inflates R.layout.view_action into itself, keeps references to its child
 * views and offers setters for the back icon, title, subtitle, right text or image, and
 * background. Every constructor chains to the three-argument one, which runs initView, so the
 * cached views exist before any setter is called. Most setters treat a resource id of 0 as a
 * special case: they hide the view, fall back to a library colour, or ignore the call. Which case
 * applies depends on the setter.
 */
package com.syrifen.liblibrary.ui.widget.action;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class LibActionBar extends RelativeLayout {

    private ImageView backView;
    private TextView titleView;
    private TextView rightTextView;
    private TextView fbTitleView;
    private ImageView rightImageView;  //顶部右边图片
    private View actionLayout;
    private OnActionVisibleCallback visibleCallback;
    private LayoutInflater inflater;

    public LibActionBar(Context context) {
        this(context, null);
    }

    public LibActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this bar, and the
        // findViewById calls below search this bar.
        inflater.inflate(R.layout.view_action, this, true);
        titleView = findViewById(R.id.batch_action_title);
        actionLayout = findViewById(R.id.batch_rl_action);
        backView = findViewById(R.id.batch_action_back);
        rightTextView = findViewById(R.id.batch_action_right);
        rightImageView = findViewById(R.id.ivRightImg);
        fbTitleView = findViewById(R.id.tvFTitle);
        // This colours the whole bar, while setActionBack colours only the inner action layout.
        setBackgroundColor(getResources().getColor(R.color.lib_white));
    }

    public int getActionHeight() {
        // The cast needs actionLayout's parent to be a RelativeLayout. The value returned is the
        // layout-params height, which can be the negative MATCH_PARENT or WRAP_CONTENT constant
        // rather than a measured pixel height.
        RelativeLayout.LayoutParams params = (LayoutParams) actionLayout.getLayoutParams();
        return params.height;
    }

    /**
     * 设置右边text文字
     *
     * @param stringId  string文字id
     * @param colorId 颜色id
     */
    public void setRightTxtAndColor(@StringRes int stringId, @ColorRes int colorId) {
        // A string id of 0 hides the right text and leaves its colour alone. With a non-zero
        // string, a colorId of 0 keeps the current text colour.
        if (stringId == 0) {
            rightTextView.setVisibility(GONE);
            return;
        }
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(stringId);
        if (colorId != 0) {
            rightTextView.setTextColor(ResourceUtils.getColor(colorId));
        }
    }

    public void addLayout(int id) {
        FrameLayout flAction = findViewById(R.id.batch_fl_action);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // replaced by match_parent in the frame. Each call adds one more child.
        flAction.addView(inflater.inflate(id, null), params);
    }

    public void addCustomView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike addLayout, this adds the view to the bar itself. As a RelativeLayout child with
        // no rules, it is drawn over the children added before it.
        this.addView(view, params);
    }


    public interface OnActionVisibleCallback {
        void onVisibilityChanged(int old, int current, boolean actionBarVisible);
    }

    public void setActionBack(@ColorRes int resId) {
        int real = 0;
        // An id of 0 falls back to lib_white. The id is applied as a background resource on the
        // action layout, not on the bar.
        if (resId == 0) {
            real = R.color.lib_white;
        } else {
            real = resId;
        }
        actionLayout.setBackgroundResource(real);
    }

    /**
     * 设置标题
     */
    public void setActionTitle(String str) {
        titleView.setText(str);
    }

    /**
     * 设置标题
     */
    public void setActionTitle(@StringRes int resId) {

        // An id of 0 keeps the previous title. The String overload applies any value, including
        // null.
        if (resId == 0) return;
        titleView.setText(resId);
    }

    /**
     * 设置标题颜色
     */
    public void setActionTitleColor(@ColorRes int resId) {
        int real = 0;
        // An id of 0 falls back to lib_black.
        if (resId == 0) {
            real = R.color.lib_black;
        } else {
            real = resId;
        }
        titleView.setTextColor(ResourceUtils.getColor(real));
    }

    public void setFbTitle(String title) {
        // A null or empty title hides the subtitle, and a non-empty one shows it.
        if (TextUtils.isEmpty(title)) {
            fbTitleView.setVisibility(GONE);
        } else {
            fbTitleView.setText(title);
            fbTitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右边点击事件
     */
    public void setRightClickListener(OnClickListener onClickListener) {
        // The same listener goes on both right-hand views, so clicks arrive whichever of the two
        // is shown.
        rightTextView.setOnClickListener(onClickListener);
        rightImageView.setOnClickListener(onClickListener);
    }

    public void setRightImage(@DrawableRes int resId) {
        // A non-zero id shows the image and hides the right text. An id of 0 hides only the image
        // and leaves the text's visibility as it was.
        if (resId != 0) {
            rightImageView.setVisibility(VISIBLE);
            rightTextView.setVisibility(GONE);
        } else {
            rightImageView.setVisibility(GONE);
        }
        rightImageView.setImageResource(resId);

    }

    public void setRightTxt(@StringRes int res) {
        // Both overloads always show the text and do not hide the right image, so text and image
        // can end up visible together.
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(res);
    }

    public void setRightTxt(String str) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(str);
    }

    public void setActionVisibleCallback(OnActionVisibleCallback callback) {
        this.visibleCallback = callback;
    }

    /**
     * 设置返回按钮点击事件
     */
    public void setBackClickListeler(OnClickListener clickListener) {
        backView.setOnClickListener(clickListener);
    }

    /**
     * 设置返回按钮图片
     */
    public void setBackImge(@DrawableRes int img) {
        // There is no check for 0 here. setImageResource(0) clears the icon.
        backView.setImageResource(img);
    }
}
