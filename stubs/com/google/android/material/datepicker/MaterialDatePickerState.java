// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: MaterialDatePicker's confirm button and its selection getter.
package com.google.android.material.datepicker;

import android.widget.Button;

public class MaterialDatePickerState {
    public Button confirmButton;
    public Object selection;

    public Object getSelection() {
        return selection;
    }
}
