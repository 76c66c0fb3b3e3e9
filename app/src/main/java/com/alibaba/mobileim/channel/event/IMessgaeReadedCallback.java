// Stand-in for the IM SDK interface IMessgaeReadedCallback (com.alibaba.mobileim.channel.event.IMessgaeReadedCallback): imessgae readed callback: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.ReadTimeItem;
import java.util.List;

public interface IMessgaeReadedCallback {
    void onReadTimesNotify(ReadTimeItem readTime);

    void onReadTimesRsp(List<ReadTimeItem> timeStampList, int retCode);
}
