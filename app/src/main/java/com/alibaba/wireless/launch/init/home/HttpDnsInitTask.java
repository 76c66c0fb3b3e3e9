/*
 * Asks the network library's StrategyCenter singleton for the connection strategy lists of nine
 * fixed hosts and discards every result. Only the effect of making the lookups matters, and the
 * argument passed to execute is ignored.
 */
package com.alibaba.wireless.launch.init.home;

import anet.channel.strategy.StrategyCenter;

import com.alibaba.wireless.launch.init.BaseInitTask;

public class HttpDnsInitTask extends BaseInitTask {
    @Override
    public String getTaskName() {
        return "httpdns";
    }

    @Override
    public void execute(String arg) {
        // Each lookup is a separate call on the same singleton with no return value kept; covering
        // another host means adding one more line of the same form.
        StrategyCenter.getInstance().getConnStrategyListByHost("view.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("astyle.alicdn.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("dcms.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("www.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("view.m.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("astyle-src.alicdn.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("gm.mmstat.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("img.china.alibaba.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("style.c.aliimg.com");
    }
}
