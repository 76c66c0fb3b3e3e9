/*
 * Shows a full-screen popup whose bottom panel holds a five-column icon grid; the panel slides up
 * on show and closes on a tap on the mask or the close area. Callers construct it, pass JSON to
 * bindData to fill the adapter, then call showAtLocation, which logs exposure events and posts the
 * slide-in. A tapped icon reads its model from the view tag, logs a click, opens the model's URL
 * with an spm parameter added, and dismisses the popup. Icons reported by the exposure manager
 * reach onItemViewVisible, which logs an exposure for each.
 */
package com.alibaba.wireless.home.newb.view.allchannel.pop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.title.SpmHelper;

import java.util.ArrayList;
import java.util.HashMap;

import logging.AppLogger;
import app.nav2.NavRouter;
import service.ServiceLocator;

public class HomeIconPopWindow extends PopupWindow implements OnItemExposeListener {
    private static final String TAG = "HomeIconPopWindow";
    /**
     * Used by the grid layout manager and for navigation when an icon is clicked.
     */
    private Context mContent;
    
    // UI
    private RecyclerView recyclerView;
    private HomeIconPopAdapter mHomeIconPopAdapter;
    private FrameLayout maskFl;
    private FrameLayout closeFl;
    private ImageView downIv;
    private RelativeLayout totalRl;
    private RelativeLayout titleRl;
    
    /**
     * Created in initRv with this window as its listener, so item exposures arrive in
     * onItemViewVisible.
     */
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager = null;
    
    public HomeIconPopWindow(Context context) {
        super(context);
        
        mContent = context;
        // Сделали view
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_window_home_icon, null);
        // UI
        totalRl = popView.findViewById(R.id.home_icon_pop_total_rl);
        titleRl = popView.findViewById(R.id.home_icon_pop_title_rl);
        
        recyclerView = (RecyclerView) popView.findViewById(R.id.home_icon_pop_rv);
        
        maskFl = (FrameLayout) popView.findViewById(R.id.home_icon_pop_mask_bg_fl);
        
        closeFl = (FrameLayout) popView.findViewById(R.id.home_icon_pop_close_fl);
        downIv = (ImageView) popView.findViewById(R.id.home_icon_pop_down_iv);

        ImageService imageService = ServiceLocator.get(ImageService.class);
        // downIv gets a fixed remote image, independent of the icon data.
        imageService.bindImage(downIv, "https://gw.alicdn.com/imgextra/i4/O1CN01bE6jWo1rMdnJ2QT7p_!!6000000005617-2-tps-80-80.png");
        
