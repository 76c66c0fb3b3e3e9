/*
 * Unwraps an MTOP network result into its typed payload and reports each failed stage through
 * onFaile with its own code. On success it calls onThreadDataArrive on the delivering thread, then
 * posts onSuccess through Handler_. Whether the data changed is decided by comparing an MD5 of the
 * raw response bytes with the digest kept from the previous success on the same instance.
 */
package com.alibaba.wireless.plugin.pkg.net;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.security.MD5;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class PkgFetcherNetCallback<T extends IMTOPDataObject> implements NetDataListener{
	
	private static transient ISurgeon $surgeonFlag;
	
	/**请求成功 , 请求返回的数据是否改变**/
	abstract void onSuccess(boolean dataChange, T data);
	/**在回调onSuccess之前 , 在当前线程中处理返回的数据**/
	abstract void onThreadDataArrive(T data);
	/**请求失败或返回数据有问题时 , 在当前线程中直接回调**/
	abstract void onFaile(int code, String message);
	
	private String mMd5;
	@Override
	public void onDataArrive(NetResult response) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this,response});
			return;
		}
		if(response == null){
			onFaile(1, "NetResult is empty!");
			return;
		}
		if(!response.isApiSuccess()){
			onFaile(3, response.getErrCode() + "::" + response.errDescription);
			return;
		}
		final BaseOutDo outDo = (BaseOutDo) response.getData();
		if(outDo == null){
			onFaile(2, "BaseOutDo is NULL");
			return;
		}
		final T data = (T) outDo.getData();
		if(data == null){
			onFaile(4, "BaseOutDo.getData is empty!");
			return;
		}

		// 通过返回数据的MD5判断数据是否改变
		String md5 = MD5.getMD5(response.getBytedata());
		boolean dataChanged = false;
		// An empty stored digest counts as a change, so the first success on a new instance always
		// reports true; mMd5 is updated only here, never on failure.
		if(TextUtils.isEmpty(mMd5) || !mMd5.equals(md5)){
			mMd5 = md5;
			dataChanged = true;
		}
		// Runs before onSuccess is posted, so subclasses can finish work on the data before the
		// posted callback sees it.
		onThreadDataArrive(data);
		final boolean changed = dataChanged;
		// onSuccess runs later through Handler_, so data and the change flag are captured as
		// finals for the Runnable.
		Handler_.getInstance().post(new Runnable(){
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void run() {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
					return;
				}
				onSuccess(changed, data);
			}
	    });
	}
}
