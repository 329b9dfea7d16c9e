// Stand-in for the AndroidPicker library: only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** Bottom sheet with one wheel over the items; confirm reports the chosen index and item. */
public class SinglePicker<T> extends PickerDialog {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = new NumberPicker(activity);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        setWheelItems(wheel, labels, selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (items.isEmpty() || onItemPickListener == null) {
            return;
        }
        int index = wheel.getValue();
        onItemPickListener.onItemPicked(index, items.get(index));
    }
}
