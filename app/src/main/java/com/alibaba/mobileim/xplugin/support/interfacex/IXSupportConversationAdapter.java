/*
 * Contract for a conversation-list adapter: two refresh calls, plus a ViewHolder that caches the
 * views of one conversation row so they need not be looked up again on reuse.
 */
package com.alibaba.mobileim.xplugin.support.interfacex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.util.IKeepClassForProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeBubble;

public interface IXSupportConversationAdapter extends IKeepClassForProguard {

    void notifyDataSetChanged();

    /**
     * Second refresh entry point, kept separate from the plain notifyDataSetChanged.
     */
    void notifyDataSetChangedWithAsyncLoad();

    /**
     * Public fields with no constructor logic; whoever inflates the row assigns every view.
     */
    class ViewHolder {
        public View bottomLine;
        public LinearLayout customNameView;
        public RelativeLayout messageItem;
        public WXNetworkImageView head;
        public TextView name;
        public TextView time;
        public CeBubble unRead;
        public ImageView receiveNotRemindIconIv;
        /**
         * Separate from unRead, so a row can show a different unread bubble while notifications
         * are muted.
         */
        public CeBubble receiveNotRemindUnreadIv;
        public TextView content;
        public TextView draftNotify;// 显示草稿箱
        public TextView atMsgNotify; // 是否有@消息的icon
        public View arrow;

        static {
            ReportUtil.addClassCallTime(-595509755);
        }
    }
}
