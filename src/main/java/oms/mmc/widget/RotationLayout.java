/*
 * Turns a dial image and a ring of adapter-supplied item views round a common centre as the user
 * drags either one, then snaps to the nearest item step. Touches on the image or on any item feed
 * onEvent, which turns finger angles into a cumulative rotation. rotation applies that rotation to
 * the image matrix, and translation moves every item to its place on the ring. Each setter
 * registers a one-shot pre-draw pass that, once sizes are known, computes the fit matrix, pivot,
 * ring radius and item spacing that rotation and translation rely on. On release, Handler-posted
 * frames animate the turn to a multiple of the item step.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import oms.mmc.R;

public class RotationLayout extends LinearLayout implements
		ViewTreeObserver.OnPreDrawListener, View.OnTouchListener {

	// ------------------ 成员变量 -----------------------

	private ViewGroup mBaguaLayout;

	private AbsoluteLayout mDiagramsLayout;

	private ImageView mLuoPanImageView;

	/**
	 * Finger angle in degrees taken at ACTION_DOWN; drag offsets are measured from it.
	 */
	private int oldRotation = 0;
	/**
	 * Total rotation during the current drag: the committed rotation plus the offset since the
	 * finger went down.
	 */
	private int newRotation = 0;
	/**
	 * Rotation committed at the end of the last gesture, reapplied after every pre-draw
	 * recomputation.
	 */
	private int mLastRotation = 0;
	/**
	 * Angle between neighbouring items and the snap step; it is 0 until an adapter is set, and
	 * while it is 0 releasing never snaps.
	 */
	private int mDegress = 0;

	private static final int ANIMATION_TIME = 300;

	private Handler mHandler = new Handler();

	/**
	 * Scales the drawable's intrinsic size into the image's padded area, centred; every rotation
	 * starts from a copy of it.
	 */
	private Matrix mBaseMatrix = new Matrix();

	private float mLuoPanPx;
	private float mLuoPanPy;

	/**
	 * Unrotated offset (0, rotationRadius) of an item's centre from the ring centre.
	 */
	private PointF mDiagramsPoint;
	/**
	 * Half the first item's height, used as the radius of every item.
	 */
	private float diagramsRadius;
	private float rotationRadius;
	private boolean isPostTranslation;
	private boolean isRotating = false;

	private boolean isEnableTouch = true;
	private Point mTempDownPoint;
	private boolean isMoving = false;

	// -------------------------- 构造方法 -----------------------------
	public RotationLayout(Context context) {
		super(context);
		init(context);
	}

	public RotationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// -------------------------初始化布局-----------------------------
	private void init(Context context) {
		inflate(context, R.layout.oms_mmc_rotation_layout, this);
		mBaguaLayout = (ViewGroup) findViewById(R.id.center_layout);
		mDiagramsLayout = (AbsoluteLayout) findViewById(R.id.diagrams_layout);
		mLuoPanImageView = (ImageView) findViewById(R.id.luopan_imageview);

		mLuoPanImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mLuoPanImageView.setOnTouchListener(this);
	}

	// ------------- 设置布局参数 ---------------------------
	public void setAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			// Integer division, so the adapter needs at least one item; 8 items give 45° steps, 7
			// give 51°.
			mDegress = 360 / adapter.getCount();
			mDiagramsLayout.removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				// Items start at (0,0) and only take their ring position once the pre-draw pass
				// runs translation.
				View view = adapter.getView(i, null, mDiagramsLayout);

				view.setOnTouchListener(this);

				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						0, 0);
				mDiagramsLayout.addView(view, params);
			}
			setListener();
		}
	}

	public void setMainImageViewBitmap(Bitmap bitmap) {
		mLuoPanImageView.setImageBitmap(bitmap);
		setListener();
	}

	public void setMainImageDrawable(Drawable drawable) {
		mLuoPanImageView.setImageDrawable(drawable);
		setListener();
	}

	public void setMainImageResource(int res) {
		mLuoPanImageView.setImageResource(res);
		setListener();
	}

	/**
	 * layout static view.
	 */
	public void addCenterView(View view) {
		mBaguaLayout.addView(view);
		setListener();
	}

	private void setListener() {
		// onPreDraw removes this listener, so each setter call triggers exactly one recomputation.
		getViewTreeObserver().addOnPreDrawListener(this);
		this.requestLayout();
	}

	private void onEvent(int action, float rawx, float rawy, float x, float y) {
		if (isEnableTouch) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				oldRotation = getRotation(rawx, rawy, x, y);
				// 复位
				newRotation = mLastRotation;
				break;
			case MotionEvent.ACTION_MOVE:
				int offset = getRotation(rawx, rawy, x, y) - oldRotation;
				newRotation = mLastRotation + offset; // 这里累计，当旋转大于180后，offset突变为负，所以这里如果不累计，会相反
				if (offset != 0) {
					rotationAndTranslation(newRotation);
				}
				break;
			case MotionEvent.ACTION_UP:
				int ajust = 0;
				if (mDegress != 0) {
					// Java's remainder keeps the sign: with 45° steps, -100 % 45 is -10.
					ajust = newRotation % mDegress;
				}
				if (ajust != 0) {
					// a1 truncates toward zero and a2 is one step further out on the same side;
					// ajust being non-zero means newRotation is not 0, so the sign division cannot
					// divide by zero. With 45° steps, 100 gives a1 90 and a2 135, and since 10 is
					// less than 35 it snaps to 90; -100 snaps to -90 the same way.
					int a1 = (newRotation / mDegress) * mDegress;
					int a2 = a1 + mDegress
							* (newRotation / Math.abs(newRotation));

					// A tie goes to a1.
					if (Math.abs(newRotation - a1) > Math.abs(a2 - newRotation)) {
						mLastRotation = a2;
						rotationAndTranslationTo(a2, ANIMATION_TIME);
					} else {
						mLastRotation = a1;
						rotationAndTranslationTo(a1, ANIMATION_TIME);
					}
				} else {
					// Already on a step, so the rotation is committed with no animation.
					mLastRotation = newRotation;
				}
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == mLuoPanImageView) {
			int w = mLuoPanImageView.getWidth();
			int h = mLuoPanImageView.getHeight();
			// Falls back to this layout's size while the image has not been measured.
			if (w == 0 || h == 0) {
				w = this.getWidth();
				h = this.getHeight();
			}
			// The view's centre: the pivot that rotation turns the centred, aspect-fit image round.
			float x = (float) w / 2;
			float y = (float) h / 2;

			// Finger coordinates here are relative to the image view, matching the centre computed
			// above.
			onEvent(event.getAction(), event.getX(), event.getY(), x, y);

		} else {
			// Adds the item's position to its local touch point to get coordinates inside the
			// diagrams layout; the pivot is taken from that layout's bounds.
			float rawx = event.getX() + v.getLeft();
			float rawy = event.getY() + v.getTop();
			float x = (mDiagramsLayout.getLeft() + mDiagramsLayout.getRight()) / 2.0f;
			float y = (mDiagramsLayout.getTop() + mDiagramsLayout.getBottom()) / 2.0f;
			onEvent(event.getAction(), rawx, rawy, x, y);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// isMoving and mTempDownPoint record whether an item gesture ended as a drag or a
				// tap; the rotation above is handled the same either way.
				isMoving = false;
				mTempDownPoint = new Point((int) event.getX(),
						(int) event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				isMoving = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				int tempx = (int) event.getX();
				int tempy = (int) event.getY();
				double dis = Math.hypot(tempx - mTempDownPoint.x, tempy
						- mTempDownPoint.y);
				// 抬起时移动超过5个像素视为拖动
				if ((int) dis > 5) {
					isMoving = true;
				} else {
					isMoving = false;
				}
			}
		}

		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}
	
	public void rotationAndTranslation(int degress) {
		rotation(degress);
		translation(degress);
	}

	// 旋转
	public void rotation(int degress) {
		// Starting from a fresh copy of the base matrix makes degress an absolute angle rather
		// than adding to the last rotation.
		Matrix matrix = new Matrix(mBaseMatrix);
		// The pivot is the centre of the padded content area, computed in onPreDraw.
		matrix.postRotate(degress, mLuoPanPx, mLuoPanPy);
		mLuoPanImageView.setImageMatrix(matrix);
	}

	// 位移
	public void translation(int degress) {

		double x1;
		double y1;

		float cpx = this.getWidth() / 2.0f;
		float cpy = this.getHeight() / 2.0f;
		for (int i = 0; i < mDiagramsLayout.getChildCount(); i++) {
			// Each item sits mDegress*i further round; the added 180 and the minus sign set the
			// starting point and the direction.
			float radians = (float) Math
					.toRadians(-((mDegress * i) + degress + 180));
			// With x at 0 this gives (r·sin θ, r·cos θ); for item 0 at rotation 0, θ is -180°, so
			// the offset is (0, -r), straight above the centre.
			x1 = mDiagramsPoint.x * Math.cos(radians) + mDiagramsPoint.y
					* Math.sin(radians);
			y1 = mDiagramsPoint.x * Math.sin(radians) + mDiagramsPoint.y
					* Math.cos(radians);

			View view = mDiagramsLayout.getChildAt(i);
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view
					.getLayoutParams();
			// Subtracting diagramsRadius shifts the top-left corner so that the centre of an item
			// as wide as it is tall lands on the ring.
			params.x = (int) (cpx + x1 - diagramsRadius);
			params.y = (int) (cpy + y1 - diagramsRadius);
			view.setLayoutParams(params);
			view.setVisibility(View.VISIBLE);
		}
	}

	// 计算拖动时每次的旋转角度
	private int getRotation(float rawX, float rawY, float x, float y) {
		// Angle of the vector from the touch point to the pivot, from -180 to 180, truncated to
		// whole degrees.
		float delta_x = x - rawX;
		float delta_y = y - rawY;
		float radians = (float) Math.atan2(delta_y, delta_x);
		return (int) Math.toDegrees(radians);
	}

	/**
	 * Animates only the items, starting from the field oldRotation and turning by degress over
	 * durationMs; each frame reposts itself through the Handler until the capped time reaches
	 * durationMs.
	 */
	public void postTranslation(final int degress, final float durationMs) {
		isPostTranslation = true;
		final long startTime = System.currentTimeMillis();
		final float incrementPerMs = degress / durationMs;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(durationMs, now - startTime);
				int target = (int) (oldRotation + (incrementPerMs * currentMs));
				translation(target);

				if (currentMs < durationMs) {
					mHandler.post(this);
				} else {
					isPostTranslation = false;
				}
			}
		});
	}

	public boolean rotationAndTranslationTo(final int rotate,
			final float durationMs) {
		isRotating = true;
		final long startTime = System.currentTimeMillis();

		// Picks the direction. 100 to 90 hits the third branch, giving -1 and a rate of 10/300
		// degrees per ms that ends on 90; -20 to 0 hits the second branch, giving +1.
		int flag = 1;

		if (newRotation <= 0 && newRotation > rotate) {
			flag = -1;
		} else if (rotate >= 0 && rotate > newRotation) {
			flag = 1;
		} else if (rotate >= 0 && rotate < newRotation) {
			flag = -1;
		} else if (newRotation <= 0 && newRotation < rotate) {
			flag = 1;
		}

		final float incrementPerMs = (float) Math.abs(Math.abs(newRotation)
				- Math.abs(rotate))
				/ durationMs * flag;

		// This local shadows the field, so the animation starts where the drag left off.
		final int oldRotation = newRotation;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();

				// Capping at durationMs makes the last frame land on the full distance.
				float currentMs = Math.min(durationMs, now - startTime);
				int target = (int) (oldRotation + (incrementPerMs * currentMs));
				rotationAndTranslation(target);

				if (currentMs < durationMs) {
					mHandler.post(this);
				} else {
					isRotating = false;
				}
			}
		});
		return true;
	}

	public void setEnableTouch(boolean enable) {
		isEnableTouch = enable;
	}

	@Override
	public boolean onPreDraw() {
		getViewTreeObserver().removeOnPreDrawListener(this);

		int width = mLuoPanImageView.getWidth();
		int height = mLuoPanImageView.getHeight();
		if (width == 0 || height == 0) {
			width = this.getWidth();
			height = this.getHeight();
		}
		int vwidth = width - mLuoPanImageView.getPaddingLeft()
				- mLuoPanImageView.getPaddingRight();
		int vheight = height - mLuoPanImageView.getPaddingTop()
				- mLuoPanImageView.getPaddingBottom();

		Drawable drawable = mLuoPanImageView.getDrawable();
		int dw = width;
		int dh = height;
		if (drawable != null) {
			dw = drawable.getIntrinsicWidth();
			dh = drawable.getIntrinsicHeight();
		}
		RectF luoPanSrc = new RectF();
		RectF luoPanDst = new RectF();
		luoPanSrc.set(0.f, 0.f, dw, dh);
		luoPanDst.set(0.f, 0.f, vwidth, vheight);
		// CENTER keeps the aspect ratio and centres the image in the content area.
		mBaseMatrix.setRectToRect(luoPanSrc, luoPanDst,
				Matrix.ScaleToFit.CENTER);

		mLuoPanPx = (float) vwidth / 2;
		mLuoPanPy = (float) vheight / 2;

		float baguaRadius = Math.max(mBaguaLayout.getWidth(),
				mBaguaLayout.getHeight()) / 2.0f;
		// The ring fits inside the smaller side of the image view, with item centres one item
		// height in from its edge.
		float luopanRadius = Math.min(width, height) / 2.0f;
		int child_item_height = 0;
		if (mDiagramsLayout.getChildCount() > 0) {
			child_item_height = mDiagramsLayout.getChildAt(0).getHeight();
		}
		diagramsRadius = child_item_height / 2.0f;

		rotationRadius = luopanRadius - child_item_height;

		// 修正大小
		mDiagramsPoint = new PointF(0, rotationRadius);
		// Rotating (0, r) by one step gives a neighbour's centre; temp1 is the squared distance
		// between neighbours and temp2 the squared item diameter. If the two would overlap, the
		// radius grows until chord² = r²(2-2cos θ) equals the diameter squared: a 60° step with
		// item radius 20 gives r = 40. With no items diagramsRadius is 0, so this never fires.
		float radians = ((float) Math.toRadians(mDegress));
		float x1 = (float) (mDiagramsPoint.x * Math.cos(radians) + mDiagramsPoint.y
				* Math.sin(radians));
		float y1 = (float) (mDiagramsPoint.x * Math.sin(radians) + mDiagramsPoint.y
				* Math.cos(radians));
		float temp1 = (x1 * x1 + (y1 - mDiagramsPoint.y)
				* (y1 - mDiagramsPoint.y));
		float temp2 = (diagramsRadius * diagramsRadius * 4);
		if (temp1 < temp2) {
			rotationRadius = (float) Math.sqrt((4 * diagramsRadius
					* diagramsRadius / (2 - 2 * Math.cos(radians))));
		}

		// rd is the inner edge of the item ring; a centre layout larger than that is shrunk to fit
		// inside it, and its layout params must be FrameLayout ones for this cast.
		float rd = rotationRadius - diagramsRadius;
		if (rd < baguaRadius) {
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mBaguaLayout
					.getLayoutParams();
			p.height = (int) (2 * rd);
			p.width = (int) (2 * rd);
			mBaguaLayout.setLayoutParams(p);
		}

		mDiagramsPoint.set(0, rotationRadius);

		// Reapplies the committed rotation with the new geometry.
		rotationAndTranslation(mLastRotation);

		// Returning false cancels this draw; the next pass draws with the updated sizes.
		return false;
	}

}