        // Click
        maskFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask and the close area both log the same close click before dismissing.
                closeClickTrack();
                dismiss();
            }
        });
        
        closeFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickTrack();
                dismiss();
            }
        });
        
        // Инициализация конфигурации RecyclerViews
        initRv();
        // UI изменения
        initUI();
        
        // Размеры
        this.setWidth(DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()));
        // Full screen width and match-parent height make the popup cover the whole screen behind
        // the panel.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        
        this.setContentView(popView);
        // A focusable popup takes key input, so the back key can dismiss it.
        this.setFocusable(true);
        // 0 turns off the window animation, leaving the panel slide as the only motion.
        this.setAnimationStyle(0);
        // A fully transparent drawable, so nothing is painted behind the inflated layout.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }
    
    /**
     * Close click track
     */
    private void closeClickTrack() {
        HashMap<String, String> maps = new HashMap<>();
        // closeExpo uses the same spm-cnt, so the click and exposure of the close control share
        // one id.
        maps.put("spm-cnt", DataTrackHelper.getSpmb() + ".allchannelPop.close");
        maps.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick(null, "home_newb_page_allchannelPop_close", maps);
    }
    
    /**
     * close expose
     */
    private void closeExpo() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("spm-cnt", DataTrackHelper.getSpmb() + ".allchannelPop.close");
        
        DataTrack.getInstance().viewExpose(null, "home_newb_page_allchannelPop_close", 0L, maps);
    }

    private void initRv() {
        // Starts empty; bindData fills it later through setData.
        mHomeIconPopAdapter = new HomeIconPopAdapter(new ArrayList<>());
        
        mHomeIconPopAdapter.setItemClick(this::onIconClick);
        
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContent, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        
        recyclerView.setAdapter(mHomeIconPopAdapter);
        // width
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // 360 dp equals five of the adapter's 72 dp cells.
        layoutParams.width = DxMeasureUtils.dipToPixel(360.0F);
        recyclerView.setLayoutParams(layoutParams);
        
        // Listener
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(recyclerView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
    }
    
    /**
     * UI стиль
     */
    private void initUI() {
        // Измерение totalRl
        RelativeLayout.LayoutParams totalLp = (RelativeLayout.LayoutParams) totalRl.getLayoutParams();
        // A height of 395 dp with a bottom margin of -395 dp puts the whole panel below the bottom
        // edge until startShowAnimation brings the margin to 0.
        totalLp.height = DxMeasureUtils.dipToPixel(395.0F);
        totalLp.bottomMargin = DxMeasureUtils.dipToPixel(-395.0F);
        totalRl.setLayoutParams(totalLp);
        
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
        titleLp.height = DxMeasureUtils.dipToPixel(56.0F);
        titleRl.setLayoutParams(titleLp);
        
        RelativeLayout.LayoutParams closeLp = (RelativeLayout.LayoutParams) closeFl.getLayoutParams();
        closeLp.height = DxMeasureUtils.dipToPixel(56.0F);
        closeLp.width = DxMeasureUtils.dipToPixel(32.0F);
        closeFl.setLayoutParams(closeLp);
        
        FrameLayout.LayoutParams downLp = (FrameLayout.LayoutParams) downIv.getLayoutParams();
        downLp.height = DxMeasureUtils.dipToPixel(20.0F);
        downLp.width = DxMeasureUtils.dipToPixel(20.0F);
        downIv.setLayoutParams(downLp);
    }
    
    // Tracks the click and opens the icon's target page
    private void onIconClick(int index, View v) {
        // The tag is the model set by the adapter's bindEvent. An entry with an empty targetUrl
        // does nothing: there is no tracking and no navigation, and the popup stays open.
        Object tag = v.getTag();
        if (tag instanceof HomeIconPopModel) {
            HomeIconPopModel model = (HomeIconPopModel) tag;
            String targetUrl = model.getTargetUrl();
            if (!TextUtils.isEmpty(targetUrl)) {
                HashMap<String, String> maps = new HashMap<>();
                // With spmd "7", this yields spmb followed by ".allchannelPop.7", used both as the
                // click id and as the spm parameter added to the target URL.
                String spmCnt = DataTrackHelper.getSpmb() + ".allchannelPop." + model.getSpmd();
                if (!TextUtils.isEmpty(spmCnt)) {
                    maps.put("spm-cnt", spmCnt);
                }
                maps.put("spm-cnt-source", "custom");
                maps.put("arg1_none_prefix", "true");
                DataTrack.getInstance().viewClick("", "home_newb_page_allchannelPop_" + model.getSpmd(), maps);
                String url = !TextUtils.isEmpty(spmCnt) ? SpmHelper.setSpmParam(targetUrl, spmCnt) : targetUrl;
                // Navigation uses the context the popup was built with and runs before dismiss.
                NavRouter.create(mContent).navigate(Uri.parse(url));
                dismiss();
            }
        }
    }
    
    // Slides the panel up from below by animating its bottom margin
    private void startShowAnimation() {
        // The measured height is known only after layout, which is why showAtLocation posts this.
        // For a 395 dp panel, the margin climbs from -395 dp to 0 over 300 ms, and each frame
        // writes the new margin back to trigger relayout.
        ValueAnimator animator = ValueAnimator.ofInt(-totalRl.getMeasuredHeight(), 0);
        animator.addUpdateListener(valueAnimator -> {
            RelativeLayout.LayoutParams totalLp = (RelativeLayout.LayoutParams) totalRl.getLayoutParams();
            totalLp.bottomMargin = (Integer) valueAnimator.getAnimatedValue();
            totalRl.setLayoutParams(totalLp);
        });
        animator.setDuration(300L);
        animator.start();
    }
    
    /**
     * PopExpo
     */
    private void popExpo() {
        HashMap<String, String> maps = new HashMap<>();
        // The ".0" suffix marks the popup as a whole, apart from the per-icon ids that end in
        // spmd.
        maps.put("spm-cnt", DataTrackHelper.getSpmb() + ".allchannelPop.0");
        
        DataTrack.getInstance().viewExpose(null, "home_newb_page_allchannelPop_expo", 0L, maps);
    }
    
    // Bind data
    public void bindData(JSONObject jsonObject) {
        // A null object, or a missing or empty iconList, is logged and ignored, and any earlier
        // icons stay in place.
        if (jsonObject == null) {
            AppLogger.log(TAG, "bindData jsonObject is null");
            return;
        }
        
        // Массив
        JSONArray iconData = jsonObject.getJSONArray("iconList");
        if (iconData == null || iconData.isEmpty()) {
            AppLogger.log(TAG, "bindData iconArr is null");
            return;
        }
        
        // List
        ArrayList<HomeIconPopModel> list = new ArrayList<>();
        // Null array entries are skipped, so three entries with one null give two models. If all
        // entries are null, the empty list reaches setData, which keeps the old items.
        for (int index = 0; index < iconData.size(); index++) {
            JSONObject iconObject = iconData.getJSONObject(index);
            if (iconObject != null) {
                list.add(new HomeIconPopModel(iconObject));
            }
        }
        
        // Данные
        mHomeIconPopAdapter.setData(list);
    }
    
    @Override
    public void onItemViewVisible(RecyclerView parent, boolean result, int index) {
        // index comes from the exposure manager and is used directly against the adapter's live
        // list, so it must match the current data.
        ArrayList<HomeIconPopModel> popList = mHomeIconPopAdapter.getData();
        if (popList != null) {
            HomeIconPopModel model = popList.get(index);
            if (model != null) {
                HashMap<String, String> maps = new HashMap<>();
                String spmCnt = DataTrackHelper.getSpmb() + ".allchannelPop." + model.getSpmd();
                if (!TextUtils.isEmpty(spmCnt)) {
                    maps.put("spm-cnt", spmCnt);
                }
                
                // Uses the same spm-cnt and event-name pattern that onIconClick uses for the click
                // on that icon.
                DataTrack.getInstance().viewExpose(null, "home_newb_page_allchannelPop_" + model.getSpmd(), 0L, maps);
            }
        }
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // super runs first so the content is attached. Both exposures are logged on every show,
        // not only the first.
        super.showAtLocation(parent, gravity, x, y);
        popExpo();
        closeExpo();
        
        // Start the slide-in once the panel has been laid out
        if (totalRl != null) {
            // Posting defers the slide until after the pending layout pass, when getMeasuredHeight
            // returns the panel's real height.
            totalRl.post(this::startShowAnimation);
        }
    }
    
    /**
     * Implemented by onIconClick through a method reference in initRv; v is the cell's root
     * layout, tagged with its model.
     */
    public interface HomeIconPopItemClickListener {
        // onClick item
        void itemClick(int index, View v);
    }
}
