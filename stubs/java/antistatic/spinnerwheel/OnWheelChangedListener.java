// Stand-in for the antistatic spinnerwheel library (not on Maven Central): hears current item changes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
