/*
 * Shows a workbench card that summarises the user's order counts, choosing a seller or buyer
 * order-stat request by the account's role, and routes taps on its entries to the matching
 * order-list pages. The domain model is built lazily on first request, and the card loads data
 * automatically only when a login and a member ID both exist. Bus events drive the rest. Refresh
 * events reload the card when they match the role captured at inflation. Load, error and
 * login-failure events fall back to the logged-out display, and a successful login reloads the
 * data.
 */
package com.alibaba.wireless.workbench.widget;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.v5.util.AppUtils;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.R;
import com.alibaba.wireless.workbench.WorkbenchAPIConst;
import com.alibaba.wireless.workbench.event.WorkbenchRefreshEvent;
import com.alibaba.wireless.workbench.model.deal.WorkbenchDealCardModel;
import com.alibaba.wireless.workbench.mvvm.UIKFeatureNormalViewStub;
import com.alibaba.wireless.workbench.request.V5MyAliTradeInfoBuyerResponse;
import com.alibaba.wireless.workbench.request.V5MyAliTradeInfoSellerResponse;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WorkbenchDealCardView extends UIKFeatureNormalViewStub implements LoginListener, WorkbenchAPIConst {

    //true -> buyer, false -> seller
    private boolean mUserIdentityFlag;

    /**
     * Created by getDomainModel on its first call and reused after that. It stays null until then,
     * so setLoginState and refresh skip the model update before that first call.
     */
    private WorkbenchDealCardModel model;

    public WorkbenchDealCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkbenchDealCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean shouldAutoInflateChild() {
        return true;
    }

    @Override
    protected int onCreateView() {
        return R.layout.workbench_head_deal_layout;
    }

    @NonNull
    @Override
    public IDomainModel getDomainModel() {

        // The role is read only here, on the first call. If the account later switches between
        // seller and buyer, the existing model and its request stay as built.
        if (model == null) {
            MtopApi api;
            if (MyAliTools.isSeller()) {
                // The seller request is paired with the seller response class and keyed by its own
                // API name. The buyer branch mirrors this with the buyer names.
                api = MtopApiManager.instance().getMtopRequest("com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat");
                api.responseClass = V5MyAliTradeInfoSellerResponse.class;
                api.RESPONSE_DATA_KEY = "com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat";
                model = new WorkbenchDealCardModel(api);
            } else {
                api = MtopApiManager.instance().getMtopRequest("com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat");
                api.responseClass = V5MyAliTradeInfoBuyerResponse.class;
                api.RESPONSE_DATA_KEY = "com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat";
                model = new WorkbenchDealCardModel(api);
            }

        }
        return model;
    }

    @NonNull
    @Override
    protected boolean autoLoad() {
        // Automatic loading needs both a login flag and a non-null member ID. The same two-part
        // check gates clicks, setLoginState and refresh.
        return AppUtils.hasLogin(mContext) && AppUtils.getMemberID(mContext) != null;
    }

    @NonNull
    @Override
    public boolean hasLoadMoreData() {
        return false;
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        // mInflatedView is read only after the superclass has finished its own handling, so view
        // setup runs after the super call.
        initView(mInflatedView);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventStr = event.getEvent();

        // Events with a null or empty name are ignored outright, without prompting login.
        if (!TextUtils.isEmpty(eventStr)) {
            // A tap while logged out opens the login flow and navigates nowhere. Once login
            // succeeds, success() reloads the card.
            if (!(AppUtils.hasLogin(mContext) && AppUtils.getMemberID(mContext) != null)) {
                AliMemberHelper.getService().login(true);
                return;
            }
            // The role is read again at tap time rather than taken from the model. The seller
            // branch handles six names, and any unknown name falls through with no action.
            if (MyAliTools.isSeller()) {
                if ("titleClick".equals(eventStr)) {
                    // Only the whole-order title tap is recorded as a button click.
                    UTLog.pageButtonClick("allDealClick");
                    Nav.from(mContext).to(Uri.parse("http://trade.m.1688.com/page/sellerOrderList.html?status="));
                } else if ("paymentClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.1688.com/page/sellerOrderList.html?status=waitbuyerpay"));
                } else if ("deliveryClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.1688.com/page/sellerOrderList.html?status=waitsellersend"));
                } else if ("takeClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.1688.com/page/sellerOrderList.html?status=waitbuyerreceive"));
                } else if ("evaluationClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.1688.com/page/sellerOrderList.html?status=availableRemark"));
                } else if ("refundClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.1688.com/page/sellerOrderList.html?status=waitselleragree"));
                }
            } else {
                if ("titleClick".equals(eventStr)) {
                    UTLog.pageButtonClick("allDealClick");
                    Nav.from(mContext).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
                } else if ("paymentClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitbuyerpay"));
                } else if ("deliveryClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitsellersend"));
                } else if ("takeClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitbuyerreceive"));
                } else if ("evaluationClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=availableRemark"));
                } else if ("refundClick".equals(eventStr)) {
                    Nav.from(mContext).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitselleragree"));
                } else if ("skipCollection".equals(eventStr)) {
                    Nav.from(null).to(Uri.parse("http://workbench.fav.m.1688.com/index.html"));
                } else if ("skipStore".equals(eventStr)) {
                    Nav.from(null).to(Uri.parse("http://myAli.m.1688.com/page/mySupplier.html"));
                } else if ("skipFootprint".equals(eventStr)) {
                    Nav.from(null).to(Uri.parse("http://mytrace.m.1688.com/home.html"));
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkbenchRefreshEvent event) {
        // mUserIdentityFlag is true for buyers, so the check reduces to reloading when the event
        // names the role the view was set up for. Before initView runs the flag is false, so only
        // SELLER events pass at that point.
        if ((WorkbenchRefreshEvent.WokbenchStatus.BUYER == event.getWorkbenchKey() && mUserIdentityFlag)
                || (WorkbenchRefreshEvent.WokbenchStatus.SELLER == event.getWorkbenchKey() && !mUserIdentityFlag)) {
            refresh();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // Only the buyer stat key is matched here. Every handled action, including a successful
        // load, goes to setLoginState, which changes the display only when the user is logged out.
        if (commonAssembleEvent.getKey().equals("com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat")) {
            CommonAssembleEvent.Action action = commonAssembleEvent.getAction();
            switch (action) {
                case NO_DATA:
                    // 未登录时显示登录态
                    setLoginState();
                    break;
                case ON_DATA_LOAD:
                case ON_DATA_LOAD_MORE:
                    setLoginState();
                    break;
                case NO_NET:
                    setLoginState();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        // Any data error, whatever its source, resets to the logged-out display if the session is
        // gone.
        setLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(com.alibaba.wireless.user.LoginEvent event) {
        // Maps the bus login status onto the LoginListener callbacks below, so both delivery paths
        // share one handling.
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
            default:
                break;
        }
    }

    @Override
    public void failured() {
        setLoginState();
    }

    @Override
    public void success() {
        // loadData(false) is the same reload that refresh issues when logged in.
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

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    public void setLoginState() {
        // Does nothing while logged in, and nothing before getDomainModel has built the model.
        // Otherwise it asks the model to show its logged-out state.
        if (!(AppUtils.hasLogin(mContext) && AppUtils.getMemberID(mContext) != null)) {
            // 登录态过期，显示登录前的界面
            if (model != null) {
                model.setLoginState();
            }
        }
    }

    private void refresh() {
        // For example, a BUYER refresh event arriving after logout reaches the else branch and
        // shows the logged-out state instead of issuing a request.
        if (AppUtils.hasLogin(mContext) && AppUtils.getMemberID(mContext) != null) {
            loadData(false);
        } else {
            if (model != null) {
                model.setLoginState();
            }
        }
    }

    private void initView(View localView) {
        if (localView != null) {
            // The role captured here is what the refresh-event filter compares against. It is not
            // updated if the role changes later.
            mUserIdentityFlag = !MyAliTools.isSeller();
            TextView tvCardTitle = (TextView) localView.findViewById(R.id.tv_card_title);
            // The card title, the take-label text and the shortcut row visibility all follow the
            // seller role. Each lookup expects its view to exist in the inflated layout.
            tvCardTitle.setText(MyAliTools.isSeller() ? "已卖出的货品" : "已买到的货品");

            View llEntry = localView.findViewById(R.id.ll_entry);
            llEntry.setVisibility(View.VISIBLE);

            TextView tvEntryTitle = (TextView) localView.findViewById(R.id.tv_entry_title);
            tvEntryTitle.setText("全部订单");
            tvEntryTitle.setVisibility(View.VISIBLE);

            View ivEntryIcon = localView.findViewById(R.id.iv_entry_icon);
            ivEntryIcon.setVisibility(View.VISIBLE);

            TextView tvTake = (TextView) localView.findViewById(R.id.tv_take);
            tvTake.setText(MyAliTools.isSeller() ? "待确认收货" : "待收货");
            View workbenchHeadSkipLayout = localView.findViewById(R.id.workbench_head_skip_layout);
            // Sellers get the shortcut row as GONE, so it takes no space, while buyers see it,
            // matching the three shortcut taps that only the buyer branch handles.
            workbenchHeadSkipLayout.setVisibility(MyAliTools.isSeller() ? View.GONE : View.VISIBLE);
        }
    }
}
