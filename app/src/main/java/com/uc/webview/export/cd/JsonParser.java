/*
 * Terminal stage that reads a JSON object whose keys become CDStruct entries. A member is either a
 * plain value, split into the value list, or an object with a required "value" string and an
 * optional "conditions" object of strings. Example:
 * {"a":"1","b":{"value":"2","conditions":{"c":"3"}}} gives entry a with value 1, and entry b with
 * value 2 and condition c. Parsing is all-or-nothing.
 */
package com.uc.webview.export.cd;

import android.util.Log;

import com.pnf.dex2jar3;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser extends CDParser {

    private static final boolean printLog = CDController.enablePrintLog();
    private static final String logTag = JsonParser.class.getSimpleName();

    public JsonParser() {
    }

    public JsonParser(String data) {
        super(data);
    }

    @Override
    public final void parse() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            Log.v(logTag, "data: " + this.data);
        }
        // Null data, as when an earlier stage never set it, leaves the item list empty.
        if (this.data == null) {
            return;
        }
        boolean exception = false;
        try {
            JSONObject jsonObject = new JSONObject(this.data);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                CDStruct item = new CDStruct();
                // The entry is added before it is filled, which is why a failure must clear the
                // list below.
                addItem(item);
                String key = keyIterator.next().toString();
                item.setKey(key);
                if (jsonObject.get(key) instanceof JSONObject) {
                    JSONObject valueObj = (JSONObject) jsonObject.get(key);

                    // A missing "value" throws JSONException, discarding every entry.
                    item.setValue(valueObj.getString("value"));
                    if (valueObj.has("conditions")) {
                        // conditions
                        JSONObject conditionsObj = (JSONObject) valueObj.get("conditions");
                        Iterator<String> conditionsIterator = conditionsObj.keys();
                        String conditionKey = "";
                        String conditionValue = "";
                        while (conditionsIterator.hasNext()) {
                            conditionKey = conditionsIterator.next().toString();
                            conditionValue = conditionsObj.getString(conditionKey);
                            item.putCondition(conditionKey, CDUtils.splitValues(conditionValue));
                        }
                    }
                } else {
                    item.setValue(jsonObject.getString(key));
                }
            }
        } catch (ClassCastException e) {
            exception = true;
            if (CDController.enablePrintLog()) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            exception = true;
            if (CDController.enablePrintLog()) {
                e.printStackTrace();
            }
        } finally {
            // Any failure clears all entries, including ones parsed before the error, so getItems
            // then yields an empty result.
            if (exception) {
                clearItems();
            }
        }
    }
}
