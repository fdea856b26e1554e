// Stand-in for AndroidX / Material internals that are package-private or private in the served libraries, merged by R8 into app.ui.ClickDispatcher: MaterialCalendar's visible selector (1 = day, 2 = year) and its setSelector.
package com.google.android.material.datepicker;

public class MaterialCalendarState {
    public int calendarSelector = 1;

    public void setSelector(int selector) {
        calendarSelector = selector;
    }
}
