/*
 * Shows a list of users that can be followed or unfollowed, backed by a ContactsDomainModel built
 * from the subclass's MtopApi and response parser. A "follow" ClickEvent calls FeedBO to add or
 * cancel a follow, then either flips the row's follow flag or drops the row, as the removeFollowed
 * and removeCanceled hooks choose; "goHome" opens the profile URL. Load, retry, error and
 * pull-to-refresh events become RefreshEvent or NO_DATA posts on the view model's event bus.
 * Handlers use mDomainModel and mFeedBO directly, so they expect getDomainModel and
 * onActivityCreated to have run.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.pick.model.FeedUserModel;
import com.alibaba.wireless.v5.pick.mtop.FeedBO;
import com.alibaba.wireless.v5.pick.mvvm.ContactsDomainModel;
import com.alibaba.wireless.v5.pick.mvvm.IResponseParser;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BaseContactsFragment extends UIKFeatureFragment {

    private EventBus mEventBus;
    private ContactsDomainModel mDomainModel;
    private FeedBO mFeedBO;

    public void setEventBus(EventBus eventBus) {
        mEventBus = eventBus;
    }

    /**
     * Builds the domain model once and returns the same instance afterwards, so getMtopApi and
     * getResponseParser are consulted only on the first call.
     */
    @Override
    public IDomainModel getDomainModel() {
        if (mDomainModel == null) {
            mDomainModel = new ContactsDomainModel(getMtopApi());
            mDomainModel.setResponseParser(getResponseParser());
        }

        return mDomainModel;
    }

    /**
     * The default gives no API; subclasses override this and getResponseParser to decide what the
     * domain model loads and how the response is parsed.
     */
    protected MtopApi getMtopApi() {
        return null;
    }

    protected IResponseParser getResponseParser() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.frg_feed_contacts);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onClick and removeFollow call mFeedBO, so follow actions depend on this having run
        // first.
        mFeedBO = new FeedBO();
    }

    /**
     * Hooks for subclasses: with these defaults an unfollow asks for confirmation, and both follow
     * and unfollow keep the row and only flip its follow flag.
     */
    protected boolean showConfirm(){
        return true;
    }

    protected boolean removeCanceled(){
        return false;
    }

    protected boolean removeFollowed(){
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onClick(final ClickEvent event) {
        // Events with an empty name are ignored, and names other than "follow" or "goHome" have no
        // effect; both handled names cast the item data to FeedUserModel.
        String eventStr = event.getEvent();
        if (!TextUtils.isEmpty(eventStr)) {
            final FeedUserModel model = (FeedUserModel) event.getItemData();
            if ("follow".equals(eventStr)) {
                if (model.isIsFollow()) {
                    if(showConfirm()) {
                        showCancleConfirm(model, event.getPosition());
                    }else{
                        removeFollow(model, event.getPosition());
                    }
                } else {
                    mFeedBO.addFollow(model.getFollowLoginId(), new FeedBO.Callback() {
                        @Override
                        public void onSuccess() {
                            // Removes by the position captured at click time, so it indexes the
                            // list as it was when the row was tapped.
                            if (removeFollowed()) {
                                mDomainModel.getUIModel().getList().remove(event.getPosition());
                            } else {
                                model.setIsFollow(true);
                            }
                            showToast("关注成功");
                        }

                        @Override
                        public void onFail(String code, String desc) {
                            String msg = "关注失败";
                            // The server text is appended only for a non-empty desc and a code
                            // starting with fail_biz in any letter case. For example, code
                            // FAIL_BIZ_LIMIT with desc X shows the base message plus ",X", while
                            // SYS_ERROR shows the base message alone.
                            if (!TextUtils.isEmpty(code) && code.toLowerCase().startsWith("fail_biz") && !TextUtils.isEmpty(desc)) {
                                msg += ("," + desc);
                            }
                            showToast(msg);
                        }
                    });
                }
            } else if ("goHome".equals(eventStr)) {
                // Navigates only when the profile URL is non-empty; otherwise the click does
                // nothing.
                if (!TextUtils.isEmpty(model.getProfileUrl())) {
                    Nav.from(null).to(Uri.parse(model.getProfileUrl()));
                }
            }
        }
    }


    private void showCancleConfirm(final FeedUserModel model, final int position) {
        String content = "取消关注后，您将不再收到对方的动态更新，确认取消吗？";
        String confirm = "确认";
        String cancel = "取消";
        // Only the positive button goes on to removeFollow; the negative callback does nothing
        // beyond the base class, so the follow state stays as it was.
        CustomDialog.showDialog(getActivity(), content, cancel, confirm, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                removeFollow(model, position);
            }

            @Override
            public void onNegative() {
                super.onNegative();
            }
        });
    }

    /**
     * Cancels the follow asynchronously. On success the row is dropped or marked unfollowed per
     * removeCanceled; on failure only a toast is shown and the state is untouched.
     */
    private void removeFollow(final FeedUserModel model, final int position) {
        mFeedBO.cancelFollow(model.getFollowLoginId(), new FeedBO.Callback() {
            @Override
            public void onSuccess() {
                showToast("取消关注成功");
                if(removeCanceled()) {
                    mDomainModel.getUIModel().getList().remove(position);
                }else{
                    model.setIsFollow(false);
                }

                // Checked after the change, so removing the last row posts NO_DATA on the view
                // model's bus.
                if (!mDomainModel.hasData()) {
                    mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            }

            @Override
            public void onFail(String code, String desc) {
                showToast("取消失败，请稍后再试");
            }
        });
    }

    private void showToast(String msg) {
        // getContext is null while the fragment is detached, so a callback arriving late skips the
        // toast instead of passing a null context.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        CommonAssembleEvent.Action action = commonAssembleEvent.getAction();
        // RETRY reloads with loadData(true). The load-more branch only reports whether more pages
        // remain, while the load branch checks emptiness first, so an empty result posts NO_DATA
        // rather than NO_MORE_DATA.
        if (action.equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        } else if (action.equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            if (!hasMore()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (action.equals(CommonAssembleEvent.Action.ON_DATA_LOAD)) {
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (!mDomainModel.hasMore()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        // After an error, a list that has rows gets a RESET RefreshEvent and an empty one gets
        // NO_DATA; nothing is posted if the model was never created.
        if (mDomainModel != null) {
            if (mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        }
    }

    private boolean hasMore() {
        return mDomainModel == null ? false : mDomainModel.hasMore();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                // Pull-up loads more only while hasMore is true, and hasMore is false before the
                // model exists; pull-down calls refresh(false).
                if (hasMore()) {
                    loadMore();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the subclass adjust the model's API through resetMtopApi before reloading; does nothing
     * before the model exists.
     */
    protected void refresh(boolean isOnlyFailRefresh) {
        if (mDomainModel != null) {
            MtopApi api = mDomainModel.getApi();
            resetMtopApi(api);
            loadData(isOnlyFailRefresh);
        }
    }

    protected void resetMtopApi(MtopApi api) {
    }
}
