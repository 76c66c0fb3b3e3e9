/*
 * When a page of the owner's calendar pager is selected, takes the first day entry of that page
 * from the "calendar" array in the owner's data binding, selects the pager view tagged with that
 * day's date, and then records a "week" click. The page position is used directly as the index
 * into that array. The scroll callbacks only pass their arguments to $surgeonFlag when it supports
 * their key, and otherwise do nothing.
 */
package app.calendar;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CalendarPageListener implements ViewPager.OnPageChangeListener {
    private static transient ISurgeon $surgeonFlag;
    public final CalendarComponent owner;
    public CalendarPageListener(CalendarComponent calendarComponent) {
        this.owner = calendarComponent;
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(state)});
        }
    }

    @Override
    public final void onPageSelected(int position) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon handles key "2", the call is handed off and both the day selection and
        // the tracking below are skipped.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        CalendarComponent calendarComponent = this.owner;
        if (calendarComponent.getData() != null) {
            JSONArray chast = this.owner.getDataBinding().getJSONArray("calendar");
            // Position 3 with only three weeks in the array, or an entry that is not an array,
            // skips selection, but tracking still runs.
            if (chast.size() > position && chast.get(position) != null && (chast.get(position) instanceof JSONArray)) {
                JSONArray daylist = (JSONArray) chast.get(position);
                if (daylist.size() > 0) {
                    String date = daylist.getJSONObject(0).getString("date");
                    if (!TextUtils.isEmpty(date)) {
                        CalendarComponent calendarComponent2 = this.owner;
                        // Searches the pager and its descendants by tag, so each day view needs
                        // its date string as its tag to be found here.
                        View view = this.owner.pager.findViewWithTag(date);
                        if (view != null) {
                            CalendarComponent.selectDay(calendarComponent2, view);
                        }
                    }
                }
            }
        }
        // Runs even when no day was selected, so every page change is tracked as a "week" click.
        this.owner.trackClick("week");
    }
}
