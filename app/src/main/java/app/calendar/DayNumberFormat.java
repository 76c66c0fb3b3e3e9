/*
 * Formatter that turns a millisecond timestamp string into the day of the month for a calendar
 * cell, or "-" when the value does not parse.
 */
package app.calendar;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import java.util.Calendar;

public final class DayNumberFormat implements DataBinding.StringFormat {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String format(TextView textView, JSONObject data, String value) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, textView, data, value});
        }
        try {
            long l = Long.parseLong(value);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(l);
            // Field 5 is Calendar.DAY_OF_MONTH in the default time zone, so a timestamp falling on
            // the 9th yields "9".
            return calendar.get(5) + "";
        } catch (Throwable th) {
            return "-";
        }
    }
}
