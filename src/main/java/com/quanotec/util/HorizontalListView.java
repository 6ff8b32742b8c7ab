/*
 * Shows adapter items side by side and scrolls them horizontally, keeping child views only for the
 * items on screen. Touches go to the children first and then to a GestureDetector, whose drag and
 * fling callbacks move the target offset mNextX and request layout. onLayout then clamps that
 * offset, drops children that left the screen into a recycle queue, fills the gaps from the
 * adapter using queued views, and places the children. While the Scroller is running, onLayout
 * keeps posting another layout. Adapter changes come through a DataSetObserver, which either
 * rebuilds at the current offset or resets to the start.
 */
package com.quanotec.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：只为可见的项建 View（移出的项回收再用），手指拖动和甩动可左右滚动，
 * 点按一项时回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Child i holds adapter position mLeftViewIndex + 1 + i, so -1 means the first child is item
	 * 0.
	 */
	private int mLeftViewIndex = -1; // 第一个子 View 左边那一项
	/**
	 * The adapter position added next on the right; it equals getCount() once the last item has
	 * been added.
	 */
	private int mRightViewIndex = 0; // 最后一个子 View 右边那一项
	private int mCurrentX;
	private int mNextX;
	/**
	 * Largest allowed offset. It stays Integer.MAX_VALUE, so the right side is not clamped, until
	 * fillListRight adds the last item.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child; it is zero or negative once that child scrolls partly
	 * past the left edge.
	 */
	private int mDisplayOffset = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views taken off screen, handed back to the adapter as convertView when new items are added.
	 */
	private final LinkedList<View> mRemovedViewQueue = new LinkedList<View>();
	private boolean mDataChanged = false;

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The Scroller and GestureDetector are created once; later calls from reset and onLayout only
	 * zero the positions. mOnGesture is already set here because field initializers run before the
	 * constructor body.
	 */
	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		if (mScroller == null) {
			mScroller = new Scroller(getContext());
			mGesture = new GestureDetector(getContext(), mOnGesture);
		}
	}

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	private synchronized void reset() {
		initView();
		// Children are dropped without a new layout request, and queued views are discarded so
		// none is passed back as convertView.
		removeAllViewsInLayout();
		mRemovedViewQueue.clear();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		// Without params, an item is as wide as its content and as tall as the list.
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Position -1 appends and 0 prepends; the last argument keeps the added child from
		// triggering another layout pass.
		addViewInLayout(child, viewPos, params, true);
		measureChild(child);
	}

	private void measureChild(View child) {
		LayoutParams params = child.getLayoutParams();
		// A positive size in the params is measured exactly; WRAP_CONTENT, MATCH_PARENT or 0 is
		// capped at this view's own width or height.
		int w = params != null && params.width > 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		int h = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		child.measure(w, h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不固定时取第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Uses the first child if there is one, otherwise a fresh view for item 0 with no
			// convertView.
			View child = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
			LayoutParams params = child.getLayoutParams();
			int w = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
			int h = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(w, h);
			// For example, an item 120 tall with 8 padding top and bottom gives 136; under AT_MOST
			// 100, the next step lowers this to 100.
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// initView zeroes mCurrentX, so the saved offset moves into mNextX and this pass rebuilds
		// the children from item 0 towards it.
		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// While a fling runs, its current position replaces any drag target.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamping at 0 and at mMaxX also stops the fling, so it cannot keep pushing past either
		// end.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// For example, dragging 30 px to the left raises mNextX by 30 and gives dx = -30, so every
		// child moves 30 px left.
		int dx = mCurrentX - mNextX;
		// Removing first lets fillList reuse the dropped views; all three steps test edges as they
		// will be after the shift by dx.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		// Each layout advances the fling by one step, so another layout is posted until the
		// Scroller finishes.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(final int dx) {
		// Edges are the current child bounds before the shift; with no children, both start at 0.
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// Adds items while the shifted right edge is still inside the view and items remain.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// This is the offset at which the last item's right edge meets the view's right
				// edge. For example, mCurrentX 0, width 480 and content ending at 600 give 120.
				// Content narrower than the view gives 0, so there is no scrolling.
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// Prepends while there is space left of the first child after the shift and earlier items
		// exist; moving mDisplayOffset left by each new width keeps the old children in place.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child wholly left of 0 after the shift is dropped; adding its width to mDisplayOffset
		// makes the next child start where it stood.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A child starting at or beyond the right edge is dropped, and its position becomes the
		// next one to add on the right.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// Children are laid out edge to edge from the shifted offset, at the top padding, each
			// at its measured size.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first; the detector always sees it too, so dragging works even
		// when a child consumes the touch.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling; returning true lets the detector go on to report
			// scroll and fling events.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// Velocity is negated because a swipe to the left (negative velocityX) must raise
				// the offset; the fling is bounded to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 横向拖动时不让外层的 ScrollView 拦截
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// moves the content left.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
						&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
					// For example, mLeftViewIndex 3 and a tap on child i = 0 give adapter position
					// 4.
					int position = mLeftViewIndex + 1 + i;
					OnItemClickListener listener = getOnItemClickListener();
					if (listener != null) {
						listener.onItemClick(HorizontalListView.this, child, position,
								mAdapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}
	};
}
