/*
 * Draws an editable rectangle, cropRect, inside this view, with a resize icon at its bottom-right
 * corner and a delete icon centred on its top-left corner. The view itself never moves; only
 * cropRect changes, in local coordinates. Touch down uses the hit areas computed during the last
 * onDraw to decide whether the gesture scales, moves or taps delete. Each move applies a rounded
 * delta through scaleRect or moveRect and reports a copy of the rect, and touch up fires delete if
 * the down hit it, then reports the rect again. setDrawRect supplies the rect, with null hiding
 * everything, and setMaxBounds supplies the clamp limits.
 */
package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrifen.liblibrary.utils.LogUtils;
import com.nv.sdk.R;
import com.nv.sdk.utils.ScreenUtils;

public class RemoveFilterDrawRect extends View {

    private Context context;
    private OnDrawRectListener listener;
    /**
     * Resize hit area rebuilt in each onDraw: twice the icon size, centred on the bottom-right
     * corner. It stays empty until the first draw with a rect.
     */
    private RectF scaleHandleRect;

    private Paint paint;

    private float lastTouchX, lastTouchY;

    /**图片最大宽高*/
    private int maxHeight, maxWidth;
    /**图片最小宽高(可缩放到的)*/
    private int minWidth = 20, minHeight = 20;

    /**右下角缩放按钮的图标*/
    private Bitmap moveBitmap;
    /**用作删除的按钮*/
    private Bitmap deleteBitmap;

    private int moveBitmapWidth, moveBitmapHeight;
    /**
     * Hit area the size of the delete icon, centred on the rect's top-left corner.
     */
    private RectF deleteHandleRect;
    /**控件当前的区域*/
    private RectF cropRect;

    private boolean scaling = false;// 当前拖动的是否为右下角的缩放健
    private boolean moving = false;// 当前拖动的是否为整个蒙层
    private boolean deleteTouched = false;// 删除按钮是否被点击了

    public RemoveFilterDrawRect(Context context) {
        this(context, null);
    }

