// Stand-in for the app's modified times-square CalendarPickerView (holiday/event marks; not on Maven Central): months of tappable day cells.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Shows the months from min to max, each a title and rows of seven day cells. Each day cell is
 * tagged with its day's local midnight Date; days outside min..max are grey and ignore taps. All
 * dates taken in are cut to their day, and all dates handed out are local midnight.
 */
public class CalendarPickerView extends ScrollView {

	public enum SelectionMode {
		/** A tap toggles the tapped day. */
		MULTIPLE,
		/** The first tap sets one end, the second the other; a further tap starts a new range. */
		RANGE
	}

	/** Hears taps on day cells only, never the selection calls. */
	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	private static final int BG_DAY = 0xFFFFFFFF;
	private static final int BG_OUTSIDE = 0xFFEEEEEE;
	private static final int BG_SELECTED = 0xFF1565C0;
	private static final int BG_HOLIDAY = 0xFF81C784;
	private static final int BG_HIGHLIGHTED = 0xFFCE93D8;
	private static final int BG_EVENT = 0xFFFFCC80;
	private static final int TEXT_DAY = 0xFF212121;
	private static final int TEXT_OUTSIDE = 0xFF9E9E9E;
	private static final int TEXT_SELECTED = 0xFFFFFFFF;

	private final LinearLayout monthsView;
	private final List<View> monthViews = new ArrayList<View>();
	private final Map<Date, TextView> cells = new HashMap<Date, TextView>();
	private Date firstMonth;
	private int monthCount;
	private Date minDate;
	private Date maxDate;

	private SelectionMode mode = SelectionMode.MULTIPLE;
	/** MULTIPLE: the selected days; RANGE: the ends, at most two. */
	private final TreeSet<Date> selected = new TreeSet<Date>();
	private final Set<Date> holidays = new HashSet<Date>();
	private final Set<Date> events = new HashSet<Date>();
	private final Set<Date> highlighted = new HashSet<Date>();
	private OnDateSelectedListener listener;
	private boolean pendingScroll;

