/*
 * Holds a list of fields and renders them as one container. The fields are sorted by their order,
 * the first field's prefix follows the start marker, the fields are joined by the array separator
 * and the result is closed by the end marker.
 */
package com.alipay.android.msp.framework.statistics.container;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.logfield.LogField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 数据容器为列表, 例如: [field1, field2, field3], 格式化输出时, 需按各个字段的order排序
 * 
 */
public class LogArrayFieldContainer extends AbstractLogFieldContainer {

    /**
     * Created lazily by putField, so it stays null until the first field arrives.
     */
    protected List<LogField> logFields;

    protected String defaultItemSeparator = StatisticConstants.CONTAINER_ARRAY_SEPARATOR[0];

    public LogArrayFieldContainer(int i) {
        super(i);
    }

    @Override
    public String format() {
        if (logFields == null || logFields.size() == 0) {
            return getDefault();
        }
        String tmp = defaultContainerStart;
        // Sorting changes the stored list itself, so later reads see the fields in ascending
        // order.
        Collections.sort(logFields, new Comparator<LogField>() {
            @Override
            public int compare(LogField lhs, LogField rhs) {
                return lhs.order() - rhs.order();
            }
        });
        // Only the first field after sorting adds a prefix; for example, a count field adds
        // "@@count@@".
        String differentStartStr = logFields.get(0).getPrefix();
        if (!TextUtils.isEmpty(differentStartStr)) {
            tmp += differentStartStr;
        }
        for (int i = 0; i < logFields.size() - 1; i++) {
            String field = logFields.get(i).format();
            // Fields made only of commas and dashes are dropped along with their separator. The
            // last field is appended below without this check, so it is always written.
            if (field.replace(",", "").replace("-", "").length() == 0) {
                continue;
            }
            tmp += field + defaultItemSeparator;
        }
        tmp += logFields.get(logFields.size() - 1).format();
        tmp += defaultContainerEnd;
        return tmp;
    }

    @Override
    public void putField(LogField field) {
        if (logFields == null) {
            logFields = new ArrayList<LogField>();
        }
        logFields.add(field);
    }
}
