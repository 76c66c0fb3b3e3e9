/*
 * Wraps one ChannelModel as a list-row view model. buildObservableFields copies the send time,
 * message title, channel name, icon, tags and unread count into @UIField fields. The bound methods
 * compute two visibilities and the item layout from the model on each call.
 */
package com.alibaba.wireless.msg.im.msg.ui.viewmodel.channel;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.wangwang.util.TagUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class ChannelItemVM extends AItemVM<ChannelModel> {

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public ChannelItemVM(ChannelModel data) {
        super(data);
    }

    @UIField
    public String time;

    @UIField
    public CharSequence content;

    @UIField
    public CharSequence title;

    @UIField
    public String headImage;

    @UIField
    public CharSequence tags;

    @UIField
    public int unRead;

    @UIField(bindKey = "topVisibilty")
    public int topVisibilty(){
        // A positive top time shows the view. INVISIBLE keeps its space in the layout, unlike the
        // GONE used in noMsgVisibilty.
        if (getData().getTopTime() > 0){
            return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    @UIField(bindKey = "noMsgVisibilty")
    public int noMsgVisibilty(){
        if (getData().isDisturb()){
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    public void buildObservableFields() {
        // getMessage() is read without a null check here and below, so the model must hold a
        // message before the fields are built.
        time = WWAliUtil.formatMsgDate(getData().getMessage().getSendTime());
        // If any important message is unread, the message title gets a light tag in front of it.
        if (getData().getImportantUnreadCnt() > 0){
            content = TagUtil.getContentWithLightTag("重要",getData().getMessage().getTitle());
        }else {
            content = getData().getMessage().getTitle();
        }
        title = getData().getChannelName();
        headImage = getData().getChannelIconUrl();
        tags = TagUtil.getContentWithTagList(getData().getChannelTagList());
        // The sign of unRead carries the display mode. For example, 5 unread gives 5 normally and
        // -5 in point mode.
        if (!IMsg.DISPLAY_MODE_POINT.equals(getData().getDisplayMode())){
            unRead = getData().getUnReadCount();
        }else {
            unRead = -getData().getUnReadCount();
        }
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.darwin_channel_list_item;
    }
}
