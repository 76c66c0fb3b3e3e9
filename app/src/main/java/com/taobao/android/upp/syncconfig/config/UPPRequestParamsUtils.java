/*
 * Turns a delta list into a comma-separated request string of planId|version pairs, taken from the
 * target of each insert or change delta.
 */
package com.taobao.android.upp.syncconfig.config;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.Chunk;
import com.taobao.android.upp.diff.delta.AbstractDelta;

import java.util.List;

public class UPPRequestParamsUtils {
    private static final String SEPARATOR = "|";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public static String getRequestParams(List<AbstractDelta<ConfigItem>> deltas) throws RequestParamsException {
        // Null or empty input returns null, whereas a list holding only deletes returns an empty
        // string.
        if (deltas == null || deltas.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (AbstractDelta<ConfigItem> delta : deltas) {
            switch (delta.getType()) {
                case INSERT:
                case CHANGE:
                    String value = getPlanConfigParam(delta.getTarget());
                    if (value.isEmpty()) {
                        throw new RequestParamsException("getRequestParams, 参数拼接时存在空!");
                    }
                    builder.append(value);
                    builder.append(",");
                    break;

            }
        }

        // Drops the trailing comma, so inserting A v1 and changing B to v2 gives "A|v1,B|v2".
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * A null field prints as the text null, for example "A|null".
     */
    private static String getPlanConfigParam(Chunk<ConfigItem> chunk) {
        ConfigItem configItem = chunk.getContent();
        return configItem.getPlanId() + SEPARATOR + configItem.getVersion();
    }
}
