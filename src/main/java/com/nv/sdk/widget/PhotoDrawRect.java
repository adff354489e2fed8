/*
 * A view that draws a stroked border around its own bounds and lets the user drag it, or resize it
 * from its bottom-right corner, by calling layout() on itself. On touch down it copies its current
 * bounds into the rect* fields and picks move or resize mode from where the finger landed. Each
 * move event turns the raw screen delta into whole pixels, edits those fields through moveRect or
 * scaleWithRatio, and passes them to layout. Resizing keeps the width-to-height ratio chosen by
 * setCurMakeRatio and clamps to the limits from setMaxBounds, which stay zero until that call. The
 * icon, caption and dragging work only while setMarkText has set type 2001, and touch up reports
 * the final bounds to the listener.
 */
package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nv.sdk.R;
import com.nv.sdk.utils.ScreenUtils;

public class PhotoDrawRect extends View {

    private OnDrawRectListener listener;
    private RectF rect;
    private RectF handleRect;
    private Paint textPaint, borderPaint;
    private Bitmap scaleBitmap;
    private String text = "";
    /**
     * Only the value 2001 enables the corner icon, the caption and any change of bounds.
     */
    private int type = 0;
    private int bitmapWidth, bitmapHeight;
    /**
     * Bounds in parent coordinates, copied from getLeft/getTop/getRight/getBottom on each touch
     * down and applied through layout() on each move.
     */
    private int rectLeft = 0;
    private int rectRight = 0;
    private int rectBottom = 0;
    private int rectTop = 0;
    /**
     * Raw screen coordinates are used because the view moves under the finger; local coordinates
     * would shift with every layout call.
     */
    private float lastTouchX, lastTouchY;
    private int mode = MODE_MOVE;
    private Context context;

    private static final int MODE_MOVE = 0x14;
    private static final int MODE_RESIZE = 0x15;
    /**
     * Right and bottom limits in parent coordinates; zero until setMaxBounds is called.
     */
    private int maxHeight, maxWidth;

    private float makeRatio = 16.0f / 9.0f;// 图片裁剪宽高比（宽 除以 高）
    private int ratioSize = 320;// 最小长宽和长宽比有关，若比例（宽/高） >= 1,为宽,否则为高

    public PhotoDrawRect(Context context) {
        this(context, null);
    }

    public PhotoDrawRect(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        rect = new RectF();
        handleRect = new RectF();
        textPaint = new Paint();
        borderPaint = new Paint();
        this.context = context;
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.photo_scale);
        bitmapWidth = scaleBitmap.getWidth();
        bitmapHeight = scaleBitmap.getHeight();

