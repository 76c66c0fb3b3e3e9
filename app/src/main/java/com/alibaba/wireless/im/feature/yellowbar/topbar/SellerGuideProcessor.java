/*
 * The first link of the yellow-bar chain, which shows the seller guide when the app-level seller
 * check is false but the stored preference says the user is a seller. Otherwise, or when either
 * check throws, it passes control to the next processor.
 */
package com.alibaba.wireless.im.feature.yellowbar.topbar;

import com.alibaba.wireless.im.ui.home.topbar.BaseBarProcessor;
import com.alibaba.wireless.im.ui.home.topbar.WWYellowView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.taobao.message.kit.util.MsgLog;

public class SellerGuideProcessor extends BaseBarProcessor {
    public SellerGuideProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        try {
            if (!AppUtil.isSeller() && SharePreferenceHelper.isSeller()) {
                //商家用户才显示商家设置信息提示
                yellowView.showSellerGuideView();
                return true;
            }
        } catch (Exception e) {
            // The failure is logged and treated as "not shown", so the chain still continues.
            MsgLog.e("SellerGuideProcessor", e.getMessage());
        }
        // This needs a successor to be set. In the manager's chain it is the network processor.
        return this.subProcessor.intercept();
    }
}
