package com.alibaba.wxlib.di.custom;

import android.util.Log;

import com.alibaba.wxlib.di.BaseDependency;
import com.alibaba.wxlib.di.DIEnum;
import com.alibaba.wxlib.di.DependencyObjectInitUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.HttpURLConnection;

/**
 * 依赖注入 DI IMQianniuDiWxLibHolder 用于千牛私有化需求（由Wxlib提供对象）
 * 
 * 
 */
public class IMQianniuDiWxLibHolder {
	
	private String TAG = "IMQianniuDiHolder";
	
	public static volatile IMQianniuDiWxLibHolder mInstance = null;

	static {
		ReportUtil.addClassCallTime(336960474);
	}

	private IMQianniuDiWxLibHolder() {
		// May leave baseDependency null; every method below then falls back to its default result.
		baseDependency = DependencyObjectInitUtil.initDependency(DIEnum.QIANNIU_DI);
	}
	
	/**
	 * Double-checked locking; the volatile field makes the published instance visible to other
	 * threads.
	 */
	public static IMQianniuDiWxLibHolder getInstance(){
		if (mInstance == null) {
			synchronized (IMQianniuDiWxLibHolder.class) {
				if (mInstance == null)
					mInstance = new IMQianniuDiWxLibHolder();
			}
		}
		return mInstance;
	}
	
	/**
	 * This initializer runs before the constructor body, so the null here does not overwrite the
	 * injected value.
	 */
	private BaseDependency baseDependency = null;

	/**
	 * Returns null when no IMQianniuDIWxlibAdvice implementation was injected.
	 */
	public HttpURLConnection getHttpUrlConnectionFromQianniuTaoPanImgUrl(String qnImgUrl){
		if (baseDependency instanceof IMQianniuDIWxlibAdvice) {
			if (SysUtil.isDebug()) {
				Log.d(TAG + "@dv", "getInputStreamFromQianniuTaoPanImgUrl success ->> " + qnImgUrl);
			}
			return ((IMQianniuDIWxlibAdvice) baseDependency).getHttpUrlConnectionFromQianniuTaoPanImgUrl(qnImgUrl);
		} else {
			if (SysUtil.isDebug()) {
				Log.d(TAG + "@dv", "getInputStreamFromQianniuTaoPanImgUrl fail ->> " + qnImgUrl);
			}
		}
		return null;
	}

	/**
	 * 非WXLib对象，是否千牛淘盘的图片url
     */
	public boolean isQianniuTaoPanImgUrl(String qnImgUrl) {
		if (baseDependency instanceof IMQianniuDIWxlibAdvice) {
			if (SysUtil.isDebug()) {
				Log.d(TAG + "@dv", "isQianniuTaoPanImgUrl success ->> " + qnImgUrl);
			}
			return ((IMQianniuDIWxlibAdvice) baseDependency).isQianniuTaoPanImgUrl(qnImgUrl);
		} else {
			if (SysUtil.isDebug()) {
				Log.d(TAG + "@dv", "isQianniuTaoPanImgUrl fail ->> " + qnImgUrl);
			}
		}
		return false;	}

}
