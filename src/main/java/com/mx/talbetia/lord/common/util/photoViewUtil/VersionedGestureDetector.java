/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on one OnGestureListener.
 * Three nested detectors are layered by inheritance. The scale-aware one first feeds each event to
 * a platform ScaleGestureDetector. The multi-touch one then picks which pointer is tracked, and
 * the single-touch one measures drags and fling velocity from that pointer. create always builds
 * the scale-aware layer and sets the listener, so callers get all three behaviours and only need
 * to forward every touch event to onTouchEvent.
 */
package com.mx.talbetia.lord.common.util.photoViewUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
  * Provides detection of touch gestures
  * - drag, fling, and onScale for scaling
  * 提供对触摸手势检测-拖、 抛和 onScale规模
 *   * Only provides callbacks for the set of known gesture events of interest
 */
public abstract class VersionedGestureDetector {

	static final String TAG = "VersionedGestureDetector";

	/**
	 * Creates the scale-aware gesture detector
	 * 创建支持缩放的手势检测器
	 * @param context
	 *            Application context for Android
	 * @param listener
	 * @return The gesture detector
	 */
	public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
		// Built through the base type so that the listener field, which the nested classes read
		// directly, is set before any event arrives.
		VersionedGestureDetector detector = new VersionedGestureDetector.ScaleAwareGestureDetector(context);
		detector.listener = listener;
		return detector;
	}

	/**
	 * The listener for receiving notifications when gestures occur. 手势接收通知的监听器
		 * 
		 * If you want to listen for the different gestures then implement this
		 * interface and pass an instance to VersionedGestureDetector.create().
		 * All methods are mandatory.
		 */
	public interface OnGestureListener {

		/**
		 * Callback when the user drags the screen. Both delta values are in the
		 * same coordinate system as received in touch events.
		 * 
		 * @param dx
		 *            Distance moved since the last drag event along the x-axis
		 * @param dy
		 *            Distance moved since the last drag event along the y-axis
		 */
		void onDrag(float dx, float dy);

		/**
      * Callback for when the user has ceased to drag the screen and was moving when they lifted their finger,
      * and an appropriate velocity for that movement. All values in pixels per second.
      * 当用户停止拖动屏幕和移动当他们举起他们的手指时，
      * 回调和一个适当的如图所示的运动。所有值的像素每秒。
		 */
		void onFling(float startX, float startY, float velocityX, float velocityY);

		/**
		 * Pinch-to-zoom only. The scale to apply to the current view, centered
		 * on the focal point defined in x & y.
		 * 
		 * @param scaleFactor
		 *            The scaling factor to apply to the current view
		 * @param x
		 *            Center of scaling along the x-axis
		 * @param y
		 *            Center of scaling along the y-axis
		 */
		void onScale(float scaleFactor, float x, float y);

	}

	/**
	 * Null until create assigns it, and every callback path dereferences it without a check.
	 */
	OnGestureListener listener;

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isInProgress();

	/**
	 * Single-touch drag and fling detection
	 * 单点触摸的拖动和抛动检测
	 */
	private static class SingleTouchGestureDetector extends VersionedGestureDetector {

		/**
		 * Position at the last reported drag or at the down event, not at the last move. While a
		 * move stays under the slop these stay fixed, so the distance grows across moves.
		 */
		float lastTouchX, lastTouchY;

		final float touchSlop;
		final float minimumFlingVelocity;

		private boolean dragging;
		private VelocityTracker velocityTracker;

		/**
		 * @param context 上下文
		 */
		public SingleTouchGestureDetector(Context context) {
			ViewConfiguration configuration = ViewConfiguration.get(context);
			// 得到触发滑动的最小速度，以像素每秒为单位
      minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			// 得到用于触发滚动的以像素为单位的距离
      touchSlop = configuration.getScaledTouchSlop();
		}

		@Override
		public boolean isInProgress() {
			return false;
		}

		/**
		 * getX()：得到控件的x坐标（相对于本控件左边框的距离）
		 * 
		 * @param e
		 *            触摸事件
		 * @return x坐标
		 */
		float getActiveX(MotionEvent e) {
			return e.getX();
		}

		float getActiveY(MotionEvent e) {
			return e.getY();
		}

		/**
		 * Switches on the raw action, so secondary-pointer down and up actions, whose values carry
		 * a pointer index, match no case here. The multi-touch subclass handles them before
		 * delegating.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
      //当屏幕检测到第一个触点按下之后就会触发到这个事件。
			case MotionEvent.ACTION_DOWN: 
				// 获取 VelocityTracker实例
				velocityTracker = VelocityTracker.obtain();
				// 把当前MotionEvent 加入VelocityTracker，以便后面计算触点的速度
				velocityTracker.addMovement(ev);

				lastTouchX = getActiveX(ev);
				lastTouchY = getActiveY(ev);
				// Each new gesture must cross the slop again before drags are reported.
				dragging = false;
				break;

			case MotionEvent.ACTION_MOVE: {
				
				final float x = getActiveX(ev);
				final float y = getActiveY(ev);
				// Example with touchSlop 8: a move of (3,4) gives distance 5, so nothing is
				// reported and lastTouch stays put. A later move at (6,8) from the same start
				// gives 10, which is at least 8, so onDrag receives the whole (6,8) at once.
				final float dx = x - lastTouchX, dy = y - lastTouchY;

				if (!dragging) {
					// Use Pythagoras to see if drag length is larger than touch slop 使用 毕达哥拉斯拖动长度是否大于触摸滑点
					dragging = FloatMath.sqrt(dx * dx + dy * dy) >= touchSlop;
				}
				if (dragging) {
					listener.onDrag(dx, dy);
					lastTouchX = x;
					lastTouchY = y;

					// Movement is recorded only once dragging, so the fling velocity reflects drag
					// motion rather than the slop phase.
					if (null != velocityTracker) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
				if (null != velocityTracker) {
					// Recycle Velocity Tracker 
					// 标记了 VelocityTracker 的状态为可回收
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (dragging) {
					if (null != velocityTracker) {
						lastTouchX = getActiveX(ev);
						lastTouchY = getActiveY(ev);

						velocityTracker.addMovement(ev);
						
						// Compute velocity in pixels per second
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
						// Either axis reaching the platform minimum is enough: with a minimum of
						// 50, vX -40 and vY 900 qualify because 900 is at least 50.
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
							// The release point is passed as the start and both velocities are
							// negated, so listeners receive motion opposite to the finger's
							// direction.
							listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
						}
					}
				}
				// Recycled on every up, fling or not, so each down obtains a fresh tracker.
				if (null != velocityTracker) {
					// Recycle Velocity Tracker
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}

			return true;
		}
	}

	/**
	 * Tracks the active pointer for multi-touch events 多点触摸时跟踪当前有效的触点
	 */
	@TargetApi(5)
	private static class MultiTouchGestureDetector extends SingleTouchGestureDetector {

		private static final int INVALID_POINTER_ID = -1;
		private int activePointerId = INVALID_POINTER_ID;
		/**
		 * Index of activePointerId inside the current event. It is recomputed for each event
		 * because indexes shift as pointers come and go, while ids stay stable.
		 */
		private int activePointerIndex = 0;

		public MultiTouchGestureDetector(Context context) {
			super(context);
		}

		@Override
		float getActiveX(MotionEvent e) {
			// findPointerIndex yields -1 for an id not in the event. getX then throws, and the
			// first pointer's x is used instead.
			try {
				return e.getX(activePointerIndex);
			} catch (Exception e2) {
				return e.getX();
			}
		}

		@Override
		float getActiveY(MotionEvent e) {
			try {
				return e.getY(activePointerIndex);
			} catch (Exception e2) {
				return e.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			final int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Pointer index of the finger that lifted, unpacked from the action bits.
				final int pointerIndex = (event.getAction() &  MotionEvent.ACTION_POINTER_INDEX_MASK) >>  MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = event.getPointerId(newPointerIndex);
					lastTouchX = event.getX(newPointerIndex);
					lastTouchY = event.getY(newPointerIndex);
				}
				break;
			}
			// Falls back to pointer id 0 after up or cancel has cleared the active id.
			activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Adds pinch-to-zoom detection 增加双指缩放检测
	 */
	@TargetApi(8)
	static class ScaleAwareGestureDetector extends MultiTouchGestureDetector {

		/**
		 * Field initializers run before the constructor body, so this listener exists when
		 * scaleDetector is built with it.
		 */
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(this);
		private final ScaleGestureDetector scaleDetector;

		public ScaleAwareGestureDetector(Context context) {
			super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isInProgress() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees every event first, but drag handling still runs afterwards,
			// so drags can be reported during a pinch. Callers can use isInProgress to tell these
			// apart.
			scaleDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}
}
