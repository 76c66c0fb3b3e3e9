package com.alibaba.wireless.model.pipeline;

import datamodel.DataRequest;
import datamodel.DataResult;

/**
 * One step that turns a request into a result.
 */
public interface IDataPipeline {
   DataResult call(DataRequest request);
}
