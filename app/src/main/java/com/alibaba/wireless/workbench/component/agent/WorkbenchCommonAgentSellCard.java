package com.alibaba.wireless.workbench.component.agent;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.workbench.R;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexLocalIconData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraModel;
import com.alibaba.wireless.workbench.request.WorkbenchRequestApi;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代销卡片
 */
public class WorkbenchCommonAgentSellCard extends BaseMVVMComponent<AgentSellPOJO> {

    private static final String DATA_KEY = "android_plugins";
    private static final String DATA_KEY_LOCAL_ICON = "android_plugins_local_icon";
    private static final String SUB_DATA_KEY = "buyer_agent_sell";
    private static final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.AndroidPluginList";

    private GridLayout mCommonEntry;
    private boolean mWorkbenchFalg;
    private WorkbenchCommonStyle mWorkbenchCommonStyle;
    private boolean mIsExtraData;

    public WorkbenchCommonAgentSellCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_common_agent_sell_card_layout;
    }

    @Override
    public void initView() {
        super.initView();
        mCommonEntry = (GridLayout) mHost.findViewById(R.id.workbench_common_entry);
        mCommonEntry.setSpace(false);
        mCommonEntry.setStandard(true);

        if (mIsExtraData){
            mHost.setVisibility(mWorkbenchFalg ? View.VISIBLE : View.GONE);
        } else {
            mHost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Class<AgentSellPOJO> getTransferClass() {
        return AgentSellPOJO.class;
    }

    @Override
    public void bindData(final Object data) {
        if (data != null && data instanceof AgentSellPOJO){
            setCardStyle((AgentSellPOJO) data);
            if(!((AgentSellPOJO)(data)).isExtraData){
                AgentSellPOJO pojo = (AgentSellPOJO)data;

                if(pojo.content != null && pojo.content.size()>0)
                {
                    for (WorkbenchCommonSpacexContentPOJO contentData : pojo.content) {
                        if (TextUtils.isEmpty(pojo.expo_data)){
                            pojo.expo_data = contentData.key;
                        } else {
                            pojo.expo_data = pojo.expo_data + "@@" + contentData.key;
                        }
                    }
                }
                exposeComponent();
            } else {
                WorkbenchRequestApi.getExtraData(new V5RequestListener2<MyAliEntryExtraData>() {
                    @Override
                    public void onUIProgress(Object context, String source, int progress, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object context, MyAliEntryExtraData aliEntryExtraData) {
                        setExtraData((AgentSellPOJO) data, aliEntryExtraData.getResult());
                    }

                    @Override
                    public void onUINoData() {
                        setExtraData((AgentSellPOJO) data, null);
                    }

                    @Override
                    public void onUINoNet() {
                        setExtraData((AgentSellPOJO) data, null);
                    }
                });
                return;
            }
        }
        super.bindData(data);
    }

    private void setExtraData(final AgentSellPOJO data, final List<MyAliEntryExtraModel> result){

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mHost != null) {
                    mWorkbenchFalg = true;
                    mHost.setVisibility(View.VISIBLE);
                }
                AgentSellPOJO pojo = data;

                try{

                    if (result == null || result.size() <= 0){
                        return;
                    }
                    if(pojo != null )
                    {
                        if (pojo.content == null || pojo.content.size() <= 0){
                            return;
                        }

                        HashMap<String,Boolean> mapVisiable = new HashMap<String, Boolean>();
                        HashMap<String,String> mapUnreadMsg = new HashMap<String, String>();
                        for (MyAliEntryExtraModel extraData: result) {
                            mapVisiable.put(extraData.getKey(),"true".equals(extraData.getVisiable()) ? true : false);
                            mapUnreadMsg.put(extraData.getKey(),extraData.getUnreadMsg());
                        }

                        List<WorkbenchCommonSpacexContentPOJO> contents = new ArrayList<WorkbenchCommonSpacexContentPOJO>();
                        for (WorkbenchCommonSpacexContentPOJO data : pojo.content) {
                            if(mapVisiable.containsKey(data.key)){
                                if(mapVisiable.get(data.key)){
                                    contents.add(data);
                                } else {
                                    continue;
                                }
                            } else {
                                contents.add(data);
                                continue;
                            }
                            try {
                                int unreadMsg = Integer.parseInt(mapUnreadMsg.get(data.key));
                                data.isShowCount.set(unreadMsg > 0);
                                data.count.set(unreadMsg>99 ? "99+" : mapUnreadMsg.get(data.key));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        pojo.content = contents;

                    }
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    if (mHost != null && domainModel != null && pojo != null && domainModel.getData() != pojo) {
                        domainModel.setData(pojo);

                        if (pojo.content != null && pojo.content.size() > 0)
                        {
                            for (WorkbenchCommonSpacexContentPOJO data : pojo.content) {
                                if (TextUtils.isEmpty(pojo.expo_data)){
                                    pojo.expo_data = data.key;
                                } else {
                                    pojo.expo_data = pojo.expo_data + "&&" + data.key;
                                }
                            }
                        }
                        exposeComponent();
                    }
                }
            }
        });
    }

    @Override
    public void bindStyle() {
        if(mRocComponent != null)
        {
            Object obj = mRocComponent.getStyle();
            if(Global.isDebug()){
                if (obj != null && obj instanceof Map) {
                    setWorkbenchCommonStyle((Map) obj);
                }
            } else {
                try {
                    if (obj != null && obj instanceof Map) {
                        setWorkbenchCommonStyle((Map) obj);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:"+e.getMessage());
                }
            }
        }
    }

    private void setCardStyle(AgentSellPOJO pojo){
        if(pojo != null)
        {
            String data = null;
            JSONObject dataObj = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY);
            if (dataObj != null){
                data = dataObj.getString(SUB_DATA_KEY);
            }
            if(TextUtils.isEmpty(data))
            {
                mHost.setVisibility(View.GONE);
            } else {
                List<WorkbenchCommonSpacexContentPOJO> contents = JSONObject.parseArray(data, WorkbenchCommonSpacexContentPOJO.class);

                pojo.content = contents;
                if (mWorkbenchCommonStyle != null)
                {
                    pojo.style = mWorkbenchCommonStyle;
                }
                pojo.isShowTitle.set(!TextUtils.isEmpty(pojo.style.title) ? true : (pojo.style.isShowSubTitle && !TextUtils.isEmpty(pojo.style.subTitle)));
                if(pojo.content != null && pojo.content.size()>0)
                {
                    for (WorkbenchCommonSpacexContentPOJO data1 : contents) {
                        if("buyer_agent_dxd".equals(data1.key)){
                            try {
                                data1.isShowCount.set(pojo.waitOrderNum > 0);
                                data1.count.set(pojo.waitOrderNum > 99 ? "99+" : String.valueOf(pojo.waitOrderNum));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    pojo.isShowContent.set(pojo.content != null ? true : false);
                    if (mCommonEntry != null)
                    {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCommonEntry.getLayoutParams();
                        params.setMargins(DisplayUtil.dipToPixel(pojo.style.left/2),
                                DisplayUtil.dipToPixel(pojo.style.top/2),
                                DisplayUtil.dipToPixel(pojo.style.right/2),
                                DisplayUtil.dipToPixel(pojo.style.bottom/2));

                        mCommonEntry.setVerticalSpace(DisplayUtil.dipToPixel(pojo.style.verticalSpace/2));
                        if (pojo.content != null && pojo.content.size() < pojo.style.getRow())
                        {
                            if (pojo.content.size() == 0){
                                mCommonEntry.setRowNum(1);
                            } else {
                                mCommonEntry.setRowNum(pojo.content.size());
                            }
                        }
                        else
                        {
                            mCommonEntry.setRowNum(pojo.style.getRow());
                        }
                    }

                    String nativeVersion = AppUtil.getVersionName();

                    List<WorkbenchCommonSpacexLocalIconData>  iconDatas = null;
                    JSONObject localIconObj = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY_LOCAL_ICON);
                    if (localIconObj != null && localIconObj.containsKey(SUB_DATA_KEY) && !TextUtils.isEmpty(localIconObj.get(SUB_DATA_KEY).toString()))
                    {
                        iconDatas = JSONObject.parseArray(localIconObj.get(SUB_DATA_KEY).toString(),WorkbenchCommonSpacexLocalIconData.class);
                    }
                    List<WorkbenchCommonSpacexContentPOJO> list = new ArrayList<WorkbenchCommonSpacexContentPOJO>();
                    for (WorkbenchCommonSpacexContentPOJO data1 : pojo.content) {
                        if (WorkbenchUtils.getInstance().checkVers(nativeVersion, data1.maxVers, data1.miniVers))
                        {
                            data1.setStyle(iconDatas,nativeVersion);
                            list.add(data1);
                        }
                    }
                    pojo.isExtraData = pojo.style.isExtraData;
                    pojo.content = list;
                } else{
                    mHost.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setWorkbenchCommonStyle(Map map){

        if (mWorkbenchCommonStyle == null)
        {
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) map.get("left")) ? 0 : Integer.parseInt((String) map.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) map.get("right")) ? 0 : Integer.parseInt((String) map.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) map.get("top")) ? 0 : Integer.parseInt((String) map.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) map.get("bottom")) ? 0 : Integer.parseInt((String) map.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) map.get("row")) ? 0 : Integer.parseInt((String) map.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) map.get("verticalSpace")) ? 0 : Integer.parseInt((String) map.get("verticalSpace"));
        mWorkbenchCommonStyle.title = map.get("title") == null ? "" : String.valueOf(map.get("title"));
        mWorkbenchCommonStyle.subTitle = map.get("subTitle") == null ? "" : String.valueOf(map.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = map.get("titleClickUrl") == null ? "" : String.valueOf(map.get("titleClickUrl"));
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(map.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(map.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(map.get("isExtraData")));
        mIsExtraData = mWorkbenchCommonStyle.isExtraData;
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        mRocComponent.setRefreshComponent(true);
    }

    @SuppressWarnings("unused")
    @de.greenrobot.event.Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        String xpath = clickEvent.getXPath();
        if (!TextUtils.isEmpty(xpath)) {
            if("$content".equals(xpath))
            {
                WorkbenchCommonSpacexContentPOJO data = (WorkbenchCommonSpacexContentPOJO) clickEvent.getListAdapter().getItemData();
                if(TextUtils.isEmpty(data.homeUrl))
                {
                    return;
                }
                if(WorkbenchUtils.getInstance().checkWorkbenchUrl(data.homeUrl))
                {
                    Uri uri = appendUriQuery(data.homeUrl, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        }
    }
}
