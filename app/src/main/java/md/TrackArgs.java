/*
 * Builds tracking arguments for an item. The constructor fills clickArgs from clickKeys and
 * coveredArgs from coveredKeys, drawing values from the three fixed args, an extras map, the
 * item's own fields and its trackInfo.expoData string. buildArgs merges both maps into one new
 * JSONObject. Click entries are prefixed clicked_ and covered ones covered_, so the merge never
 * lets one side overwrite the other.
 */
package md;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

public final class TrackArgs {
    private static transient ISurgeon $surgeonFlag;
    public final JSONObject clickArgs;
    public final JSONObject coveredArgs;

    /**
     * clickKeys and coveredKeys must be non-null, and extras must be non-null whenever a click key
     * is not arg1, arg2 or arg3. The click half and the covered half can each be replaced by their
     * own dispatch id.
     */
    public TrackArgs(JSONObject itemData, String[] clickKeys, String[] coveredKeys, String arg1, String arg2, String arg3, Map<String, String> extras) {
        JSONObject expoArgs;
        this.clickArgs = new JSONObject();
        this.coveredArgs = new JSONObject();
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, clickKeys, arg1, arg2, arg3, extras});
        } else if (clickKeys.length != 0) {
            int length = clickKeys.length;
            for (int i = 0; i < length; i++) {
                String key = clickKeys[i];
                boolean equals = "arg1".equals(key);
                JSONObject clicked = this.clickArgs;
                if (equals) {
                    clicked.put("clicked_arg1", (Object) arg1);
                } else if ("arg2".equals(key)) {
                    clicked.put("clicked_arg2", (Object) arg2);
                } else if ("arg3".equals(key)) {
                    clicked.put("clicked_arg3", (Object) arg3);
                } else if (!extras.containsKey(key) || TextUtils.isEmpty((CharSequence) extras.get(key))) {
                    clicked.put("clicked_matcherName", (Object) key);
                } else {
                    clicked.put("clicked_" + key, extras.get(key));
                }
            }
        }
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "2")) {
            surgeon2.surgeon$dispatch("2", new Object[]{this, itemData, coveredKeys, arg1, arg2, arg3});
        } else if (coveredKeys.length != 0) {
            ISurgeon surgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon3, "3")) {
                expoArgs = (JSONObject) surgeon3.surgeon$dispatch("3", new Object[]{this, itemData});
            } else if (itemData == null) {
                expoArgs = new JSONObject();
            } else if (!itemData.containsKey("trackInfo")) {
                expoArgs = new JSONObject();
            } else {
                // expoData is a "^"-separated list of "key@value" pairs
                String string = itemData.getJSONObject("trackInfo").getString("expoData");
                if (TextUtils.isEmpty(string)) {
                    expoArgs = new JSONObject();
                } else {
                    // Example: "a@1^b^c@d@e" gives a="1" and b=""; "c@d@e" splits into three parts
                    // and is dropped.
                    String[] split = string != null ? string.split("\\^") : new String[0];
                    expoArgs = new JSONObject();
                    for (String pair : split) {
                        String[] parts = pair.split("@");
                        if (parts.length == 2) {
                            expoArgs.put(parts[0], parts[1]);
                        }
                        if (parts.length == 1) {
                            expoArgs.put(parts[0], "");
                        }
                    }
                }
            }
            int length2 = coveredKeys.length;
            for (int i2 = 0; i2 < length2; i2++) {
                String key = coveredKeys[i2];
                boolean equals2 = "arg1".equals(key);
                JSONObject covered = this.coveredArgs;
                if (equals2) {
                    covered.put("covered_arg1", (Object) arg1);
                } else if ("arg2".equals(key)) {
                    covered.put("covered_arg2", (Object) arg2);
                } else if ("arg3".equals(key)) {
                    covered.put("covered_arg3", (Object) arg3);
                } else if (itemData == null || !itemData.containsKey(key) || TextUtils.isEmpty(itemData.getString(key))) {
                    if (!expoArgs.containsKey(key) || TextUtils.isEmpty((String) expoArgs.get(key))) {
                        covered.put("covered_matcherName", (Object) key);
                    } else {
                        covered.put("covered_" + key, expoArgs.get(key));
                    }
                } else {
                    covered.put("covered_" + key, itemData.getString(key));
                }
            }
        }
    }

    /**
     * Returns a fresh object on each call, so adding to or removing from it leaves clickArgs and
     * coveredArgs unchanged.
     */
    public final JSONObject buildArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSONObject) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        JSONObject result = new JSONObject();
        result.putAll(this.clickArgs);
        result.putAll(this.coveredArgs);
        return result;
    }
}
