/*
 * Keeps a list of drawing elements and runs the animation on one background HandlerThread, where
 * the DrawGuide hooks and onUpdateDraw are called from queued messages. GUIDE runs onGuide, DRAW
 * runs prepare, onUpdateDraw and finish, TOUCH forwards an event, and START installs a guide.
 * While drawDelay is not -1, each loop DRAW queues the next GUIDE and DRAW. The thread stays
 * blocked from construction until onResume or onDestroy.
 */
package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像（动画）管理器，其中图像（动画）逻辑由导游（DrawGuide）来执行，执行完毕后，则由图像（动画）管理器来执行UI重绘<br>
 * 主要的功能有：<br>
 * 1.对绘图的管理（添加、移除等操作）<br>
 * 2.定期开启绘图线程（执行DrawGuide）<br>
 * 注：绘图线程已经开启，请注意多线程的问题。<br>
 * 3.绘图事件的统一管理<br>
 * 4.消耗CPU较多，请控制绘图线程的开启时间
 */
public class DrawManager {
	/**
	 * 不延迟
	 */
    public static final int DELAY_WAIT = -1;
    private static final int GUIDE = 1000;
    private static final int DRAW = 1001;
    private static final int START = 1002;
    private static final int TOUCH = 1003;
    private int drawDelay = DELAY_WAIT;
    private Context mContext;
    private Handler guideHandler;
    /**
     * Read only by the startup runnable below. After that runnable has finished, pausing stops
     * frames by removing queued DRAW messages instead.
     */
    private volatile boolean isPause = true;
    private int localHeight;
    private int localWidth;
    private List<ElementDraw> drawList = new ArrayList<ElementDraw>();

