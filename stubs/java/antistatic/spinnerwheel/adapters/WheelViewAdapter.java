// Stand-in for the antistatic spinnerwheel library (not on Maven Central): what a wheel takes its items from.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	/** The view of item index; convertView is an earlier view of this adapter to reuse, or null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
