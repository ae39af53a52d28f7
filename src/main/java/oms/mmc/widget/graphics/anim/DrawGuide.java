package oms.mmc.widget.graphics.anim;

import android.view.MotionEvent;

/**
 * Guide（导游）<br>
 * 绘图的运行线程，绘图指令的读取线程<br>
 * {@link #onCreate()} 设置地图（地图的初始化）<br>
 * {@link #onDrawPrepare()} 绘图前的准备（此方法运行在非UI线程，请注意线程安全）<br>
 * {@link #onGuide()} 绘图指令（Guide和onDrawPrepare并未区分好）<br>
 * {@link #onDrawFinish()} 绘图后的扫尾工作（此方法运行在非UI线程，请注意线程安全）<br>
 */
public class DrawGuide {
    private DrawManager drawManager;

    protected DrawManager getDrawManager() {
        return drawManager;
    }

    /**
     * Package-private: only DrawManager sets it, and it uses this to run onCreate once per
     * manager.
     */
    void setDrawManager(DrawManager drawManager) {
        this.drawManager = drawManager;
    }

    /**
     * 非UI线程，请注意线程安全
     */
    protected void onCreate() {
    }

    /**
     * 绘图指令，比如控制绘图类
     * 非UI线程，请注意线程安全
     */
    protected void onGuide() {
    }

    /**
     * 绘图准备
     * 非UI线程，请注意线程安全
     */
    protected void onDrawPrepare() {
    }

    /**
     * 收尾工作
     * 非UI线程，请注意线程安全
     */
    protected void onDrawFinish() {
    }

    /**
     * The return value is ignored by DrawManager, which already reported the touch as consumed.
     */
    protected boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
