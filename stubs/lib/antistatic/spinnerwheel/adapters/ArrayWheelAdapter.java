// Stand-in for the android-spinnerwheel library's array adapter, written for this project from its
// caller (EditAddrActivity); getItemsCount, getItemText and getTextSize are what the stand-in wheel
// reads.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

/** The items of a wheel, shown as their toString() text. */
public class ArrayWheelAdapter<T> {

    private final T[] items;
    private int textSize = 24;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
