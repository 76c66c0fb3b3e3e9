/*
 * Shows a panel of SKU prices for a TemplateModel passed in the intent under "template_model".
 * onCreate applies a transparent theme and an enter animation, reads the model, and falls back to
 * an empty TemplateModel if none is passed. It then builds tabs and a ViewPager backed by
 * SKUPagerAdapter. After layout, a posted runnable sizes the panel by giving the root view a top
 * margin, and finish plays the matching exit animation. Each method first checks InstrumentAPI for
 * $surgeonFlag support and forwards the call to surgeon$dispatch when it is supported.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.share.micro.share.marketing.adapter.SKUPagerAdapter;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

/**
 * 多规格商品选择界面
 */
public class SKUPriceSelectActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Never null once initIntent has run: a missing intent or a missing extra both yield an empty
     * TemplateModel.
     */
    private TemplateModel mTemplateModel;

    private View mCloseBtn;
    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SKUPagerAdapter mAdapter;

    private LinearLayout mRootView;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate but before setContentView, so the layout is inflated with
        // this theme.
        setTheme(R.style.SKU_Transparent);
        // Sets the enter transition; finish sets the reverse pair on exit.
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
        setContentView(R.layout.activity_sku_price_select_layout);
        // initIntent must run before initViews, which reads the model through getTemplateModel.
        initIntent();
        initViews();
    }

    private void initIntent() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            this.mTemplateModel = new TemplateModel();
            return;
        }
        this.mTemplateModel = (TemplateModel) intent.getSerializableExtra("template_model");
        if (this.mTemplateModel == null) {
            this.mTemplateModel = new TemplateModel();
        }
    }

    public TemplateModel getTemplateModel() {
        // Returns the model that initIntent set up; initViews reads it through this accessor.
        return InstrumentAPI.support($surgeonFlag, "3") ? (TemplateModel) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.mTemplateModel;
    }

    private void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.mCloseBtn = findViewById(R.id.sku_price_select_close_btn);
        this.mCloseBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                SKUPriceSelectActivity.this.finish();
            }
        });
        this.mRootView = (LinearLayout) findViewById(R.id.sku_price_root_layout);
        this.mContainer = (ViewGroup) findViewById(R.id.sku_price_container);
        this.mTabLayout = (DPLTabLayout) findViewById(R.id.sku_price_select_tab_layout);
        this.mViewPager = (ViewPager) findViewById(R.id.sku_price_select_view_pager);
        this.mTabLayout.setTabGravity(1);
        TemplateModel templateModel = ((SKUPriceSelectActivity) this.mActivity).getTemplateModel();
        List<String> skuTitles = templateModel.getSkuTitles();
        DPLTabLayout tabLayout = this.mTabLayout;
        int visibility = View.VISIBLE;
        // A one-dimension model hides the tab strip; the pages still come from the same adapter.
        if (templateModel.isOneDimension()) {
            visibility = View.GONE;
        }
        tabLayout.setVisibility(visibility);
        this.mAdapter = new SKUPagerAdapter(this, templateModel.getSkuMap(), skuTitles);
        this.mViewPager.setAdapter(this.mAdapter);
        // Bound after setAdapter, so the tabs are built from the pages the adapter already holds.
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        // Posted so that measureTopMargin runs after layout; measured heights read directly inside
        // initViews would still be zero.
        this.mRootView.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    SKUPriceSelectActivity.this.measureTopMargin();
                }
            }
        });
    }

    private void measureTopMargin() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        int measuredHeight = this.mContainer.getMeasuredHeight();
        // The panel takes at most 60% of the container height
        double maxHeight = (double) (0.6f * ((float) measuredHeight));
        // Content height is the tab strip, plus 45dp for each prop2 entry, plus the close button.
        // Example: a container of 2000px gives a maximum of 1200. Tabs of 120px, ten entries at
        // 135px each (45dp at density 3) and a close button of 150px add up to 1620. That is
        // clamped to 1200, so topMargin becomes 800.
        int contentHeight = (this.mTabLayout.getMeasuredHeight() + (this.mTemplateModel.getProp2Size() * DisplayUtil.dipToPixel(45.0f))) + this.mCloseBtn.getMeasuredHeight();
        if (((double) contentHeight) > maxHeight) {
            contentHeight = (int) maxHeight;
        }
        // The root view's parent must be a RelativeLayout. The space above the content becomes the
        // top margin, which places the panel at the bottom of the container.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mRootView.getLayoutParams();
        layoutParams.topMargin = measuredHeight - contentHeight;
        this.mRootView.setLayoutParams(layoutParams);
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Set after super.finish so that this exit animation replaces the default close
        // transition.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.top_to_bottom);
    }
}
