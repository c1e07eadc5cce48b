// Stand-in for Android-PickerView OptionsPickerView (com.bigkoo.pickerview.view): up to three linked wheels, each column listing the children of the choice on its left.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * setPicker rebuilds the wheels from scratch and resets every choice to 0. After that, any wheel
 * change re-fills all columns through refresh, which clamps each remembered position to the new
 * child list.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        option1 = option2 = option3 = 0;
        wheelsLayout.removeAllViews();
        wheel1 = addWheel();
        wheel1.setOnValueChangedListener((p, o, n) -> {
            option1 = n;
            refresh();
        });
        wheel2 = null;
        wheel3 = null;
        if (options2Items != null) {
            wheel2 = addWheel();
            wheel2.setOnValueChangedListener((p, o, n) -> {
                option2 = n;
                refresh();
            });
        }
        if (options2Items != null && options3Items != null) {
            wheel3 = addWheel();
            wheel3.setOnValueChangedListener((p, o, n) -> {
                option3 = n;
                refresh();
            });
        }
        refresh();
    }

    /** Shows the children of the current choices; a position past the end of the new list goes to its last item. */
    private void refresh() {
        option1 = fill(wheel1, options1Items, option1);
        if (wheel2 != null) {
            option2 = fill(wheel2, child(options2Items, option1), option2);
        }
        if (wheel3 != null) {
            option3 = fill(wheel3, child(child(options3Items, option1), option2), option3);
        }
    }

    private static <E> List<E> child(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size()) return null;
        return lists.get(index);
    }

    private static int fill(NumberPicker wheel, List<?> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) texts[i] = String.valueOf(items.get(i));
        int index = Math.max(0, Math.min(selected, texts.length - 1));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(index);
        return index;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, clickView);
        }
    }
}
