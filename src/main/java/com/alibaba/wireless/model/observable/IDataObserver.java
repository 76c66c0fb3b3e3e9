package com.alibaba.wireless.model.observable;

import datamodel.DataResult;

/**
 * Receives the stages of one data request.
 */
public interface IDataObserver {
   void onAsyncResult(DataResult... results);

   void onCompleted();

   void onPrepare();

   void onSyncResult(DataResult... results);
}
