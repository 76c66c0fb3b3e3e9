// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.datasdk.ext.model.Goods;
import java.util.List;

public interface NewMessageSaveGoodsOpenPoint {
    void saveMessageGoodsInfo(Object p0);
    void saveMessageGoodsInfo(List p0);
    void updateMessageGoodsInfo(Object p0, Object p1, Object p2);
    void updateMessageGoodsInfo(Object p0, List<Goods> p1, List<String> p2);
}
