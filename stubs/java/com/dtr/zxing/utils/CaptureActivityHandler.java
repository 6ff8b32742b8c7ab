package com.dtr.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dtr.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorvono.android.R;
import com.lorvono.android.ZXingCaptureActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the dtr QR scan library's CaptureActivityHandler (not served): runs the scan
 * loop of ZXingCaptureActivity. It asks the camera for a preview frame, which its decode thread
 * decodes with zxing core inside the activity's crop rectangle; decode_succeeded hands the Result
 * to activity.handleDecode, decode_failed asks for the next frame, restart_preview starts the
 * loop again. The camera stand-in delivers no frames, so nothing is decoded on this host.
 */
public class CaptureActivityHandler extends Handler {

	/** Decode modes, as bits: one-dimensional codes and QR codes (768 = both). */
	public static final int BARCODE_MODE = 0x100, QRCODE_MODE = 0x200;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final ZXingCaptureActivity activity;
	private final CameraManager cameraManager;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureActivityHandler(ZXingCaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(decodeMode);
		decodeThread.start();
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj, message.getData());
		} else if (message.what == R.id.decode_failed) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/** The decode loop's thread: message decode carries a YUV frame (obj byte[], arg1 width, arg2 height). */
	private class DecodeThread extends Thread {
		private final MultiFormatReader reader = new MultiFormatReader();
		private Handler handler;

		DecodeThread(int decodeMode) {
			List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
			if ((decodeMode & BARCODE_MODE) != 0) {
				formats.add(BarcodeFormat.EAN_13);
				formats.add(BarcodeFormat.EAN_8);
				formats.add(BarcodeFormat.UPC_A);
				formats.add(BarcodeFormat.UPC_E);
				formats.add(BarcodeFormat.CODE_39);
				formats.add(BarcodeFormat.CODE_128);
				formats.add(BarcodeFormat.ITF);
			}
			if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty()) {
				formats.add(BarcodeFormat.QR_CODE);
			}
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
			reader.setHints(hints);
			setDaemon(true);
		}

		synchronized Handler getHandler() {
			while (handler == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return handler;
		}

		@Override
		public void run() {
			Looper.prepare();
			synchronized (this) {
				handler = new Handler(Looper.myLooper()) {
					@Override
					public void handleMessage(Message message) {
						if (message.what == R.id.decode) {
							decode((byte[]) message.obj, message.arg1, message.arg2);
						} else if (message.what == R.id.quit) {
							Looper.myLooper().quit();
						}
					}
				};
				notifyAll();
			}
			Looper.loop();
		}

		private void decode(byte[] data, int width, int height) {
			Rect crop = activity.getCropRect();
			Rect frame = new Rect(0, 0, width, height);
			if (crop == null || !frame.intersect(crop)) {
				frame = new Rect(0, 0, width, height);
			}
			Result result = null;
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, frame.left, frame.top,
						frame.width(), frame.height(), false);
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException | IllegalArgumentException e) {
				// not found in this frame
			} finally {
				reader.reset();
			}
			if (result != null) {
				Message message = Message.obtain(CaptureActivityHandler.this, R.id.decode_succeeded, result);
				message.setData(new Bundle());
				message.sendToTarget();
			} else {
				Message.obtain(CaptureActivityHandler.this, R.id.decode_failed).sendToTarget();
			}
		}
	}
}