	private final OnClickListener cellClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			tap((Date) v.getTag());
		}
	};

	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			if (monthsView.getHeight() > 0) {
				scrollToTarget();
			}
		}
	};

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		monthsView = new LinearLayout(context);
		monthsView.setOrientation(LinearLayout.VERTICAL);
		addView(monthsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows min..max in MULTIPLE mode with no marks and no selection. The cells are built again only
	 * when the months change.
	 */
	public FluentInitializer init(Date min, Date max) {
		// Null dates throw NullPointerException from day here, and a min after max builds no
		// months; times-square throws IllegalArgumentException for both, and takes its max date as
		// exclusive where this one is inclusive.
		minDate = day(min);
		maxDate = day(max);
		Calendar first = monthStart(minDate);
		Calendar last = monthStart(maxDate);
		int count = (last.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
				+ last.get(Calendar.MONTH) - first.get(Calendar.MONTH) + 1;
		if (!first.getTime().equals(firstMonth) || count != monthCount) {
			firstMonth = first.getTime();
			monthCount = count;
			build(first);
		}
		mode = SelectionMode.MULTIPLE;
		selected.clear();
		holidays.clear();
		events.clear();
		highlighted.clear();
		refresh();
		pendingScroll = true;
		removeCallbacks(scroller);
		post(scroller);
		return new FluentInitializer();
	}

	public class FluentInitializer {
		public FluentInitializer inMode(SelectionMode selectionMode) {
			changeSel(selectionMode);
			return this;
		}

		public FluentInitializer withHolidayDates(Collection<Date> dates) {
			addDays(holidays, dates);
			return this;
		}

		public FluentInitializer withEventDates(Collection<Date> dates) {
			addDays(events, dates);
			return this;
		}

		public FluentInitializer withHighlightedDates(Collection<Date> dates) {
			addDays(highlighted, dates);
			return this;
		}

		public FluentInitializer withSelectedDates(Collection<Date> dates) {
			for (Date d : dates) {
				selectDate(d);
			}
			return this;
		}

		/** null selects nothing. */
		public FluentInitializer withSelectedDate(Date date) {
			if (date != null) {
				selectDate(date);
			}
			return this;
		}
	}

	/** Switches the selection mode and drops the selection. */
	public void changeSel(SelectionMode selectionMode) {
		mode = selectionMode;
		selected.clear();
		refresh();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener l) {
		listener = l;
	}

	/** The earliest selected day, or null. */
	public Date getSelectedDate() {
		return selected.isEmpty() ? null : selected.first();
	}

	/** The selected days in order; in RANGE with both ends set, every day from one end to the other. */
	public List<Date> getSelectedDates() {
		List<Date> dates = new ArrayList<Date>();
		if (mode == SelectionMode.RANGE && selected.size() == 2) {
			Calendar c = calendar(selected.first());
			while (!c.getTime().after(selected.last())) {
				dates.add(c.getTime());
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		} else {
			dates.addAll(selected);
		}
		return dates;
	}

	public void clearSelections() {
		selected.clear();
		refresh();
	}

	/** Drops the selection left from before, ahead of a new init. */
	public void clearOldSelections() {
		clearSelections();
	}

	/** Selects the day as a tap would, but tells no listener; days outside min..max are ignored. */
	public void selectDate(Date date) {
		Date d = day(date);
		// An out-of-range day is ignored without notice here; times-square's selection calls throw
		// IllegalArgumentException for it.
		if (!inRange(d)) {
			return;
		}
		if (mode == SelectionMode.RANGE && selected.size() >= 2) {
			selected.clear();
		}
		selected.add(d);
		refresh();
	}

	/** Marks the day as a holiday. */
	public void selectHoliday(Date date) {
		holidays.add(day(date));
		refresh();
	}

	public void selectHolidays(Collection<Date> dates) {
		addDays(holidays, dates);
	}

	private void tap(Date d) {
		if (!inRange(d)) {
			return;
		}
		// A tap on a day that is not an end of a complete range starts a new range.
		if (mode == SelectionMode.RANGE && selected.size() >= 2 && !selected.contains(d)) {
			selected.clear();
		}
		boolean unselect = selected.remove(d);
		if (!unselect) {
			selected.add(d);
		}
		refresh();
		if (listener != null) {
			if (unselect) {
				listener.onDateUnselected(d);
			} else {
				listener.onDateSelected(d);
			}
		}
	}

	private void addDays(Set<Date> marks, Collection<Date> dates) {
		for (Date d : dates) {
			marks.add(day(d));
		}
		refresh();
	}

	private boolean inRange(Date d) {
		return minDate != null && !d.before(minDate) && !d.after(maxDate);
	}

	/** Colours every day cell: selected, then holiday, highlighted, event. */
	private void refresh() {
		Set<Date> sel = new HashSet<Date>(getSelectedDates());
		for (Map.Entry<Date, TextView> e : cells.entrySet()) {
			Date d = e.getKey();
			boolean in = inRange(d);
			int bg = in ? BG_DAY : BG_OUTSIDE;
			if (sel.contains(d)) {
				bg = BG_SELECTED;
			} else if (holidays.contains(d)) {
				bg = BG_HOLIDAY;
			} else if (highlighted.contains(d)) {
				bg = BG_HIGHLIGHTED;
			} else if (events.contains(d)) {
				bg = BG_EVENT;
			}
			e.getValue().setBackgroundColor(bg);
			e.getValue().setTextColor(sel.contains(d) ? TEXT_SELECTED : in ? TEXT_DAY : TEXT_OUTSIDE);
		}
	}

	private void build(Calendar month) {
		monthsView.removeAllViews();
		monthViews.clear();
		cells.clear();
		SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		Calendar c = (Calendar) month.clone();
		int firstDay = c.getFirstDayOfWeek();
		for (int m = 0; m < monthCount; m++) {
			LinearLayout block = new LinearLayout(getContext());
			block.setOrientation(LinearLayout.VERTICAL);
			TextView title = cell(titleFormat.format(c.getTime()));
			title.setTypeface(Typeface.DEFAULT_BOLD);
			block.addView(title);
			LinearLayout header = row(block);
			for (int i = 0; i < 7; i++) {
				header.addView(cell(weekdays[(firstDay - 1 + i) % 7 + 1]), cellParams());
			}
			int offset = (c.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
			int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			LinearLayout week = null;
			for (int i = 0; i < (offset + days + 6) / 7 * 7; i++) {
				if (i % 7 == 0) {
					week = row(block);
				}
				TextView cell = cell("");
				if (i >= offset && i < offset + days) {
					Date d = c.getTime();
					cell.setText(String.valueOf(i - offset + 1));
					cell.setTag(d);
					cell.setOnClickListener(cellClick);
					cells.put(d, cell);
					c.add(Calendar.DAY_OF_MONTH, 1);
				}
				week.addView(cell, cellParams());
			}
			monthsView.addView(block);
			monthViews.add(block);
		}
	}

	private LinearLayout row(LinearLayout block) {
		LinearLayout row = new LinearLayout(getContext());
		block.addView(row);
		return row;
	}

	private TextView cell(String text) {
		TextView t = new TextView(getContext());
		t.setText(text);
		t.setGravity(Gravity.CENTER);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		t.setPadding(0, pad, 0, pad);
		return t;
	}

	private static LinearLayout.LayoutParams cellParams() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		p.setMargins(1, 1, 1, 1);
		return p;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScroll && monthsView.getHeight() > 0) {
			scrollToTarget();
		}
	}

	/** Puts the month of the selected day, or else of today, at the top. */
	private void scrollToTarget() {
		pendingScroll = false;
		if (monthViews.isEmpty()) {
			return;
		}
		Calendar target = calendar(selected.isEmpty() ? new Date() : selected.first());
		Calendar first = calendar(firstMonth);
		int index = (target.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
				+ target.get(Calendar.MONTH) - first.get(Calendar.MONTH);
		index = Math.max(0, Math.min(index, monthViews.size() - 1));
		scrollTo(0, monthViews.get(index).getTop());
	}

	private static Calendar calendar(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	private static Date day(Date d) {
		Calendar c = calendar(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private static Calendar monthStart(Date day) {
		Calendar c = calendar(day);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c;
	}
}
