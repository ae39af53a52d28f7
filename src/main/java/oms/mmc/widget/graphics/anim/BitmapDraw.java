/*
 * Draws one bitmap through a Matrix that maps the bitmap's own coordinates (0,0 to width,height)
 * onto the canvas. Moves, rotations and scales are appended with post operations, so each acts in
 * canvas coordinates after the ones before it. The center, the angle and the hit test are all read
 * back through the same matrix.
 */
package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapDraw extends ElementDraw {
    private Paint mPaint;
    private Bitmap mBitmap;
    private Matrix matrix;

    private float width;
    private float height;

    public BitmapDraw(Bitmap bitmap) {
        setBitmap(bitmap);
        mPaint = new Paint();
        init();
    }

    public BitmapDraw(int rid, Context context) {
        this(BitmapFactory.decodeResource(context.getResources(), rid));
    }

    private void init() {
        matrix = new Matrix();
    }

    /**
     * 获取Bitmap的中心点的位置
     */
    public float[] getCPosition() {
        float[] cPosition = new float[]{width / 2f, height / 2f};
        // Maps the local center through the matrix: for a 100x50 bitmap moved by (10, 20), the
        // result is (60, 45).
        matrix.mapPoints(cPosition);
        return cPosition;
    }

    /**
     * 点Event对应点，是否在图片的范围内
     * @param ex
     * @param ey
     * @return TRUE，问题在范围内
     */
    public boolean contains(float ex, float ey) {
        RectF rcf = new RectF(0, 0, width, height);
        Matrix mtx = new Matrix();
        // Mapping the touch point back into bitmap space makes the test hold for rotated or scaled
        // bitmaps too. If the matrix cannot be inverted, mtx stays the identity.
        matrix.invert(mtx);
        float[] exy = new float[]{ex, ey};
        mtx.mapPoints(exy);
        return rcf.contains(exy[0], exy[1]);
    }

    /**
     * 直接移动到X轴
     * @param cpx
     */
    public void setCPositionX(float cpx) {
        // Shifts by the gap to the current center: a center x of 60 and a cpx of 100 move the
        // bitmap 40 to the right.
        matrix.postTranslate(cpx - getCPosition()[0], 0);
    }

    /**
     * 移动到指定Y轴
     * @param cpy
     */
    public void setCPositionY(float cpy) {
        matrix.postTranslate(0, cpy - getCPosition()[1]);
    }

    /**
     * 移动一定偏移量
     * @param mpx
     * @param mpy
     */
    public void movePosition(float mpx, float mpy) {
        matrix.postTranslate(mpx, mpy);
    }

    /**
     * 以CPosition为中心点，旋转一定角度
     * @param angle
     * @param cPosition 旋转焦点
     */
    public void rotateAngle(int angle, float ... cPosition) {
        // Any focus other than exactly two values falls back to the current center.
        if (cPosition.length != 2) {
            cPosition = getCPosition();
        }
        matrix.postRotate(angle, cPosition[0], cPosition[1]);
    }

    /**
     * 直接切换角度旋转对应角度
     * @param angle
     * @param cPosition 旋转焦点
     */
    public void setAngle(int angle, float ... cPosition) {
        rotateAngle(angle-getAngle(), cPosition);
    }

    public int getAngle() {
        float[] fl = new float[9];
        matrix.getValues(fl);
        // atan2(skewY, scaleX) gives the rotation in degrees within -180..180. Adding 360 and
        // taking the remainder yields 0..359, so a rotation of -90 reads 270.
        return (Math.round((float) (Math.atan2(fl[Matrix.MSKEW_Y], fl[Matrix.MSCALE_X]) / Math.PI * 180)) + 360) % 360;
    }

    /**
     * 以CPosition为中心点，按比例缩放大小
     * @param sWidth
     * @param sHeight
     * @param cPosition 缩放求心点
     */
    public void scaleSize(float sWidth, float sHeight, float ... cPosition) {
        if (cPosition.length != 2) {
            cPosition = getCPosition();
        }
        matrix.postScale(sWidth, sHeight, cPosition[0], cPosition[1]);
    }

    /**
     * 设置图片的透明度
     * @param alpha
     */
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public int getAlpha() {
        return mPaint.getAlpha();
    }

    /**
     * 直接切换Bitmap
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, mPaint);
    }
}
