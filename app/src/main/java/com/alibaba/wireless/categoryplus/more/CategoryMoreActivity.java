/*
 * Builds a side panel with a list of category titles and a content fragment next to it. The start
 * URL comes from the "URL" extra, and its query parameters become the fragment's arguments.
 * Titles, tracking data and per-category URLs are read from cache under fixed keys. When a title
 * is tapped, the adapter calls selectItem to restyle the rows and scroll the list, then
 * refreshCategoryContent so the fragment reloads with the cached URL stored under that title.
 * Tapping the cancel area finishes the activity.
 */
package com.alibaba.wireless.categoryplus.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache3.CacheHelper;

import com.alibaba.wireless.R;
import com.alibaba.wireless.categoryplus.cyberv2.IMoreCategoryFragment;
import com.alibaba.wireless.categoryplus.cyberv2.MoreCategoryFragmentV2;
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.v5.V5BaseLibActivity;

import java.lang.reflect.Field;
import java.util.HashMap;

public class CategoryMoreActivity extends V5BaseLibActivity implements View.OnClickListener {
    /**
     * Set when a smooth scroll to an off-screen row starts. The next scroll-state change then
     * clears it and snaps the selected row to the top.
     */
    private boolean isScrolled = false;
    /**
     * 分类标题数据
     */
    private String[] titleData;
    /**
     * Maps a categoryName query value to the full cached URL that contains it.
     */
    private HashMap<String , String> cateUrlmap;
    private TrackInfoDo[] intentionData;

    private LinearLayoutManager layoutManager;

    private MoreCategoryAdapter adapter;
    private RecyclerView moreRecyclerView;

