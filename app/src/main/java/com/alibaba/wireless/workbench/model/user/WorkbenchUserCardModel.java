package com.alibaba.wireless.workbench.model.user;

import android.text.TextUtils;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchAPIConst;
import com.alibaba.wireless.workbench.request.MyAliUserIdentityModel;
import com.alibaba.wireless.workbench.request.MyAliUserInvitationModel;
import com.alibaba.wireless.workbench.request.V5MyAliUNCardResponseModel;

/**
 * Merges results of several mtop calls into one shared UI model; each call to transferData updates
 * only the part its apiKey owns and returns the same instance.
 */
public class WorkbenchUserCardModel extends MultiApiModelSupport implements WorkbenchAPIConst {
    private WorkbenchUserCardUIModel mWorkbenchUserCard;

    public WorkbenchUserCardModel(MtopApi... mtopApis) {
        super(mtopApis);
    }

    @Override
    public Object transferData(Object mtopData, String apiKey) {
        // Created lazily so every api's result lands in the same object regardless of which
        // arrives first.
        if (mWorkbenchUserCard == null) {
            mWorkbenchUserCard = new WorkbenchUserCardUIModel();
        }
        if (apiKey.equals("mtop.taobao.widgetService.getJsonComponentRequireLogin")) {
            V5MyAliUNCardResponseModel tmpMyAliUserCardResponseModel = (V5MyAliUNCardResponseModel) mtopData;
            mWorkbenchUserCard.headerData.build(tmpMyAliUserCardResponseModel);
        } else if (apiKey.equals("mtop.1688.wireless.myali.getUserIdentity")) {
            MyAliUserIdentityModel myAliUserIdentityModel = (MyAliUserIdentityModel) mtopData;
            //用户身份
            mWorkbenchUserCard.isShowUserIdentity.set(
                    !TextUtils.isEmpty(myAliUserIdentityModel.name)
            );
            if (!TextUtils.isEmpty(myAliUserIdentityModel.name)) {
                mWorkbenchUserCard.userIdentity.set(
                        myAliUserIdentityModel.name
                );
                mWorkbenchUserCard.userIdentityURL = myAliUserIdentityModel.url;
            }
        } else if (apiKey.equals("mtop.1688.wireless.myali.getUserInvitationData")) {
            MyAliUserInvitationModel myAliUserInvitationModel = (MyAliUserInvitationModel) mtopData;
            mWorkbenchUserCard.buyerTip.set(myAliUserInvitationModel.count > 0);
        }
        // Runs on every transferData call, so each api response advances the stored counter.
        mWorkbenchUserCard.isShowBuyerInfoGuide.set(checkIfShow());
        //消息状态
        IWW tempWAWService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        mWorkbenchUserCard.setMessage(
                String.valueOf(tempWAWService.getMessageUnreadCount("yunying"))
        );
        mWorkbenchUserCard.setSellerMessage(
                String.valueOf(tempWAWService.getMessageUnreadCount("xiaoertongzhi"))
        );
        return mWorkbenchUserCard;
    }

    public void setMessage(String count) {
        if (mWorkbenchUserCard != null) {
            mWorkbenchUserCard.setMessage(count);
        }
    }

    public void setLoginState() {
        if(mWorkbenchUserCard == null){
            mWorkbenchUserCard = new WorkbenchUserCardUIModel();
        }
        mWorkbenchUserCard.headerData.setLoginState();
        // Only the operations count is reset; the seller message keeps its last value.
        mWorkbenchUserCard.setMessage("0");
        ((ViewModel) getViewModel()).updateData(data);
    }

    public String[] getUserCardInfo(){
        // Always three slots: icon, display name, member id; entries stay null before any data
        // arrives.
        String[] cardarr = new String[3];
        if(mWorkbenchUserCard == null || mWorkbenchUserCard.headerData == null){
            return cardarr;
        }
        cardarr[0] = mWorkbenchUserCard.headerData.getHeadIcon();
        cardarr[1] = mWorkbenchUserCard.headerData.getName();
        cardarr[2] = mWorkbenchUserCard.headerData.getMemberId();
        return cardarr;
    }


    /**
     * Counter starts at 1 and is incremented on each call, so the guide shows for the first two
     * calls only, e.g. 1 and 2 show, 3 onward hide.
     */
    private boolean checkIfShow() {
        int mQueryCount = CommonPreferences.getInstance(AppUtil.getApplication()).getInt("query_count", 1);
        CommonPreferences.getInstance(AppUtil.getApplication()).setInt("query_count", mQueryCount + 1);
        return mQueryCount == 1 || mQueryCount == 2;
    }

    public String getUserIdentityURL(){
        return mWorkbenchUserCard == null ? "" : mWorkbenchUserCard.userIdentityURL;
    }

}
