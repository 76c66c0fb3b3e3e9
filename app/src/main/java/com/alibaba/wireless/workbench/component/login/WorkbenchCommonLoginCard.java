/*
 * Shows a login prompt card. bindData copies up to three non-empty content names into the card's
 * text fields and visibility flags before the superclass binds the data. A loginClick event starts
 * the login flow when the user is not logged in, and each Roc component set on the card is flagged
 * with setRefreshComponent(true).
 */
package com.alibaba.wireless.workbench.component.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WorkbenchCommonLoginCard extends BaseMVVMComponent<LoginCardPOJO>{

    public int getLayoutId(){
        return R.layout.workbench_login_card;
    }

    @Override
    public Class<LoginCardPOJO> getTransferClass() {
        return LoginCardPOJO.class;
    }

    public WorkbenchCommonLoginCard(Context contextValue){
        super(contextValue);
    }

    @Override
    public void bindData(Object data) {
        // The instanceof check also rejects null, and the data still goes to the superclass either
        // way.
        if(data!=null && data instanceof LoginCardPOJO){
            setLoginCardStyle((LoginCardPOJO)data);
        }
        super.bindData(data);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventName = event.getEvent();
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        if("loginClick".equals(eventName)){
            // Login is requested if either check fails: AppUtils reports no login, or LoginStorage
            // holds no member id.
            if (!AppUtils.hasLogin(mContext) || LoginStorage.getInstance().getMemberId() == null) {
                AliMemberHelper.getService().login(true);
            }
        }
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        mRocComponent.setRefreshComponent(true);
    }

    // Fills the first three non-empty content names into the login texts
    private void setLoginCardStyle(LoginCardPOJO loginCardPOJO){
        // A null content list leaves all texts and flags unchanged.
        if(loginCardPOJO!=null && loginCardPOJO.content!=null){
            int position = 0;
            // Entries with an empty or null name are skipped without using a slot. For names "",
            // "A", "B", "C", "D" the texts become A, B and C, and D falls past the switch and is
            // ignored.
            for(WorkbenchCommonSpacexContentPOJO pojo : loginCardPOJO.content){
                if(TextUtils.isEmpty(pojo.name)){
                    continue;
                }
                switch (position){
                    // Visibility flags are only ever set to true here, so a text shown by an
                    // earlier bind stays visible if later content has fewer names.
                    case 0: loginCardPOJO.loginText1.set(pojo.name);loginCardPOJO.isShowLoginText1.set(true);break;
                    case 1: loginCardPOJO.loginText2.set(pojo.name);loginCardPOJO.isShowLoginText2.set(true);break;
                    case 2: loginCardPOJO.loginText3.set(pojo.name);loginCardPOJO.isShowLoginText3.set(true);break;
                }
                position++;
            }
        }
    }

}
