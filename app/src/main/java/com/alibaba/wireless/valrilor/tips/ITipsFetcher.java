/*
 * Declares a tips source that fetches data and returns tip models keyed by string.
 */
package com.alibaba.wireless.valrilor.tips;

import java.util.HashMap;

/**
 * 返回提示数据源
 */
public interface ITipsFetcher {
     void fetchData();
     HashMap<String,TipModel> getTipsModel();
}
