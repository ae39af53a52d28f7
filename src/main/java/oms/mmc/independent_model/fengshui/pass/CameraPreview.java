/*
 * SurfaceView that attaches a caller-supplied Camera to its own surface. It registers itself as
 * the holder callback, starts the preview when the surface is created and stops it when the
 * surface is destroyed. A null camera turns every callback into a no-op.
 */
package oms.mmc.independent_model.fengshui.pass;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览：表面存在时显示相机画面；没有相机（null）时什么也不显示。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;

	/**
	 * Registering the callback in the constructor is what ties the preview to the surface
	 * lifecycle. Without it, none of the methods below would be called.
	 */
	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
	}

	/**
	 * setPreviewDisplay needs a live surface, so the preview can only start here and not in the
	 * constructor. An IOException is logged and leaves the preview off.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Size or format changes do not restart the preview.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Only the preview is stopped; the Camera object is not released here.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
