/*
 * Opens a media viewer on a list of image URLs taken from an action's string data, starting at a
 * given index. openDetail parses the index and a JSON array of URL objects into an ImageBucket,
 * gets the viewer service from DelayInitContainer and launches the viewer from the caller's
 * Activity. A parse error or a missing service each yields an unsuccessful ActionResult.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;
import java.util.Map;

public class Image implements IkeepClassForProguard {

    @WANGWANG
    @WANGX
    public ActionResult openDetail(Context context, Map<String, String> data, Map<String, Object> extra) {
        int position;
        ActionResult actionResult = new ActionResult();
        actionResult.setSuccess(true);
        ImageBucket imageBucket = new ImageBucket();
        try {
            // A missing or non-numeric index throws here and is caught below, so the action fails
            // before any image is read.
            position = Integer.parseInt(data.get("index"));
            imageBucket.setImageList(new ArrayList<ImageItem>());
            // urls must be a JSON array of objects with a url key, e.g. [{"url":"a"},{"url":"b"}]
            // gives two items in that order.
            JSONArray images = JSONArray.parseArray(data.get("urls"));
            int count = images.size();
            for (int i = 0; i < count; i++) {
                ImageItem itemData = new ImageItem();
                String url = images.getJSONObject(i).getString("url");
                itemData.setImageUrl(url);
                itemData.setImagePath(url);
                imageBucket.getImageList().add(itemData);
            }
        } catch (Exception ex) {
            actionResult.setSuccess(false);
            return actionResult;
        }

        //通过容器获取vieweservice
        IMediaViewerService service = DelayInitContainer.getInstance().get(IMediaViewerService.class);
        // Without a registered viewer service nothing is launched and the result is marked failed.
        if (service == null) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        Intent intent = new RequestBuilder()
                .setImageBucket(imageBucket)
                .setCurIndex(position)
                .setType(5)
                .build();
        // The cast sits outside the try, so a context that is not an Activity throws to the caller
        // instead of returning a failed result.
        service.startMediaViewerActivityForRemote((Activity) context, 0, intent);
        return actionResult;
    }

}
