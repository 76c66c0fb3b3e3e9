/*
 * Bundles a map from filter type to entry list with a FilterParamsProducer, used as the
 * ParamsProduceStrategy over EntryList values; both fields are set once in the constructor.
 */
package search.filter;

import app.search.params.FilterParamsProducer;

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType;
import com.alibaba.wireless.cbukmmcommon.search.param.ParamsProduceStrategy;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class FilterConfig {

    @NotNull
    public final HashMap<FilterType, EntryList> filterMap;
    @NotNull
    public final ParamsProduceStrategy<EntryList> paramsStrategy;


    /**
     * The int argument is not read; each call builds an empty map and a new producer.
     */
    public FilterConfig(int i) {
        HashMap<FilterType, EntryList> map = new HashMap<>();
        FilterParamsProducer producer = new FilterParamsProducer();
        this.filterMap = map;
        this.paramsStrategy = producer;
    }
}
