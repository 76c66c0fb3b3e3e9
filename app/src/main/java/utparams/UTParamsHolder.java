package utparams;

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType;
import com.alibaba.wireless.cbukmmcommon.search.param.ParamsProduceStrategy;

import java.util.Map;

import search.filter.EntryList;

/**
 * What the tracking config turns into tracking params: the selected filter entries (target) and
 * the strategy that flattens them into request parameters (producer).
 */
public final class UTParamsHolder {
    public ParamsProduceStrategy<EntryList> producer;
    public Map<FilterType, EntryList> target;
}
