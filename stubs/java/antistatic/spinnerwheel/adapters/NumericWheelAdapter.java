// Stand-in for the antistatic spinnerwheel library (not on Maven Central): items min..max as formatted numbers.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		super(context, NO_RESOURCE, NO_RESOURCE);
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, max - min + 1);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A null format throws here; the library falls back to Integer.toString.
		return String.format(format, min + index);
	}
}
