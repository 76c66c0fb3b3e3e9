/*
 * Sets a 304 "not modified" reply apart from fresh data. onDataArrive records the response code,
 * takes the payload out of BaseOutDo only on API success, and calls onThreadDataArrive on the
 * delivering thread. refreshUI then posts to Handler_, which picks one of four callbacks: no data,
 * no network, 304 or fresh data.
 */
package com.alibaba.wireless.v5.request;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.AliBaseApplication;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5Request304Listener<T extends IMTOPDataObject> extends
		V5RequestListener<T> {
	/**
	 * Written on each response and read by refreshUI. It is per listener, so one instance serves
	 * one response at a time.
	 */
	private boolean isRequest304;

	@Override
	public void onDataArrive(NetResult res) {
		// A null result counts as not 304.
		isRequest304 = res != null && res.getResponseCode() == 304;
		T t = null;
		if (res != null && res.getData() != null && res.isApiSuccess()) {
			BaseOutDo outDo = (BaseOutDo) res.getData();
			if (outDo != null && outDo.getData() != null) {
				t = (T) outDo.getData();
			}
		}
		onThreadDataArrive(isRequest304, t);
		refreshUI(null, t);
	}

	public abstract void onThreadDataArrive(boolean is304, T t);

	@Override
	public void refreshUI(final Object apicontext, final T t) {
		// The flag is copied before posting so the Runnable keeps the value from this response
		// even if a later response changes the field first.
		final boolean request304 = isRequest304;
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// A missing payload is reported as no network only when the connectivity check
				// fails; otherwise it is reported as empty data.
				if (t == null) {
					if (PhoneInfo.checkNetWork(AliBaseApplication.getInstance())) {
						onUINoData();
					} else {
						onUINoNet();
					}
				} else if (request304) {
					onUI304(apicontext, t);
				} else {
					onUIDataArrive(apicontext, t);
				}
			}
		});
	}

	public abstract void onUINoNet();

	public abstract void onUINoData();

	public abstract void onUI304(Object apicontext, T t);

}
