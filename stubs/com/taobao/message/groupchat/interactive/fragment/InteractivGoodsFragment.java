// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.fragment.InteractivGoodsFragment (outside code, not in the tree):
// the goods page of the interactive detail screen: a Fragment that LikeCommentDanmakuServiceImpl hands out and
// InteractiveDetailActivity gives its goods control listener (kept here).
package com.taobao.message.groupchat.interactive.fragment;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.interactive.api.IInteractivGoodsFragment;

public class InteractivGoodsFragment extends Fragment implements IInteractivGoodsFragment {
    private Object goodsControlListener;

    @Override
    public Object setGoodsControlListener(Object listener) {
        this.goodsControlListener = listener;
        return null;
    }
}
