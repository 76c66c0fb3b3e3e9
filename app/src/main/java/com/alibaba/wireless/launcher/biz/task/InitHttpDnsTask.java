/*
 * Launch task, marked deprecated, that asks the networking library's StrategyCenter singleton for
 * the connection strategies of seven fixed hosts when the launcher runs it.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anet.channel.strategy.StrategyCenter;

import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

@Deprecated
public class InitHttpDnsTask extends BaseLaunchTask {
	public InitHttpDnsTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> paramets) {

		// Each returned strategy list is discarded, so these calls matter only for whatever state
		// StrategyCenter keeps from the lookup.
		StrategyCenter.getInstance().getConnStrategyListByHost("view.market.example");
		StrategyCenter.getInstance().getConnStrategyListByHost("astyle.cdn-host.example");
		StrategyCenter.getInstance().getConnStrategyListByHost("dcms.market.example");
		StrategyCenter.getInstance().getConnStrategyListByHost("view.m.market.example");
		StrategyCenter.getInstance().getConnStrategyListByHost("gm.stats-host.example");
		StrategyCenter.getInstance().getConnStrategyListByHost("img.trade-portal.example");
		StrategyCenter.getInstance().getConnStrategyListByHost("style.c.img-host.example");

	}
}
