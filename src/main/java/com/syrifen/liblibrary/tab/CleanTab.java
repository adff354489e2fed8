/*
 * Horizontal bar that lays out CleanBaseTable views and draws selection on them. setTabs or
 * setWrapTabs replace the children, give each tab a position by list order unless one was already
 * set, and draw the first list element as selected. Taps reach onClick through a
 * LibDoubleClickListener built around this view; onClick repaints selection and reports to the
 * CleanTabCallback. A bound ViewPager's page changes reselect tabs by position without calling the
 * callback.
 */
package com.syrifen.liblibrary.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.List;
import java.util.Objects;

/**
 * 通用tab，只需要传入CleanBaseTable的实现类
 */

public class CleanTab extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
        public CleanTab(Context context) {
                this(context, null);
        }

        private void init() {
                // Tabs are given this listener, not this view directly, so every tap passes
                // through it before onClick.
                doubleClickListener = new LibDoubleClickListener(this);
                setOrientation(HORIZONTAL);
        }

        public void clickPosition(int position) {
                if (position >= tabs.size()) {
                        return;
                }
                // callOnClick runs the tab's listener, so this path repaints and fires the
                // callback just like a real tap.
                tabs.get(position).callOnClick();
        }

        public void selectPosition(int position) {
                if (tabs == null) {
                        return;
                }
                // Matches each tab's position, not its list index, and fires no callback; with
                // positions 0, 1, 2, position 1 selects only the middle tab.
                for (CleanBaseTable basetab : tabs) {
                        basetab.setSelect(basetab.getPosition() == position);
                }
        }

        public void bindViewPager(ViewPager viewpager) {
                // Throws NullPointerException with this message when the pager has no adapter;
                // only onPageSelected is then acted on.
                Objects.requireNonNull(viewpager.getAdapter(), "CleanTab bindViewPager adapter is null");

                viewpager.addOnPageChangeListener(this);
        }

        public void setTabs(List<CleanBaseTable> tabs) {
                removeAllViews();
                this.tabs = tabs;
                int index = 0;
                for (CleanBaseTable basetab : tabs) {
                        basetab.setSelect(false);
                        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Equal weight on MATCH_PARENT children splits the bar into equal widths.
                        layoutParams.weight = 1;
                        // index counts list order even past preset tabs: three tabs where the
                        // second was preset to 5 get positions 0, 5, 2.
                        if (!basetab.isPositionSet()) {
                                basetab.setPosition(index);
                        }
                        basetab.setOnClickListener(doubleClickListener);
                        index++;
                        addView(basetab, layoutParams);
                }
                //设置默认为选中状态
                if (tabs.size() > 0) {
                        // The first element is selected whatever its position value is, and no
                        // callback runs.
                        tabs.get(0).setSelect(true);
                }
        }

        public void setWrapTabs(List<CleanBaseTable> tabs) {
                //先移除所有的
                removeAllViews();
                this.tabs = tabs;
                //先将所有的cleantab设置为不被选中的状态
                int index = 0;
                for (CleanBaseTable basetab : tabs) {
                        basetab.setSelect(false);
                        //生成一个自适应宽度并且有margin的布局
                        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Width follows content with 18dp each side, so neighbouring tabs sit 36dp
                        // apart and may not fill the bar.
                        layoutParams.leftMargin = ResourceUtils.dp2px(18);
                        layoutParams.rightMargin = ResourceUtils.dp2px(18);
                        //如果外部没有设置过，那么就按顺序设置位置
                        if (!basetab.isPositionSet()) {
                                basetab.setPosition(index);
                        }
                        basetab.setOnClickListener(doubleClickListener);
                        index++;
                        //添加到布局中
                        addView(basetab, layoutParams);
                }
                //设置默认为选中状态
                if (tabs.size() > 0) {
                        tabs.get(0).setSelect(true);
                }
        }

        @Override
        public void onClick(View v) {
                if (tabs == null) {
                        return;
                }
                // Views other than tabs are ignored.
                if (v instanceof CleanBaseTable) {
                        final CleanBaseTable nowTab = (CleanBaseTable) v;
                        //是否改变tab的状态
                        if (nowTab.isNeedChangeColor()) {
                                //改变tab颜色
                                for (CleanBaseTable basetab : tabs) {
                                        // Identity comparison, so only the tapped instance is
                                        // drawn selected.
                                        basetab.setSelect(basetab == nowTab);
                                }
                        }

                        if (callback != null) {
                                // Runs even when the tab opted out of the color change.
                                callback.onTabSelected(nowTab, nowTab.getPosition());
                        }
                }
        }

        //选中当前index的tab，不执行回调
        public void setSelectToIndexTag(int index) {
                // Requires setTabs first, since tabs is read without a null check here.
                for (CleanBaseTable basetab : tabs) {
                        basetab.setSelect(basetab.getIndexTag() == index);
                }
        }

        public CleanTab(Context context, @Nullable AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public CleanTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                init();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
                // The page index is compared with tab positions, so tabs must use pager indexes as
                // positions for the two to line up.
                selectPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        public void setCallback(CleanTabCallback callback) {
                this.callback = callback;
        }

        private LibDoubleClickListener doubleClickListener;
        /**
         * The list passed to setTabs or setWrapTabs, held by reference; null until one of them
         * runs.
         */
        private List<CleanBaseTable> tabs;
        private CleanTabCallback callback;
}
