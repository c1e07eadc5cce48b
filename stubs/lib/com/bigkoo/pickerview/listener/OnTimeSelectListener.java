// Stand-in for Android-PickerView OnTimeSelectListener (com.bigkoo.pickerview.listener): the confirmed time.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
