/*
 * Turns one Request into one Response through a single call.
 */
package com.alibaba.wireless.model.pipeline;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;

public interface IDataPipeline {
   Response call(Request request);
}
