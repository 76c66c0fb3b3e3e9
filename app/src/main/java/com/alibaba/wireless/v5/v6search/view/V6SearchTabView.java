/*
 * Builds the horizontal tab row for search results. Each TabPagerItem's view is added in order and
 * tagged with its child index, which is also its position in mItems. A tap on an unselected tab
 * selects it, marks only that item as selected, scrolls the row toward that tab and notifies every
 * registered listener in the order it was added. A tap on the tab that is already selected calls
 * the item's onDoubleClick instead. The filter button is added to the same container after the
 * tabs, but it is not in mItems and gets no tag.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果页的标签额切换控件
 */
public class V6SearchTabView extends AlibabaViewStub{

    private static final int DOUBLE_CLICK_INTERVAL = 24 * 60 * 60 * 1000;//一天的毫秒数，即认为在一天以内的双击可以触发二次导航

    private HorizontalScrollView mScrollView;
    /**
     * The last tap time for each tab index; it is set when the tab is added, so even the first tap
     * on the selected tab counts as a repeat tap.
     */
    private HashMap<Integer, Long> doubleClickTime = new HashMap<Integer, Long>();

    private int mCurrentIndex = 0;
    private LinearLayout tabContainer = null;
    private List<TabPagerItem> mItems = new ArrayList<TabPagerItem>();
    private List<TabPagerFragmentView.TabChangeListener> tabChangeListeners = Collections.synchronizedList(new ArrayList<TabPagerFragmentView.TabChangeListener>());

    public V6SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_tab_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mScrollView = (HorizontalScrollView) findViewByID(R.id.v6_search_tab_scrollView);
        tabContainer = (LinearLayout) findViewByID(R.id.v6_search_tab_container);
    }

    public void setTabList(List<TabPagerItem> list){
        // A null or empty list adds nothing.
        if(!CollectionUtil.isEmpty(list)){
            for(TabPagerItem item:list){
                addTabItem(item);
            }
        }
    }
    private void addTabItem(final TabPagerItem item){
        View itemView = item.getContentView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView
                .getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Weight 1 gives each tab an equal share of the row's width.
        params.weight = 1;
        // The child count at the time of adding becomes the tab's index, so tabs must be added
        // before the filter button to keep indexes equal to mItems positions.
        final int index = tabContainer.getChildCount();
        itemView.setLayoutParams(params);
        itemView.setTag(index);
        tabContainer.addView(itemView);
        doubleClickTime.put(index,System.currentTimeMillis());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                int index = 0;
                try {
                    // If the tag does not parse, the index falls back to 0.
                    index = Integer.valueOf(String.valueOf(tag));
                } catch (Exception e) {
                }
                try {
                    Long now = System.currentTimeMillis();
                    Long click = doubleClickTime.get(index);
                    // A repeat tap on the selected tab within the interval calls the item's
                    // onDoubleClick and does not reselect it; any other tap records the time and
                    // selects that tab.
                    if(index == mCurrentIndex && now - click < DOUBLE_CLICK_INTERVAL){
                        item.onDoubleClick(view);//二次导航
                        doubleClickTime.put(index,now);
                    }else{
                        doubleClickTime.put(index,now);
                        setCurrentTab(index);
                    }
                } catch (Exception e) {
                }
            }
        });
        mItems.add(item);
    }

    public void setCurrentTab(int index){
        // An index outside 0..size-1 is ignored: no item changes and no listener is called.
        if(index < mItems.size() && index >= 0){
            for(int i = 0;i < mItems.size(); i++){
                mItems.get(i).setSelectedStatue(false);
                if(i == index){
                    mItems.get(i).setSelectedStatue(true);
                }
            }
            mCurrentIndex = index;

            try {
                // Exceptions from scrolling or from listeners are caught here, so setCurrentTab
                // always returns normally.
                notifyTabChange(index);
            } catch (Exception e) {
            }
        }
    }

    private void notifyTabChange(int position) {
        makeItemCenter(position);

        for(TabPagerFragmentView.TabChangeListener listener : tabChangeListeners){
            listener.onTabChanged(position);
        }
    }

    public void addTabChangerListener(TabPagerFragmentView.TabChangeListener l){
        // Null listeners are skipped; the same listener added twice is called twice.
        if(null != l){
            tabChangeListeners.add(l);
        }
    }

    /**
     * 通过计算定位滚动条的位置
     */
    private void makeItemCenter(int position) {

        //计算项目中间点相对屏幕的X坐标
        int[] location = new int[2];
        View view = mItems.get(position).getContentView();
        view.getLocationInWindow(location);

        // Example: a tab at window x 300 and 200 px wide has its center at 400; on a 1080 px
        // screen the row scrolls by 400 - 540 = -140, that is 140 px to the left, which brings the
        // tab toward the middle.
        float centerPosition = location[0] + view.getWidth() / 2;

        //移动滚动条的位置
        mScrollView.smoothScrollBy((int) (centerPosition - DisplayUtil.getScreenWidth() / 2), 0);
    }

    public void addFilterBtn(TabPagerExtraItem item) {
        View view = item.getContentView();
        // Weight 1 gives the filter button the same share of the row as each tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        view.setLayoutParams(params);
        if (tabContainer != null && view != null) {
            tabContainer.addView(view);
        }
    }
}
