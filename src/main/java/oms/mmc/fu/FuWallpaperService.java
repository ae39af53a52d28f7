/*
 * Live wallpaper that fills the surface with black and centres one drawable at half the screen
 * width. It re-reads the shared "fuyun_fuposition" preferences on every draw. Those preferences
 * give the tab flag, the position on the active tab and the step state. getImage resolves them to
 * a drawable id by reflection on R.drawable, falling back to earlier steps. The engine redraws
 * whenever it becomes visible or its surface changes, so a changed preference shows up on the next
 * such event.
 */
package oms.mmc.fu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import oms.mmc.module.fu.R;

/**
 * 灵符动态壁纸：画出 "fuyun_fuposition" 里保存的符在所存状态下 QingActivity 显示的图。
 */
public class FuWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new FuEngine();
	}

	/** 状态 0、1 为请符图，2 为开光图，3 为加持图；某一步没有图时，和 QingActivity 一样仍显示前一步的图。 */
	int getImage() {
		SharedPreferences share = getSharedPreferences("fuyun_fuposition", Context.MODE_PRIVATE);
		boolean istianshi = share.getBoolean("istianshi", true);
		// The two tabs keep separate positions, so switching the flag selects a different key.
		int num = istianshi ? share.getInt("position", 0) : share.getInt("hushenposition", 0);
		// Prefixes are indexed by step: 0 is request, 1 is consecration, 2 is blessing. The
		// position number is appended to form the field name.
		String[] names = istianshi ? new String[] { "fuyun_qing_", "fuyun_kaiguang_", "fuyun_jiachi_" }
				: new String[] { "fuyun_yue_", "fuyun_kaig", "fuyun_jiac" };
		// The state is mapped to a start index clamped to 0..2. States 0 and 1 give 0, 2 gives 1,
		// and 3 or more gives 2. It then walks down to 0. For example, state 3 with position 7 on
		// the first tab tries fuyun_jiachi_7, then fuyun_kaiguang_7, then fuyun_qing_7.
		for (int i = Math.min(Math.max(share.getInt("state", 0) - 1, 0), 2); i >= 0; i--) {
			try {
				// A missing field throws NoSuchFieldException, which is swallowed so the loop
				// tries the previous step.
				return R.drawable.class.getDeclaredField(names[i] + num).getInt(null);
			} catch (Exception e) {
				// 没有这一步的图
			}
		}
		// Zero means no step has an image. draw treats it as "leave the screen black".
		return 0;
	}

	class FuEngine extends Engine {

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				draw();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			draw();
		}

		/**
		 * lockCanvas returns null when the surface is not ready. In that case nothing is drawn and
		 * there is nothing to unlock.
		 */
		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			canvas.drawColor(Color.BLACK);
			int image = getImage();
			// The bitmap is decoded again from resources on every draw.
			Bitmap bitmap = image == 0 ? null : BitmapFactory.decodeResource(getResources(), image);
			if (bitmap != null) {
				// Width is half the canvas and height keeps the bitmap's aspect ratio, using
				// integer division. For example, a 720x1280 canvas with a 300x400 bitmap gives
				// w=360, h=480, left=180 and top=400.
				int w = canvas.getWidth() / 2, h = w * bitmap.getHeight() / bitmap.getWidth();
				int left = (canvas.getWidth() - w) / 2, top = (canvas.getHeight() - h) / 2;
				canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
			}
			// Every successful lockCanvas is paired with this post, including when no bitmap was
			// drawn.
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
