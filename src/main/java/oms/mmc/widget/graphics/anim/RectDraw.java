/*
 * Draws a filled RectF with its own Paint. The position setters move the whole rectangle, while
 * the size setters move only its right or bottom edge.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectDraw extends ElementDraw {
    private RectF rectF;
    private Paint rectFPaint;

    public RectDraw() {
        rectFPaint = new Paint();
        rectF = new RectF();
    }

    @Override
    public float getWidth() {
        return rectF.width();
    }

    public void setWidth(float width) {
        // The width is relative to the current left edge.
        rectF.right = rectF.left + width;
    }

    @Override
    public float getHeight() {
        return rectF.height();
    }

    public void setHeight(float height) {
        // Like setWidth, this is relative to the current top: a top of 10 and a height of 30 give
        // a bottom of 40.
        rectF.bottom = rectF.top + height;
    }

    /**
     * 获得RectF的位置 (X, Y) = (left, top)
     */
    public float getEPositionX() {
        return rectF.left;
    }

    /**
     * 设置Element的位置
     * @param ex
     */
    public void setEPositionX(float ex) {
        // Moves the whole rectangle, so its size stays.
        rectF.offsetTo(ex, rectF.top);
    }

    public float getEPositionY() {
        return rectF.top;
    }

    public void setEPositionY(float ey) {
        // Keeps left and the size, so only top and bottom shift.
        rectF.offsetTo(rectF.left, ey);
    }

    public void setColor(int color) {
        rectFPaint.setColor(color);
    }

    @Override
    protected void draw(Canvas canvas) {
        // The paint's default style fills the rectangle.
        canvas.drawRect(rectF, rectFPaint);
    }
}
