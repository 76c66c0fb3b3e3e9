package com.alibaba.wireless.model.pipeline;

import com.alibaba.wireless.library.ioc.mvc.model.ds.DataRequest;
import com.alibaba.wireless.library.ioc.mvc.model.ds.DataResult;

/**
 * One step that turns a request into a result.
 */
public interface IDataPipeline {
   DataResult call(DataRequest request);
}
