/*
 * Template expression function that returns true only when its first argument, read as epoch
 * milliseconds, is later than the current time. Every other outcome is false, except a missing or
 * empty argument array, which gives null.
 */
package com.alibaba.wireless.live.pelrito;

import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 判断当前时间是否早于输入时间
 */
public class DXDataParserIsInTime extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_ISINTIME = 3527554025036471850L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // No arguments yields null rather than false, so template code must handle a third result.
        if (args == null || args.length == 0) {
            return null;
        }
        try {
            long now = System.currentTimeMillis();
            // A value that is not a decimal long, including a null first element, throws; the
            // exception is logged and the result is false. A target equal to the current time also
            // returns false.
            long target = Long.parseLong(args[0].toString());
            if (target > now) {
                return true;
            }
        } catch (Exception e) {
            DinamicLog.print(e.getMessage());
            return false;
        }
        return false;
    }
}
