// Stand-in for the antistatic spinnerwheel library (not on Maven Central): a vertical wheel of items, dragged to change the current one.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows visibleItems items of its adapter with the current one in the middle, marked by a
 * background; the others are dimmed. A vertical drag moves the current item by one per item height.
 */
public class AbstractWheel extends LinearLayout {
	private static final int CURRENT_BACKGROUND = 0xFFBBDEFB;

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 3;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final int touchSlop;
	private float startY;
	private int startItem;
	private boolean scrolling;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		removeAllViews();
		currentItem = clamp(currentItem);
		showItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		removeAllViews();
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Clamps index to the adapter's items; a change is shown and reported to the changing listeners. */
	public void setCurrentItem(int index) {
		// An index out of range is clamped here; the library leaves the current item unchanged
		// unless the wheel is cyclic.
		index = clamp(index);
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.6f);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int clamp(int index) {
		return Math.max(0, Math.min(index, count() - 1));
	}

	/** Fills the slots around the current item; slots beyond the ends hold an invisible item. */
	private void showItems() {
		int count = count();
		if (count == 0) {
			removeAllViews();
			return;
		}
		int first = currentItem - visibleItems / 2;
		for (int slot = 0; slot < visibleItems; slot++) {
			int index = first + slot;
			View cached = slot < getChildCount() ? getChildAt(slot) : null;
			View item = adapter.getItem(clamp(index), cached, this);
			if (item != cached) {
				if (cached != null) {
					removeViewAt(slot);
				}
				addView(item, slot);
			}
			item.setVisibility(index >= 0 && index < count ? VISIBLE : INVISIBLE);
			item.setBackgroundColor(index == currentItem ? CURRENT_BACKGROUND : 0);
			item.setAlpha(index == currentItem ? 1f : 0.45f);
		}
	}

	private int itemHeight() {
		int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		if (h <= 0) {
			h = getHeight() / visibleItems;
		}
		return Math.max(1, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			startItem = currentItem;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - startY;
			if (!scrolling && Math.abs(dy) > touchSlop) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			if (scrolling) {
				// Dragging down brings the earlier items into the middle.
				setCurrentItem(startItem - Math.round(dy / itemHeight()));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
