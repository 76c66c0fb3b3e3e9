/*
 * Shared base for the F report actions: it turns FResultModel lists into FVmContentData and sends
 * that through an MTopHttpManager. Subclasses call create with a pid, their list and TYPE_NEW or
 * TYPE_OLD, then pass the result to reportF with their own callback. The HTTP manager is built
 * once per instance in the constructor and reused for every upload.
 */
package com.alibaba.security.lrc.vm.action;

import android.content.Context;

import com.alibaba.security.client.smart.core.wukong.action.BaseActionPerform;
import com.alibaba.security.common.http.MTopHttpManager;
import com.alibaba.security.common.http.interfaces.IHttpRequest;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.lrc.vm.model.FResultModel;
import com.alibaba.security.lrc.vm.upload.FVmContentData;
import com.alibaba.security.lrc.vm.upload.FVmItem;
import com.alibaba.security.lrc.vm.upload.VmDataUploadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * F相关上报
 */
public abstract class BaseFActionPerform extends BaseActionPerform {

    /**
     * 新f
     */
    public static final int TYPE_NEW = 0;

    /**
     * 旧f
     */
    public static final int TYPE_OLD = 1;

    public IHttpRequest mHttpRequest;

    public BaseFActionPerform(Context context) {
        super(context);
        mHttpRequest = new MTopHttpManager(context);
    }

    //****************************** 数据转换 ******************************

    private FVmItem createItemByFModel(FResultModel model) {
        // Copies only the id, position and timestamp; the image data, width and height held in
        // FResultModel are not sent.
        FVmItem item = new FVmItem();
        item.setfId(model.getfId());
        item.setPosition(model.getPosition());
        item.setTimestamp(model.getTimeStamp());
        return item;
    }

    /**
     * Keeps the input order. An empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    private List<FVmItem> createItemByFModel(List<FResultModel> modelList) {
        List<FVmItem> vmItems = new ArrayList<>();
        for (FResultModel model : modelList) {
            vmItems.add(createItemByFModel(model));
        }
        return vmItems;
    }

    //****************************** 业务上报 ******************************

    /**
     * 视觉模型上报数据构造
     *
     * @param pid        主播账号id
     * @param fResultList F
     * @param type       类型 0:新F 1:旧F
     */
    public FVmContentData create(final long pid, final List<FResultModel> fResultList, final int type) {
        FVmContentData contentData = new FVmContentData(mContext);
        // The same pid fills both pId, as a string, and liveNumId, as a number.
        contentData.setpId(String.valueOf(pid));
        contentData.setLiveNumId(pid);
        contentData.setTs(System.currentTimeMillis());
        contentData.setType(type);
        List<FVmItem> fList = createItemByFModel(fResultList);
        // The items are serialized to a JSON string here, so later changes to the caller's list do
        // not alter this data.
        contentData.setfList(JsonUtils.toJSONString(fList));
        return contentData;
    }

    public void reportF(FVmContentData contentData, OnHttpCallBack onHttpCallBack) {
        VmDataUploadRequest request = new VmDataUploadRequest(contentData);
        mHttpRequest.request(request, onHttpCallBack);
    }
}
