/*
 * Wraps the result of deploying a lottery. getData returns the private field filled through
 * setData, whose LotteryDeployData carries a success flag, the created id and an error message.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class LotteryDeployResponse extends BaseOutDo{

    private LotteryDeployData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public LotteryDeployData getData() {
        return data;
    }

    public void setData(LotteryDeployData data) {
        this.data = data;
    }

    public class LotteryDeployData {
        public boolean success;
        public String id;
        public String errorMsg;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
