/*
 * Runs one API request as a Runnable and reports the outcome to a multi-API callback, keyed by the
 * API's RESPONSE_DATA_KEY. It sends LOADING first, then NO_NET if no network is up. Otherwise it
 * asks the loader for the result and maps a missing or failed result to NO_DATA. An API-level
 * failure is reported as SUCCESS followed by onError. When InstrumentAPI.support accepts the
 * static surgeon flag for key "1", run passes itself to surgeon$dispatch instead.
 */
package app.mvvm;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiLoadDataCallback;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;

/**
 * 单个api加载任务
 */
public final class ApiLoadTask implements Runnable {

	private static transient ISurgeon $surgeonFlag;

	/**
	 * All four fields are final and set once by the constructor.
	 */
	public final MtopApi api;
	public final MultiApiLoadDataCallback callback;
	public final IDataMerge merge;
	public final MtopDataLoader loader;

	public ApiLoadTask(MtopDataLoader loader, MultiApiLoadDataCallback callback, MtopApi loadApi, IDataMerge mergeBody) {
		this.loader = loader;
		this.callback = callback;
		this.api = loadApi;
		this.merge = mergeBody;
	}

	@Override
	public final void run() {
		ISurgeon surgeon = $surgeonFlag;
		if (!InstrumentAPI.support(surgeon, "1")) {
			callback.onLoadEvent(DataLoadEvent.LOADING, api.RESPONSE_DATA_KEY);
			if (!MtopDataLoader.isNetworkAvailable(AppUtil.getApplication())) {
				callback.onLoadEvent(DataLoadEvent.NO_NET, api.RESPONSE_DATA_KEY);
			} else {
				// The request blocks this task, so every callback event fires on whichever thread
				// runs the task.
				NetResult result = loader.requestApiData(api);
				if (result == null) {
					callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
					return;
				}
				if (!result.isSuccess()) {
					callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
				} else if (!result.isApiSuccess()) {
					callback.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY);
					callback.onError(api.RESPONSE_DATA_KEY, result.getErrCode(), result.getErrDescription(), result.getData());
				} else {
					throw null;
				}
			}
		} else {
			surgeon.surgeon$dispatch("1", new Object[]{this});
		}
	}
}
