/*
 * Shows DrawManager's elements on a SurfaceView, painting each frame directly from the manager's
 * guide thread through the surface holder instead of through onDraw. Size, focus, detach and touch
 * events are passed to the manager as in an ordinary view, so gaining focus resumes the frame
 * loop, and losing focus or detaching stops it.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * 绘图动画Sample
 * 请注意，SurfaceView的刷新在多线程中刷新，所以mDrawManager可能会出现多线程问题
 * 
 */
public class SurfaceAnimView extends SurfaceView {

	public SurfaceAnimView(Context context) {
		this(context, null);
	}

	public SurfaceAnimView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public SurfaceAnimView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mDrawManager.setContext(context);
		mDrawManager.onPause();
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
	public boolean onTouchEvent(MotionEvent event) {
		// The manager queues a copy of the event and returns true, so SurfaceView's own touch
		// handling is not reached.
		return mDrawManager.onTouchEvent(event) ? true : super.onTouchEvent(event);
	}
	
	/**
	 * DrawManager是主要的控制绘画Manager，通过此类控制图片和动画
	 */
	public DrawManager getDrawManager() {
		return mDrawManager;
	}

	private DrawManager mDrawManager = new DrawManager();

	private class DrawManager extends oms.mmc.widget.graphics.anim.DrawManager {

		@Override
		protected void onUpdateDraw() {
			// Runs on the guide thread. lockCanvas returns null while the surface is not
			// available, and then the frame is skipped. Otherwise the elements are drawn and the
			// canvas is posted, and each successful lock is paired with unlockCanvasAndPost.
			Canvas canvas = getHolder().lockCanvas();
			if (canvas != null) {
				mDrawManager.draw(canvas);
				getHolder().unlockCanvasAndPost(canvas);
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
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mDrawManager.onDestroy();
	}
}
