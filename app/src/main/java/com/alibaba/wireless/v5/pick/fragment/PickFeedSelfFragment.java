/*
 * Shows one user's published feed list under a title bar that fades in as the list scrolls.
 * getDomainModel lazily builds the feed domain model around a single request, adding the target
 * login id taken from the fragment arguments. refresh strips the paging timestamp so reloading
 * starts from the top, while formatLoadMoreMtopApi puts the model's timestamp back for each later
 * page. The scroll listener records direction and passes an estimated scroll distance to
 * changeTitleBarBackgroud, which swaps the icons and sets the bar alpha. Header clicks lead to
 * back, the shop page, the QR page, publishing, or a follow toggle.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.pick.FeedCache;
import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.mtop.FeedBO;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.mvvm.FeedHomeDomainModel;
import com.alibaba.wireless.v5.pick.mvvm.UserHomeHeaderUiModel;
import com.alibaba.wireless.v5.pick.request.PickFeedSelfResponse;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PickFeedSelfFragment extends PickBaseFragment implements PickAPIConst {

    private TRecyclerView mRecyclerView;
    private ImageButton backBtn;
    private ImageView mellerelBtn;

    private ImageView qrcodeBtn;
    private View titleView;

    /**
     * Last alpha applied to the title bar background, kept so a new alpha can be compared against
     * it and only move in the current scroll direction.
     */
    private int bgAlpha;

    private View lineView;

    /**
     * Login id decoded from the arguments, filled lazily by getTargetUserId.
     */
    private String targetUserId;

    private FeedHomeDomainModel pickFeedModel;

    /**
     * True when the latest scroll had a positive dy (content moving up), false otherwise.
     */
    private boolean changeDirection;

    /**
     * Pixel value of 300dp, used both as the scroll distance before the bar starts fading and as
     * the length of the fade.
     */
    private int offset = DisplayUtil.dipToPixel(300);

    public static Fragment newInstance() {
        return new PickFeedSelfFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSelf = true;
    }

    /**
     * Reads "loginId" from the arguments only while the cached value is empty, then URL-decodes it
     * as UTF-8; if decoding throws, the raw value is kept, and a missing key leaves the result
     * null.
     */
    private String getTargetUserId() {
        if (TextUtils.isEmpty(targetUserId)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("loginId")) {
                    targetUserId = bundle.getString("loginId");
                    try {
                        targetUserId = URLDecoder.decode(targetUserId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
        return targetUserId;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views found below come from rootView, so this binding must run first, and
        // mRecyclerView must be assigned before initTitleView adds its scroll listener.
        executeBinding(R.layout.fragment_pick_feed_self);
        mRecyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
        initDragFeature(mRecyclerView);
        initTitleView();
        updateCache();
        return rootView;
    }

    public void refresh() {
        updateCache();
    }

    /**
     * Takes the feed parked in the static FeedCache, clears the slot so it is applied once, and
     * hands it to the model; nothing happens until getDomainModel has created pickFeedModel.
     */
    private void updateCache() {
        if (FeedCache.feed != null && pickFeedModel != null) {
            FeedModel feedModel = FeedCache.feed;
            FeedCache.feed = null;
            pickFeedModel.updateCache(feedModel);
        }
    }

    @Override
    public IDomainModel getDomainModel() {
        if(pickFeedModel == null) {
            // Built only on the first call, so the request parameters set here, including
            // targetLoginId, stay fixed for the fragment's life.
            MtopApi mtopFeedApi = MtopApiManager.instance().getMtopRequest("mtop.1688.wbc.feed.feedcontentread.queryuserpublishfeeds");
            String responseKey = "mtop.1688.wbc.feed.feedcontentread.queryuserpublishfeeds";
            mtopFeedApi.RESPONSE_DATA_KEY = responseKey;
            mtopFeedApi.responseClass = PickFeedSelfResponse.class;

            if (!TextUtils.isEmpty(getTargetUserId())) {
                mtopFeedApi.put("targetLoginId", targetUserId);
            }
            pickFeedModel = new FeedHomeDomainModel(mtopFeedApi);
        }
        return pickFeedModel;
    }

    @Override
    protected void refresh(boolean showDialog) {
        super.refresh(showDialog);
        // Removing the timestamp makes the next request fetch the first page;
        // formatLoadMoreMtopApi adds it again only for load-more requests.
        pickFeedModel.refresh();
        pickFeedModel.getApi().remove("timestamp");

        if (!showDialog) {
            showHeaderRefreshAnim();
        }
        loadData(showDialog);
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi) {
        super.formatLoadMoreMtopApi(mtopApi);
        mtopApi.put("timestamp", pickFeedModel.getTimeStamp());
    }

    @Override
    protected boolean hasData() {
        return pickFeedModel.hasData();
    }

    @Override
    protected boolean hasMore() {
        return pickFeedModel.hasMore();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final DataErrorEvent event) {
        // With data already shown, the list gets a retry action; with nothing shown, it gets the
        // no-data state instead.
        if (hasData()) {
            pickFeedModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.RETRY));
        } else {
            pickFeedModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    @Override
    public void onEvent(ClickEvent object) {
        super.onEvent(object);
        if (object.getEvent().equals("back")) {
            getActivity().finish();
        } else if (object.getEvent().equals("mellerel")) { //点击进入旺铺
            if (pickFeedModel != null) {
                // The header data is cast to UserHomeHeaderUiModel; an empty shop URL makes the
                // click do nothing.
                final String userShopUrl = ((UserHomeHeaderUiModel) pickFeedModel.pickFeedUiModel.headerData).userShopUrl;

                if (!TextUtils.isEmpty(userShopUrl)) {
                    Nav.from(null).to(Uri.parse(userShopUrl));
                }
            }
        } else if (object.getEvent().equals("qrcode")) { //二维码页
            Nav.from(null).to(Uri.parse("https://view.1688.com/cms/mobile/pick/qscode/index.html"));
        } else if (object.getEvent().equals("headBtn")){ //通过点击事件来处理
            // Unlike the mellerel branch, this path does not check pickFeedModel for null.
            final UserHomeHeaderUiModel model = (UserHomeHeaderUiModel) pickFeedModel.pickFeedUiModel.headerData;
            // On the user's own profile the button opens publishing, and only when canPublish is
            // set; on another user's profile it toggles follow state.
            if (model.isSelfProfile) {
                if(model.canPublish){//是否可以发布
                    Nav.from(null).to(Uri.parse("http://pickgoods.m.market.example/public.htm?hasPublishVideoAuthority=" + model.isHasPublishVideoAuthority()));
                }
            } else {
                if(model.isFllow){//如果已关注，则点击事务为取关
                    FeedBO.getInstance().cancelFollow(model.targetLoginId, new FeedBO.Callback() {
                        @Override
                        public void onSuccess() {
                            // The header's follow flag is updated only when removeCanceled()
                            // returns false; the success toast shows either way.
                            if (!removeCanceled()) {
                                model.setFollow(false);
                            }
                            ToastUtil.showToast("取消关注成功");
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            ToastUtil.showToast("取消失败，请稍后再试");
                        }
                    });
                }else{
                    FeedBO.getInstance().addFollow(model.targetLoginId, new FeedBO.Callback() {
                        @Override
                        public void onSuccess() {
                            // As with cancelling, setFollow(true) runs only when removeFollowed()
                            // returns false.
                            if (!removeFollowed()) {
                                model.setFollow(true);
                            }
                            ToastUtil.showToast("关注成功");
                        }
                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            StringBuilder sb = new StringBuilder();

                            sb.append("关注失败");

                            // The server message is appended only for error codes starting with
                            // "fail_biz" in any case; for example, code "FAIL_BIZ_X" with message
                            // "limit" gives "关注失败,limit", and any other code gives just "关注失败".
                            if (!TextUtils.isEmpty(errorCode)) {
                                if (errorCode.toLowerCase().startsWith("fail_biz")) {
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        sb.append(",").append(errorMsg);
                                    }
                                }
                            }
                            ToastUtil.showToast(sb.toString());
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void removeFeed(FeedModel delFeedModel, int delIndex) {
        OBListField obListField = pickFeedModel.pickFeedUiModel.pickFeedList.list;
        // The row is removed from the bound UI list by index first, then the model drops the same
        // feed at the same index.
        obListField.remove(delIndex);
        pickFeedModel.delFeedModel(delFeedModel, delIndex);
    }

    /**
     * Estimates total scroll by assuming every item is as tall as the first child: first visible
     * position 2, child height 400 and decorated bottom 150 give 3 * 400 - 150 = 1050. An empty
     * list returns 0.
     */
    private int getScrollY() {
        int itemPosition = 0;
        int itemHeight = 0;
        int itemBottom = 0;
        View c = null;
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        c = mRecyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        itemPosition = layoutManager.findFirstVisibleItemPosition();
        itemHeight = c.getHeight();
        itemBottom = layoutManager.getDecoratedBottom(c);
        return (itemPosition+1) * itemHeight - itemBottom;
    }
    private void changeTitleBarBackgroud(int scrollY) {
        // Any nonzero scroll is shifted down by offset (300dp in pixels), so the bar starts fading
        // in only after that distance. A result at or below 0 shows the top-of-page
        // icons again.
        if (scrollY != 0) {
            scrollY = Math.max(0, scrollY - offset);
        }
        if (scrollY == 0) {
            backBtn.setImageResource(R.drawable.pick_feed_self_head_back);
            mellerelBtn.setImageResource(R.drawable.pick_feed_self_head_shop);
            qrcodeBtn.setImageResource(R.drawable.pick_qrcode);
        } else {
            backBtn.setImageResource(R.drawable.pick_feed_self_head_back2);
            mellerelBtn.setImageResource(R.drawable.pick_feed_self_head_shop2);
            qrcodeBtn.setImageResource(R.drawable.pick_qrcode_2);
        }


        // A scroll of less than offset is held at 0 above, so the shifted scroll is never
        // negative here.
        if (scrollY == 0) {
            titleView.getBackground().mutate().setAlpha(0);
            lineView.setVisibility(View.GONE);
        } else if (scrollY < offset) {
            // Linear fade across offset pixels: with offset 300 and a shifted scroll of 150, 150 /
            // 300 * 255 = 127.5, which rounds to 128.
            int alpha = Math.round((float) (scrollY * 1.0) / offset * 255);
            // The new alpha is applied only if it moves the same way as the scroll, so estimation
            // jitter cannot make the bar flicker against the scroll direction.
            if (changeDirection) { //只有当alpha值递增时，才改变背景
                if (alpha < bgAlpha) {
                    return;
                }
            } else {//只有当alpha值递减时，才改变背景
                if (alpha > bgAlpha) {
                    return;
                }
            }

            bgAlpha = alpha;
            titleView.getBackground().mutate().setAlpha(bgAlpha);
            lineView.setVisibility(View.GONE);
        } else {
            // Past the fade range the bar is fully opaque and the divider line is shown.
            bgAlpha = 255;
            titleView.getBackground().mutate().setAlpha(bgAlpha);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    protected void initTitleView() {
        backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        mellerelBtn = (ImageView)rootView.findViewById(R.id.btn_mellerel);
        qrcodeBtn = (ImageView)rootView.findViewById(R.id.btn_qrcode);
        titleView = rootView.findViewById(R.id.feed_self_title_bar);
        lineView = rootView.findViewById(R.id.line);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of zero counts as not scrolling down.
                if (dy > 0) {
                    changeDirection = true;
                } else {
                    changeDirection = false;
                }
                changeTitleBarBackgroud(getScrollY());
            }
        });
    }

    @Override
    protected void addBottoms() {
        // Footer rows are added only once the domain model exists.
        if (pickFeedModel != null) {
            pickFeedModel.pickFeedUiModel.pickFeedList.addBottoms();
        }
    }

    @Override
    protected boolean showEmptyView() {
        // Returns false when there is no model yet, since no list exists to hold the empty view.
        if (pickFeedModel != null) {
            pickFeedModel.pickFeedUiModel.pickFeedList.addEmptyView();
            return true;
        }
        return false;
    }
}
