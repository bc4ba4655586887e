/*
 * Bridges the platform ScaleGestureDetector to the OnGestureListener held by its
 * ScaleAwareGestureDetector: each scale event is passed on as a factor and focal point, then
 * logged.
 */
package com.mx.talbetia.lord.common.util.photoViewUtil;

import android.util.Log;
import android.view.ScaleGestureDetector;

import com.mx.talbetia.lord.common.util.photoViewUtil.VersionedGestureDetector.ScaleAwareGestureDetector;

/**
 * Forwards scale gestures to the listener of the owning detector.
 * 将缩放手势转发给所属检测器的监听器。
 * 
 * This is only used internally.
 * 
 */
class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleAwareGestureDetector owner;

	ScaleGestureListener(ScaleAwareGestureDetector scaleAwareGestureDetector) {
		owner = scaleAwareGestureDetector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The factor is relative to the previous scale event, not to the gesture start, so 1.05
		// means five percent larger than at the last callback.
		owner.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		Log.i("onScale","detector.getScaleFactor()"+detector.getScaleFactor()+"\n"+"detector.getFocusX()"+detector.getFocusX()+"\n"+
		"detector.getFocusY()"+detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
