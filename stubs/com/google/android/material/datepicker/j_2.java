// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: MaterialCalendar (shrunk name): b0 = the visible selector (1 = day, 2 = year), o0 = setSelector.
package com.google.android.material.datepicker;

public class j_2 {
    public int b0 = 1;

    public void o0(int selector) {
        b0 = selector;
    }
}
