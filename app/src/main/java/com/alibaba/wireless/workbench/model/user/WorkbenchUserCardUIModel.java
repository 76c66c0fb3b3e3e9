package com.alibaba.wireless.workbench.model.user;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;

/**
 * UI model bound to the workbench header; headerData is the nested card, the rest are message and
 * identity flags.
 */
public class WorkbenchUserCardUIModel{
    //header data
    @POJOField public WorkbenchUserCard headerData = new WorkbenchUserCard();

    //message
    private OBField<Boolean> message = new OBField<>();

    private OBField<String> messageCount = new OBField<>();

    private OBField<Boolean> sellerMessage = new OBField<>();

    private OBField<String> sellerMessageCount = new OBField<>();

    public OBField<String> userIdentity = new OBField<>();
    public OBField<Boolean> isShowUserIdentity = new OBField<>();
    public String userIdentityURL;

    public OBField<Boolean> buyerTip = new OBField<>();

    public OBField<Boolean> isShowBuyerInfoGuide = new OBField<>();


    /**
     * Empty or "0" hides the badge; the raw count text is stored in both cases.
     */
    public void setMessage(String count) {
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            message.set(false);
            messageCount.set(count);
        } else {
            message.set(true);
            messageCount.set(count);
        }
    }

    public void setSellerMessage(String count) {
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            sellerMessage.set(false);
            sellerMessageCount.set(count);
        } else {
            sellerMessage.set(true);
            sellerMessageCount.set(count);
        }
    }

}
