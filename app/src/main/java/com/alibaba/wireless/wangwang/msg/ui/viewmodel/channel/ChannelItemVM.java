/*
 * Adapts one ChannelModel into the bound fields of a channel list row. buildObservableFields
 * copies and formats the model's values into the public fields once. The annotated methods compute
 * the visibility of the top and do-not-disturb markers, and the row layout, from the model each
 * time they are read.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.wangwang.util.TagUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class ChannelItemVM extends AItemVM<ChannelModel> {
    @UIField
    public CharSequence title;
    @UIField
    public CharSequence content;
    @UIField
    public String time;
    @UIField
    public String headImage;
    @UIField
    public CharSequence tags;
    @UIField
    public int unRead;

    public ChannelItemVM(ChannelModel data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        // The time and content of the row both come from the channel's latest message, not from
        // the channel itself.
        this.time = WWAliUtil.formatMsgDate(getData().getMessage().getSendTime());
        // Any positive count of important unread messages puts a highlighted tag in front of the
        // content.
        if (getData().getImportantUnreadCnt() > 0) {
            this.content = TagUtil.getContentWithLightTag("重要", getData().getMessage().getTitle());
        } else {
            this.content = getData().getMessage().getTitle();
        }
        this.title = getData().getChannelName();
        this.headImage = getData().getChannelIconUrl();
        this.tags = TagUtil.getContentWithTagList(getData().getChannelTagList());

        // 红点显示模式下未读数取负值，其余模式正常显示未读数
        if (!IMsg.DISPLAY_MODE_POINT.equals(getData().getDisplayMode())) {
            this.unRead = getData().getUnReadCount();
        } else {
            // For 5 unread messages the field becomes -5; a count of 0 stays 0 in either mode.
            this.unRead = -getData().getUnReadCount();
        }
    }

    @UIField(bindKey = "topVisibilty")
    public int topVisibilty() {
        if (getData().getTopTime() > 0) {
            return View.VISIBLE;
        }
        // INVISIBLE keeps the top marker's space in the row, unlike the GONE that the
        // do-not-disturb icon uses.
        return View.INVISIBLE;
    }

    @UIField(bindKey = "noMsgVisibilty")
    public int noMsgVisibilty() {
        if (getData().isDisturb()) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.darwin_channel_list_item;
    }
}
