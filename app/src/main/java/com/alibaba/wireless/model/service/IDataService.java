/*
 * Set up with pipelines for sync and async work, each setter returning an IDataService so calls
 * can chain. The execute method then runs a Request and reports to an IDataObserver.
 */
package com.alibaba.wireless.model.service;

import com.alibaba.wireless.model.observable.IDataObserver;
import com.alibaba.wireless.model.pipeline.IDataPipeline;
import com.alibaba.wireless.model.Request;

public interface IDataService {
   IDataService async(IDataPipeline pipeline);

   void execute(Request request, IDataObserver observer);

   IDataService sync(IDataPipeline pipeline);
}
