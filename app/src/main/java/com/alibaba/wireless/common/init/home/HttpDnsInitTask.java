/*
 * Startup task named "httpdns" that asks the StrategyCenter singleton for the connection strategy
 * list of nine fixed hosts, one after another.
 */
package com.alibaba.wireless.common.init.home;

import anet.channel.strategy.StrategyCenter;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.pnf.dex2jar2;

public class HttpDnsInitTask extends BaseInitTask {
    @Override
    public void execute(String name) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);

        //访问到的host,提前解析
        StrategyCenter.getInstance().getConnStrategyListByHost("view.market.example");
        // Each return value is dropped; the lookups are made only for their effect inside
        // StrategyCenter, and they run in order on whatever thread calls execute.
        StrategyCenter.getInstance().getConnStrategyListByHost("astyle.cdn.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("dcms.market.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("www.market.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("view.m.market.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("astyle-src.cdn.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("gm.stat.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("img.china.trade.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("style.c.images.example");
    }

    @Override
    public String getTaskName() {
        return "httpdns";
    }
}
