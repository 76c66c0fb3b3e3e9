/*
 * Chooses a Paging implementation from a type string. "page" gives page-number paging starting at
 * firstIndex; any other string gives offset paging, which has no use for firstIndex. create builds
 * the variants that read ListComponentData responses, and createJson builds those that read JSON
 * objects.
 */
package app.paging;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.paging.Paging;

public final class PagingFactory{
    // set by the Surgeon instrumentation to redirect calls
    private static transient ISurgeon $surgeonFlag;

    public static Paging create(int firstIndex, String type, String paramKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Paging) surgeon.surgeon$dispatch("1", new Object[]{type, paramKey, firstIndex});
        }
        // A null type throws NullPointerException from the string switch; an unknown type falls to
        // the default offset paging.
        switch (type) {
            case "page":
                return new IndexPaging(paramKey, firstIndex);
            case "offset":
                return new OffsetPaging(paramKey);
            default:
                return new OffsetPaging(paramKey);
        }
    }

    public static Paging createJson(int firstIndex, String type, String paramKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Paging) surgeon.surgeon$dispatch("2", new Object[]{type, paramKey, firstIndex});
        }
        // The same type rule applies here, so only "page" uses firstIndex.
        switch (type) {
            case "page":
                return new IndexJsonPaging(paramKey, firstIndex);
            case "offset":
                return new OffsetJsonPaging(paramKey);
            default:
                return new OffsetJsonPaging(paramKey);
        }
    }
}