        initBorderPaint();
        initTextPaint();
    }

    /**
     * Keeps top-left fixed and moves the right and bottom edges. Example with ratio 16/9 and left
     * 0, top 0, maxWidth 800: right pushed to 850 becomes 800 and bottom becomes floor(800 /
     * 1.7777778 + 0.5) = 450.
     */
    private void scaleWithRatio(int dx, int dy) {
        rectRight += dx;
        rectBottom += dy;

        if (rectRight > maxWidth) {
            rectRight = maxWidth;
            rectBottom = (int) Math.floor((maxWidth - rectLeft) / makeRatio + 0.5) + rectTop;
        }
        if (rectBottom > maxHeight) {
            rectBottom = maxHeight;
            rectRight = (int) Math.floor((maxHeight - rectTop) * makeRatio + 0.5) + rectLeft;
        }

        // The minimum check runs last, so the minimum size wins over the max limits; a width of
        // 300 at 16/9 becomes 320 by floor(320 / 1.7777778 + 0.5) = 180.
        if (makeRatio >= 1f) {
            if (rectRight - rectLeft < ratioSize) {
                rectRight = rectLeft + ratioSize;
                rectBottom = rectTop + (int) Math.floor(ratioSize / makeRatio + 0.5);
            }
        } else {
            if (rectBottom - rectTop < ratioSize) {
                rectBottom = rectTop + ratioSize;
                rectRight = rectLeft + (int) Math.floor(ratioSize * makeRatio + 0.5);
            }
        }
    }

    /**
     * Shifts all four edges and then pushes the rect back inside 0..max, rebuilding the opposite
     * edge from the laid-out width or height so the size never changes. Example: maxWidth 1000,
     * width 400, left moved to 650 gives right 1050, so right becomes 1000 and left 600.
     */
    private void moveRect(int dx, int dy) {
        rectLeft += dx;
        rectRight += dx;
        rectTop += dy;
        rectBottom += dy;

        if (rectLeft < 0) {
            rectLeft = 0;
            rectRight = rectLeft + getWidth();
        }
        if (rectRight > maxWidth) {
            rectRight = maxWidth;
            rectLeft = rectRight - getWidth();
        }

        if (rectTop < 0) {
            rectTop = 0;
            rectBottom = rectTop + getHeight();
        }
        if (rectBottom > maxHeight) {
            rectBottom = maxHeight;
            rectTop = rectBottom - getHeight();
        }
    }


    private void initTextPaint() {
        textPaint.setTextSize(ScreenUtils.sp2px(context, 12f));
        textPaint.setColor(Color.parseColor("#D0021B"));
    }

    private void initBorderPaint() {
        borderPaint.setColor(Color.parseColor("#D0021B"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(ScreenUtils.dp2px(context, 3f));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Only stores the values; they take effect at the next onDraw.
     */
    public void setMarkText(String text, int type) {
        this.type = type;
        this.text = text;
    }

    public void setMaxBounds(int boundMaxWidth, int boundMaxHeight) {
        this.maxWidth = boundMaxWidth;
        this.maxHeight = boundMaxHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border stroke is centred on the view's edges, so half of its width falls outside the
        // view and is clipped.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(rect, borderPaint);

        if (type == 2001) {
            canvas.drawBitmap(scaleBitmap, rect.right - scaleBitmap.getWidth(), rect.bottom - scaleBitmap.getHeight(), borderPaint);
            handleRect.set(rect.right - scaleBitmap.getWidth(), rect.bottom - scaleBitmap.getHeight(), rect.right, rect.bottom);

            if (!text.isEmpty()) {
                canvas.drawText(text, rect.left + ScreenUtils.dp2px(context, 8f), rect.bottom - ScreenUtils.dp2px(context, 8f), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rectLeft = getLeft();
                rectRight = getRight();
                rectTop = getTop();
                rectBottom = getBottom();
                lastTouchX = event.getRawX();//相对屏幕左边的距离
                lastTouchY = event.getRawY();//相对屏幕顶边的距离

                // Local touch position is rounded to the nearest pixel with floor(v + 0.5).
                mode = hitTestMode((int) Math.floor(event.getX() + 0.5), (int) Math.floor(event.getY() + 0.5));
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                // Rounds the delta to the nearest pixel: 3.6 gives 4, and -2.4 gives floor(-1.9) =
                // -2.
                int dx = (int) Math.floor(currentX - lastTouchX + 0.5);
                int dy = (int) Math.floor(currentY - lastTouchY + 0.5);

                // Each move applies only the change since the previous event.
                lastTouchX = currentX;
                lastTouchY = currentY;

                if (type == 2001) {
                    if (mode == MODE_RESIZE) {
                        // The greater signed delta drives the resize and the other one is derived
                        // from the ratio. At 16/9, dx 16 and dy 3 give dy = floor(16 / 1.7777778 +
                        // 0.5) = 9.
                        if (dx > dy) {
                            dy = (int) Math.floor(dx / makeRatio + 0.5);
                        } else {
                            dx = (int) Math.floor(dy * makeRatio + 0.5);
                        }
                        scaleWithRatio(dx, dy);
                    } else {
                        moveRect(dx, dy);
                    }
                }

                // Runs on every move, even when type is not 2001, in which case the bounds copied
                // on down are reapplied unchanged.
                layout(rectLeft, rectTop, rectRight, rectBottom);
                break;
            case MotionEvent.ACTION_UP:
                mode = MODE_MOVE;

                if (listener != null) {
                    // Reports bounds in parent coordinates as a new RectF.
                    listener.onRectChanged(new RectF(getLeft(), getTop(), getRight(), getBottom()));
                }
                break;
            default:
                break;
        }

        invalidate();
        // Returning true consumes the down event so this view keeps getting the move and up events
        // of the same gesture.
        return true;
    }

    public void setOnDrawRectListener(OnDrawRectListener listener) {
        this.listener = listener;
    }

    /**
     * 判断hitTestMode 当触摸点在离右下角缩放图片左上角小于scaleBitmap的宽和高时，hitTestMode=21,表示缩放
     */
    private int hitTestMode(int x, int y) {
        // x and y are local, so resize is chosen only inside an icon-sized square at the
        // bottom-right corner; with width 400 and icon width 60, x 350 leaves 50, which is under
        // 60.
        if (rectRight - rectLeft - x < bitmapWidth
                && rectBottom - rectTop - y < bitmapHeight)
            return MODE_RESIZE;
        else
            return MODE_MOVE;
    }

    public interface OnDrawRectListener {
        void onRectChanged(RectF newRect);
    }

    /**
     * 设置本地原始图片宽高比例
     * <p>
     * 1: 16/9 (16, 9)
     * 2: 宽/高 (1, 1)
     * 4: 9/16 (9, 16)
     * 8: 3/4 (3, 4)
     * 16: 4/3 (4, 3)
     */
    public void setCurMakeRatio(int curMakeRatio) {
        // Codes outside the five listed leave ratio and minimum unchanged; the current bounds are
        // not touched, so the new ratio applies at the next resize.
        switch (curMakeRatio) {
            case 1:
                this.makeRatio = 1.7777778f;
                ratioSize = 320;
                break;
            case 2:
                this.makeRatio = 1;
                ratioSize = 240;
                break;
            case 4:
                this.makeRatio = 0.5625f;
                ratioSize = 320;
                break;
            case 8:
                this.makeRatio = 0.75f;
                ratioSize = 320;
                break;
            case 16:
                this.makeRatio = 1.3333334f;
                ratioSize = 320;
                break;
        }
    }
}
