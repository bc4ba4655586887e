/*
 * Scale and translation are applied to the view itself through setScaleX/Y and setTranslationX/Y,
 * around its default centre pivot. Each drag is clamped so the enlarged image keeps covering the
 * view.
 */
package com.mx.talbetia.lord.common.util.photoViewUtil;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片控件（商品大图浏览使用）。
 * 手势由 VersionedGestureDetector 识别，缩放来自 ScaleGestureListener。
 */
public class PhotoView extends ImageView implements VersionedGestureDetector.OnGestureListener {

	static final float MIN_SCALE = 1.0f;
	static final float MAX_SCALE = 3.0f;

	private final VersionedGestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		gestureDetector = VersionedGestureDetector.create(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// 放大或正在缩放时由图片自己处理拖动，不让 ViewPager 翻页
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScaleX() > MIN_SCALE || gestureDetector.isInProgress());
		}
		super.onTouchEvent(event);
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void onScale(float scaleFactor, float x, float y) {
		// For example, scale 2.5 times factor 1.5 gives 3.75, which is clamped to 3.0.
		float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScaleX() * scaleFactor));
		setScaleX(scale);
		setScaleY(scale);
		// 缩小后把拖出的位置收回到边界内
		onDrag(0, 0);
	}

	@Override
	public void onDrag(float dx, float dy) {
		float scale = getScaleX();
		// dx、dy 是图片自身（已缩放）坐标里的距离，乘以倍数才是屏幕上移动的距离
		float maxX = (scale - MIN_SCALE) * getWidth() / 2;
		float maxY = (scale - MIN_SCALE) * getHeight() / 2;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx * scale)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy * scale)));
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}
}
