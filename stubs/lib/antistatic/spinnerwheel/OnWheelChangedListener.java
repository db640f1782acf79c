// Stand-in for the android-spinnerwheel library's listener, written for this project from its
// caller (EditAddrActivity).
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    /** Called when the wheel's current item changes from oldValue to newValue. */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
