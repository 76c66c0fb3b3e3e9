/*
 * Builds one record at construction by resolving each key in order to a value, and renders it on
 * demand as a ":"-joined string. For each key, the constructor picks arg1, arg2 or arg3, then a
 * non-empty value from extras, and otherwise the key text itself. Both methods first ask the
 * static hook whether it handles their id and, if so, return its result instead.
 */
package md;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Map;

/**
 * One tracking record: a capture time plus values picked by a list of keys.
 */
public final class DaiItem {
    /**
     * When InstrumentAPI.support accepts this hook for a method id, that method returns the hook's
     * dispatched result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public final ArrayList datum = new ArrayList();
    public final long timestamp;

    /**
     * Reading keys.length needs non-null keys. Extras is only read for keys other than arg1, arg2
     * and arg3.
     */
    public DaiItem(long timestamp, String[] keys, String arg1, String arg2, String arg3, Map<String, String> extras) {
        this.timestamp = timestamp;
        int length = keys.length;
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            ArrayList values = this.datum;
            if ("arg1".equals(key)) {
                values.add(arg1);
            } else if ("arg2".equals(key)) {
                values.add(arg2);
            } else if ("arg3".equals(key)) {
                values.add(arg3);
            } else if (!extras.containsKey(key) || TextUtils.isEmpty((CharSequence) extras.get(key))) {
                values.add(key);
            } else {
                values.add(extras.get(key));
            }
        }
    }

    /**
     * Joins the values with ":". Any value equal to "diffTime" becomes now minus timestamp.
     * Example: timestamp 1000 and now 1250 give "250".
     */
    public final String format(long now) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, Long.valueOf(now)});
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            ArrayList values = this.datum;
            if (i >= values.size()) {
                return sb.toString();
            }
            // The separator goes before every value except the first, so values "a" and "b" give
            // "a:b" and an empty list gives "".
            sb.append(i == 0 ? "" : ":");
            if ("diffTime".equals(values.get(i))) {
                sb.append(now - this.timestamp);
            } else {
                // A null value, such as a null arg1, is appended as the text "null".
                sb.append((String) values.get(i));
            }
            i++;
        }
    }

    @Override
    public final String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "DAIItem{timestamp=" + this.timestamp + ", datum=" + this.datum + '}';
    }
}
