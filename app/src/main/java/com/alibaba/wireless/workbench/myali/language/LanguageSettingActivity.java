/*
 * Shows the user's available languages in a list and switches the app language when one is tapped.
 * onCreate builds the RecyclerView and loads the list from the server on AliThreadPool. A tap
 * sends an update request, and toUpdate applies the new code to saved settings, request headers,
 * tracking and the app configuration. It then refreshes the title and re-fetches the list so the
 * selected marks come from the server.
 */
package com.alibaba.wireless.workbench.myali.language;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.header.MtopHeaderSetting;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.globalSetting.AliGlobalSettingConfigs;
import com.alibaba.wireless.util.globalSetting.LanguageChangeEvent;
import com.alibaba.wireless.util.globalSetting.LanguageUtils;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;
import com.alibaba.wireless.workbench.myali.V6BaseTitleActivity;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class LanguageSettingActivity extends V6BaseTitleActivity implements BaseRecyclerViewAdapter.OnItemClickListener {

    private RecyclerView rv;
    private LanguageSettingAdapter languageSettingAdapter;
    /**
     * Starts as an empty list shared with the adapter and is later replaced by each parsed server
     * response.
     */
    List<UserLanguageSettingResultModel> list;
    private LanguageSettingRequest request;
    private TextView tv;

    /**
     * Wraps the base context through LanguageUtils so this screen's resources follow the chosen
     * language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.getAttachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_language_setting_layout);
        rv = (RecyclerView)findViewById(R.id.rv_language_setting);
        tv = (TextView) findViewById(R.id.tv_language_title);
        request = new LanguageSettingRequest();
        initRv();
        getLanguageList();
    }

    private void initRv() {
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 1dp top gap as its separator.
                outRect.top = DisplayUtil.dipToPixel(1.0F);
            }
        });
        list = new ArrayList<>();
        // The adapter starts with the empty list, so it shows no rows until the first load
        // finishes.
        languageSettingAdapter = new LanguageSettingAdapter(this, list);
        languageSettingAdapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(languageSettingAdapter);
    }

    /**
     * Fetches the language list; on a bad response code or payload it returns silently and leaves
     * the current rows in place.
     */
    private void getLanguageList(){
        try {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    request.requestLanguageList(new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            if (netResult == null || netResult.getResponseCode() != 200) {
                                return;
                            }
                            Object dataObj = netResult.data;
                            if (dataObj == null || !(dataObj instanceof BaseOutDo)) {
                                return;
                            }
                            final BaseOutDo bod = (BaseOutDo) dataObj;
                            JSONObject data = JSONObject.parseObject(bod.getData().toString());
                            JSONArray jsonArray = data.getJSONArray("data");
                            // The "data" array inside the payload is parsed into models, each
                            // carrying a code, a display name and a selected flag.
                            list = JSONArray.parseArray(String.valueOf(jsonArray), UserLanguageSettingResultModel.class);
                            // The adapter is updated through Handler_ rather than directly from
                            // the network callback.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    languageSettingAdapter.setList(list);
                                }
                            });
                        }

                        @Override
                        public void onProgress(String desc, int size, int total) {

                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the chosen code to the server off the calling thread; toUpdate handles the reply, and
     * the catch shows a failure toast only if scheduling throws.
     */
    private void updateLanguage(final String languageCode){
        try {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                    request.requestUpdateLanguage(languageCode, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            toUpdate(netResult, languageCode);
                        }

                        @Override
                        public void onProgress(String desc, int size, int total) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            ToastUtil.showToast(R.string.myali_setting_fail);
        }
    }

    /**
     * Any failure, whether a non-200 code, a missing or wrong payload type, or bizSuccess other
     * than "true", ends with the same failure toast and leaves settings unchanged.
     */
    private void toUpdate(NetResult netResult, final String languageCode) {
        if (netResult == null || netResult.getResponseCode() != 200) {
            ToastUtil.showToast(R.string.myali_setting_fail);
            return;
        }
        Object dataObj = netResult.data;
        if (dataObj == null || !(dataObj instanceof BaseOutDo)) {
            ToastUtil.showToast(R.string.myali_setting_fail);
            return;
        }
        final BaseOutDo bod = (BaseOutDo) dataObj;
        JSONObject data = JSONObject.parseObject(bod.getData().toString());
        if (!"true".equals(data.getString("bizSuccess"))) {
            ToastUtil.showToast(R.string.myali_setting_fail);
            return;
        }
        AliGlobalSettingConfigs.setLanguageCode(languageCode);
        MtopHeaderSetting.setI18NLang(languageCode);
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("language_id", languageCode);
        // The application's configuration is updated before the title is refreshed, so
        // getCommonTitle resolves the string in the new language.
        LanguageUtils.updateConfiguration(AppUtil.getApplication());
        EventBus.getDefault().post(new LanguageChangeEvent(languageCode));
        // The view refresh is posted through Handler_ because this method runs from the network
        // callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 更新页面title
                updateTitle(getCommonTitle());
                tv.setText(getCommonTitle());
                // 更新列表
                getLanguageList();
            }
        });
    }

    @Override
    protected String getCommonTitle() {
        // Reads from the application's resources, which updateConfiguration has already switched,
        // rather than from this activity's context.
        return AppUtil.getApplication().getResources().getString(R.string.v5_myali_setting_language);
    }

    @Override
    public void onClick(View v, Object bean) {
        // Clicks whose bean is not a language model are ignored.
        if (bean instanceof UserLanguageSettingResultModel) {
            final UserLanguageSettingResultModel model = (UserLanguageSettingResultModel)bean;
            updateLanguage(model.getLanguageCode());
            // Logs the click with the chosen language code as the "language" parameter.
            DataTrack.getInstance().viewClick("","setting_language",new HashMap(){{put("language", model.getLanguageCode());}});
        }
    }
}
