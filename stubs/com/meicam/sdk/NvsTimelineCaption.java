/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: a caption keeps its
   text and place; its box is one font size high and one font size wide per character, centred. */
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NvsTimelineCaption extends NvsCaption {
    final long inPoint;
    final long duration;

    NvsTimelineCaption(String text, long inPoint, long duration, String styleId) {
        super(text, styleId);
        this.inPoint = inPoint;
        this.duration = duration;
    }

    public List<PointF> getBoundingRectangleVertices() {
        float w = (text == null ? 0 : text.length()) * fontSize / 2, h = fontSize / 2;
        return new ArrayList<>(Arrays.asList(new PointF(-w, h), new PointF(-w, -h), new PointF(w, -h), new PointF(w, h)));
    }
}
