// Stand-in for the outside interface IBizStat (com.taobao.slide.stat, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.stat;

public interface IBizStat {
    void commitDownload(BizStatData a0);

    void commitUse(BizStatData a0);
}
