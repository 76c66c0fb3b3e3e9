/*
 * Binds recommend-page components from their own local data and, for requests to the theme detail
 * service, adds the current room id and room type before the base class sends them. Each value
 * comes from the public static THEME_QUERY_* field when that field is non-empty and otherwise from
 * the value cached in SPLiveHelper under the matching THEME_LAST_* key.
 */
package com.alibaba.wireless.live.business.list.tab.adapt;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.live.util.SPLiveHelper;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;

public class RecommendDataBindingManager extends DataBindingManager {
    public static String THEME_LAST_RESOURCE_ID = "lastResourceId"; // 当前房间资源id

    public static String THEME_LAST_ROOM_ID = "lastContentId"; // 当前房间id

    public static String THEME_LAST_ROOM_TYPE = "seaRoomType"; // 当前房间的类型（取决于业务方的房间类型）

    /**
     * The query fields start empty and are public mutable statics shared by every instance; once
     * set, they override the cached values.
     */
    public static String THEME_QUERY_ROOM_ID = "";

    public static String THEME_QUERY_ROOM_TYPE = "";

    public static String THEME_QUERY_RESOURCE_ID = "";

    public static String THEME_REPORT_VIDEO_TYPE = ""; // 当前视频的类型（其他类型）

    public static String THEME_SKIP_SCREND_PAGE = "";  // 跳转到下一页

    public static String THEME_REPORT_VIDEO_TBUSERID = ""; // 用户id

    public static String THEME_REPORT_VIDEO_TBVIDEOID = ""; // 视频id


    public RecommendDataBindingManager(PageComponent rocPageComponent) {
        super(rocPageComponent);
    }

    @Override
    public void bindDataFromLocal(RocComponent rocComponentDO) {
        ComponentDO componentDO = rocComponentDO.getComponentDO();
        // Local binding always makes the component visible and hands it its own componentData
        // without making a request.
        rocComponentDO.bindVisible(true);
        rocComponentDO.bindData(componentDO.getComponentData());
    }

    @Override
    public void sendOtherRequest(AliWeexMtopApi mtopApi, RocComponent rocComponentDO) {
        // 统一添加mtop请求参数
        appendThemeQueryParam(mtopApi, rocComponentDO.getComponentContext());
        super.sendOtherRequest(mtopApi, rocComponentDO);
    }

    private void appendThemeQueryParam(AliWeexMtopApi mtopApi, Context context) {
        Object serviceName = mtopApi.get("serviceName");
        // Requests whose serviceName is missing, not a String, or a different service pass through
        // to the base class unchanged.
        if (!(serviceName instanceof String)) {
            return;
        }
        if (!TextUtils.equals("discoverThemeDetailService", (String) serviceName)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // 直接写死key，value先取查询参数，为空时再从本地缓存取
        String lastContentId = TextUtils.isEmpty(THEME_QUERY_ROOM_ID) ? SPLiveHelper.getString(context, THEME_LAST_ROOM_ID) : THEME_QUERY_ROOM_ID;
        String lastSeaRoomType = TextUtils.isEmpty(THEME_QUERY_ROOM_TYPE) ? SPLiveHelper.getString(context, THEME_LAST_ROOM_TYPE) : THEME_QUERY_ROOM_TYPE;

        params.put("seaRoomId", lastContentId);
        params.put("seaRoomType", lastSeaRoomType);
        // The two values go into a fastjson JSON object stored under "params" just before
        // super.sendOtherRequest runs.
        mtopApi.put("params", JSONObject.toJSON(params));
    }


}
