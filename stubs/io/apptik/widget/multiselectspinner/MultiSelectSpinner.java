package io.apptik.widget.multiselectspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * Stand-in (see BaseMultiSelectSpinner): takes its items from a list adapter.
 */
public class MultiSelectSpinner extends BaseMultiSelectSpinner {

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultiSelectSpinner setListAdapter(ListAdapter adapter) {
        items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = adapter.getItem(i).toString();
        checked = new boolean[items.length];
        showSelection();
        return this;
    }
}
