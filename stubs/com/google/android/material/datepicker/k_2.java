// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: MaterialDatePicker (shrunk name): R0 = the confirm button, s0 = the selection getter.
package com.google.android.material.datepicker;

import android.widget.Button;

public class k_2 {
    public Button R0;
    public Object selection;

    public Object s0() {
        return selection;
    }
}
