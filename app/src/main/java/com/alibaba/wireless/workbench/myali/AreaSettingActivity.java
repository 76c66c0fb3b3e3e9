/*
 * Shows a list of selectable regions and saves the one the user taps. onCreate reads the current
 * user id, builds the RecyclerView over an empty list and requests the region list. The response
 * is parsed on a pool thread and handed to the adapter through Handler_. Tapping an item sends an
 * update request with its region code. On a "true" result the code is stored in session storage
 * under the user id plus "_area", an AreaChangeEvent is posted and the list is fetched again.
 * Every method and callback first defers to its static ISurgeon hook when that hook supports the
 * key.
 */
package com.alibaba.wireless.workbench.myali;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;
import com.alibaba.wireless.workbench.event.AreaChangeEvent;
import com.alibaba.wireless.workbench.myali.adapter.AreaSettingAdapter;
import com.alibaba.wireless.workbench.myali.bean.UserRegionSettingResultModel;
import com.alibaba.wireless.workbench.myali.request.AreaSettingRequest;
import com.taobao.login4android.session.SessionManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 设置国家地区Activity
 */
public class AreaSettingActivity extends V6BaseTitleActivity implements BaseRecyclerViewAdapter.OnItemClickListener{

    private static transient ISurgeon $surgeonFlag;
    private RecyclerView rv;
    private AreaSettingAdapter areaSettingAdapter;
    /**
     * Read once in onCreate. toUpdate uses it to build the storage key, e.g. user "123" stores
     * under "123_area".
     */
    private String userId;
    /**
     * Created in onCreate and shared by the list and update requests, so both depend on onCreate
     * having run.
     */
    private AreaSettingRequest request;
    /**
     * Given to the adapter in initRv, then replaced on a pool thread by each parsed list response.
     * The adapter receives each new list through setList.
     */
    List<UserRegionSettingResultModel> list;

    @Override
    public String getCommonTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return "国家地区";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "2" it replaces onCreate entirely, including the super call
        // and the layout setup.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and rv must exist before initRv uses it.
        setContentView(R.layout.v5_myali_area_setting_layout);

        userId = AliMemberHelper.getService().getUserId();
        rv = (RecyclerView) findViewById(R.id.rv_area_setting);

        request = new AreaSettingRequest();
        // initRv runs before getRegionList so the adapter exists by the time the response posts
        // setList.
        initRv();
        getRegionList();
    }

    private void initRv() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 1 dp of space above every item, the first one included, on top of the
                // default offsets.
                outRect.top = DisplayUtil.dipToPixel(1.0f);
            }
        });
        // Starts empty so the adapter has a list before the first response arrives.
        list = new ArrayList<>();
        areaSettingAdapter = new AreaSettingAdapter(this, list);
        // Item taps reach this activity's onClick.
        areaSettingAdapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(areaSettingAdapter);
    }

    private  void getRegionList(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        try {
            request.requestRegionList(new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;
                @Override
                public void onProgress(String o, int i, int i1) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, o,i, i1});
                    }
                }

                @Override
                public void onDataArrive(final NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    }else {
                        // Parsing runs on a pool thread through runTaskNow; only the adapter
                        // update is posted back through Handler_.
                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            private static transient  ISurgeon $surgeonFlag;
                            @Override
                            public void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                // Only a 200 response whose data is a BaseOutDo is used. Anything
                                // else leaves the current list as it is and shows no message.
                                if (netResult != null && netResult.getResponseCode() == 200) {
                                    if (netResult.data != null && (netResult.data instanceof BaseOutDo)) {
                                        BaseOutDo baseOutDo = (BaseOutDo) netResult.data;
                                        // The payload is re-parsed from its string form with
                                        // fastjson, and its "result" array is mapped to
                                        // UserRegionSettingResultModel items.
                                        JSONObject jsonObject = JSONObject.parseObject(baseOutDo.getData().toString());
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        list = JSONArray.parseArray(String.valueOf(jsonArray),UserRegionSettingResultModel.class);
                                        Handler_.getInstance().post(new Runnable() {
                                            private static transient  ISurgeon $surgeonFlag;
                                            @Override
                                            public void run() {
                                                ISurgeon surgeon = $surgeonFlag;
                                                if (InstrumentAPI.support(surgeon, "1")) {
                                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                                    return;
                                                }
                                                // Reads the field when the runnable runs, so the
                                                // adapter gets the most recently assigned list.
                                                areaSettingAdapter.setList(list);
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Sends regionCode with 0L as the first argument. The answer is judged in toUpdate on a pool
     * thread.
     */
    private void updateRegion(String regionCode){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, regionCode});
            return;
        }
        // A final copy that the anonymous callbacks capture and pass on to toUpdate.
        final String region = regionCode;
        try {
            request.requestUpdateRegion(0L, regionCode,new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;
                @Override
                public void onProgress(String o, int i, int i1) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, o, i, i1});
                    }
                }

                @Override
                public void onDataArrive(final NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    }else {
                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;
                            @Override
                            public void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if(InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                }else {
                                    toUpdate(netResult, region);
                                }
                            }
                        });
                    }

                }

            });
        }catch (Exception e){
            // Only an exception thrown while issuing the request reaches this toast; failed
            // responses are reported in toUpdate.
            ToastUtil.showToast("设置失败");
        }
    }

    /**
     * Shows the failure toast for a null or non-200 response, for data that is not a BaseOutDo,
     * and for any "result" other than the string "true". Only "true" goes on to the posted success
     * steps.
     */
    private void toUpdate(NetResult netResult, final String region){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6",new Object[]{this, netResult, region});
        }else {
            if (netResult == null || netResult.getResponseCode() != 200) {
                ToastUtil.showToast("设置失败");
                return;
            }
            if (netResult.data != null && (netResult.data instanceof BaseOutDo)) {
                BaseOutDo baseOutDo = (BaseOutDo) netResult.data;
                JSONObject jsonObject = JSONObject.parseObject(baseOutDo.getData().toString());
                String result = jsonObject.getString("result");
                if ("true".equals(result)) {
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;
                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // Saves the region before posting AreaChangeEvent, so listeners that
                            // read the stored value see the new code. The list is then requested
                            // again from the server.
                            SessionManager.getInstance(DataProviderFactory.getApplicationContext()).saveStorage(userId + "_area", region);
                            EventBus.getDefault().post(new AreaChangeEvent());
                            getRegionList();
                        }
                    });
                }else {
                    ToastUtil.showToast("设置失败");
                }
            } else {
                ToastUtil.showToast("设置失败");
            }
        }
    }

    @Override
    public void onClick(View v, Object item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v, item});
            return;
        }
        if (item instanceof UserRegionSettingResultModel) {
            updateRegion(((UserRegionSettingResultModel) item).getRegionCode());
        }
    }
}
