/*
 * Saves, loads and clears a list of search-history records under a caller-supplied key. Each
 * record key is escaped and joined with "-", and the joined string goes to SearchHistoryStore in
 * one value. load reads that value back and splits it into new records that carry only a key. Each
 * method first hands the call to the instrumentation hook when InstrumentAPI reports support for
 * its id.
 */
package app.mellerel;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * An empty key does nothing. Otherwise the stored entry is removed.
     */
    public static void clear(String key) {
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = {key};
        if (support) {
            $surgeonFlag.surgeon$dispatch("1", objArr);
        } else if (TextUtils.isEmpty(key)) {
        } else {
            SearchHistoryStore.removeValue(key);
        }
    }

    /**
     * Returns null for an empty key or when nothing is stored, and otherwise a possibly empty
     * list.
     */
    public static List<WNSearchHistoryRecord> load(String key) {
        boolean support = InstrumentAPI.support($surgeonFlag, "2");
        Object[] objArr = {key};
        if (support) {
            return (List) $surgeonFlag.surgeon$dispatch("2", objArr);
        }
        List<WNSearchHistoryRecord> result = null;
        if (!TextUtils.isEmpty(key)) {
            String tmp = SearchHistoryStore.getValue(key);
            if (TextUtils.isEmpty(tmp)) {
                return null;
            }
            result = stringImage(tmp);
        }
        return result;
    }

    // joins the record keys with "-", a "-" or "%" inside a key written as %2D or %25
    private static String imageString(List<WNSearchHistoryRecord> keys) {
        // A null or empty list gives null, and save then writes nothing. "%" is escaped before
        // "-", so the "%" in a produced "%2D" is never escaped again. Example: keys "a-b" and "c"
        // give "-a%2Db-c", and substring(1) drops the leading separator, giving "a%2Db-c".
        List<WNSearchHistoryRecord> records = keys;
        boolean support = InstrumentAPI.support($surgeonFlag, "5");
        Object[] objArr = {records};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("5", objArr);
        }
        if (keys == null || records.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (WNSearchHistoryRecord record : records) {
            builder.append("-").append(record.getKey().replace("%", "%25").replace("-", "%2D"));
        }
        String str = builder.toString();
        if (str.length() > 0) {
            str = str.substring(1);
        }
        return str;
    }

    // splits a "-" separated string back into records, skipping blank keys and restoring a key's "-" and "%"
    private static List<WNSearchHistoryRecord> stringImage(String keys) {
        boolean support = InstrumentAPI.support($surgeonFlag, "4");
        Object[] objArr = {keys};
        if (support) {
            return (List) $surgeonFlag.surgeon$dispatch("4", objArr);
        }
        if (TextUtils.isEmpty(keys)) {
            return null;
        }
        List<WNSearchHistoryRecord> result = new ArrayList<>();
        String str = keys;
        // Empty pieces, such as those from "--", and pieces of only whitespace are skipped. A key
        // made only of spaces is therefore lost on reload. "%2D" is decoded before "%25", which
        // undoes the encoding order, so a key "%2D" stored as "%252D" comes back as "%2D".
        String[] strArr = str.split("-");
        if (strArr != null) {
            for (String r : strArr) {
                if (!TextUtils.isEmpty(r) && !TextUtils.isEmpty(r.trim())) {
                    WNSearchHistoryRecord record = new WNSearchHistoryRecord();
                    record.setKey(r.replace("%2D", "-").replace("%25", "%"));
                    result.add(record);
                }
            }
        }
        return result;
    }

    /**
     * Nothing is stored when the list encodes to null or empty, or when src is empty. An earlier
     * entry under src is kept in that case.
     */
    public static void save(String src, List<WNSearchHistoryRecord> histories) {
        String src2 = src;
        boolean support = InstrumentAPI.support($surgeonFlag, "3");
        Object[] objArr = {src2, histories};
        if (support) {
            $surgeonFlag.surgeon$dispatch("3", objArr);
            return;
        }
        String value = imageString(histories);
        if (TextUtils.isEmpty(value)) {
        } else if (TextUtils.isEmpty(src2)) {
        } else {
            SearchHistoryStore.saveValue(src2, value);
        }
    }
}
