/*
 * Hosts a MarketingTemplateView and passes lifecycle calls and EventBus events on to it. onCreate
 * registers the activity on the default EventBus, inflates the layout, hides the title bar's more
 * button and installs a custom center view. That view's nav item sets isSwitchTemplate and
 * finishes the activity. finish then either posts a TemplateNavEvent or sets result code 101, and
 * lets the view finish, before the activity closes; onDestroy unregisters from the bus. Every
 * method first asks InstrumentAPI whether $surgeonFlag supports its index string and, if so, hands
 * its receiver and arguments to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateEditEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateNavEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplatePicSaveEvent;
import com.alibaba.wireless.share.micro.share.marketing.view.MarketingTemplateView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 营销模板界面
 */
public class MarketingTemplateActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    private MarketingTemplateView mMarketingTemplateView;
    private AlibabaTitleBarView mTitleBarView;
    /**
     * Set only by the nav item's click, just before finish; finish reads it to choose between
     * posting a TemplateNavEvent and setting result code 101.
     */
    private boolean isSwitchTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Registered before the onEvent handlers can receive anything; onDestroy removes the
            // registration.
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_marketing_template_layout);
            this.mMarketingTemplateView = (MarketingTemplateView) findViewById(R.id.marketing_template_view);
            this.mMarketingTemplateView.setVisibility(View.VISIBLE);
            this.mTitleBarView = (AlibabaTitleBarView) findViewById(R.id.marketing_template_title_bar);
            // 8 is the value of View.GONE, so the title bar's more button is hidden.
            this.mTitleBarView.setMoreBtnVisibility(8);
            // Inflated with attachToRoot false so it can be handed to setCenterCustomView;
            // subclasses can change the layout through getCustomTitleBarResId.
            View inflate = LayoutInflater.from(this.mActivity).inflate(getCustomTitleBarResId(), this.mTitleBarView, false);
            this.mTitleBarView.setCenterCustomView(inflate);
            inflate.findViewById(R.id.marketing_template_nav_img_tv).setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                        return;
                    }
                    UTLog.pageButtonClick("Share_Model_Change");
                    // Must be set before finish runs, because finish reads it to post a
                    // TemplateNavEvent instead of setting the result code.
                    MarketingTemplateActivity.this.isSwitchTemplate = true;
                    MarketingTemplateActivity.this.finish();
                }
            });
            // The base getBackgroundColorStr returns an empty string, so the title bar color
            // changes only when a subclass supplies a value.
            if (!TextUtils.isEmpty(getBackgroundColorStr())) {
                this.mTitleBarView.setBackgroundColorStr(getBackgroundColorStr());
            }
        }
    }

    @Override
    protected void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();
        // Keeps the template view's own resume handling in step with the activity's.
        this.mMarketingTemplateView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The view is torn down before the activity's own onDestroy, and the bus registration is
        // dropped last.
        this.mMarketingTemplateView.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Example: a tap on the nav item makes isSwitchTemplate true, so a TemplateNavEvent is
        // posted and no result is set; leaving any other way sets result code 101.
        if (this.isSwitchTemplate) {
            EventBus.getDefault().post(new TemplateNavEvent());
        } else {
            setResult(101);
        }
        // The view's finish runs in both branches, before super.finish.
        this.mMarketingTemplateView.finish();
        super.finish();
    }

    /**
     * Overridable hook. The layout it returns must contain marketing_template_nav_img_tv, because
     * onCreate attaches the click listener to that view.
     */
    protected int getCustomTitleBarResId() {
        return InstrumentAPI.support($surgeonFlag, "5") ? ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).intValue() : R.layout.template_header_layout;
    }

    /**
     * Overridable hook for the title bar color; an empty string keeps the default.
     */
    protected String getBackgroundColorStr() {
        return InstrumentAPI.support($surgeonFlag, "6") ? (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this}) : "";
    }

    @Subscribe
    public void onEvent(TemplateEditEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, event});
        } else if (event != null) {
            this.mMarketingTemplateView.onPriceChange(event);
        }
    }

    @Subscribe
    public void onEvent(TemplatePicSaveEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, event});
            return;
        }
        // TextUtils.isEmpty covers both null and "", and either one means the image was not
        // produced, so the user is asked to retry and no download starts.
        if (TextUtils.isEmpty(event.getFile())) {
            ToastUtil.showToast("图片生成失败，请重新尝试");
            return;
        }
        // Passes the file path and the event's share flag on to the view's download.
        this.mMarketingTemplateView.download(event.getFile(), event.isShare());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
        } else if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 123 makes the view request storage permission; the null check
        // covers a result that arrives before the view has been assigned.
        if (requestCode == 123 && this.mMarketingTemplateView != null) {
            this.mMarketingTemplateView.requestStoragePermission();
        }
    }
}