    private IMoreCategoryFragment moreCategoryFragment;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Only on API 26, reflection resets the activity's requested orientation to -1
        // (unspecified) before super.onCreate reads it. Any reflection failure is only printed,
        // and creation goes on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(this);
                o.screenOrientation = -1;
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_category_activity);
        init();

        UTLog.viewExpose("MoreCategoryActivity");
    }

    private void init() {

        LinearLayout main = (LinearLayout) findViewById(R.id.more_category_ll);
        // Scales a 332dp design width by the ratio of screen width to a 375dp design screen.
        // Example: at density 3 on a 1080px screen the ratio is 1080/1125 = 0.96, so the panel is
        // 996 * 0.96 ≈ 956px wide.
        float width = DensityUtil.dpToPx(332);
        int widthPx = (int) (dxChangeScale() * width);
        ViewGroup.LayoutParams rl = main.getLayoutParams();
        rl.width = widthPx;
        main.setLayoutParams(rl);

        String url = this.getIntent().getStringExtra("URL");

        // Uri.parse needs a non-null string, so the activity expects the "URL" extra to be
        // present.
        Uri uri = Uri.parse(url);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A config switch chooses between the V2 and V1 fragment. Both are used only through
        // IMoreCategoryFragment.
        if (CyberConfigCenter.INSTANCE.isV1ToV2("divine_category_plus")) {
            moreCategoryFragment = new MoreCategoryFragmentV2();
        } else {
            moreCategoryFragment = new MoreCategoryFragment();
        }

        // A scratch Intent collects the query parameters as extras. They are then copied into the
        // arguments along with the full URL and two flags.
        Intent intent = new Intent();
        NavIntentUtil.putQueryParams(intent,uri.getQuery());
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        bundle.putString("URL", url);
        bundle.putString("disable_refresh", "true");
        bundle.putBoolean("__isSkipTrack__", true);
        ((Fragment) moreCategoryFragment).setArguments(bundle);

        transaction.add(R.id.more_category_fragment, (Fragment) moreCategoryFragment, "MoreCategoryFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(R.anim.from_right, R.anim.out_right);
        transaction.commit();

        findViewById(R.id.more_category_cancel_ll).setOnClickListener(this);
        // Panel clicks reach onClick but match no id there, so they do nothing.
        main.setOnClickListener(this);


        initRecycleView(url);

    }

    /**
     * 初始化左侧二级 分类的UI
     */
    private void initRecycleView(String url) {
        // The caches must be read before the adapter is built, because its constructor reads the
        // titles and tracking arrays.
        getTrackInfoDataFromCache();
        getCateUrlDataFromCache();
        getTitleDataFromCache();

        moreRecyclerView = (RecyclerView) findViewById(R.id.more_category_rv);
         // The adapter constructor calls moveToPosition, which posts on moreRecyclerView, so the
         // view must be assigned first as it is on the line above.
         adapter = new MoreCategoryAdapter(this, url, titleData,intentionData);
        moreRecyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false);
        moreRecyclerView.setLayoutManager(layoutManager);

        moreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * RecyclerView 的滑动状态变化监听
             * @param recyclerView
             * @param newState 新的状态
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // After a smoothScrollToPosition, the next scroll-state change snaps the selected
                // item once more so it ends up at the top.
                if (isScrolled) {
                    isScrolled = false;
                    moveToPosition(adapter.selectedPosition);
                }
            }
        });
    }

    /**
     * 每次切换tab调用fragment reload 方法 更新自身数据。
     * @param url 点击分类的名称
     */
    public void refreshCategoryContent(String url) { //刷新fragment的数据
        // The map is keyed by categoryName values, so a lookup finds a URL only when the tapped
        // title text equals such a value.
        if(cateUrlmap != null){
            moreCategoryFragment.refreshPage(cateUrlmap.get(url));
        }
    }

    /**
     * 滚动左侧二级分类列表到指定位置
     *
     * @param pos 选中的item
     */
    public void moveToPosition(final int pos) {
        // Posting defers the work until after layout, when the list's children exist and their
        // positions can be read.
        moreRecyclerView.post(new Runnable() {
            @Override
            public void run() {


                // Reads the first and last visible positions from the attached children.
                int firstItem = moreRecyclerView
                        .getChildLayoutPosition(moreRecyclerView.getChildAt(0));
                int lastItem = moreRecyclerView
                        .getChildLayoutPosition(moreRecyclerView
                                .getChildAt(moreRecyclerView.getChildCount() - 1));

                // smoothScrollToPosition only brings a row into view, so a row below the screen
                // ends at the bottom edge. isScrolled makes the later state change call
                // moveToPosition again. The row is then visible and the middle branch moves it to
                // the top. Example: rows 4..6 are visible and pos is 9, so the list first scrolls
                // until 9 is last, then scrolls by row 9's top.
                if (pos < firstItem) {
                    moreRecyclerView.smoothScrollToPosition(pos);
                    isScrolled = true;
                } else if (pos <= lastItem) {
                    // 当要置顶的项在当前显示的RecyclerView的可见项范围内,
                    // 则计算要移动的位置  即:如果可视的第一个为4  最后一个为6,则4:index=0  5:index=1 6:index=2
                    int index = pos - firstItem;
                    if (index >= 0 && index < moreRecyclerView.getChildCount()) {
                        int top = moreRecyclerView.getChildAt(index)
                                .getTop();
                        // A row's top is its distance from the list's top edge, so scrolling by it
                        // puts the row at the top.
                        moreRecyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    moreRecyclerView.smoothScrollToPosition(pos);
                    isScrolled = true;
                }

            }
        });
    }
    /**
     * 切换二级分类后，改变UI样式
     * @param selectedPosition 当前选中的position
     * @param lastItem         上次选中的position
     */
    public void selectItem(int selectedPosition, int lastItem) {
        // A row that is not on screen has no ViewHolder, so the instanceof check skips it. It gets
        // its style from selectedPosition when it is bound later.
        RecyclerView.ViewHolder currentViewHolder = moreRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (currentViewHolder instanceof MoreCategoryAdapter.MoreCategoryViewHolder) {
            adapter.applySelectedStyle(((MoreCategoryAdapter.MoreCategoryViewHolder) currentViewHolder).textView);
        }
        RecyclerView.ViewHolder lastViewHolder = moreRecyclerView.findViewHolderForAdapterPosition(lastItem);
        if (lastViewHolder instanceof MoreCategoryAdapter.MoreCategoryViewHolder) {
            adapter.applyUnselectedStyle(((MoreCategoryAdapter.MoreCategoryViewHolder) lastViewHolder).textView);
        }
        // Runs after the styling so the newly selected row is scrolled to the top.
        moveToPosition(selectedPosition);

    }

    /**
     * 获取缓存中左侧二级分类分tag跳转url
     */
    private void getCateUrlDataFromCache(){
          // Each cached URL is stored under the text between "categoryName=" and the next "&", or
          // the end of the string. Example: "...?categoryName=Bags&x=1" is stored under "Bags".
          // Entries without the marker are skipped, and a repeated name keeps the last URL.
          if(CacheHelper.getCache2("categoryTabCateUrl") instanceof String[]){
              if(cateUrlmap== null){
                  cateUrlmap = new HashMap<>();
              }
              for(String urlItem : (String[])CacheHelper.getCache2("categoryTabCateUrl")){
                  String[] re = urlItem.split("categoryName=");
                  if(re.length > 1) {
                      int end = re[1].indexOf("&");
                      String tagName = end >= 0 ? re[1].substring(0, end) : re[1];
                      cateUrlmap.put(tagName,urlItem);
                  }
              }
          }
    }

    /**
     * 获取缓存中的title标签文字
     */
    private void getTitleDataFromCache(){
        // Starts as an empty array, so the adapter gets a non-null array even when the cache has
        // nothing of the right type.
        titleData = new String[]{};
        if(CacheHelper.getCache2("categoryTabTitle") instanceof String[]){
            titleData = (String[])CacheHelper.getCache2("categoryTabTitle");
        }
    }

    /**
     * 获取缓存中每个title的埋点数据
     */
    private void getTrackInfoDataFromCache(){
        // Starts as an empty array, so the adapter's tracking lookup sees length 0 when the cache
        // has nothing of the right type.
        intentionData = new TrackInfoDo[]{};
        if(CacheHelper.getCache2("categoryTabTrackInfoData ") instanceof TrackInfoDo[]){
            intentionData = (TrackInfoDo[])CacheHelper.getCache2("categoryTabTrackInfoData ");
        }
    }


    /**
     * Ratio of the actual screen width to a 375dp design width, used to scale fixed dp sizes.
     */
    public float dxChangeScale() {
        return (float) DensityUtil.screenWidth() / (float) DensityUtil.dpToPx(375);
    }


    @Override
    public void onClick(View v) {
        // Only the cancel area closes the screen. Every other view that routes here is ignored.
        if (v.getId() == R.id.more_category_cancel_ll) {
            finish();
        }

    }

}
