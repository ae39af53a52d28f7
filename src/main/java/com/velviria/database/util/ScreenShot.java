/*
 * Captures the current activity's window as a JPEG at a fixed path and shares it with other apps.
 * shot must run before sendPic, since sendPic only points at the saved file.
 */
package com.velviria.database.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;

import oms.mmc.independent_model.fengshui.pass.R;

public class ScreenShot {

    public final static String FilePath = "sdcard/luopan.jpeg";

    private static Bitmap takeScreen(Activity context) {
        View v1 = context.getWindow().getDecorView();
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache();
        // The drawing cache holds the whole decor view, including the status bar that is cropped
        // off below.
        Bitmap bmp = v1.getDrawingCache();
        // 状态高度
        Rect frame = new Rect();
        context.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // 获取屏幕长和高
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay()
                .getHeight();
        // 去掉标题栏
        Bitmap b = null;
        try {
            // Crops from just below the status bar; for example, a 480×800 screen with a 38 px bar
            // gives a 480×702 bitmap starting at y=38. If the region does not fit, createBitmap
            // throws and null is returned.
            b = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight - 60);
        } catch (Exception e) {
            b = null;
            e.printStackTrace();
        }
        v1.destroyDrawingCache();
        return b;
    }

    private static void savePic(Bitmap b, String strFilePath) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(strFilePath);
            if (null != fos) {
                // Written as JPEG at quality 90.
                b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shot(Activity a) {
        savePic(takeScreen(a), FilePath);
    }

    public static void sendPic(Activity acti, String shareString) {
        // FilePath is relative, so this yields a file URI under /sdcard.
        String url = "file:///" + FilePath;
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_TEXT, shareString
                + acti.getString(R.string.shareURL) + acti.getPackageName());
        it.setDataAndType(Uri.parse(url), "image/*");
        it.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        acti.startActivity(it);
    }
}
