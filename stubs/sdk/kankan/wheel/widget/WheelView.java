/*
 * Stand-in for Android-Wheel's WheelView (kankan.wheel.widget), written from the app's calls: a
 * vertical picker showing its adapter's items around the current one, which sits in the middle
 * row between two lines. Dragging moves the current item one row at a time, setCurrentItem moves
 * it from code, and every change is reported to the changing listeners.
 */
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mLinePaint = new Paint();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrent(Math.min(mCurrentItem, Math.max(0, itemsCount() - 1)));
		}
	};
	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mObserver.onChanged();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		setCurrent(mCurrentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to index if it is an item of the adapter, telling the listeners when it changes. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= itemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		setCurrent(index);
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** Sets the current item and rebuilds the rows around it. */
	private void setCurrent(int index) {
		mCurrentItem = index;
		removeAllViews();
		int count = itemsCount();
		int first = index - mVisibleItems / 2;
		for (int i = first; i < first + mVisibleItems; i++) {
			View row = null;
			if (i >= 0 && i < count) {
				row = mAdapter.getItem(i, null, this);
			} else if (mAdapter != null) {
				row = mAdapter.getEmptyItem(null, this);
			}
			if (row == null) {
				row = new View(getContext());
			}
			row.setAlpha(i == index ? 1f : 0.4f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	/** Without a fixed height every row gets the height of the tallest item. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), LayoutParams.MATCH_PARENT);
			int rowHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
			}
			int height = rowHeight * getChildCount() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View middle = getChildAt(mVisibleItems / 2);
		if (middle != null) {
			canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), mLinePaint);
			canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), mLinePaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int rowHeight = getChildCount() == 0 ? 0 : getHeight() / getChildCount();
			if (rowHeight > 0) {
				// Dragging up by one row brings the next item into the middle.
				int steps = (int) ((mLastY - event.getY()) / rowHeight);
				if (steps != 0) {
					mLastY -= steps * rowHeight;
					setCurrentItem(Math.max(0, Math.min(itemsCount() - 1, mCurrentItem + steps)));
				}
			}
			break;
		}
		return true;
	}
}
