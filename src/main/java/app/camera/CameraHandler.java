/*
 * Moves camera work onto the thread of this Handler's Looper. The request methods post message
 * codes, and handleMessage runs the matching CameraController call on that thread. Focus
 * coordinates travel in fields rather than in the message. MSG_RELEASE is the final step: it
 * releases the controller, wakes a caller waiting in requestRelease, quits the looper, drops
 * queued messages and nulls the controller, after which the remaining cases do nothing.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CameraHandler extends Handler {

	public static final boolean DEBUG=false;
	public static final String TAG="CameraHandler";
	public static final int MSG_SET_SIZE =1;
	public static final int MSG_RELEASE =2;
	public static final int MSG_CONFIGURE = 3;
	public static final int MSG_STOP = 4;
	public static final int MSG_START = 5;

	/**
	 * Written by requestFocus on the caller's thread and read by the MSG_CONFIGURE case on the
	 * handler thread.
	 */
	public int previewWidth=0,previewHeight=0;
	public float touchX=0,touchY=0;
	public CameraController cameraController;
	public CameraHandler(CameraController cameraController) {
		this.cameraController =cameraController;
	}

	public void requestOpen() {
		sendMessage(obtainMessage(MSG_START));
	}

	/**
	 * If requestFocus is called twice before the message is handled, both queued messages focus on
	 * the last touch.
	 */
	public void requestFocus(float touchX,float touchY,int width, int height) {
		previewWidth=width;
		previewHeight=height;
		this.touchX=touchX;
		this.touchY=touchY;
		sendMessage(obtainMessage(MSG_CONFIGURE));
	}

	public void requestSetSize(final int width, final int height) {
		// Width and height ride in arg1 and arg2, so no shared field is involved.
		sendMessage(obtainMessage(MSG_SET_SIZE, width, height));
	}

	/**
	 * The message is sent while holding this monitor. The handler thread's synchronized block in
	 * MSG_RELEASE therefore cannot call notifyAll until this caller enters wait() and releases the
	 * monitor, so the wake-up cannot be missed.
	 */
	public void requestRelease(boolean selfSynchronize) {
		synchronized(this){
			sendEmptyMessage(MSG_RELEASE);
			if(cameraController ==null){
				return;
			}

			if(selfSynchronize){
				if(cameraController.isRunning){
					try {
						this.wait();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public void requestClose() {
			sendMessage(obtainMessage(MSG_STOP));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SET_SIZE:
				if (cameraController != null) {
					cameraController.setPreviewSize(msg.arg1, msg.arg2);
				}
				break;
			case MSG_CONFIGURE:
				if (cameraController != null) {

					// Access failures are only logged, so the handler keeps processing later
					// messages.
					try {
						cameraController.focus(touchX,touchY,previewWidth,
								previewHeight);
					} catch (CameraAccessException e) {
						e.printStackTrace();
					}
				}
				break;
			case MSG_START:
				if (cameraController != null) {
					try {
						cameraController.openCamera();
					} catch (CameraAccessException e) {
						e.printStackTrace();
					}
				}
				break;
			case MSG_STOP:
				if(cameraController !=null){
					cameraController.closeCamera();
				}
				break;
			case MSG_RELEASE:
				if(cameraController !=null){
					try{
						cameraController.release();
					}catch(Exception e){
					}
				}

				synchronized (this){
					notifyAll();
				}
				// stop this handler's looper and drop everything still queued
				try{

					// quit() ends the loop once this message returns; the removals below discard
					// anything still queued.
					Looper.myLooper().quit();

					removeCallbacks(cameraController);
					removeMessages(MSG_SET_SIZE);
					removeMessages(MSG_RELEASE);
					removeMessages(MSG_CONFIGURE);
					removeMessages(MSG_STOP);
					removeMessages(MSG_START);
				}catch(Exception e){
					e.printStackTrace();
				}
				// With the controller null, every case except default does nothing.
				cameraController =null;
				break;
			default:
				// An unknown code throws on the handler thread.
				throw new RuntimeException("unknown message:what=" + msg.what);
		}
	}

}
