/*
 * Shows recommended goods as a swipeable pager with a "current/total" index and a close button.
 * createView returns only an empty FrameLayout; the pager layout and its adapter are built lazily
 * the first time setItems or render runs, and rebuilt after dismiss or onDismissNotify clears the
 * inflated flag. When a page is selected, the view asks the presenter to load that item and its
 * neighbours. Results come back through render as MPRecommendItemState and are routed to the
 * adapter by the item's index in the shared list. Page clicks and the close button dispatch bubble
 * events, and collection taps from the adapter go to the presenter.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.goodsrecommend.presenter.MPRecommendItemPresenter;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MPRecommendItemView extends BaseReactView<MPRecommendItemState>
        implements MPRecommendItemViewPagerAdapter.OnPageItemClickListener,
        MPRecommendItemViewPagerAdapter.OnItemCollectionOperateListener{

    private WrapContentHeightViewPager viewPager;
    private TextView description;
    private TextView index;
    private Bitmap background;
    private ImageView closeBtn;
    private RelativeLayout relativeLayout;

    /**
     * Guards inflate; dismiss and onDismissNotify reset it, so the next setItems or render
     * inflates a new layout and creates a new adapter.
     */
    private boolean inflated;
    private String title;
    /**
     * The same list object is handed to the adapter in inflate, so setItems edits it in place;
     * assigning a new list here would leave the adapter reading the old one.
     */
    private List<GoodsItem> items = new ArrayList<>();
    /**
     * Filled in inflate from a string resource; formatted with the 1-based page number and the
     * item count.
     */
    private String indexFormatStr;
    private MPRecommendItemViewPagerAdapter adapter;
    private HashSet<Long> collectOperSet = new HashSet<>();
    private MPRecommendItemPresenter mpRecommendItemPresenter;
    private FrameLayout container;

    public MPRecommendItemView(MPRecommendItemPresenter mpRecommendItemPresenter){
        this.mpRecommendItemPresenter = mpRecommendItemPresenter;
    }

    /**
     * addAll on a null list throws NullPointerException. Example: on page 0 with 5 items, the
     * index is formatted with 1 and 5.
     */
    public void setItems(List<GoodsItem> items){
        this.items.clear();
        this.items.addAll(items);
        inflate();
        adapter.notifyDataSetChanged();
        index.setText(String.format(indexFormatStr, viewPager.getCurrentItem() + 1, this.items.size()));
    }

    @Override
    protected View createView(RuntimeContext runtimeContext, ViewGroup viewGroup) {
        // inflate attaches its layout to this holder, so it relies on createView having run first.
        container = new FrameLayout(runtimeContext.getContext());
        return container;
    }

    private void inflate(){
        if(!inflated){
            inflated = true;
            // Inflated against the container for layout params but not attached (false); it is
            // added only after all wiring, at the end of inflate.
            View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_goods_recommend, container, false);
            viewPager = rootView.findViewById(R.id.mp_good_item_viewpager);
            description = rootView.findViewById(R.id.mp_good_item_description);
            description.setText(title);
            index = rootView.findViewById(R.id.mp_good_item_index);
            indexFormatStr = container.getContext().getResources().getString(R.string.mp_chat_goods_item_index);
            index.setText(String.format(indexFormatStr, 1, items.size()));
            relativeLayout = rootView.findViewById(R.id.mp_good_item_viewpager_container);
            closeBtn = rootView.findViewById(R.id.mp_good_item_close_iv);
            // Touches on the pager's surrounding layout go to the pager, so a swipe that starts in
            // the side margin still turns pages.
            relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.onTouchEvent(event);
                }
            });
            // Keeps up to three pages alive on each side, so neighbouring pages stay drawn while
            // MyPageTransform scales them beside the current one.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(DisplayUtil.dip2px(container.getContext(), 15));
            viewPager.setPageTransformer(true, new MPRecommendItemViewPagerAdapter.MyPageTransform());

            adapter = new MPRecommendItemViewPagerAdapter(container.getContext(), items);
            viewPager.setAdapter(adapter);
            adapter.setOnPageItemClickListener(MPRecommendItemView.this);
            adapter.setOnItemCollectionOperateListener(MPRecommendItemView.this);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Records the selected page before any results arrive, so the adapter can tell
                    // whether a collection result belongs to the visible page.
                    adapter.onPageItemSelect(position);
                    index.setText(String.format(indexFormatStr, position + 1, items.size()));

                    // Loads the selected item and its direct neighbours, clamped at both ends:
                    // with 3 items, position 0 loads items 0 and 1, and position 2 loads items 1
                    // and 2.
                    if(position > 0){
                        mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position - 1));
                    }
                    mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position));
                    if(position + 1  < items.size()){
                        mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position + 1));
                    }
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // One Rect is created per inflate and reused for every touch event.
            final Rect rect = new Rect();
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A DOWN outside the pager container's hit rectangle closes the view and
                    // consumes the event; a DOWN inside it, and every other action, goes to the
                    // pager.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        relativeLayout.getHitRect(rect);
                        rect.set(rect.left, rect.top, rect.right, rect.bottom);
                        if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            dismiss();
                            return true;
                        } else {
                            return viewPager.onTouchEvent(event);
                        }
                    } else {
                        return viewPager.onTouchEvent(event);
                    }
                }
            });

            // Clears any earlier layout, so rebuilding after dismiss leaves one copy in the
            // container.
            container.removeAllViews();
            container.addView(rootView);
        }
    }

    @Override
    protected void render(View view, MPRecommendItemState mpRecommendItemState) {
        // render can run before setItems, so it inflates first; while the list is empty, indexOf
        // gives -1 and the method returns.
        inflate();
        if (items.indexOf(mpRecommendItemState.goodsItem) < 0) {
            return;
        }
        switch (mpRecommendItemState.state) {
            case "loadSuc": {
                // indexOf uses GoodsItem equality. An item no longer in the list gives -1 and is
                // skipped above.
                adapter.updatePage(items.indexOf(mpRecommendItemState.goodsItem), true);
                break;
            }
            case "loadFail": {
                adapter.updatePage(items.indexOf(mpRecommendItemState.goodsItem), false);
                break;
            }
            case "cancelCollectionSuc": {
                // The second argument says which operation finished (false for cancel, true for
                // add) and the third says whether it succeeded.
                adapter.updateCollectionState(items.indexOf(mpRecommendItemState.goodsItem), false, true);
                break;
            }
            case "cancelCollectionFail": {
                adapter.updateCollectionState(items.indexOf(mpRecommendItemState.goodsItem), false, false);
                break;
            }
            case "addCollectionSuc":{
                adapter.updateCollectionState(items.indexOf(mpRecommendItemState.goodsItem), true, true);
                break;
            }
            case "addCollectionFail":{
                adapter.updateCollectionState(items.indexOf(mpRecommendItemState.goodsItem), true, false);
                break;
            }
         }
    }

    @Override
    public void onPageItemClick(GoodsItem goodsItem) {
        // The close event is sent before the click event, which carries the tapped item under a
        // single map entry.
        dismiss();
       final BubbleEvent event = new BubbleEvent("MPMEventRecommendItemItemClick");
       event.data = new HashMap<String, Object>(1);
       event.data.put("MPMParamRecommendItemItemClickVO", goodsItem);
       dispatch(event);
    }

    @Override
    public void onCollectionOperate(GoodsItem goodsItem, boolean isAdd) {
        // isAdd comes from the adapter, which passes the negation of the item's isCollected.
        if(isAdd){
            mpRecommendItemPresenter.addCollection(goodsItem);
        }else {
            mpRecommendItemPresenter.cancelCollection(goodsItem);
        }
    }

    /**
     * Unlike dismiss, dispatches no close event; it only makes the next setItems or render rebuild
     * the layout.
     */
    public void onDismissNotify(){
        inflated = false;
    }

    /**
     * Clears the flag first, so a later setItems or render builds a fresh layout.
     */
    private void dismiss(){
        inflated = false;
        final BubbleEvent event = new BubbleEvent("MPMEventRecommendItemClose");
        dispatch(event);
    }
}
