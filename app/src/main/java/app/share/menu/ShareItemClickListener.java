/*
 * On click, builds a ShareInfo from the model's name and URL plus the adapter's sourceTag. It
 * posts that object to the default EventBus, so any subscriber registered for ShareInfo receives
 * it.
 */
package app.share.menu;

import android.view.View;

import com.alibaba.wireless.share.micro.share.ShareInfo;
import com.alibaba.wireless.share.micro.share.adapter.ShareModel;

import de.greenrobot.event.EventBus;

public final class ShareItemClickListener implements View.OnClickListener {
    public final ShareItemAdapter adapter;
    public final ShareModel shareModel;


    public ShareItemClickListener(ShareItemAdapter adapter,ShareModel model) {
        this.adapter = adapter;
        this.shareModel = model;
    }

    @Override
    public void onClick(View view) {
        ShareItemAdapter adapter = this.adapter;
        ShareInfo shareInfo = new ShareInfo(shareModel.getName(),
                adapter.sourceTag,shareModel.getUrl());
        EventBus.getDefault().post(shareInfo);
    }
}
