/*
 * Runs the screen that edits a marketing template's title and prices. initIntent loads a
 * TemplateModel from the "template_model" extra, and initViews sets up the title and price edit
 * views. Tapping save runs every registered OnSaveListener in turn. If none refuses, the screen
 * reads the edited values, posts them as a TemplateEditEvent and closes. The EventBus subscription
 * is held from onCreate until onDestroy.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.share.CustomStyleCenter;
import com.alibaba.wireless.share.micro.share.marketing.event.SKUSelectEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateEditEvent;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnSaveListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.view.TemplatePriceEditView;
import com.alibaba.wireless.share.micro.share.marketing.view.TemplateTitleEditView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题价格编辑界面
 */
public class TemplateEditActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
    /**
     * When a handler is registered for a method's id string, the dispatch call replaces the rest
     * of that method, including super calls and EventBus registration or release.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Save-time checks added through addSaveListener. Entries are never removed, and the capacity
     * of 2 is only the starting size.
     */
    private List<OnSaveListener> mSaveListeners;
    /**
     * Non-null once initIntent has run. Its isSection flag decides whether onClick reads a maximum
     * price.
     */
    private TemplateModel mTemplateModel;

    private AlibabaTitleBarView mTitleBarView;
    private TemplateTitleEditView mTitleEditView;
    private TemplatePriceEditView mPriceEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Created before initViews so child edit views can call addSaveListener while being set
        // up.
        mSaveListeners = new ArrayList<>(2);
        // Registered with EventBus and released in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(CustomStyleCenter.getInstance().templateEditLayout);
        // onClick never checks which view was clicked, so any click routed to this activity is
        // handled as a save.
        findViewById(R.id.template_edit_save_btn).setOnClickListener(this);
        // initIntent runs before initViews, so the views can read a non-null model through
        // getTemplateModel during setup.
        initIntent();
        initViews();
    }

    private void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.mTitleEditView = (TemplateTitleEditView) findViewById(R.id.template_title_edit_view);
        this.mPriceEditView = (TemplatePriceEditView) findViewById(R.id.template_price_edit_view);
        this.mTitleEditView.setVisibility(View.VISIBLE);
        this.mPriceEditView.setVisibility(View.VISIBLE);
        this.mTitleBarView = (AlibabaTitleBarView) findViewById(R.id.template_edit_title_bar);
        this.mTitleBarView.setTitle("修改信息");
        // The colors are ARGB ints: -16777216 is opaque black and -1 is opaque white.
        this.mTitleBarView.setTitleColor(-16777216);
        this.mTitleBarView.setBackgroundColor(-1);
        // 8 is View.GONE, so the title bar's more button is hidden on this screen.
        this.mTitleBarView.setMoreBtnVisibility(8);
    }

    private void initIntent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // A missing intent, or an intent without the extra, leaves the field null, so the check
        // below replaces it with an empty TemplateModel.
        Intent intent = getIntent();
        if (intent != null) {
            this.mTemplateModel = (TemplateModel) intent.getSerializableExtra("template_model");
        }
        if (this.mTemplateModel == null) {
            this.mTemplateModel = new TemplateModel();
        }
    }

    public TemplateModel getTemplateModel() {
        return InstrumentAPI.support($surgeonFlag, "4") ? (TemplateModel) $surgeonFlag.surgeon$dispatch("4", new Object[]{this}) : this.mTemplateModel;
    }

    /**
     * Listeners are stored without a null or duplicate check. A listener added twice runs twice on
     * each save.
     */
    public void addSaveListener(OnSaveListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, listener});
        } else {
            this.mSaveListeners.add(listener);
        }
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        // Listeners run in the order they were added. The first one that returns false stops the
        // save, and later listeners do not run.
        for (OnSaveListener listener : this.mSaveListeners) {
            if (!listener.onSave()) {
                return;
            }
        }
        UTLog.pageButtonClick("Share_Model_Save");
        // Values are read only after every listener has returned true. The title and minimum price
        // are taken from the views as they are.
        String title = this.mTitleEditView.getTitle();
        String minPrice = this.mPriceEditView.getMinPrice();
        // A maximum price is sent only for section pricing. Otherwise it is an empty string.
        String maxPrice = this.mTemplateModel.isSection() ? this.mPriceEditView.getMaxPrice() : "";
        // Carried in the event as a flag telling the receiver whether to show the price.
        boolean showPrice = this.mPriceEditView.showPrice();
        ToastUtil.showToast("保存成功");
        // MarketingTemplateActivity receives this event and applies the new title and prices to
        // its view.
        EventBus.getDefault().post(new TemplateEditEvent(title, minPrice, maxPrice, showPrice));
        // Finishing here follows the event post, so the edited values go out even though this
        // screen closes right away.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Unlike onCreate, where registration comes first, the EventBus subscription is released
        // only after super.onDestroy returns.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When no handler is registered, the method ignores the event, so a SKUSelectEvent posted
     * while this screen is open changes nothing here.
     */
    @Subscribe
    public void onEvent(SKUSelectEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, event});
        }
    }
}