    public RemoveFilterDrawRect(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        scaleHandleRect = new RectF();
        paint = new Paint();
        deleteHandleRect = new RectF();

        this.context = context;
        moveBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_clip_remove_filter_move);
        moveBitmapWidth = moveBitmap.getWidth();
        moveBitmapHeight = moveBitmap.getHeight();

        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.delete);

        // The minimum size equals the resize icon's size, so the icon always fits inside the rect.
        minWidth = moveBitmapWidth;
        minHeight = moveBitmapHeight;

        initPaint();
    }

    /**
     * 缩放
     * @param dx 手指在x方向的移动距离
     * @param dy 手指在y方向的移动距离
     */
    private void scaleRect(int dx, int dy) {
        // Keeps top-left fixed. The max limits are applied first and the minimum last, so the
        // minimum wins; with left 100 and minWidth 48, right dragged to 130 becomes 148.
        cropRect.right += dx;
        cropRect.bottom += dy;
        if (cropRect.right >= maxWidth) {
            cropRect.right = maxWidth;
        }
        if (cropRect.bottom >= maxHeight) {
            cropRect.bottom = maxHeight;
        }
        if (cropRect.right - cropRect.left <= minWidth) {
            cropRect.right = cropRect.left + minWidth;
        }
        if (cropRect.bottom - cropRect.top <= minHeight) {
            cropRect.bottom = cropRect.top + minHeight;
        }
        LogUtils.debug("scaleRec ==> " + cropRect.left + "   " + cropRect.top + "   " + cropRect.right + "   " + cropRect.bottom);
    }

    /**
     * 移动
     * @param dx 手指在x方向的移动距离
     * @param dy 手指在y方向的移动距离
     */
    private void moveRect(int dx, int dy) {
        // Size is measured before the shift so that clamping to an edge can rebuild the opposite
        // edge without changing it.
        float width = cropRect.right - cropRect.left;
        float height = cropRect.bottom - cropRect.top;

        cropRect.left = cropRect.left + dx;
        cropRect.right = cropRect.right + dx;
        cropRect.top = cropRect.top + dy;
        cropRect.bottom = cropRect.bottom + dy;

        // Example: maxWidth 720, width 200, left moved to 580 gives right 780, so right becomes
        // 720 and left 520.
        if (cropRect.left <= 0) {
            cropRect.left = 0;
            cropRect.right = cropRect.left + width;
        }
        if (cropRect.right >= maxWidth) {
            cropRect.right = maxWidth;
            cropRect.left = cropRect.right - width;
        }
        if (cropRect.top <= 0) {
            cropRect.top = 0;
            cropRect.bottom = cropRect.top + height;
        }
        if (cropRect.bottom >= maxHeight) {
            cropRect.bottom = maxHeight;
            cropRect.top = cropRect.bottom - height;
        }
    }

    private void initPaint() {
        paint.setColor(Color.parseColor("#F6267E"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ScreenUtils.dp2px(context, 2f));
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置边界
     * @param boundMaxWidth     最大宽
     * @param boundMaxHeight    最大高
     */
    public void setMaxBounds(int boundMaxWidth, int boundMaxHeight) {
        this.maxWidth = boundMaxWidth;
        this.maxHeight = boundMaxHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no rect nothing is drawn, and both hit areas keep their last values.
        if (cropRect == null) {
            return;
        }

        // 绘制边框
        canvas.drawRect(cropRect, paint);
        // 绘制操作按钮
        canvas.drawBitmap(moveBitmap, cropRect.right - moveBitmapWidth,
                cropRect.bottom - moveBitmapHeight, paint);
        // 设置操作按钮的响应区域
        scaleHandleRect.set(cropRect.right - moveBitmapWidth, cropRect.bottom - moveBitmapHeight,
                cropRect.right + moveBitmapWidth, cropRect.bottom + moveBitmapHeight);
        // 绘制删除按钮
        canvas.drawBitmap(deleteBitmap, cropRect.left - deleteBitmap.getWidth() / 2,
                cropRect.top - deleteBitmap.getHeight() / 2, paint);
        // 设置删除的响应区域
        deleteHandleRect.set(cropRect.left - deleteBitmap.getWidth() / 2,
                cropRect.top - deleteBitmap.getHeight() / 2, cropRect.left + deleteBitmap.getWidth() / 2,
                cropRect.top + deleteBitmap.getHeight() / 2);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断按下时是否为缩放的图标
                scaling = scaleHandleRect.contains(event.getX(), event.getY());
                // 判断按下时是否在整个区域内
                if (cropRect != null) {
                    // When cropRect is null, moving keeps the false left by the last ACTION_UP.
                    moving = cropRect.contains(event.getX(), event.getY());
                }
                // 判断按下时是否为删除按钮
                deleteTouched = cropRect != null && deleteHandleRect.contains(event.getX(), event.getY());

                // 回调触摸点
                if (!deleteTouched && listener != null) {
                    // Reported for every down that is not on the delete icon, inside the rect or
                    // not, in view-local coordinates.
                    listener.onOutsideTouch(new PointF(event.getX(), event.getY()));
                }
                // 记录当前手指按下的坐标
                lastTouchX = event.getRawX();//相对屏幕左边的距离
                lastTouchY = event.getRawY();//相对屏幕顶边的距离
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a rect, moves are ignored, though invalidate below still runs.
                if (cropRect == null) {
                    break;
                }
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                // Same rounding to the nearest pixel: 2.5 gives 3, and -0.6 gives -1.
                int dx = (int) Math.floor(currentX - lastTouchX + 0.5);
                int dy = (int) Math.floor(currentY - lastTouchY + 0.5);

                lastTouchX = currentX;
                lastTouchY = currentY;

                // A down on the resize icon usually also lies inside the rect, so scaling is
                // checked first and wins.
                if (scaling) {
                    scaleRect(dx, dy);
                } else if (moving){
                    moveRect(dx, dy);
                }

                if (listener != null) {
                    // A fresh RectF goes out on every move, even one that changed nothing, so the
                    // listener gets a snapshot rather than cropRect itself.
                    listener.onRectChanged(new RectF(cropRect));
                }

                break;
            case MotionEvent.ACTION_UP:
                scaling = false;
                moving = false;

                if (cropRect != null) {
                    // Delete fires whenever the down landed on the icon, wherever the finger
                    // lifts.
                    if (deleteTouched && listener != null) {
                        listener.onDeleteClick();
                    }

                    deleteTouched = false;

                    if (listener != null) {
                        listener.onRectChanged(new RectF(cropRect));
                    }
                }
                break;
            default:
                break;
        }

        invalidate();
        // Consuming the down keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * 设置新的区域
     * @param rect  RectF
     */
    public void setDrawRect(RectF rect) {
        // A null rect clears the view. An equal rect skips the redraw, and any other rect is
        // stored as the same object, not a copy, so later drags edit the caller's RectF.
        if (cropRect == null && rect == null) {
            return;
        }

        // RectF.equals compares the four coordinates, not identity.
        if (cropRect != null && cropRect.equals(rect)) {
            return;
        }

        this.cropRect = rect;
        invalidate();
    }

    public void setOnDrawRectListener(OnDrawRectListener listener) {
        this.listener = listener;
    }

    /**
     * Uses local coordinates; RectF.contains includes left and top but excludes right and bottom.
     */
    public boolean containsPoint(float x, float y) {
        return cropRect != null && cropRect.contains(x,y);
    }

    public interface OnDrawRectListener {
        void onRectChanged(RectF newRect);
        void onDeleteClick();
        void onOutsideTouch(PointF point);
    }
}
