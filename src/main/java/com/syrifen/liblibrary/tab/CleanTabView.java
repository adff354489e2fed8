/*
 * Concrete tab that inflates an icon, a title and an underline view, and swaps their look in
 * setSelect. Callers give drawable and color resource ids through setData, setDataWithLine and the
 * color setters; setSelect then applies only the ids that are non-zero. A zero color or icon id
 * leaves the current look in place, and a zero line id keeps the underline hidden even when
 * selected. Color setters do not repaint, so they should run before CleanTab.setTabs draws the
 * initial state.
 */
package com.syrifen.liblibrary.tab;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class CleanTabView extends CleanBaseTable {

        public CleanTabView(Context context) {
                this(context,null);
        }

        public CleanTabView(Context context, @Nullable AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public CleanTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                initView(context);
        }

        private void initView(Context context) {
                // Attaches the layout to this FrameLayout; the three lookups below rely on its
                // icon, title and line ids.
                LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
                icon = findViewById(R.id.icon);
                title = findViewById(R.id.title);
                lineView = findViewById(R.id.line);
        }

        /**
         * 设置选中状态和非选中状态的图片和文字
         *
         * @param selectIcon   选中图片
         * @param unSelectIcon 非选中图片
         * @param txt          文字内容
         */
        public void setData(@DrawableRes int selectIcon, @DrawableRes int unSelectIcon, String txt) {
                this.selectIcon = selectIcon;
                this.unSelectIcon = unSelectIcon;
                // The icon is hidden only when both ids are 0, and nothing in this class makes it
                // visible again.
                if (selectIcon == 0 && unSelectIcon == 0) {
                        icon.setVisibility(GONE);
                }
                // Stores the text in the base class for getTxt as well as showing it.
                setTxt(txt);
                title.setText(txt);
        }

        public void setDataWithLine(@DrawableRes int selectIcon, @DrawableRes int unSelectIcon, String txt, int lineResId) {
                this.selectIcon = selectIcon;
                this.unSelectIcon = unSelectIcon;
                if (selectIcon == 0 && unSelectIcon == 0) {
                        icon.setVisibility(GONE);
                }
                // Background is set only for a non-zero id; the stored id also decides whether
                // setSelect shows the line.
                if (lineResId != 0) {
                        lineView.setBackgroundResource(lineResId);
                }
                this.lineResId = lineResId;
                setTxt(txt);
                title.setText(txt);
        }

        /**
         * 设置选中状态
         */
        @Override
        public void setSelect(boolean isChecked) {
                // After setData alone lineResId stays 0, so the line is never shown, yet it is
                // still hidden on deselect.
                if (isChecked) {
                        //选中状态
                        if (selectTxtColor != 0) {
                                // Text color changes only when a selected color was given;
                                // otherwise the last applied color stays.
                                title.setTextColor(ResourceUtils.getColor(selectTxtColor));
                        }
                        if (selectIcon != 0) {
                                icon.setImageResource(selectIcon);
                        }
                        if (lineResId != 0) {
                                lineView.setVisibility(VISIBLE);
                        }
                } else {
                        if (unSelectTxtColor != 0) {
                                title.setTextColor(ResourceUtils.getColor(unSelectTxtColor));
                        }
                        if (unSelectIcon != 0) {
                                icon.setImageResource(unSelectIcon);
                        }
                        // Hidden on every deselect, whatever lineResId is.
                        lineView.setVisibility(GONE);
                }
        }


        /**
         * 设置文字颜色，建议使用@ColorRes
         *
         * @param selectTxtColor 选中文字颜色
         */
        public void setSelectTxtColor(@ColorRes int selectTxtColor) {
                // Applies on the next setSelect call, not immediately.
                this.selectTxtColor = selectTxtColor;
        }

        /**
         * 设置文字颜色，建议使用@ColorRes
         *
         * @param unSelectTxtColor 非选中文字颜色
         */
        public void setUnSelectTxtColor(@ColorRes int unSelectTxtColor) {
                this.unSelectTxtColor = unSelectTxtColor;
        }



        private TextView title;
        private ImageView icon;
        private View lineView;
        @ColorRes
        private int selectTxtColor;
        @ColorRes
        private int unSelectTxtColor;
        @DrawableRes
        private int selectIcon;
        @DrawableRes
        private int unSelectIcon;
        /**
         * Stays 0 until setDataWithLine is called with a non-zero id.
         */
        private int lineResId;
}