    public DrawManager() {
        HandlerThread handlerThread = new HandlerThread("guideThread");
        handlerThread.start();
        guideHandler = new Handler(handlerThread.getLooper()) {
            private DrawGuide drawGuide = new DrawGuide();
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == GUIDE) {  //DRAW线程入口，根据回调，初始化绘图。
                    drawGuide.onGuide();
                } else if (msg.what == DRAW) {
                	// 根据回调，发出刷新UI命令
                    if (msg.arg1 == GUIDE) {
                        int drawDelay = getDrawDelay();
                        // Only loop-driven DRAWs (arg1 == GUIDE) reschedule. The next GUIDE is
                        // queued with no delay, so it runs right after this frame, and the next
                        // DRAW comes drawDelay ms later. With a delay of 30, frames start about 30
                        // ms plus work time apart.
                        if (drawDelay != DELAY_WAIT) {  // 如果是延迟指令，循环发出DRAW指令
                            updateDrawWithGuide(drawDelay);
                        }
                    }
                    drawGuide.onDrawPrepare();
                    onUpdateDraw();
                    drawGuide.onDrawFinish();
                } else if (msg.what == TOUCH) {
                    MotionEvent event = (MotionEvent) msg.obj;  // 回调
                    drawGuide.onTouchEvent(event);
                } else if (msg.what == START) {
                    drawGuide = (DrawGuide) msg.obj;  // 开启绘图
                    // onCreate runs only the first time a guide is bound to this manager, so
                    // restarting the same guide skips it.
                    if (drawGuide.getDrawManager() != DrawManager.this) {
                        drawGuide.setDrawManager(DrawManager.this);
                        drawGuide.onCreate();
                    }
                    // The START being handled is already off the queue, so this sees only other
                    // pending DRAWs. When one is queued, no new loop starts, and that queued frame
                    // uses the new guide.
                    if (!hasDrawing()) {  // 如果有队列，则跳过。
                        updateDrawWithGuide(msg.arg2);
                    }
                }
            }
        };

        // 初始状态，暂停，去掉此段，设置默认状态为onResume
        guideHandler.post(new Runnable() {    // 初始化绘图时，先暂停
            @Override
            public void run() {
                // isPause is volatile, so onResume's or onDestroy's write ends this loop.
                while (isPause) {
                    Thread.yield();
                }
            }
        });
    }

    /**
     * 获得绘图队列的延迟
     */
    public int getDrawDelay() {
        return drawDelay;
    }

    /**
     * 是否有Draw的消息队列
     * 比如执行了updateDraw，则会进入消息队列
     */
    public boolean hasDrawing() {
        return guideHandler.hasMessages(DRAW);
    }

    /**
     * 设置绘图的延迟时间。-1表示暂停（不延迟），其他是等待的毫秒。
     *
     * @param drawDelay 延迟时长
     */
    public void setDrawDelay(int drawDelay) {
        // Only a change from a negative delay to a positive one restarts the loop: from -1 to 16,
        // a frame is scheduled 16 ms later. Setting -1 lets the loop stop after its next frame,
        // since the rescheduling check reads the new value.
        if (this.drawDelay < 0 && drawDelay > 0 && !hasDrawing()) {  // 上一次是-1（不延迟），而本次是大于0的值（等待），则执行
            updateDrawWithGuide(drawDelay);
        }
        this.drawDelay = drawDelay;
    }

    public int getLocalWidth() {
        return localWidth;
    }

    protected void setLocalWidth(int localWidth) {
        this.localWidth = localWidth;
    }

    public int getLocalHeight() {
        return localHeight;
    }

    protected void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    public Context getContext() {
        return mContext;
    }

    protected void setContext(Context context) {
        mContext = context;
    }

    protected void onUpdateDraw() {
    }

    protected boolean onTouchEvent(MotionEvent event) {
        Message msg = new Message();
        msg.what = TOUCH;
        // Copied with MotionEvent.obtain because the guide thread handles it later, after the
        // caller's event may have been recycled.
        msg.obj = MotionEvent.obtain(event);
        guideHandler.sendMessage(msg);
        return true;
    }

    protected void onPause() {
        isPause = true;            // 可设置初始状态为非空闲状态
        // Removing queued DRAWs ends the loop, which continues only through DRAW handling. An
        // already queued GUIDE or START still runs.
        guideHandler.removeMessages(DRAW);
    }

    protected void onResume() {
        isPause = false;
        // Restarts only when nothing is queued. The DRAW carries arg1 GUIDE so that it reschedules
        // itself if drawDelay is not -1.
        if (!guideHandler.hasMessages(DRAW) && !guideHandler.hasMessages(GUIDE) && !guideHandler.hasMessages(START)) {  // 如果没有任何GUIDE和DRAW的指令执行，则从头开始队列
            updateDraw(0, GUIDE);
        }
    }

    protected void onDestroy() {
        isPause = false;  // 防止线程阻止
        guideHandler.removeMessages(DRAW);
        // quit() drops pending messages once the current one returns, which is why isPause is
        // cleared first: otherwise the startup runnable would keep the thread spinning. After
        // this, messages sent to the guide thread are not handled.
        guideHandler.getLooper().quit();
    }

    /**
     * 添加绘图
     *
     * @param drawElement
     */
    public void addDraw(ElementDraw drawElement) {
        drawList.add(drawElement);
    }

    /**
     * 移除绘图
     *
     * @param index
     */
    public void removeDraw(int index) {
        drawList.remove(index);
    }

    /**
     * 移除绘图
     *
     * @param drawElement
     */
    public void removeDraw(ElementDraw drawElement) {
        drawList.remove(drawElement);
    }

    public void removeAllDraw() {
        drawList.clear();
    }

    /**
     * 获得绘图信息
     * @param index
     * @param <D>
     */
    public <D extends ElementDraw> D getDraw(int index) {
        return (D) drawList.get(index);
    }

    /**
     * 获得绘图信息
     * @param id
     * @param <D>
     */
    public <D extends ElementDraw> D getDraw(String id) {
        // Returns the first element whose id equals the argument, or null if none does. The cast
        // is unchecked, so a wrong target type fails where the result is assigned.
        for (ElementDraw drawElement : drawList) {
            if (id.equals(drawElement.getId())) {
                return (D) drawElement;
            }
        }
        return null;
    }

    /**
     * 请注意，在此线程中加入UI操作，后果自负
     *
     * @param dm
     */
    private void updateDrawWithGuide(int dm) {
        gotoGuide(0);
        updateDraw(dm, GUIDE);
    }

    private void gotoGuide(int dm) {
        Message msg = new Message();
        msg.what = GUIDE;
        guideHandler.sendMessageDelayed(msg, dm); // 更新动画
    }

    /**
     * 请注意，在此线程中加入UI操作，后果自负
     * @param dm 延迟时长
     */
    public void updateDraw(int dm) {
        updateDraw(dm, 0);
    }

    /**
     * 请注意，在此线程中加入UI操作，后果自负
     *
     * @param dm
     * @param arg1
     */
    private void updateDraw(int dm, int arg1) {
        Message msg = new Message();
        msg.what = DRAW;
        msg.arg1 = arg1;
        guideHandler.sendMessageDelayed(msg, dm);
    }

    /**
     * 开始执行DrawGuide
     *
     * @param dm
     * @param guide
     */
    public void startDrawGuide(int dm, DrawGuide guide) {
        Message msg = new Message();
        msg.obj = guide;
        msg.what = START;
        msg.arg2 = dm;
        guideHandler.sendMessage(msg);
    }

    /**
     * 开始执行DrawGuide
     *
     * @param guide
     */
    public void startDrawGuide(DrawGuide guide) {
        startDrawGuide(0, guide);
    }

    /**
     * 绘图，统一管理的核心
     *
     * @param canvas
     */
    protected void draw(Canvas canvas) {
        // Elements are painted in list order, so later-added ones end up on top.
        for (int i = 0; i < drawList.size(); i++) {
            drawList.get(i).draw(canvas);
        }
    }

}
