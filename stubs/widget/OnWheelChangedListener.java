// Stand-in for the android-wheel library's listener (bundled by com.wwyuchen.whellviewlibrary):
// told when a wheel's current item changes.
package widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
