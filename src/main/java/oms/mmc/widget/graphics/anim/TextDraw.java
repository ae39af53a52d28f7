/*
 * Draws a string at a left x and a baseline y, while the public Y position is the top of its
 * measured bounds.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextDraw extends ElementDraw {
    private String text;
    private Paint textPaint;
    private Rect rect;
    private float ex, ey;

    public TextDraw(String text) {
        rect = new Rect();
        textPaint = new Paint();
        setText(text);
    }

    @Override
    public float getWidth() {
        return rect.width();
    }

    @Override
    public float getHeight() {
        return rect.height();
    }

    public float getEPositionX() {
        return ex;
    }

    /**
     * 设置Element的位置
     * @param ex
     */
    public void setEPositionX(float ex) {
        this.ex = ex;
    }

    public float getEPositionY() {
        // With a bounds height of 20 and a baseline of 120, the top reads 100, and
        // setEPositionY(100) stores that same baseline.
        return ey - getHeight();
    }

    public void setEPositionY(float ey) {
        this.ey = getHeight() + ey;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Reading the top with the old bounds and reapplying it after remeasuring keeps the top
        // fixed when the text height changes. Bounds are measured only here, so setTextSize does
        // not update them until the next setText.
        float ePositionY = getEPositionY();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        setEPositionY(ePositionY);
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawText(text, ex, ey, textPaint);
    }
}
