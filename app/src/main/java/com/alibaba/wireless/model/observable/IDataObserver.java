/*
 * Callbacks for a data request: a prepare step, sync and async results, each carrying any number
 * of Response objects, and completion.
 */
package com.alibaba.wireless.model.observable;

import com.alibaba.wireless.model.Response;

public interface IDataObserver {
   void onAsyncResult(Response... responses);

   void onCompleted();

   void onPrepare();

   void onSyncResult(Response... responses);
}
