/*
 * Data holder for one prize record: the prize name, a preformatted draw time and preformatted
 * winner text.
 */
package com.alibaba.wireless.anchor.my;

import com.alibaba.wireless.belrevia.Dog;

public class WinningRecordBean {
    public String prizeName;
    //格式化时间
    public String lotteryDeployTime;
    //格式化后的中奖者
    public String winnerList;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
