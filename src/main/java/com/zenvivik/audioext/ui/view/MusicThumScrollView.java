/*
 * Holds an NvsMultiThumbnailSequenceView whose only child is a plain strip. The strip's width
 * comes from the timeline duration at wLenth pixels per second. Scrolling converts scrollX back
 * into microseconds for the listener. setwLenth must come before setTimeline and timeToPixel; with
 * wLenth 0 the strip gets only the screen width and no scroll is reported.
 */
package com.zenvivik.audioext.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;

/**
 * A strip of the merged timeline, wLenth pixels a second, in a horizontal scroll view; its scroll
 * offset is reported as a timeline time (µs).
 */
public class MusicThumScrollView extends FrameLayout {
    private final NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private final View strip;
    private int wLenth;
    private OnScrollChangeListener scrollChangeListener;

    public MusicThumScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_multiThumbnailSequenceView = new NvsMultiThumbnailSequenceView(context, null, 0);
        strip = new View(context);
        strip.setBackgroundColor(Color.LTGRAY);
        // Starts at width 0; setTimeline sets the real width.
        m_multiThumbnailSequenceView.addView(strip, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(m_multiThumbnailSequenceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_multiThumbnailSequenceView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The wLenth check keeps the division below from dividing by zero.
                if (scrollChangeListener != null && wLenth > 0) {
                    // Example: wLenth 100 and scrollX 250 give 250 × 1,000,000 / 100 = 2,500,000
                    // µs, which is 2.5 s.
                    scrollChangeListener.onScrollPositionChanged(scrollX * 1000000L / wLenth);
                }
            }
        });
    }

    public void setwLenth(int wLenth) {
        this.wLenth = wLenth;
    }

    public NvsMultiThumbnailSequenceView getM_multiThumbnailSequenceView() {
        return m_multiThumbnailSequenceView;
    }

    /**
     * The strip is one screen wider than the timeline so that every time can be scrolled to.
     */
    public void setTimeline(NvsTimeline timeline) {
        // Example: a 30 s timeline at wLenth 100 gives 3000 px. On a 1080 px wide screen the strip
        // becomes 4080 px.
        strip.getLayoutParams().width = timeToPixel(timeline.getDuration()) + getResources().getDisplayMetrics().widthPixels;
        strip.requestLayout();
    }

    public int timeToPixel(long time) {
        // Integer arithmetic truncates: 1,234,567 µs at 100 px per second gives 123 px.
        return (int) (time * wLenth / 1000000L);
    }

    public void setScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollStateChanged(int newState);

        void onScrollPositionChanged(long time);

        void onScrollEnd();
    }
}
