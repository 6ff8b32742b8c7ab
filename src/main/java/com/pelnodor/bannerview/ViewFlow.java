/*
 * Lays its children side by side at full width and scrolls horizontally between them, with a
 * Scroller animating each snap and computeScroll committing the target once the animation ends.
 * postViewSwitched then slides the window of loaded adapter views by one page, reusing the view it
 * drops as the convertView for the new edge page. setSelection rebuilds the whole window from
 * scratch, which happens on setAdapter and on every data change. mCurrentScreen indexes children,
 * mCurrentBufferIndex indexes mLoadedViews and mCurrentAdapterIndex the adapter; after each switch
 * or rebuild the first two are equal. Auto flow is a single self-repeating main-looper message
 * that touches cancel and restart.
 */
package com.pelnodor.bannerview;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.pelnodor.banner.FlowIndicator;

import java.util.LinkedList;

/**
 * 横向翻页的轮播图：每页占满宽度，手指拖动/甩动翻页，startAutoFlowTimer() 后每隔 timeSpan 毫秒自动翻到下一页。
 * 只保留当前页左右各 mSideBuffer 页的 View。mSideBuffer 也是指示器的圆点数（无限循环的适配器里即真实的项数）。
 * 翻页后通知 FlowIndicator 和 ViewSwitchListener，并广播 jason.broadcast.action。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Compared with the horizontal velocity in pixels per second, since onTouchEvent computes
	 * velocity over a 1000 ms unit.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int AUTO_FLOW = 0;

	/**
	 * Kept in the same left-to-right order as the children, so an index into this list is also a
	 * child index and a screen index.
	 */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	private int mCurrentBufferIndex;
	/**
	 * Adapter position of the page shown; onScrollChanged and sendSwitched derive their values
	 * from it.
	 */
	private int mCurrentAdapterIndex;
	private int mSideBuffer = 2;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private int mCurrentScreen;
	/**
	 * Target screen of a running snap, or INVALID_SCREEN when none is pending.
	 */
	private int mNextScreen = INVALID_SCREEN;
	private Adapter mAdapter;
	/**
	 * postViewSwitched reads only its sign, to decide which edge of the window moves.
	 */
	private int mLastScrollDirection;
	private AdapterDataSetObserver mDataSetObserver;
	private FlowIndicator mIndicator;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private Handler handler;

	/**
	 * 翻页回调
	 */
	public static interface ViewSwitchListener {
		/**
		 * @param view 翻到的页面
		 * @param position 这一页在适配器中的位置
		 */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// Each AUTO_FLOW tick snaps one page right and posts the next tick, so removing the
		// message stops the chain; a tick posts nothing when autoFlow is false or there are no
		// children.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == AUTO_FLOW && autoFlow && getChildCount() > 0) {
					// On the last child, snapToScreen clamps the target to the current screen, so
					// the tick changes nothing.
					snapToScreen(mCurrentScreen + 1);
					sendEmptyMessageDelayed(AUTO_FLOW, timeSpan);
				}
			}
		};
	}

	/** 开始自动翻页 */
	public void startAutoFlowTimer() {
		autoFlow = true;
		// Clearing first keeps repeated calls from running two chains at once.
		handler.removeMessages(AUTO_FLOW);
		handler.sendEmptyMessageDelayed(AUTO_FLOW, timeSpan);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setmSideBuffer(int mSideBuffer) {
		// Used as the number of pages kept on each side, as the indicator's dot count and as the
		// modulus in sendSwitched, so set it before setAdapter builds the window.
		this.mSideBuffer = mSideBuffer;
	}

	/** 圆点数 */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator gets a back-reference to this view, so the argument must not be null.
		mIndicator.setViewFlow(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending ticks are dropped so nothing scrolls after detach; autoFlow stays true, so the
		// next touch release or startAutoFlowTimer resumes the timer.
		handler.removeMessages(AUTO_FLOW);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		int maxHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Each child gets exactly the parent's width, so one child is one page.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// With an exact height the size set by super.onMeasure stands; otherwise the view takes
		// the height of its tallest child.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(width, maxHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				// Children tile left to right with no gap, and GONE children take no slot.
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// Re-aligning only when no snap is running keeps a layout pass from cutting an animation
		// short; width 720 and screen 2 put scrollX at 1440.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A DOWN during a running snap starts in scrolling state, so the gesture is taken from
			// the children at once.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// Auto flow pauses for the whole gesture.
			handler.removeMessages(AUTO_FLOW);
			break;
		case MotionEvent.ACTION_MOVE:
			if ((int) Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
				if (getParent() != null) {
					// Keeps enclosing views from intercepting the horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap that never became a drag is handled by the child, so this release is where the
			// timer restarts.
			if (mTouchState != TOUCH_STATE_SCROLLING) {
				restartAutoFlow();
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true passes the rest of the gesture to onTouchEvent.
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			handler.removeMessages(AUTO_FLOW);
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST && (int) Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// A positive deltaX means the finger moved left, which scrolls the content right.
				final int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				final int scrollX = getScrollX();
				// Left drags stop at scrollX 0; with scrollX 30 and deltaX -50 the view scrolls by
				// -30.
				if (deltaX < 0 && scrollX > 0) {
					scrollBy(Math.max(-scrollX, deltaX), 0);
				} else if (deltaX > 0) {
					// Right drags stop where the last child's right edge meets this view's right
					// edge.
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A positive velocity is a rightward fling, which goes back one page; anything
				// within 1000 px/s either way snaps to the nearest page.
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					snapToDestination();
				}
			}
			// The tracker is recycled after each gesture and obtained again on the next event.
			recycleVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			restartAutoFlow();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture always settles on the nearest page, so no page is left half
			// shown.
			snapToDestination();
			recycleVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			restartAutoFlow();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void restartAutoFlow() {
		if (autoFlow) {
			handler.removeMessages(AUTO_FLOW);
			handler.sendEmptyMessageDelayed(AUTO_FLOW, timeSpan);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Converts the scroll from buffer terms to adapter terms: width 720, adapter index 5,
			// buffer index 2 and scrollX 1440 give 1440 + 3 * 720 = 3600, which is page 5.
			mIndicator.onScrolled(h + (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth(), v, oldh, oldv);
		}
	}

	private void snapToDestination() {
		final int screenWidth = getWidth();
		// Before the first layout the width is 0, and the division below would fail.
		if (screenWidth == 0) {
			return;
		}
		// Adding half a width rounds to the nearest page; scrollX 1000 with width 720 gives (1000
		// + 360) / 720 = 1.
		final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
		snapToScreen(whichScreen);
	}

	private void snapToScreen(int whichScreen) {
		if (!mScroller.isFinished()) {
			// Calls made while a snap is animating are ignored, so an auto-flow tick during a
			// drag's snap is dropped.
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mLastScrollDirection = whichScreen - mCurrentScreen;
		mNextScreen = whichScreen;
		final int newX = whichScreen * getWidth();
		final int delta = newX - getScrollX();
		// The duration is 2 ms per pixel, so a full 720-pixel page takes 1440 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// The first call after the animation time has passed still returns true and moves to the
		// final position; the next call falls through and commits the switch.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
			// Resetting the target makes the commit happen only once per snap.
			mNextScreen = INVALID_SCREEN;
			postViewSwitched(mLastScrollDirection);
		}
	}

	/** 直接滚到某一屏（不动画） */
	private void setVisibleView(int indexInBuffer) {
		mCurrentScreen = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		invalidate();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// The old adapter is unregistered so its changes stop rebuilding this view.
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// An empty adapter loads nothing here; when data arrives later, the observer's onChanged
		// reaches setSelection.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		// Returns null when the window is empty, as after the data is cleared.
		return (mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null);
	}

	@Override
	public void setSelection(int position) {
		// Dropping the pending target and finishing the Scroller keep computeScroll from
		// committing an old snap on top of the rebuilt window.
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		if (mAdapter == null) {
			return;
		}
		if (mAdapter.getCount() == 0) { // 数据清空：不留旧页
			mLoadedViews.clear();
			removeAllViewsInLayout();
			requestLayout();
			return;
		}
		position = Math.max(position, 0);
		position = Math.min(position, mAdapter.getCount() - 1);

		LinkedList<View> recycleViews = new LinkedList<View>();
		View recycleView;
		// All current views are detached rather than removed, so they can come back as
		// convertViews below.
		while (!mLoadedViews.isEmpty()) {
			recycleViews.add(recycleView = mLoadedViews.remove());
			detachViewFromParent(recycleView);
		}
		View currentView = makeAndAddView(position, true, (recycleViews.isEmpty() ? null : recycleViews.remove(0)));
		mLoadedViews.addLast(currentView);
		// Offsets run from 1 to mSideBuffer, adding a page on each side where one exists: count
		// 10, mSideBuffer 2 and position 5 load pages 3 to 7 with the current page at buffer index
		// 2, while position 0 loads 0 to 2 at index 0.
		for (int offset = 1; mSideBuffer - offset >= 0; offset++) {
			int leftIndex = position - offset;
			int rightIndex = position + offset;
			if (leftIndex >= 0) {
				mLoadedViews.addFirst(makeAndAddView(leftIndex, false, (recycleViews.isEmpty() ? null : recycleViews.remove(0))));
			}
			if (rightIndex < mAdapter.getCount()) {
				mLoadedViews.addLast(makeAndAddView(rightIndex, true, (recycleViews.isEmpty() ? null : recycleViews.remove(0))));
			}
		}
		mCurrentBufferIndex = mLoadedViews.indexOf(currentView);
		mCurrentAdapterIndex = position;
		for (View view : recycleViews) {
			// Detached views that were not reused are removed for good.
			removeDetachedView(view, false);
		}
		requestLayout();
		setVisibleView(mCurrentBufferIndex);
		if (mIndicator != null) {
			mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
		}
		sendSwitched();
	}

	/** 翻页结束：两端增减缓存的页面，通知指示器和监听 */
	private void postViewSwitched(int direction) {
		if (direction == 0) {
			return;
		}
		if (direction > 0) { // 向右
			mCurrentAdapterIndex++;
			mCurrentBufferIndex++;
			View recycleView = null;
			// 去掉最左边的页
			if (mCurrentAdapterIndex > mSideBuffer) {
				recycleView = mLoadedViews.removeFirst();
				detachViewFromParent(recycleView);
				// The buffer index moves back because the list lost its head.
				mCurrentBufferIndex--;
			}
			// 在右边加一页
			int newBufferIndex = mCurrentAdapterIndex + mSideBuffer;
			// Past the adapter's end nothing is added, and the dropped view is removed instead of
			// reused.
			if (newBufferIndex < mAdapter.getCount()) {
				mLoadedViews.addLast(makeAndAddView(newBufferIndex, true, recycleView));
			} else if (recycleView != null) {
				removeDetachedView(recycleView, false);
			}
		} else { // 向左
			mCurrentAdapterIndex--;
			mCurrentBufferIndex--;
			View recycleView = null;
			// 去掉最右边的页
			if (mAdapter.getCount() - 1 - mCurrentAdapterIndex > mSideBuffer) {
				recycleView = mLoadedViews.removeLast();
				detachViewFromParent(recycleView);
			}
			// 在左边加一页
			int newBufferIndex = mCurrentAdapterIndex - mSideBuffer;
			if (newBufferIndex > -1) {
				mLoadedViews.addFirst(makeAndAddView(newBufferIndex, false, recycleView));
				// Prepending shifts the current page one place right in the buffer.
				mCurrentBufferIndex++;
			} else if (recycleView != null) {
				removeDetachedView(recycleView, false);
			}
		}
		requestLayout();
		setVisibleView(mCurrentBufferIndex);
		if (mIndicator != null) {
			mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
		}
		sendSwitched();
	}

	/** 翻页后广播这一页的真实序号（"jason.broadcast.action"，键 data），大景区页据此点亮吃/玩/购/看 */
	private void sendSwitched() {
		Intent intent = new Intent("jason.broadcast.action");
		// Wraps the position into a dot index, so mSideBuffer 4 and position 9 send 1; when
		// mSideBuffer is 0 the position is sent unchanged, which avoids dividing by zero.
		intent.putExtra("data", mSideBuffer > 0 ? mCurrentAdapterIndex % mSideBuffer : mCurrentAdapterIndex);
		getContext().sendBroadcast(intent);
	}

	private View setupChild(View child, boolean addToEnd, boolean recycle) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			// Without params from the adapter's view, the page fills the width and wraps its
			// height.
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (recycle) {
			// Recycled views were only detached, so attachViewToParent re-links them, while fresh
			// views go through addViewInLayout; -1 appends and 0 prepends, and callers request the
			// layout afterwards.
			attachViewToParent(child, (addToEnd ? -1 : 0), p);
		} else {
			addViewInLayout(child, (addToEnd ? -1 : 0), p, true);
		}
		return child;
	}

	private View makeAndAddView(int position, boolean addToEnd, View convertView) {
		// A non-null convertView is a detached former child, and that is what selects the attach
		// path in setupChild.
		View view = mAdapter.getView(position, convertView, this);
		return setupChild(view, addToEnd, convertView != null);
	}

	class AdapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			// Any data change rebuilds the window around the current position, clamped to the new
			// count; an emptied adapter clears all pages.
			setSelection(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
		}
	}
}
