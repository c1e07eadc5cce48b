// Stand-in for Android-PickerView OnTimeSelectChangeListener (com.bigkoo.pickerview.listener): the time while the user turns the wheels.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
