/*
 * Turns a raw NetResult into a typed payload and a change flag for subclasses. onDataArrive checks
 * the result and unwraps BaseOutDo.getData(). It then hashes the response bytes with DataDigest
 * and compares the hash with lastDigest. Next it calls onPrepared on the calling thread and posts
 * onResult to Handler_'s handler. Each check that fails calls onFailure with a numeric flag and
 * stops.
 */
package com.alibaba.wireless.plugin.pkg.net;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import digest.DataDigest;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class AbstractDataListener<T extends IMTOPDataObject> implements NetDataListener {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final void onDataArrive(NetResult netResult) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, netResult});
			return;
		}
		// Failure flags in check order: 1 for a null result, 3 for an API error, 2 for a null
		// BaseOutDo, 4 for a null payload.
		if (netResult == null) {
			onFailure(1, "NetResult is empty!");
			return;
		}
		if (!netResult.isApiSuccess()) {
			onFailure(3, netResult.getErrCode() + "::"
					+ netResult.errDescription);
			return;
		}
		// Expects the result data to be a BaseOutDo; any other type throws ClassCastException at
		// this cast.
		BaseOutDo base = (BaseOutDo) netResult.getData();
		if (base == null) {
			onFailure(2, "BaseOutDo is NULL");
			return;
		}
		final T dataObject = (T) base.getData();
		if (dataObject == null) {
			onFailure(4, "BaseOutDo.getData is empty!");
			return;
		}
		String digest = DataDigest.digest(netResult.getBytedata());
		boolean isChanged = false;
		// Example: on the first response lastDigest is null, so isChanged is true; a later
		// response with identical bytes gives an equal digest and false.
		if (TextUtils.isEmpty(lastDigest)) {
			isChanged = true;
		} else if (!lastDigest.equals(digest)) {
			isChanged = true;
		}
		// Updated before the callbacks run, so the next arrival compares against this response
		// even if the posted onResult has not run yet.
		lastDigest = digest;
		onPrepared(dataObject);
		// Copied into a final local so the anonymous Runnable can capture it.
		final boolean dataChange = isChanged;
		Handler_.getHandler().post(new Runnable() {
			private static transient ISurgeon $surgeonFlag;

			public void run() {
				ISurgeon runSurgeon = $surgeonFlag;
				if (InstrumentAPI.support(runSurgeon, "1")) {
					runSurgeon.surgeon$dispatch("1", new Object[]{this});
					return;
				}
				onResult(dataChange, dataObject);
			}
		});
	}

	public abstract void onResult(boolean isDataChanged, T entity);

	public abstract void onFailure(int flag, String errorInfo);

	/**
	 * 在结果投递到 Handler 之前，用解析出的数据调用
	 */
	public abstract void onPrepared(T dataObject);

	/**
	 * Public and held per listener instance; it is only compared when non-empty, so clearing it
	 * makes the next result count as changed.
	 */
	public String lastDigest;

}
