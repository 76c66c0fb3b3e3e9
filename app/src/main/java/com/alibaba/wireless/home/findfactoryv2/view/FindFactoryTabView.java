/*
 * Horizontal strip of category tabs plus an all-categories popup, with one-time exposure tracking
 * and click tracking for each tab. update hands a CategoryHeaderItem's items to the adapter. A tab
 * click marks exactly one item selected across the whole list, rebinds and scrolls to it, posts a
 * RefreshListEvent on the default EventBus and logs a click. Visible tabs are exposed through the
 * scroll-expose manager and again before each click. onDestroy clears the selection and data so
 * the next update is taken as fresh.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;

import com.taobao.application.common.a_2;

import popwindow.cybert.PopWindowFactory;

import de.greenrobot.event.EventBus;

import search.filter.CategoryHeaderItem;
import search.filter.PropertyValue;
import search.filter.TrackInfo2;

import java.util.HashMap;
import java.util.List;

public class FindFactoryTabView extends ConstraintLayout implements OnCategoryClickListener, View.OnClickListener, OnItemExposeListener {
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;
    /**
     * Static, so it holds the list of the most recently initialised instance, which lets
     * getFindFactoryTabViewY read it without an instance.
     */
    private static RecyclerView mCategoryTabRV;
    private CategoryTabAdapter mCategoryTabAdapter;
    private CategoryHeaderItem mPropertyGroup;
    private LinearLayoutManager mLinearLayoutManager;
    private AllCategoryWindowView mAllCategoryWindowView;
    private ImageView mIvClose;
    private PopPageWindow mPopPageWindow;
    private View mBtnAll;

    /**
     * While this is 0, update accepts new data; once another tab is chosen, incoming groups are
     * ignored until onDestroy resets it.
     */
    private int mCurrentSelectedPosition = 0;// 当前选中下的index

    public FindFactoryTabView(Context context) {
        super(context);
        init();
    }

    public FindFactoryTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FindFactoryTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {


        inflate(getContext(), R.layout.layout_findfactory_tab, this);
        setBackgroundColor(Color.WHITE);

        mBtnAll = findViewById(R.id.tv_all);
        mBtnAll.setOnClickListener(this);

        mCategoryTabRV = (RecyclerView) findViewById(R.id.rv_find_factory_tab);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryTabRV.setLayoutManager(mLinearLayoutManager);

        mCategoryTabAdapter = new CategoryTabAdapter(this);
        mCategoryTabRV.setAdapter(mCategoryTabAdapter);

        // Reports rows to onItemViewVisible as they come into view, which turns them into one-time
        // exposure events.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mCategoryTabRV);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);


        // The popup content is built once here and reused: each showing attaches it to the popup's
        // container, and onDismiss detaches it again.
        mAllCategoryWindowView = new AllCategoryWindowView(getContext(), this);
        mAllCategoryWindowView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mIvClose = (ImageView) mAllCategoryWindowView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mAllCategoryWindowView.update();

    }

    /**
     * Screen y of the tab list's bottom edge; for example, a list top at 200 px with height 88 px
     * gives 288. Returns 0 before any instance has been initialised.
     */
    public static int getFindFactoryTabViewY() {
        int[] position = new int[2];
        int y = 0;
        if (mCategoryTabRV != null) {
            mCategoryTabRV.getLocationOnScreen(position);
            y = position[1] + mCategoryTabRV.getHeight();
        }
        return y;
    }

    /**
     * Exposes items 0 through the last visible position. When nothing is visible,
     * findLastVisibleItemPosition gives -1 and the loop does not run. Items already exposed are
     * skipped inside exposeItem.
     */
    public void exposeTabs() {
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (mPropertyGroup != null && lastVisibleItem < mPropertyGroup.items.size()) {
            for (int i = 0; i <= lastVisibleItem; i++) {
                exposeItem(mPropertyGroup.items.get(i));
            }
        }
    }

    @Override
    public void onClick(PropertyValue propertyValue) {

        if (mPropertyGroup == null) {
            return;
        }

        // Closes the all-categories popup first, so a choice made while it is open also dismisses
        // it.
        if (mPopPageWindow != null && mPopPageWindow.isShowing()) {
            mPopPageWindow.dismiss();
        }

        // 检查一下哪些tab 曝光过了汇报pv
        exposeTabs();

        int selectPosition = 0;

        PropertyValue findPropertyValue = null;

        // One pass clears every old selection and selects the item whose value equals the clicked
        // one. If several items share that value, the last one wins and its index is used.
        for (int i = 0; i < mPropertyGroup.items.size(); i++) {
            PropertyValue item = mPropertyGroup.items.get(i);
            if (item.getSelected()) {
                item.setSelected(false);
            }

            if (item.getValue().equals(propertyValue.getValue())) {
                item.setSelected(true);
                findPropertyValue = item;
                selectPosition = i;
            }

        }

        // A value not present in the strip does not change the selection; it opens the secondary
        // category page with the value passed as cateId.
        if (findPropertyValue == null) {
            Navn.from().to(Uri.parse("https://findfactory.secondpage.example/index.html?cateId=" + propertyValue.getValue()));
        } else {

            mCurrentSelectedPosition = selectPosition;

            mCategoryTabRV.scrollToPosition(selectPosition);

            // A full rebind is used so that the old tab loses its highlight and the new tab gains
            // it.
            mCategoryTabAdapter.notifyDataSetChanged();

            EventBus.getDefault().post(new RefreshListEvent(findPropertyValue));


            HashMap<String, String> utArgs = new HashMap<>();
            // The value is cast to String, so click tracking expects string values. spm and click
            // data are added only when the item carries a TrackInfo2.
            utArgs.put(findPropertyValue.getKey(), (String) findPropertyValue.getValue());
            utArgs.put("name", findPropertyValue.getTitle());

            TrackInfo2 trackInfo = findPropertyValue.getTrackInfo();
            if (trackInfo != null) {
                utArgs.put("spm-cnt", trackInfo.spm);
                utArgs.put("click_data", trackInfo.clickData);
            }

            DataTrack.getInstance().viewClick(PageUtil.getPageName(), "click_cate_" + findPropertyValue.getValue(), utArgs, selectPosition);

        }

    }

    /**
     * Scrolls back to the first tab and drops the data, so the next update skips the sameness
     * check and rebinds. Resetting the position lets update accept data again.
     */
    public void onDestroy() {
        mCategoryTabRV.scrollToPosition(0);
        mAllCategoryWindowView.reset();
        mPropertyGroup = null;
        mCurrentSelectedPosition = 0;
    }

    @Override
    public void onItemViewVisible(RecyclerView view, boolean visible, int position) {

        // Every reported position is exposed, whatever the visible flag says; exposeItem drops
        // repeats.
        if(mPropertyGroup != null &&  mPropertyGroup.items != null){

            List<PropertyValue> items = mPropertyGroup.items;

            if (items.get(position) != null) {
                exposeItem(mPropertyGroup.items.get(position));
            }
        }

    }

    private void exposeItem(PropertyValue propertyValue) {

        if (propertyValue == null) {
            return;
        }

        TrackInfo2 trackInfo = propertyValue.getTrackInfo();
        // isExposed and setExposed make this fire once per item object. Items without a TrackInfo2
        // are never reported and stay unmarked.
        if (!propertyValue.isExposed() && trackInfo != null) {
            HashMap<String, String> utArgs = new HashMap<>();
            utArgs.put(propertyValue.getKey(), (String) propertyValue.getValue());
            utArgs.put("name", propertyValue.getTitle());
            utArgs.put("spm-cnt", trackInfo.spm);
            utArgs.put("expo_data", trackInfo.expoData);

            DataTrack.getInstance().viewExpose(PageUtil.getPageName(), "expo_cate_" + propertyValue.getValue(), 0, utArgs);

            propertyValue.setExposed(true);
        }
    }

    public void update(CategoryHeaderItem propertyGroup) {

        // Incoming data is only accepted while the first tab is selected, so a refresh is dropped
        // once the user has picked another tab.
        if (mCurrentSelectedPosition == 0 && propertyGroup != null) {

            // A non-empty list of the same size, whose values and titles match position by
            // position, is treated as unchanged. For example, two 3-item lists with equal values
            // and titles return early and keep the old items with their selected and exposed
            // flags. A null value or title in a new item skips that field's check.
            if (mPropertyGroup != null && propertyGroup.items.size() > 0 && mPropertyGroup.items != null && propertyGroup.items.size() == mPropertyGroup.items.size()) {

                boolean isTheSame = true;

                for (int i = 0; i < propertyGroup.items.size(); i++) {
                    PropertyValue newItem = propertyGroup.items.get(i);
                    PropertyValue oldItem = mPropertyGroup.items.get(i);

                    if (newItem.getValue() != null && !newItem.getValue().equals(oldItem.getValue())) {
                        isTheSame = false;
                        break;
                    }

                    if (newItem.getTitle() != null && !newItem.getTitle().equals(oldItem.getTitle())) {
                        isTheSame = false;
                        break;
                    }

                }

                if (isTheSame) {
                    return;
                }
            }

            // Otherwise the new items replace the old ones, and their own selected flags drive the
            // highlight after the adapter rebinds.
            mPropertyGroup = propertyGroup;

            mCategoryTabAdapter.update(mPropertyGroup.items);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_all) {

            // Height factor 0.9, enters from the bottom, cancellable. The source URL is left empty
            // because the content is the local view supplied by the container below.
            PopWindowConfig config = new PopWindowConfig.Builder()
                    .setSourceUrl("")
                    .setHeight(0.9f, true)
                    .setDirection("fromBottom")
                    .setBackgroundColor("#000000")
                    .setCancelable(true)
                    .build();

            // A new window is built on every tap. Its custom container returns
            // mAllCategoryWindowView as the content view instead of loading a page.
            mPopPageWindow = new PopPageWindow.WindowBuilder(a_2.f(), config).setPopPageAdapter(new PopWindowFactory() {
                @Override
                public IPageContainer onCreateCustomContainer(Activity rawContext, Handler uiHandler, PopWindowConfig config) {
                    return new DefaultPageContainer(config.getSourceUrl(), uiHandler, config) {

                        @Override
                        public Object getRenderHand() {
                            return null;
                        }

                        @Override
                        public ViewGroup contentContainerView() {
                            return mAllCategoryWindowView;
                        }

                        @Override
                        public int getEventHash() {
                            return 0;
                        }

                        @Override
                        public void onDismiss() {
                            // Detaching on dismiss is required because Android will not add a view
                            // that still has a parent, and the same view is reused the next time
                            // the popup opens.
                            ViewParent parent = mAllCategoryWindowView.getParent();

                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(mAllCategoryWindowView);
                            }
                        }
                    };
                }
            }).create();

            mPopPageWindow.start();

            // onShow is deferred 500 ms so that it runs after the window has started showing.
            mAllCategoryWindowView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAllCategoryWindowView.onShow();
                }
            }, 500);

        } else if (v.getId() == R.id.iv_close) {
            // iv_close sits inside the popup view, which is only on screen after a tv_all tap has
            // created mPopPageWindow.
            mPopPageWindow.dismiss();
        }
    }
}
