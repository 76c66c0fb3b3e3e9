/*
 * A view stub that, once inflated, shows the user's recent categories as up to ten buttons in a
 * two-row grid, each opening a search for that category's name. onResume starts a background fetch
 * keyed by the logged-in user ID, or by the device ID when there is none, and hands
 * mOnCategoryHistoryLoadListener to CategoryBO. Both listener callbacks post to the main handler,
 * so updateFavoriteCategory always rebuilds the grid on the UI thread. mIsLoading holds back a new
 * fetch while one is marked in progress.
 */
package com.alibaba.wireless.v5.category.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.library.widget.layout.GridLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.v5.category.pull.CategoryBO;
import com.alibaba.wireless.v5.category.pull.GetCategoryHistoryResponse;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.HashMap;
import java.util.List;

/**
 * 常用分类基础ViewStub
 *
 */

public class FavoriteCategoryBaseView extends AlibabaViewStub {

    private Handler_ handler = Handler_.getInstance();
    private GridLayout mAutoBreakLineLayout;
    /**
     * Set to true on the pool thread when a request starts and cleared only by the server
     * callback; the cache callback leaves it set.
     */
    private boolean mIsLoading;

    public FavoriteCategoryBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_category_favorite;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        // The grid lookup in initUI depends on the layout the superclass has just inflated, so it
        // has to come after the super call.
        initUI();
    }

    /**
     * 页面进入 拉取常用分类
     */
    public void onResume() {
        getCategoryHistory();
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        mAutoBreakLineLayout = (GridLayout) findViewByID(R.id.v5_favortite_category_layout);
        mAutoBreakLineLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10.0f));
        mAutoBreakLineLayout.setVerticalSpace(DisplayUtil.dipToPixel(10.0f));
        mAutoBreakLineLayout.setMaxRow(2);
        mAutoBreakLineLayout.setStandard(false);
    }

    /**
     * 更新常用分类
     * @param response
     */
    public void updateFavoriteCategory(GetCategoryHistoryResponse response) {
        // A null response or null list leaves both the current buttons and the visibility as they
        // are, while an empty list hides the view and clears the grid.
        if (response == null || response.getResult() == null) {
            return;
        }
        List<Category> list = response.getResult();
        setVisibility(list == null || list.size() == 0? View.GONE : VISIBLE);
        // The grid is null until the stub has been inflated, and until then only the visibility
        // changes.
        if (mAutoBreakLineLayout != null) {
            mAutoBreakLineLayout.removeAllViews();
            if (list.size() == 0) {
                return;
            }
            // The list is capped at ten entries, so a history of 14 categories shows only the
            // first ten as buttons.
            if (list.size() > 10) {
                list = list.subList(0, 10);
            }
            for (final Category category : list) {
               // Each call inflates new buttons into a grid that was emptied above, so repeated
               // updates replace the buttons rather than adding to them.
               Button btn =  (Button) mInflater.inflate(R.layout.v5_category_favorite_item, null);
                btn.setText(category.getName());
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category name becomes the "key" query parameter of the search URL,
                        // and the click is logged under "often_choose" before navigating.
                        final HashMap<String, String> para = new HashMap<String, String>();
                        para.put("key" , category.getName());
                        UTLog.pageButtonClickExt("often_choose", "pinlei_name="+category.getName());
                        Intent i = new Intent();
                        // With NEW_TASK set, the navigation can start an activity even when
                        // mContext is not an Activity context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
                    }
                });
                mAutoBreakLineLayout.addView(btn);
            }
        }
    }

    private OnCategoryHistoryLoadListener mOnCategoryHistoryLoadListener = new OnCategoryHistoryLoadListener() {

        @Override
        public void onCategoryHistoryLoaded(final NetResult apiResult) {
            // The flag is cleared before posting so that a later onResume can start a fresh fetch
            // at once.
            mIsLoading = false;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // A failed server result is dropped, so whatever the cache callback already
                    // showed stays on screen.
                    if (apiResult.isSuccess()){
                        GetCategoryHistoryResponse result = (GetCategoryHistoryResponse) apiResult.getData();
                        updateFavoriteCategory(result);
                    }
                }
            });
        }

        @Override
        public void onCategoryCacheLoaded(final GetCategoryHistoryResponse response) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateFavoriteCategory(response);
                }
            });
        }
    };

    /**
     *  拉取常用分类的数据
     */
    private void getCategoryHistory() {
        // A fetch is skipped while one is marked as loading, but the flag is only set once the
        // pool task runs.
        if (!mIsLoading) {
            AliThreadPool.runNow(new Runnable() {

                @Override
                public void run() {
                    mIsLoading = true;

                    String userID = LoginStorage.getInstance().getUserId();
                    String id = DeviceIDManager.getInstance().getLocalDeviceID(mContext);
                    // Users who are not logged in fall back to the device ID, so their history can
                    // still be requested.
                    if (TextUtils.isEmpty(userID)) {
                        userID = id;
                    }
                    CategoryBO.instance().getCategoryHistory(userID, mOnCategoryHistoryLoadListener);
                }
            });
        }
    }

    /**
     * The implementation above posts both callbacks to the handler before touching any views, so
     * it works whichever thread CategoryBO calls from.
     */
    public interface OnCategoryHistoryLoadListener {
        /**
         * 加载服务端接口
         * @param response
         */
        void onCategoryHistoryLoaded(NetResult response);


        /**
         * 加载缓存数据
         * @param response
         */
        void onCategoryCacheLoaded(GetCategoryHistoryResponse response);
    }
}
