/*
 * Builds a "start-end" date-range string for one model row from two paths, each holding either a
 * formatted date-time or a millisecond timestamp, depending on the mode. Both values are
 * reformatted to year.month.day. isDataChangeForPath reports a change when either path is
 * affected.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.view;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TwoPathModelLogic implements IROCModelLogic{

    /**
     * Any non-zero value selects timestamp handling, not only 1.
     */
    private int mode = 0;//0表示是日期 1表示是时间戳

    protected final ROCXPath pathStart;
    protected final ROCXPath pathEnd;

    public TwoPathModelLogic(ROCXPath pathStart, ROCXPath pathEnd) {
        this.pathStart = pathStart;
        this.pathEnd = pathEnd;
    }

    public TwoPathModelLogic(ROCXPath pathStart, ROCXPath pathEnd,int mode) {
        this.pathStart = pathStart;
        this.pathEnd = pathEnd;
        this.mode = mode;
    }

    @Override
    public Object getValue(IROCModel model, int idx) {

        StringBuilder time = new StringBuilder();

        String startTime = StringUtils.toString(model.getValueOfRow(idx,pathStart));
        String endTime = StringUtils.toString(model.getValueOfRow(idx,pathEnd));

        // If either end is missing, the range is empty rather than half-filled.
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
            return "";
        }

        if(mode == 0){
            // hh is the 12-hour field, so inputs must match this pattern exactly or parsing fails.
            SimpleDateFormat dataFormatBefore = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat dateFormatAfter = new SimpleDateFormat("y.M.d",Locale.getDefault());

            try {
                Date dateStartTime = dataFormatBefore.parse(startTime);
                time.append(dateFormatAfter.format(dateStartTime));
                time.append("-");
                Date dateEndTime = dataFormatBefore.parse(endTime);
                time.append(dateFormatAfter.format(dateEndTime));
            } catch (ParseException e) {
                Log.e("TwoPathModelLogic", "dataformate error");
            }
        }else{
            SimpleDateFormat dateFormatAfter = new SimpleDateFormat("y.M.d",Locale.getDefault());
            // Both values are read as epoch milliseconds; a non-numeric value throws
            // NumberFormatException, which is not caught here.
            time.append(dateFormatAfter.format(new Date(Long.parseLong(startTime))));
            time.append("-");
            time.append(dateFormatAfter.format(new Date(Long.parseLong(endTime))));
        }

        return time.toString();
    }

    @Override
    public boolean isDataChangeForPath(ROCXPath changedPath) {
        // Either path crossing the changed path makes the combined value stale.
        return pathStart.cross(changedPath) || pathEnd.cross(changedPath);
    }
}
