// Stand-in for the antistatic spinnerwheel library (not on Maven Central): hears the start and end of a drag.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
