package com.alibaba.wireless.common.modules.crossui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.weapp.SecondaryCrossUIView;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.BasePageStartUpStatistics;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.store.ProvinceCityDao;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.alibaba.wireless.widget.topbar.V6TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a SecondaryCrossUIView configured from the launching intent's extras, and supplies its
 * title bar when asked through TitleBarListener.
 */
public class CrossUIActivity extends V5BaseActivity implements SecondaryCrossUIView.TitleBarListener {
    private SecondaryCrossUIView mSecondaryCrossUIView;
    private FrameLayout mContentContianer;
    private V6TopBarView mV6TopBarView;
    private ImageView mFloatBottomBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The statistics timer must start before super.onCreate so that base-class setup is
        // counted in the parse and create times. It is summed in onPause.
        BasePageStartUpStatistics.init("SecondaryCrossUIView", "EnterTime");
        BasePageStartUpStatistics.getInstance("SecondaryCrossUIView").onParseTotalTimeStart();
        BasePageStartUpStatistics.getInstance("SecondaryCrossUIView").onParseCreateInitTimeStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_crossui_activity);

        mContentContianer = (FrameLayout) findViewById(R.id.crossuiview_content_container);
        mSecondaryCrossUIView = (SecondaryCrossUIView) findViewById(R.id.crossuiview);
        // Init data is set before position and page ids. All of these are set before the view is
        // made visible on the last line.
        mSecondaryCrossUIView.setInitData(createInitData());
        mSecondaryCrossUIView.setPosition(getExtraString("positionId"));
        mSecondaryCrossUIView.setPageId(getExtraString("pageId"));
        mSecondaryCrossUIView.setPageInstanceId(getExtraString("pageInstanceId"));

        mFloatBottomBtn = (ImageView) findViewById(R.id.float_bottom_btn);
        mSecondaryCrossUIView.setFloatBottomBtnListener(new SecondaryCrossUIView.FloatBottomBtnListener() {
            @Override
            public void onShowFloatBottonBtn(boolean show) {
                mFloatBottomBtn.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        mFloatBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSecondaryCrossUIView.scrollToTop();
            }
        });

        mSecondaryCrossUIView.setTitleBarListener(this);
        mSecondaryCrossUIView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies every non-null intent extra, then adds "common_param" holding location props. An
     * extra named "common_param" is overwritten.
     */
    private Map<String, Object> createInitData() {
        Map<String, Object> crossUIInitData = new HashMap<String, Object>();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                if (obj != null) {
                    crossUIInitData.put(key, obj);
                }
            }
        }
        Map<String, Object> props = new HashMap<String, Object>();
        String city = LocateManager.getLastLocation().getCity();
        if (city != null) {
            props.put("city", city);
            // A trailing "市" is dropped. For example, "杭州市" becomes "杭州" before the city
            // lookup.
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            CityItem cityItem = ProvinceCityDao.instance().findCityItemByName(city);
            String cityPinYin = null;
            if (cityItem != null) {
                cityPinYin = cityItem.getPinyin();
                if (null != cityPinYin) {
                    cityPinYin = cityPinYin.toUpperCase();
                }
            }
            // "cityPinyin" is put even when null, so the key is present whenever a city was known.
            props.put("cityPinyin", cityPinYin);
            // The check uses the trimmed name, so a city of just "市" becomes empty and is reported
            // as invalid.
            if (TextUtils.isEmpty(city)) {
                props.put("cityValid", "0");
            } else {
                props.put("cityValid", "1");
            }
        } else {
            props.put("cityValid", "0");
        }
        crossUIInitData.put("common_param", props);
        return crossUIInitData;
    }

    /**
     * Returns "" when there are no extras, but null when the extras lack the key. Callers handle
     * both cases.
     */
    public String getExtraString(String key) {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString(key) : "";
    }

    public ViewGroup getTopBarView() {
        return mV6TopBarView;
    }

    /**
     * A supplied view is added as given, and it is kept as the top bar only if it is a
     * V6TopBarView. Otherwise getTopBarView keeps returning its previous value. A null view builds
     * a default bar titled by the "title" extra.
     */
    @Override
    public void onReplaceTitleBar(View titleView) {
        if (null != titleView) {
            if (titleView instanceof V6TopBarView) {
                mV6TopBarView = ((V6TopBarView) titleView);
            }
            mContentContianer.addView(titleView);
        } else {
            mV6TopBarView = new V6TopBarView(this, null);
            V6TopBarModel topbarModel = new V6TopBarModel();
            String str = getExtraString("title");
            if (null == str) {
                str = "";
            }
            topbarModel.setTitle(str);
            mV6TopBarView.setTopBarModel(topbarModel);
            mV6TopBarView.showMoreBtn(false);
            mContentContianer.addView(mV6TopBarView);
        }
    }

    /**
     * Non-numeric or missing values give 0. A digit string too long for an int makes
     * Integer.valueOf throw.
     */
    public int getDefaultIndex() {
        String index = getExtraString("__tindex__");
        int defaultIndex = 0;
        if (!TextUtils.isEmpty(index) && TextUtils.isDigitsOnly(index)) {
            defaultIndex = Integer.valueOf(index);
        }
        return defaultIndex;
    }

    /**
     * True only when "showtindex" parses to exactly 1. For example, "01" also counts.
     */
    public boolean needAppointTargetTab() {
        String showtIndex = getExtraString("showtindex");
        boolean needAppointTargetTab = false;
        if (!TextUtils.isEmpty(showtIndex) && TextUtils.isDigitsOnly(showtIndex) && Integer.valueOf(showtIndex) == 1) {
            needAppointTargetTab = true;
        }

        return needAppointTargetTab;
    }

    @Override
    protected void onPause() {
        BasePageStartUpStatistics.getInstance("SecondaryCrossUIView").onStatSum();
        super.onPause();
    }

    /**
     * For the "CrossUI" page, the name gets positionId then pageId appended. For example,
     * positionId "12" and pageId "3" give "CrossUI123". Both ids are also logged as page
     * properties.
     */
    @Override
    public String getSimpleActivityName() {
        String mPageName = super.getSimpleActivityName();
        String positionId = null;
        String pageId = null;
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(mPageName) && mPageName.equalsIgnoreCase("CrossUI") && intent != null) {
            positionId = intent.getStringExtra("positionId");
            pageId = intent.getStringExtra("pageId");
            if (!TextUtils.isEmpty(positionId)) {
                mPageName = mPageName + positionId;
            }


            if (!TextUtils.isEmpty(pageId)) {
                mPageName = mPageName + pageId;
            }

        }

        // The ids are read only in the branch above, so for other names they stay null and nothing
        // is logged.
        if (!TextUtils.isEmpty(mPageName) && mPageName.startsWith("CrossUI")) {
            if (!TextUtils.isEmpty(positionId)) {
                UTLog.pageProperty(this, "positionId", positionId);
            }

            if (!TextUtils.isEmpty(pageId)) {
                UTLog.pageProperty(this, "pageId", pageId);
            }
        }

        return mPageName;
    }
}
