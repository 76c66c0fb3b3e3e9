package com.alibaba.wireless.model.observable;

import com.alibaba.wireless.library.ioc.mvc.model.ds.DataResult;

/**
 * Receives the stages of one data request.
 */
public interface IDataObserver {
   void onAsyncResult(DataResult... results);

   void onCompleted();

   void onPrepare();

   void onSyncResult(DataResult... results);
}
