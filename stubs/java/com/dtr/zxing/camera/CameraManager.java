package com.dtr.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the dtr QR scan library's CameraManager (not served; the camera is a device):
 * openDriver opens no camera, only marks the driver open; the preview shows nothing and no
 * preview frame is ever delivered, so requested frames never come. The camera resolution is the
 * screen's size in landscape.
 */
public class CameraManager {

	private final Context context;
	private boolean open;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public synchronized void closeDriver() {
		previewing = false;
		open = false;
	}

	public synchronized void startPreview() {
		previewing = open;
	}

	public synchronized void stopPreview() {
		previewing = false;
	}

	/** A frame would be sent to the handler as message {@code message}; no camera, no frame. */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
	}

	public Point getCameraResolution() {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		return new Point(Math.max(m.widthPixels, m.heightPixels), Math.min(m.widthPixels, m.heightPixels));
	}
}
