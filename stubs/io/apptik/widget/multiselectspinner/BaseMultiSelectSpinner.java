package io.apptik.widget.multiselectspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the multi-select spinner library, which no registry serves. A Spinner that, when
 * tapped, lists its items with check boxes; it shows the checked items' names and reports the
 * checked array to its listener.
 */
public class BaseMultiSelectSpinner extends Spinner {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    protected String[] items = {};
    protected boolean[] checked = {};
    private MultiSpinnerListener listener;
    private String allCheckedText = "", allUncheckedText = "", title;
    private int minSelectedItems;

    public BaseMultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultiSelectSpinner setListener(MultiSpinnerListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseMultiSelectSpinner setAllCheckedText(String allCheckedText) {
        this.allCheckedText = allCheckedText;
        showSelection();
        return this;
    }

    public BaseMultiSelectSpinner setAllUncheckedText(String allUncheckedText) {
        this.allUncheckedText = allUncheckedText;
        showSelection();
        return this;
    }

    public BaseMultiSelectSpinner setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseMultiSelectSpinner setSelectAll(boolean selectAll) {
        Arrays.fill(checked, selectAll);
        showSelection();
        return this;
    }

    public BaseMultiSelectSpinner setMinSelectedItems(int minSelectedItems) {
        this.minSelectedItems = minSelectedItems;
        return this;
    }

    /** Shows the items with check boxes; OK keeps the checks unless fewer than the minimum are checked. */
    @Override
    public boolean performClick() {
        boolean[] picked = checked.clone();
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMultiChoiceItems(items, picked, (dialog, which, isChecked) -> picked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int count = 0;
                    for (boolean b : picked) if (b) count++;
                    if (count < minSelectedItems) return;
                    checked = picked;
                    showSelection();
                    if (listener != null) listener.onItemsSelected(checked.clone());
                })
                .show();
        return true;
    }

    /** Makes the spinner's one item, and so getSelectedItem(), the text of the current checks. */
    protected void showSelection() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length; i++) if (checked[i]) names.add(items[i]);
        String text = names.isEmpty() ? allUncheckedText
                : names.size() == items.length ? allCheckedText : String.join(", ", names);
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }
}
