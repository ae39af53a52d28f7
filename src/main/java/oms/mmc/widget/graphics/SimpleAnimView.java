/*
 * Shows DrawManager's elements in an ordinary View: each frame, the manager's guide thread asks
 * the UI thread to invalidate, and onDraw then paints the elements there. Size, focus, detach and
 * touch events are passed to the manager, so gaining focus resumes the frame loop, and losing
 * focus or detaching stops it.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 绘图动画Sample
 * 
 */
public class SimpleAnimView extends View {
	
	/**
	 * Bound to the thread that constructs the view, normally the UI thread, so the invalidations
	 * posted from the guide thread run there.
	 */
	private Handler mainHandler = new Handler();
	
	public SimpleAnimView(Context context) {
		this(context, null);
	}
	
	public SimpleAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SimpleAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDrawManager.setContext(context);
		mDrawManager.onPause(); // 初始状态，暂停
	}

	private DrawManager mDrawManager = new DrawManager();
	
	private class DrawManager extends oms.mmc.widget.graphics.anim.DrawManager {

		@Override
		protected void onUpdateDraw() {
			// Runs on the guide thread. The post happens while this thread holds the lock, so the
			// UI thread's notifyAll cannot come before wait() releases it. The guide thread then
			// blocks until the UI thread has run the invalidation, which keeps one frame request
			// in flight at a time.
			synchronized (this) {
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						invalidate();
						synchronized (DrawManager.this) {
							DrawManager.this.notifyAll();
						}
					}
				});
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void setLocalHeight(int localHeight) {
			super.setLocalHeight(localHeight);
		}

		@Override
		protected void setLocalWidth(int localWidth) {
			super.setLocalWidth(localWidth);
		}

		@Override
		protected void draw(Canvas canvas) {
			super.draw(canvas);
		}

		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}

		@Override
		protected void setContext(Context context) {
			super.setContext(context);
		}

		@Override
		protected boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mDrawManager.setLocalWidth(w);
		mDrawManager.setLocalHeight(h);
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    	super.onWindowFocusChanged(hasWindowFocus);
    	if (hasWindowFocus) {
    		mDrawManager.onResume();
		} else {
			mDrawManager.onPause();
		}
    }
    
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mDrawManager.onDestroy();
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The manager queues a copy of the event and returns true, so the View's own touch
		// handling is never reached.
		return mDrawManager.onTouchEvent(event) ? true : super.onTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mDrawManager.draw(canvas);
	}
	
	/**
	 * DrawManager是主要的控制绘画Manager，通过此类控制图片和动画
	 */
	public DrawManager getDrawManager() {
		return mDrawManager;
	}
}
