/*
 * Builds a named "SSR" MTOP instance at startup. It first initializes SsrInitializer and stops
 * there if that throws. It then stores the key index, app key and version under the "SSR" name and
 * creates the instance with the TTID. Finally it attaches a shared SsrLoginImpl as the login
 * handler and picks the environment from the configured env key. The settings are stored before
 * Mtop.instance is called with the same name.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.ssrcore.login.SsrLoginImpl;

import ssr.SsrInitializer;

import codec.HexEncoder;

/**
 * Sets up a separate "SSR" MTOP instance with its own app key, login and environment.
 */
public class InitMtopSSRTask extends com.taobao.android.launcher.biz.task.a_2 {
	private static transient ISurgeon $surgeonFlag;

	public InitMtopSSRTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return;
		}

		// The initializer gets its context from AppUtil, while the MTOP and login calls below use
		// the application argument.
		Application appContext = AppUtil.getApplication();
		// A failed SSR initializer is logged, and setup of the MTOP instance is skipped.
		try {
			SsrInitializer.getInstance().init(appContext);
		} catch (Throwable throwable1) {
			TBSdkLog.e("ssr.SsrInitializer", "[run]SsrInitializer init error", throwable1);
			return;
		}

		HexEncoder.ssrImpl = new mtopsdk.ssrcore.a_2();
		// 注册appkey
		mtopsdk.mtop.intf.MtopSetting.setAppKeyIndex("SSR", 0, 1);
		mtopsdk.mtop.intf.MtopSetting.setAppKey("SSR", AppUtil.getAppKey());
		mtopsdk.mtop.intf.MtopSetting.setAppVersion("SSR", AppUtil.getVersionName());
		String ttid = AppUtil.getTTID();
		// The instance name matches the "SSR" name used for the settings above, and the same TTID
		// is then registered on it.
		Mtop mtopInstance = Mtop.instance("SSR", application, ttid);
		mtopInstance.registerTtid(ttid);
		// 默认登录态设置
		if (SsrLoginImpl.instance == null) {
			// The second null check under the class lock stops two threads that both passed the
			// first check from each building an instance. If the constructor throws, instance
			// stays null, and that null is still passed to setLoginImpl below.
			synchronized (SsrLoginImpl.class) {
				if (SsrLoginImpl.instance == null) {
					try {
						SsrLoginImpl.instance = new SsrLoginImpl(application);
					} catch (Exception e) {
						TBSdkLog.e("ssr.SsrLoginImpl", "[getDefaultLoginImpl]get DefaultLoginImpl instance error", e);
					}
				}
			}
		}
		com.taobao.tao.remotebusiness.login.RemoteLogin.setLoginImpl(mtopInstance,
				SsrLoginImpl.instance);
		// 环境切换
		int env = AliConfigHolder.getEnvKey();
		// Env key 1 maps to prepare and 2 to test; any other value falls back to online.
		switch (env) {
			case 1:
				mtopInstance.switchEnvMode(EnvModeEnum.PREPARE);
				break;
			case 2:
				mtopInstance.switchEnvMode(EnvModeEnum.TEST);
				break;
			default:
				mtopInstance.switchEnvMode(EnvModeEnum.ONLINE);
				break;
		}
	}
}
