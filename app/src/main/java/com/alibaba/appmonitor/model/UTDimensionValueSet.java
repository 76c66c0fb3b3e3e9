/*
 * A dimension value set whose event id is parsed from the map entry keyed by the event-id log
 * field; clean and fill only defer to the parent class.
 */
package com.alibaba.appmonitor.model;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import ui.dimen.StringParser;

import java.util.Map;

public class UTDimensionValueSet extends DimensionValueSet {

    public final Integer getEventId() {
        String eventIdValue;
        int ret = 0;
        // A null map, a missing key or a value whose parsing throws NumberFormatException all give
        // 0.
        if (!(this.map == null || (eventIdValue = this.map.get(LogField.EVENTID.toString())) == null)) {
            try {
                ret = StringParser.parseIntSafe(eventIdValue);
            } catch (NumberFormatException e) {
            }
        }
        return Integer.valueOf(ret);
    }

    @Override
    public final void clean() {
        super.clean();
    }

    @Override
    public final void fill(Object... params) {
        super.fill(params);
    }
}
