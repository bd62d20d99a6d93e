/*
 * Declares what a barcode-scanning screen must expose to the camera and decoding code: its
 * viewfinder view, message handler, camera manager and hosting Activity. It also receives decoded
 * results with their bitmap and scale factor.
 */
package cn.galnenor.android.scanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.galnenor.android.scanner.camera.CameraManager;
import cn.galnenor.android.scanner.view.ViewfinderView;

import com.google.zxing.Result;

public interface CaptureActivityBase {
	public abstract void restartPreviewAfterDelay(long delayMS);

	public abstract ViewfinderView getViewfinderView();

	public abstract Handler getHandler();

	public abstract CameraManager getCameraManager();

	public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

	public abstract void drawViewfinder();

	public abstract Activity getActivityContext();

}
