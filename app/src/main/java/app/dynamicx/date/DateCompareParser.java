/*
 * Picks which of two date strings a DinamicX expression displays, based on server time.
 * evalWithArgs reads a start date, an end date, a suffix and a prefix from its arguments, then
 * asks isExpire whether the server clock is still before the start. If it is, the result is the
 * start date followed by the suffix; otherwise it is the prefix followed by the end date. All
 * three helpers parse the same yyyy年MM月dd日 HH:mm:ss pattern and return their raw input when
 * parsing fails. Every method first checks the static $surgeonFlag, and when InstrumentAPI reports
 * support for that method's index, it returns the ISurgeon dispatch result instead of running its
 * own body.
 */
package app.dynamicx.date;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间早于开始时间时显示开始时间，否则显示结束时间
 */
public final class DateCompareParser extends DXAbsDinamicDataParser {
    /**
     * Read at the start of every method; while InstrumentAPI.support rejects it for a method's
     * index, that method runs its local body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return iSurgeon.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
        }
        // A null array or fewer than four arguments yields an empty string, and arguments past the
        // fourth are ignored.
        if((null != args) && (args.length >= 4)){
            // asString turns null into an empty string, so missing values fall into the emptiness
            // check below.
            String startDate = asString(args[0]);
            String endDate = asString(args[1]);
            String before = asString(args[2]);
            String after = asString(args[3]);
            // If either date is empty no comparison is made and endDate is returned unformatted,
            // which is an empty string when it was missing.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // A start date that fails to parse makes isExpire return false, so the end-date
                // branch is taken.
                if (isExpire(startDate)) {
                    return formatDate(startDate,before);
                } else {
                    return formatEndDate(endDate,after);
                }

            }else {
                return endDate;
            }

        }
        return "";
    }

    /**
     * Null becomes an empty string; any other object is converted through its toString.
     */
    public final String asString(Object obj){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this, obj});
        }
        if (obj == null){
            return "";
        }else {
            return obj.toString();
        }
    }

    /**
     * 服务器现在时间是否在给定时间之前
     */
    private boolean isExpire(String endTime) {
        // Returns true only when the server time from TimeStampManager is strictly before the
        // parsed time; equal times and unparseable input both give false.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, endTime})).booleanValue();
        }
        try {
            // A new SimpleDateFormat is built per call with the device default locale, and the
            // input must match this pattern, Chinese date markers included, from its first
            // character.
            SimpleDateFormat formatClient = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss",Locale.getDefault());
            Date endDate = formatClient.parse(endTime);
            long serverTime = TimeStampManager.getServerTime();
            Date nowServerDate=new Date(serverTime);
            return nowServerDate.before(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 转化时间格式
     */
    private String formatDate(String startTime, String pre) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this, startTime, pre});
        }
        try {
            SimpleDateFormat formatClient = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss",Locale.getDefault());
            Date startDate = formatClient.parse(startTime);

            // Midnight times are shown as the date alone, and other times to the minute with
            // seconds dropped; for example an input ending in 14:30:45 formats as its date, then
            // 14:30, then the suffix.
            if (startTime.endsWith(" 00:00:00")) {
                SimpleDateFormat startFormatDate = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
                return startFormatDate.format(startDate) + pre;
            }else {
                SimpleDateFormat startFormatTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",Locale.getDefault());
                return startFormatTime.format(startDate)+pre;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the raw input comes back without the suffix.
        return startTime;
    }

    /**
     * 转化时间格式，前缀放在时间之前
     */
    private String formatEndDate(String endTime, String pre) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this, endTime, pre});
        }
        try {
            SimpleDateFormat formatClient = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss",Locale.getDefault());
            Date endDate = formatClient.parse(endTime);

            // Same midnight rule as formatDate, but the text from args[3] goes before the date
            // instead of after it.
            if (endTime.endsWith(" 00:00:00")) {
                SimpleDateFormat endFormatDate = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
                return pre + endFormatDate.format(endDate);
            }else {
                SimpleDateFormat endFormatTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",Locale.getDefault());
                return pre + endFormatTime.format(endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the raw input comes back without the prefix.
        return endTime;
    }
}
