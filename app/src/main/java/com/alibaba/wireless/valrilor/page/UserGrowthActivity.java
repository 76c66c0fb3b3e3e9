/*
 * Hosts the user-growth page fragment under its own top bar, which has a back arrow, a title and a
 * search image. onCreate makes the status bar transparent, looks up the bar's views and sets their
 * images. When a layout protocol arrives whose page id matches the intent's "sceneName",
 * updatePageAttributes sets the title and fetches a background image. That image comes back
 * through onHappen, which stretches it to the bar's size and sets it as the bar's background. The
 * realBack flag makes the back arrow need two taps before the page closes.
 */
package com.alibaba.wireless.valrilor.page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.zenlarex.util.c_2;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.bundle.CybertronActivity;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.phenix.intf.event.IPhenixListener;

import java.util.HashMap;

import imageevent.BitmapLoadEvent;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public class UserGrowthActivity extends CybertronActivity implements View.OnClickListener, IPhenixListener<BitmapLoadEvent> {
    // Hotfix hook: when a patch is installed, method calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once, when the class is loaded and before any instance exists, using the
        // application context rather than an activity.
        CybertronManager.init(AppUtil.getApplication().getApplicationContext());
    }

    /**
     * The four top-bar views are assigned in initTopView. onClick, onHappen and
     * updatePageAttributes read them, so those rely on onCreate having run first.
     */
    private RelativeLayout rLTopLayout;
    private AlibabaImageView iVLeftArrow;
    private TextView tVPageTitle;
    private AlibabaImageView iVPageSearchInputView;

    /**
     * Only acts when StatusBarUtil allows it; otherwise the window keeps its default status bar.
     */
    private void initStatusBarView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            Window window = getWindow();
            // LIGHT_STATUS_BAR gives dark status icons for a light background, and
            // LAYOUT_FULLSCREEN lets content draw behind the bar so the top bar can show under it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Without this flag the window does not draw the status bar background, so the
            // transparent color set next would have no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Each id must exist in the layout from getLayoutId, or findViewById returns null and the
     * setOnClickListener calls below throw.
     */
    private void initTopView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        rLTopLayout = findViewById(R.id.page_top_layout);
        iVLeftArrow = findViewById(R.id.left_back_arrow);
        tVPageTitle = findViewById(R.id.page_title);
        iVPageSearchInputView = findViewById(R.id.page_search_input_view);

        // Both views share one listener, and onClick tells them apart by view id.
        iVLeftArrow.setOnClickListener(this);
        iVPageSearchInputView.setOnClickListener(this);
    }

    /**
     * Must run after initTopView, because it uses the views that method assigns.
     */
    private void setImageSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        iVLeftArrow.setImageUrl("https://gw.alicdn.com/imgextra/i2/O1CN01CeSwMN1uqoK7Blfgd_!!6000000006089-2-tps-42-76.png");
        iVPageSearchInputView.setImageUrl("https://gw.alicdn.com/imgextra/i3/O1CN01RolYRQ1EgzyhD1lmD_!!6000000000382-2-tps-960-120.png");
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // This layout has to supply the ids used by initTopView and initFragment.
        return R.layout.layout_user_growth_activity;
    }

    @Override
    public void initFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The intent's extras may be null, and newInstance then falls back to an empty Bundle.
        mFragment = UserGrowthFragment.newInstance(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, mFragment, "cybertron");
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // added fragment may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * False until the first back-arrow tap and set to true by it; onDestroy clears it again.
     */
    private boolean realBack = false;
    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, view});
            return;
        }
        int viewId = view.getId();
        if(viewId == R.id.left_back_arrow) {
            // The first tap only logs the "user_growth_back_pop" event and stays on the page. A
            // second tap logs "amug_real_back" and finishes.
            if(!realBack) {
                HashMap<String,String> map = new HashMap<>();
                DataTrack.getInstance().customEvent("Page_UserGrowth", "user_growth_back_pop", map);
                realBack = true;
            }else {
                DataTrack.getInstance().customEvent("", "amug_real_back");
                finish();
            }
            // "amug_back" is logged on every tap of the back arrow, on both the first and the
            // closing tap.
            HashMap<String,String> trackParam = new HashMap<>(1);
            DataTrack.getInstance().customEvent("", "amug_back", trackParam);
        }else if(viewId == R.id.page_search_input_view) {
            // A tap on the search image navigates to the search input page.
            Navn.from(this).to(Uri.parse("http://search.m.market.example/input/index.htm"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // The order matters: setImageSource needs the views that initTopView finds.
        super.onCreate(savedInstanceState);
        initStatusBarView();
        initTopView();
        setImageSource();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clears the two-tap back state.
        realBack = false;
    }

    @Override
    public boolean onHappen(BitmapLoadEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, event});
        }
        BitmapDrawable drawable = event.drawable;
        // Skips a null drawable, intermediate results and a top bar that has not been measured
        // yet. In all these cases the background is left unchanged.
        if (drawable != null && !event.intermediate && rLTopLayout.getWidth() > 0 && rLTopLayout.getHeight() > 0) {
            // The cast assumes the loader always hands back this cache drawable type; any other
            // BitmapDrawable throws ClassCastException.
            com.taobao.phenix.cache.memory.f phenixDrawable = (com.taobao.phenix.cache.memory.f) drawable;
            Bitmap originBitmap = phenixDrawable.getBitmap();

            // The x and y factors are independent, so aspect ratio is not kept. For example, a
            // 750x300 image over a 1080x240 layout gives 1.44 and 0.8. If the layout is not yet
            // measured, the image is not applied.
            float scaleWidth = ((float) rLTopLayout.getWidth()) / originBitmap.getWidth();
            float scaleHeight = ((float) rLTopLayout.getHeight()) / originBitmap.getHeight();

            Matrix matrix = c_2.a(scaleWidth, scaleHeight);

            // Copies the whole source bitmap through the scale matrix, with filtering on. In the
            // 750x300 example the result is 1080x240 (750 × 1.44 and 300 × 0.8), exactly the bar's
            // size.
            Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
            BitmapDrawable resultDrawable = new BitmapDrawable(getResources(), bitmap);
            // TOP|LEFT pins the bitmap to the corner rather than letting the drawable stretch it
            // again to the view bounds.
            resultDrawable.setGravity(Gravity.TOP | Gravity.LEFT);
            rLTopLayout.setBackground(resultDrawable);
            phenixDrawable.c();
        }
        return true;
    }

    @Override
    public void onLayoutProtocolChange(LayoutProtocolDO lpdo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, lpdo});
            return;
        }
        super.onLayoutProtocolChange(lpdo);
        // Nothing is updated if the intent has no "sceneName" extra. Matching is by
        // substring, so a page id that is part of a longer scene name also counts.
        String sceneName = getIntent().getStringExtra("sceneName");
        if(sceneName != null && sceneName.contains(lpdo.getPageId())) {
            updatePageAttributes(lpdo);
        }
    }

    /**
     * Empty or null fields leave the current title and background as they are, so a partial
     * protocol keeps earlier values.
     */
    public void updatePageAttributes(LayoutProtocolDO lpdo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, lpdo});
            return;
        }
        // 更新页面标题
        String title = lpdo.getTitle();
        if(!TextUtils.isEmpty(title)) {
            tVPageTitle.setText(title);
        }
        // 更新页面顶部背景图片
        String styleBinding = lpdo.getStyleBinding();
        if(!TextUtils.isEmpty(styleBinding)) {
            // A non-JSON styleBinding string makes fastjson throw here, before any image fetch
            // starts.
            JSONObject styleBindingJo = JSON.parseObject(styleBinding);
            if(styleBindingJo.containsKey("floorTitleIcon")) {
                String floorTitleIcon = styleBindingJo.getString("floorTitleIcon");
                if(!TextUtils.isEmpty(floorTitleIcon)) {
                    ImageLoadRequest loadRequest = ImageLoader2.instance().load(floorTitleIcon);
                    // The load is sized to the top bar's current width and height, the same bounds
                    // onHappen later scales to.
                    loadRequest.limitSize(rLTopLayout.getWidth(), rLTopLayout.getHeight(), rLTopLayout);
                    loadRequest.request.releasable = true;
                    // This activity is the listener, so the loaded bitmap comes back through
                    // onHappen.
                    loadRequest.listener = this;
                    loadRequest.fetch();
                }
            }
        }
    }
}
