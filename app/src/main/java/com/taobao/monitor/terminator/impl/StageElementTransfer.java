/*
 * Turns one StageElement into a single text line. The line holds the HH:mm:ss wall time, uptime,
 * thread, business type, stage type and stage name joined by "||", then an optional "code:" field,
 * then the values map's string form. A null element gives an empty string, and very long lines are
 * cut.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class StageElementTransfer implements ObjectTransfer<StageElement, String> {
    private static final String EMPTY = "";
    private static final int MAX_LENGTH = 4096;
    private static final String SPLIT_TOKEN = "||";
    private static final DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    private void appendCommonInfo(StringBuilder sb, StageElement stageElement) {
        sb.append(dateFormat.format(new Date(stageElement.getSystemTime())));
        sb.append(SPLIT_TOKEN);
        sb.append(stageElement.getSystemClockTime());
        sb.append(SPLIT_TOKEN);
        sb.append(stageElement.getThreadName());
        sb.append(SPLIT_TOKEN);
        sb.append(stageElement.getBizType());
        sb.append(SPLIT_TOKEN);
        sb.append(stageElement.getStageType());
        sb.append(SPLIT_TOKEN);
        sb.append(stageElement.getStageName());
    }

    private void appendErrorCode(StringBuilder sb, StageElement stageElement) {
        // A null or empty error code adds no field, so lines with and without a code differ in
        // field count.
        if (!TextUtils.isEmpty(stageElement.getErrorCode())) {
            sb.append(SPLIT_TOKEN);
            sb.append("code:");
            sb.append(stageElement.getErrorCode());
        }
    }

    private void appendValues(StringBuilder sb, StageElement stageElement) {
        sb.append(SPLIT_TOKEN);
        // The separator is always written, so a null map leaves the line ending in "||".
        sb.append(map2String(stageElement.getValues()));
    }

    private String map2String(Map<String, Object> map) {
        return map == null ? "" : map.toString();
    }

    @Override
    public String transfer(StageElement stageElement) {
        if (stageElement == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        appendCommonInfo(sb, stageElement);
        appendErrorCode(sb, stageElement);
        appendValues(sb, stageElement);
        String result = sb.toString();
        // A 5000-character line comes back as its first 4095 characters, while a line of exactly
        // 4096 characters is kept whole.
        return result.length() > 4096 ? result.substring(0, 4095) : result;
    }
}
