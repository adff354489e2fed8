/*
 * Abstract tab view holding the per-tab state that CleanTab reads: display text, a selected flag,
 * whether a click should repaint selection, a position and a separate index tag. Subclasses supply
 * setSelect to draw the selected or unselected look.
 */
package com.syrifen.liblibrary.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

//清晰简单的tab，第一层抽象
public abstract class CleanBaseTable extends FrameLayout{

        /**
         * Sentinel for a tab whose position was never assigned.
         */
        public static final int NO_POSITION = -9999;

        private String txt;
        //当前是否被选中
        private boolean nowSelect;
        //是否选择tab的时候改变tab的状态
        private boolean needChangeColor = true;
        protected int position = NO_POSITION;
        /**
         * Set by any setPosition call, even with NO_POSITION, so CleanTab keeps the caller's
         * position instead of the list index.
         */
        private boolean positionSet;

        public void setPosition(int position) {
                this.position = position;
                positionSet = true;
        }

        public CleanBaseTable(Context context) {
                this(context,null);
        }

        public CleanBaseTable(Context context, @Nullable AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public CleanBaseTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);

        }

        /**
         * CleanTab calls this on every tab when selection changes; the base class does not record
         * the flag here, so nowSelect changes only through setNowSelect.
         */
        protected abstract void setSelect(boolean isChecked);

        public int getIndexTag() {
                return indexTag;
        }

        public int getPosition() {
                return position;
        }

        public String getTxt() {
                return txt;
        }

        protected void setTxt(String txt) {
                this.txt = txt;
        }

        public boolean isNowSelect() {
                return nowSelect;
        }

        public boolean isPositionSet() {
                return positionSet;
        }

        public boolean isNeedChangeColor() {
                return needChangeColor;
        }

        public void setIndexTag(int indexTag) {
                this.indexTag = indexTag;
        }

        /**
         * When false, CleanTab's click handler leaves all tabs' look unchanged but still fires the
         * callback.
         */
        public void setNeadChangeColor(boolean neadChangeColor) {
                this.needChangeColor = neadChangeColor;
        }

        public void setNowSelect(boolean nowSelect) {
                this.nowSelect = nowSelect;
        }

        /**
         * Matched by CleanTab.setSelectToIndexTag; independent of position and 0 until set.
         */
        private int indexTag;



}
