/*
 * Keeps a list of CDStruct entries (a key, its value list and a condition map), filled through
 * updateCDs, addCDStruction and merge. It answers lookups by key or position, or by matching a
 * probe entry. The list stays null until the first non-empty update or first add, and every query
 * treats null as empty. A static condition map, shared by all instances and filled through
 * updateConsumerCondition, supplies the runtime values that contain(key, value) checks against
 * each entry's conditions.
 */
package com.uc.webview.export.cd;

import android.util.Log;

import com.pnf.dex2jar3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CDConsumer implements CDReceiver {

    /**
     * Returned by toString while no list has been set; an empty list yields "" instead.
     */
    public static final String sNoData = "no data!";
    private static final boolean printLog = CDController.enablePrintLog();
    private static final String logTag = CDConsumer.class.getSimpleName();
    /**
     * Shared by every consumer; a later call with the same key replaces the earlier list.
     */
    private static Map<String, ArrayList<String>> consumerConditions = new HashMap<>();

    /**
     * Returns the live list, or null before the first update, so callers such as merge must check
     * for null.
     */
    public ArrayList<CDStruct> getCds() {
        return cds;
    }

    private ArrayList<CDStruct> cds;

    public CDConsumer() {
        cds = null;
    }

    public static void updateConsumerCondition(String key, String data) {
        if (printLog) {
            Log.v(logTag, "updateConsumerCondition (" + key + ", " + data + ")");
        }
        // Empty key or data is dropped without touching the map, so an existing entry cannot be
        // cleared this way; a null argument throws here.
        if (key.isEmpty() || data.isEmpty()) {
            return;
        }
        ArrayList<String> list = CDUtils.splitValues(data);
        consumerConditions.put(key, list);
    }

    public CDStruct getCd(String key) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (printLog) {
            Log.v(logTag, "getCd (" + key + ")");
        }
        // Linear scan; with duplicate keys the first entry wins.
        if (cds != null) {
            for (CDStruct cd : cds) {
                if (cd.key.equals(key)) {
                    return cd;
                }
            }
        }
        return null;
    }

    public int size() {
        return (cds == null) ? 0 : cds.size();
    }

    public CDStruct get(int i) {
        // A non-null list throws for an index outside its range.
        return (cds == null) ? null : cds.get(i);
    }

    public String getKey(int i) {
        // Returns null past the end instead of throwing, unlike get(int).
        return (cds == null || i >= size()) ? null : this.cds.get(i).key;
    }

    public ArrayList<String> getValue(String key) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (cds != null) {
            for (CDStruct cd : cds) {
                if (key.equals(cd.key)) {
                    return cd.value;
                }
            }
        }
        return null;
    }

    public void addCDStruction(CDStruct CDStruction) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            Log.v(logTag, "addCDStruction (" + CDStruction + ")");
        }
        // An existing key is updated in place, keeping its position in the list and the object
        // other holders already see; a new key is appended. The incoming condition lists are
        // stored by reference, not copied.
        CDStruct src = getCd(CDStruction.key);
        if (src != null) {
            ArrayList<String> array = CDStruction.value;
            src.value.clear();
            src.value.addAll(array);

            src.conditions.clear();
            for (Map.Entry<String, ArrayList<String>> item : CDStruction.conditions.entrySet()) {
                src.putCondition(item.getKey(), item.getValue());
            }
        } else {
            if (cds == null) {
                cds = new ArrayList<CDStruct>();
            }
            cds.add(CDStruction);
        }
    }

    public void updateCDs(ArrayList<CDStruct> newCds) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            Log.v(logTag, "updateCDs (" + newCds + ")");
        }
        // An empty list is ignored and the old entries are kept, so a parse that produced nothing
        // does not wipe earlier data. A non-empty list replaces everything; the list is copied,
        // but the CDStruct objects inside are shared.
        if (newCds.size() > 0) {
            this.cds = new ArrayList<>(newCds);
        }
    }

    public boolean contain(String key) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (printLog) {
            Log.v(logTag, "contain (" + key + ")");
        }
        if (cds != null) {
            for (CDStruct cd : cds) {
                if (key.equals(cd.key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containWithConditions(String data) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (printLog) {
            Log.v(logTag, "containWithConditions (" + data + ")");
        }
        if (cds == null) {
            return false;
        }
        boolean ret = false;
        // Only a JSON_CMD-prefixed argument is considered; anything else returns false. Only the
        // first parsed entry is tested, and it must match some stored entry by key, values and its
        // own conditions.
        if (CDUtils.hasPrefix(CDController.PREFIX_JSON_CMD, data)) {
            data = CDUtils.removePrefix(data);
            JsonParser parser = new JsonParser(data);
            parser.parse();
            if (!parser.getItems().isEmpty()) {
                CDStruct cd = parser.getItems().get(0);
                ret = contain(cd);
            }
        }
        return ret;
    }

    public boolean contain(String key, String value) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            Log.v(logTag, "contain (" + key + ", " + value + ")");
            Log.v(logTag, "contain consumerConditions" + "(" + consumerConditions + ")");
        }
        // Example: a stored entry has values ["1.0", "2.*"] and condition "os" ["android"], and
        // value "2.5" passes the regex "2.*". If "os" is registered as ["android"], the probe
        // carries that condition and must match it. If nothing is registered for "os", the probe
        // has no conditions and matches on value alone.
        if (contain(key)) {
            CDStruct cap = this.getCd(key);
            boolean match = false;
            ArrayList<String> array = CDUtils.splitValues(value);
            if (CDStruct.matchValues(cap.value, array)) {
                // match the value, then match conditions again
                CDStruct struct = new CDStruct();
                struct.setKey(key);
                struct.setValue(value); // set condition later

                // only compare with conditions in cd
                for (Map.Entry<String, ArrayList<String>> item : cap.conditions.entrySet()) {
                    ArrayList<String> consumer_condition_array = consumerConditions.get(item.getKey());
                    if (consumer_condition_array == null || consumer_condition_array.isEmpty()) {
                        continue;
                    }
                    struct.putCondition(item.getKey(), consumer_condition_array);
                }

                match = cap.matches(struct);
            }
            return match;
        }
        return false;
    }

    public boolean contain(CDStruct CDStruction) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (printLog) {
            Log.v(logTag, "contain (" + CDStruction + ")");
        }
        if (cds != null) {
            for (CDStruct cds1 : cds) {
                // The stored entry is the pattern side: its values and conditions are literals or
                // regexes that the probe must satisfy.
                if (cds1.matches(CDStruction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void merge(CDConsumer rm) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            if (printLog) {
                Log.v(logTag, "merge (" + rm + ")");
            }
        }
        // An empty consumer takes a copy of rm's list; otherwise only keys it lacks are appended,
        // so existing entries win over rm's. Because contain is checked first, addCDStruction
        // always takes its append path here and shares the item object with rm.
        if (rm.getCds() != null) {
            if (this.cds == null) {
                this.updateCDs(rm.getCds());
            } else {
                for (final CDStruct item : rm.getCds()) {
                    if (!this.contain(item.key)) {
                        this.addCDStruction(item);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        String store = "";
        if (cds == null) {
            return sNoData;
        }
        for (CDStruct cds2 : cds) {
            store += cds2.toString() + "\n";
        }
        return store;
    }
}
