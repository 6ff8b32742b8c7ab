/*
 * Wraps a scrolling list and lets the user drag it past its top or bottom edge, showing a text
 * header or footer driven by a small state machine. dispatchTouchEvent turns finger movement into
 * pullDownY or pullUpY, updates the state and requests layout; onLayout then shifts the header,
 * list and footer by that distance. On release the listener is called, and springBack animates the
 * distance to its resting value. A later refreshFinish or loadmoreFinish moves through DONE, and a
 * final spring back returns the layout to INIT.
 */
package com.quanotec.pulltorefresh.pullableview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.android.R;

/**
 * 下拉刷新、上拉加载的布局：里面放一个列表（布局里的第一个子 View）。列表在顶部时往下拉超过刷新距离再松手，
 * 回调 OnRefreshListener.onRefresh；在底部时往上拉超过加载距离再松手，回调 onLoadMore。
 * 调用方做完后用 refreshFinish / loadmoreFinish（0 成功，其他失败）告诉控件，提示一会儿后收回。
 */
public class PullToRefreshLayout extends RelativeLayout {

	// 状态
	public static final int INIT = 0; // 初始
	public static final int RELEASE_TO_REFRESH = 1; // 释放刷新
	public static final int REFRESHING = 2; // 正在刷新
	public static final int RELEASE_TO_LOAD = 3; // 释放加载
	public static final int LOADING = 4; // 正在加载
	public static final int DONE = 5; // 操作完毕
	// 刷新结果
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private int state = INIT;
	private OnRefreshListener mListener;
	private float lastY;
	private float pullDownY = 0; // 下拉的距离（>=0）
	private float pullUpY = 0; // 上拉的距离（<=0）
	private float refreshDist;
	private float loadmoreDist;
	/**
	 * Example: a finger move of 100 px changes the pull distance by 50 px.
	 */
	private final float radio = 2; // 手指移动距离与拉动距离之比
	private boolean isLayout = false;
	private boolean isTouching = false;
	/**
	 * A second finger clears these, and the next ACTION_DOWN restores them, so a multi-touch
	 * gesture cannot start a new pull; a pull already under way continues.
	 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	private ValueAnimator backAnimator;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private View pullableView;
	private TextView refreshView;
	private TextView loadmoreView;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新完毕：显示结果，一秒后收回
	 *
	 * @param refreshResult SUCCEED 成功，FAIL 失败
	 */
	public void refreshFinish(int refreshResult) {
		if (refreshView != null) {
			refreshView.setText(refreshResult == SUCCEED ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
		}
		finish();
	}

	/**
	 * 加载完毕：显示结果，一秒后收回
	 *
	 * @param refreshResult SUCCEED 成功，FAIL 失败
	 */
	public void loadmoreFinish(int refreshResult) {
		if (loadmoreView != null) {
			loadmoreView.setText(refreshResult == SUCCEED ? R.string.ptr_load_succeed : R.string.ptr_load_fail);
		}
		finish();
	}

	private void finish() {
		// While the header or footer is still showing, the result text stays visible for 1000 ms
		// before collapsing; otherwise the layout resets at once.
		if (pullDownY > 0 || pullUpY < 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					springBack();
				}
			}, 1000);
		} else {
			changeState(DONE);
			springBack();
		}
	}

	private void changeState(int to) {
		state = to;
		// Before the first layout there are no tip views, so only the state is recorded.
		if (refreshView == null) {
			return;
		}
		// DONE has no case, so the result text set by refreshFinish or loadmoreFinish stays until
		// the spring back ends in INIT.
		switch (state) {
		case INIT:
			refreshView.setText(R.string.ptr_pull_to_refresh);
			loadmoreView.setText(R.string.ptr_pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshView.setText(R.string.ptr_release_to_refresh);
			break;
		case REFRESHING:
			refreshView.setText(R.string.ptr_refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadmoreView.setText(R.string.ptr_release_to_load);
			break;
		case LOADING:
			loadmoreView.setText(R.string.ptr_loading);
			break;
		}
	}

	/** 拉动距离回到目标位置：刷新/加载中停在头部或尾部的高度，否则回到 0 */
	private void springBack() {
		if (backAnimator != null) {
			backAnimator.cancel();
		}
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		// Only REFRESHING keeps the header open at refreshDist, and only LOADING keeps the footer
		// open at loadmoreDist; every other state returns both to 0.
		final float toDown = state == REFRESHING ? refreshDist : 0;
		final float toUp = state == LOADING ? -loadmoreDist : 0;
		backAnimator = ValueAnimator.ofFloat(0f, 1f);
		backAnimator.setDuration(200);
		backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// While a finger is down the touch handler owns the distances, so frames are
				// skipped; the next ACTION_UP starts a fresh spring back.
				if (isTouching) {
					return;
				}
				float f = (Float) animation.getAnimatedValue();
				pullDownY = fromDown + (toDown - fromDown) * f;
				pullUpY = fromUp + (toUp - fromUp) * f;
				if (f >= 1f && state == DONE) {
					changeState(INIT);
				}
				requestLayout();
			}
		});
		backAnimator.start();
	}

	/** 列表是否已在顶部 */
	private boolean isAtTop() {
		if (pullableView instanceof AbsListView) {
			AbsListView lv = (AbsListView) pullableView;
			// An empty list counts as being at the top, so it can still be pulled down to refresh.
			if (lv.getCount() == 0) {
				return true;
			}
			return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0) != null
					&& lv.getChildAt(0).getTop() >= lv.getPaddingTop();
		}
		return pullableView != null && !pullableView.canScrollVertically(-1);
	}

	/** 列表是否已在底部 */
	private boolean isAtBottom() {
		if (pullableView instanceof AbsListView) {
			AbsListView lv = (AbsListView) pullableView;
			// An empty list never counts as being at the bottom, so a load-more pull cannot start
			// on it.
			if (lv.getCount() == 0) {
				return false;
			}
			View last = lv.getChildAt(lv.getLastVisiblePosition() - lv.getFirstVisiblePosition());
			return lv.getLastVisiblePosition() == lv.getCount() - 1 && last != null
					&& last.getBottom() <= lv.getMeasuredHeight() - lv.getPaddingBottom();
		}
		return pullableView != null && !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			isTouching = true;
			canPullDown = true;
			canPullUp = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			canPullDown = false;
			canPullUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / radio;
			lastY = ev.getY();
			boolean pulling = false;
			// A pull already under way always continues. A new downward pull needs downward
			// motion, the list at its top, no upward pull, a single finger and no load in
			// progress.
			if (pullDownY > 0 || (dy > 0 && pullUpY >= 0 && isAtTop() && canPullDown && state != LOADING)) {
				// 下拉
				pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
				pulling = true;
			} else if (pullUpY < 0 || (dy < 0 && isAtBottom() && canPullUp && state != REFRESHING)) {
				// 上拉
				pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
				pulling = true;
			}
			if (pulling) {
				requestLayout();
				// Crossing refreshDist flips between the two prompt states; during REFRESHING or
				// DONE the text is left alone.
				if (pullDownY > 0 && (state == INIT || state == RELEASE_TO_REFRESH)) {
					changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
				}
				if (pullUpY < 0 && (state == INIT || state == RELEASE_TO_LOAD)) {
					changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
				}
				// 拉动时列表不处理这次移动
				if (pullDownY > 0 || pullUpY < 0) {
					// Turning the move into ACTION_CANCEL before the super dispatch stops the list
					// from also scrolling while the layout is being pulled.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			// Released past the threshold, the layout enters the busy state and notifies the
			// listener; the spring back below then parks the header at refreshDist rather than at
			// 0.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			springBack();
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!isLayout) {
			// 第一次布局时加上头部和尾部
			pullableView = getChildAt(0);
			refreshView = makeTip(R.string.ptr_pull_to_refresh);
			loadmoreView = makeTip(R.string.ptr_pullup_to_load);
			addView(refreshView, 0);
			addView(loadmoreView);
			isLayout = true;
			// Each threshold is 60 dp; at density 2.0 that is 120 px.
			float density = getResources().getDisplayMetrics().density;
			refreshDist = 60 * density;
			loadmoreDist = 60 * density;
			// The tips are measured once, at full width and exactly the threshold height, so a
			// fully opened header is exactly refreshDist tall.
			measureChild(refreshView, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) refreshDist, MeasureSpec.EXACTLY));
			measureChild(loadmoreView, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) loadmoreDist, MeasureSpec.EXACTLY));
		}
		if (pullableView == null) {
			return;
		}
		// Normally only one distance is non-zero. With pullDownY 120 and a 120 px header, the
		// header spans y 0..120 and the list starts at 120; a negative pullUpY moves the list up
		// and brings the footer into view.
		int offset = (int) (pullDownY + pullUpY);
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + pullableView.getMeasuredHeight());
		loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(), loadmoreView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	private TextView makeTip(int text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	/**
	 * 刷新/加载回调
	 */
	public interface OnRefreshListener {
		/** 刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
