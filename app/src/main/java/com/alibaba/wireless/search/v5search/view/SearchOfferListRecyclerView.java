/*
 * Wraps a vertical list of search results around one SearchOfferListAdapter and turns taps on
 * offer items into navigation to an offer detail page. Before navigating, it stores the tapped
 * item's bitmap and on-screen rectangle in CoverView's static fields, logs the click and fires a
 * P4P tracking request for paid offers. setList and appendList pass every incoming list through
 * getOfferAndWordsItemList, which can insert one feature-word item at index 8, using a slice of
 * featureWords chosen by the num counter. setFeatureWordsData has to run before the first setList
 * or appendList, because that insertion reads featureWords.size(). Touch interception also reports
 * vertical swipes to an optional scroll listener, at most once every 500 ms.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v5search.adapter.SearchOfferListAdapter;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.widget.CoverView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchOfferListRecyclerView extends AliRecyclerView {
    private MvvmLinearLayoutManager listLayoutManager;
    private SearchOfferListAdapter adapter;
    /**
     * Inner list taken from getmRecyclerView after setAdapter; it is the view handed to the scroll
     * listener callbacks.
     */
    private RecyclerView searchRecyclerView;

    // maximum horizontal drift for a vertical scroll gesture
    protected static final float XX = 30f;
    // minimum vertical distance for a vertical scroll gesture
    protected static final float YY = 20f;
    protected static final int SCROLL_TYPE_UP = 1;// 向上滑动
    protected static final int SCROLL_TYPE_DOWN = 2;// 向下滑动

    protected float yScroll = -1;
    protected float xScroll = -1;
    /**
     * Starting at -1 lets the first qualifying swipe pass the 500 ms gap check at once.
     */
    protected long scrollTime = -1;
    protected int scrollType = -1;
    private String sortType;
    private String verticalProductFlag;
    private boolean isShow = true;
    private int disy;

    protected OnRecyclerViewScrollChangeListener onScrollChangeListener;

    static {
        ReportUtil.addClassCallTime(-1588078275);
    }

    public SearchOfferListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listLayoutManager = new MvvmLinearLayoutManager(context);
        setLayoutManager(listLayoutManager);

        adapter = new SearchOfferListAdapter(context);
        // Only items whose type is 22 react to a tap; every other type is ignored here.
        adapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, SearchItemModel item) {
                if (item != null && 22 == item.getItemType()) {
                    ViewGroup v = (ViewGroup) view;
                    AlibabaImageView tempImg = ((AlibabaImageView) v.findViewById(R.id.search_offer_list_item_img));
                    if (tempImg.getDrawable() != null && tempImg.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bit = ((BitmapDrawable) tempImg.getDrawable()).getBitmap();
                        if (bit != null) {
                            // The copy goes into a static field shared with CoverView, and
                            // getPosition then fills CoverView.Original_RECT. Both are written
                            // only when a bitmap exists, so otherwise the values from an earlier
                            // tap stay in place.
                            CoverView.BITMAP = Bitmap.createBitmap(bit);
                            getPosition(tempImg);
                        }
                    }
                    SearchOfferModel data = item.getSearchOfferModel();
                    UTLog.pageButtonClickExt("search_btn_search_result_list_offer_clicked", "offer_id=" + data.getOfferID() + ",pageId=" + data.getPageId());
                    String eurl = data.getEurl();
                    // The tracking URL is called only for offers typed p4p or bid that also carry
                    // a non-null eurl.
                    if (data.getType() != null && eurl != null) {
                        if (data.getType().equals("p4p") || data.getType().equals("bid")) {
                            P4PHttpUtil.connectP4PUrl(data.getOfferID() + "", eurl);
                        }
                    }
                    Long offerId = data.getOfferID();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(item.getSearchOfferModel() != null){
                        // Records a colon-joined string: offerId, postCategory, memberId, the
                        // literal 3 and the current time in milliseconds. For example, offer 123,
                        // category 5 and member abc give "123:5:abc:3:" followed by the
                        // millisecond count.
                        SearchSNUTUtil.setMillionSecondInput(item.getSearchOfferModel().getOfferID() + ":" + item.getSearchOfferModel().getPostCategory() + ":" + item.getSearchOfferModel().getMemberId() + ":" + "3:" + System.currentTimeMillis());
                    }
                    // String.format writes a null sortType as the text "null", so sortType should
                    // be set through setSortType before any tap.
                    String url = String.format("http://detail.m.marketplace.example/page/index.html?offerId=%s&&sortType=%s&&pageId=%s&abBizDataType=cbuOffer", offerId, sortType, data.getPageId());

                    StringBuilder buff = new StringBuilder(url);

                    // Each A/B parameter is appended only when the launching intent carries a
                    // value for it.
                    if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"))) {
                        // Each value is read from the launching intent twice, once for the
                        // emptiness check and once for appending.
                        buff.append("&abConifgId=").append(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"));
                    }
                    if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abName"))) {
                        buff.append("&abName=").append(SearchIntentUtil.getValueByIntent(getContext(), "abName"));
                    }
                    // Navigation uses the assembled URL through Nav.
                    Nav.from(getContext()).to(Uri.parse(buff.toString()));
                }
            }
        });
        this.setAdapter(adapter);
        searchRecyclerView = getmRecyclerView();
    }

    /**
     * @description: 给列表添加item数据
     */
    public void setList(List<SearchItemModel> list) {
        // The incoming list is changed in place when the feature-word item is added, and that same
        // object is handed to the adapter.
        adapter.setList(getOfferAndWordsItemList(list));
    }

    public void appendList(List<SearchItemModel> list) {
        adapter.appendList(getOfferAndWordsItemList(list));
    }

    public void clearList(){
        adapter.clearList();
    }

    /**
     * Computes the view's screen rectangle measured from below the status bar. For example, a
     * screen y of 500 and a visible frame top of 60 give a top of 440, and bottom is top plus the
     * measured height. The view's context is cast to Activity, so the view must be hosted by an
     * Activity.
     */
    private void getPosition(View view) {
        int[] location = new int[2]; // 一个整型数组，用来存储按钮的Xy坐标，length是２
        view.getLocationOnScreen(location); // 获取按钮的位置，存储在location[]数组中
        Rect frame = new Rect();
        Activity activity = (Activity) view.getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);// 获取titlebar栏的高度位置，不减去该高度，则返回的y坐标中的是包括titlebar的高度
        int statusBarHeight = frame.top;

        CoverView.Original_RECT = new Rect();
        CoverView.Original_RECT.left = location[0];
        CoverView.Original_RECT.top = location[1] - statusBarHeight;
        CoverView.Original_RECT.right = CoverView.Original_RECT.left
                + view.getMeasuredWidth();
        CoverView.Original_RECT.bottom = CoverView.Original_RECT.top
                + view.getMeasuredHeight();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        float y = e.getY();
        float x = e.getX();
        // A down event only records the start point, which every later move in the same gesture is
        // measured against.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            xScroll = x;
            yScroll = y;

        } else {

            long timeStamp = System.currentTimeMillis();
            // For example, a down at (100, 400) followed by a move to (110, 450) gives a
            // horizontal drift of 10, which is under 30, and a vertical distance of 50, which is
            // over 20. Because y grew, the listener gets onRecyclerViewscrollDown, provided more
            // than 500 ms have passed since the last report.
            if (timeStamp - scrollTime > 500
                    && Math.abs(xScroll - x) < XX
                    && Math.abs(yScroll - y) > YY) {
                if (y > yScroll) {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener
                                .onRecyclerViewscrollDown(searchRecyclerView, yScroll);
                    }
                    scrollType = SCROLL_TYPE_DOWN;

                } else {
                    if (onScrollChangeListener != null) {
                        onScrollChangeListener.onRecyclerViewScrollUp(searchRecyclerView,
                                yScroll);
                    }
                    scrollType = SCROLL_TYPE_UP;

                }
                // Refreshed only when a swipe is reported, so each report starts a new 500 ms
                // window.
                scrollTime = timeStamp;
            }
        }
        // The result always comes from the parent, so swipe detection never consumes or blocks the
        // event.
        return super.onInterceptTouchEvent(e);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setVerticalProductFlag(String flag){
        this.verticalProductFlag = flag;
        // The flag is kept here and also forwarded to the adapter, which applies it to the items.
        adapter.setVerticalProductFlag(flag);
    }

    /**
     * Feature-word page counter. setNum overrides it, and getOfferAndWordsItemList increments it
     * before it picks a slice.
     */
    private int num;

    public void setNum(int num){
        this.num = num;
    }

    /**
     * Every call advances num first, even when it then returns the list unchanged. The slice used
     * is featureWords[num*8, (num+1)*8) with the new num, and it is taken only when featureWords
     * holds at least (num+1)*8 entries. Example: num 0 becomes 1, so it needs at least 16 words
     * and uses entries 8 to 15.
     */
    public List<SearchItemModel> getOfferAndWordsItemList(List<SearchItemModel> list){
        num++;
        SearchItemModel word = new SearchItemModel();
        word.setItemType(1);
        List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();

        if((num+1)*8 <= featureWords.size()) {
            // subList returns a view backed by featureWords rather than a separate list.
            words = featureWords.subList(num * 8, (num + 1) * 8);
            word.setWordList(words);
        } else {
            return list;
        }
        // The word item goes in at index 8 only when the list has at least 9 entries. Shorter
        // lists come back without it, even though num has already advanced.
        if(list.size() > 8) {
            if (adapter.getDataItemCount() == 0) {
                list.add(8, word);
            } else {
                list.add(8, word);
            }
        }
        return list;
    }

    public void setRecyclerViewScroll(OnRecyclerViewScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener l){
        adapter.setFeatureWordClickListener(l);
    }

    /**
     * Supplied by setFeatureWordsData and read in consecutive blocks of 8, one block for each list
     * passed through.
     */
    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> featureWords;

    public void setFeatureWordsData(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words){
        featureWords = words;
    }

    public void loadMoreComplete(boolean hasMore) {
        // Passes the has-more state to the adapter, which controls its load-more footer.
        adapter.loadMoreComplete(hasMore);
    }

}
