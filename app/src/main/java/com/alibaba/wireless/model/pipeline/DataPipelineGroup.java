/*
 * Holds an ordered list of pipelines. getQueue returns the live list itself, so callers add to it
 * directly and count reflects those additions.
 */
package com.alibaba.wireless.model.pipeline;

import java.util.ArrayList;
import java.util.List;

/**
 * IDataPipeline分组
 *
 * 1.同步调用
 * 2.异步调用
 *
 */
public class DataPipelineGroup {

    private List<IDataPipeline> mGroup = new ArrayList<IDataPipeline>();

    public int count() {
        return mGroup.size();
    }

    public List<IDataPipeline> getQueue() {
        return mGroup;
    }

}
