/*
 * Builds styled text by appending colored, optionally clickable segments to a
 * SpannableStringBuilder, and enables clicks on a TextView that displays it.
 */
package com.syrifen.liblibrary.helper;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class SpannableStringHenler {
    /**
     * @param sb       SpannableStringBuilder
     * @param text     需要添加的文本
     * @param onClick  点击回调，为null时不可点击
     * @param color    文本颜色
     *                 <p>
     *                 在StringBuilder追加一段可点击文本
     */
    public static void appendClickableText(SpannableStringBuilder sb, String text,
                                           int color,
                                           SpannableStringClickListener onClick) {


        // Start and end bracket exactly the appended text. For example, with sb holding "Read "
        // (length 5), appending "terms" gives spans over 5 to 10.
        int start = sb.length();
        sb.append(text);
        int end = sb.length();

        if (onClick != null) {
            ClickableSpan clickSpan = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    onClick.onClick();
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from joining this span. The click only
            // fires once enableLinkMovement has been called on the TextView.
            sb.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //设置文本颜色
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        // The color applies whether or not the segment is clickable.
        sb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * TextView设置可点击
     *
     * @param textView
     */
    public static void enableLinkMovement(TextView textView) {
        //使tv中的可点击文本可用
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface SpannableStringClickListener {
        void onClick();
    }
}
