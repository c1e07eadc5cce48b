// Stand-in for Android-PickerView OnOptionsSelectListener (com.bigkoo.pickerview.listener): the confirmed positions of the three columns.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
