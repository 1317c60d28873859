/*
 * Stand-in for Android-Wheel's OnWheelChangedListener (kankan.wheel.widget), written from the
 * app's listeners: told the old and new current item of a WheelView.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
