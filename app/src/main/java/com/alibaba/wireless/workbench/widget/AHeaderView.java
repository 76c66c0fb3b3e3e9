/*
 * Abstract header card for the workbench, whose data comes from a model built on first request
 * from two remote API calls. Data loads automatically only when the user is logged in with a
 * member id. Otherwise it loads later, when a login event reports success or when a refresh event
 * matches this header's type. Failed, cancelled or weeded-out logins put the model into its login
 * state, but only while the user is logged out. Subclasses supply the layout and the header type
 * that decides which refresh events apply.
 */
package com.alibaba.wireless.workbench.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;

import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.workbench.WorkbenchAPIConst;
import com.alibaba.wireless.workbench.event.WorkbenchRefreshEvent;
import com.alibaba.wireless.workbench.model.user.WorkbenchUserCardModel;
import com.alibaba.wireless.workbench.mvvm.UIKFeatureNormalViewStub;
import com.alibaba.wireless.workbench.request.MyAliUserInvitationResponse;
import com.alibaba.wireless.workbench.request.V5MyAliUNCardResponse;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * upala岗位内的套餐卡片布局基类
 */
public abstract class AHeaderView extends UIKFeatureNormalViewStub implements LoginListener, WorkbenchAPIConst {

    public enum Type {
        seller, buyer
    }

    ;

    /**
     * API MODEL
     */
    private WorkbenchUserCardModel mModel;

    public AHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @NonNull
    public IDomainModel getDomainModel() {
        // The model is created once, on the first call, and later calls reuse it. Each request
        // gets the response class its data is parsed into and the key its data is read under. Both
        // requests are then handed to the card model.
        if (mModel == null) {
            MtopApi api1 = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api1.responseClass = V5MyAliUNCardResponse.class;
            api1.RESPONSE_DATA_KEY = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
            MtopApi api2 = MtopApiManager.instance().getMtopRequest("mtop.1688.wireless.myali.getUserInvitationData");
            api2.responseClass = MyAliUserInvitationResponse.class;
            api2.RESPONSE_DATA_KEY = "mtop.1688.wireless.myali.getUserInvitationData";
            mModel = new WorkbenchUserCardModel(api1, api2);
        }
        // Returns through getModel() rather than the field, so a subclass that overrides
        // getModel() decides what the framework receives.
        return getModel();
    }

    @Override
    @NonNull
    public boolean hasLoadMoreData() {
        return false;
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    @NonNull
    protected boolean autoLoad() {

        // Both checks must pass. A login flag without a stored member id still skips auto loading,
        // leaving the first load to success() or refresh().
        return AppUtils.hasLogin(mContext) && (LoginStorage.getInstance().getMemberId() != null);
    }

    @Override
    public boolean shouldAutoInflateChild() {
        return true;
    }

    @Override
    public void onCreateInflateView() {
        super.onCreateInflateView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        CommonAssembleEvent.Action action = event.getAction();
        switch (action) {
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent event) {
        // Any login status other than these four is ignored.
        switch (event.getLoginStatus()) {
            case SUCCESS:
                success();
                break;
            case WEEDOUT:
                weedout();
                break;
            case CANCEL:
                cancel();
                break;
            case FAIL:
                failured();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {

    }

    @Override
    public void failured() {
        // Failure, cancel and weedout all go through setLoginState. That method does nothing while
        // the user still counts as logged in, so the cards already shown stay on screen.
        setLoginState();
    }

    @Override
    public void success() {
        // A successful login reloads the card data instead of waiting for autoLoad, which was
        // false before login.
        loadData(false);
    }

    @Override
    public void cancel() {
        setLoginState();
    }

    @Override
    public void weedout() {
        setLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkbenchRefreshEvent event) {
        // A refresh runs only when the event's key matches this header's type. For example, a
        // buyer header ignores a SELLER refresh event.
        if (getHeaderType() == Type.seller) {
            if (event.getWorkbenchKey() == WorkbenchRefreshEvent.WokbenchStatus.SELLER) {
                refresh();
            }
        } else if (getHeaderType() == Type.buyer) {
            if (event.getWorkbenchKey() == WorkbenchRefreshEvent.WokbenchStatus.BUYER) {
                refresh();
            }
        }
    }

    public void setLoginState() {
        if (WorkbenchUtils.getInstance().notLoggedIn()) {
            // The model is null until getDomainModel() has run once, hence the guard.
            if (getModel() != null) {
                getModel().setLoginState();
            }
        }
    }

    protected abstract Type getHeaderType();

    private void refresh() {
        // While logged out, the model shows its login state instead of issuing requests that need
        // a login.
        if (WorkbenchUtils.getInstance().notLoggedIn()) {
            if (getModel() != null) {
                getModel().setLoginState();
            }
        } else {
            loadData(false);
        }
    }

    /**
     * Can return null before getDomainModel() is first called.
     */
    protected WorkbenchUserCardModel getModel() {
        return mModel;
    }
}
