/*
 * Template expression function that returns true when its first argument, read as a millisecond
 * timestamp, is later than the current system time.
 */
package com.alibaba.wireless.live.dinamic;

import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class IsInTimeDataParser extends AbsDinamicDataParser {

    @Override
    public Object evalWithArgs(List args, DinamicParams dinamicParams) {
        DinamicLog.print("LongGreater");
        return isInTime(args);
    }

    private boolean isInTime(List args) {
        boolean isInTime = false;
        if (args != null) {
            try {
                // The argument is converted to a string and then parsed, so a String "42" and a
                // Long 42 both work. A non-numeric value is logged and yields false. A null list
                // and a time not later than now also yield false.
                Long timestamp = Long.parseLong(args.get(0).toString());
                if (timestamp > System.currentTimeMillis()) {
                    isInTime = true;
                }
            } catch (NumberFormatException e) {
                DinamicLog.print("Long cast error!");
            }
        }
        return isInTime;
    }
}
