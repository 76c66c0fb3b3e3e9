/*
 * Shows a product-album picture card that can send the picture as a chat message. bindData fills
 * the image, title and "index/total" tip from a string map, or hides the card if any of those four
 * is empty. In either case it stores the map as the send button's tag. Tapping send reads that tag
 * back, posts it through the gateway request built in sendPicCard and logs the click. It then runs
 * the close listener given to setCloseAction.
 */
package com.alibaba.wireless.im.feature.pic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

import service.ServiceLocator;

public class ProductPicCardView extends FrameLayout {

    private AlibabaImageView mainPicIv;
    private TextView titleTv;
    private RelativeLayout closeRl;
    private TextView tipsTv;
    private TextView sendTv;
    /**
     * Set only by setCloseAction. The send handler calls it unconditionally, so setCloseAction
     * must run before send can be tapped.
     */
    private OnClickListener closeListener;

    private ImageService imageService;
    private Context mContext;

    public ProductPicCardView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_pic_layout, this);
        mainPicIv = findViewById(R.id.product_pic_main_iv);
        titleTv = findViewById(R.id.product_pic_title_tv);
        closeRl = findViewById(R.id.product_pic_close_rl);
        tipsTv = findViewById(R.id.product_pic_tips_tv);
        sendTv = findViewById(R.id.product_pic_send_tv);

        sendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The tag is null until bindData runs; then nothing is sent, but the close
                // listener still runs.
                if(tag instanceof HashMap){
                    HashMap<String, String> map = (HashMap<String, String>) tag;
                    sendPicCard(map);
                    UTLog.pageButtonClickExt("Msg_WWChat_SendPicBottomView_Send", map);
                }
                closeListener.onClick(v);
            }
        });
        imageService = ServiceLocator.get(ImageService.class);

        // Swallows clicks so they do not reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void sendPicCard(HashMap<String, String> map){
        // Calls the common gateway API, version 2.0, with the function group, function and service
        // names as top-level parameters. The picture fields and the current user's id go in the
        // nested params object.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.mbox.fc.common.gateway";
        api.VERSION = "2.0";
        api.put("fcGroup", "cbu-seller-fc");
        api.put("fcName", "factory-card-common-fn");
        api.put("serviceName", "albumPictureSendWangWangMessageService");
        JSONObject args = new JSONObject();
        args.put("userId", MemberServiceHolder.getInstance().getUserId());
        // Keys absent from the map become null entries in the request.
        args.put("factoryMemberId", map.get("factoryMemberId"));
        args.put("url", map.get("url"));
        args.put("title", map.get("title"));
        args.put("index", map.get("index"));
        args.put("total", map.get("total"));
        args.put("id", map.get("id"));
        args.put("albumId", map.get("albumId"));
        api.put("params", args);
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult.isApiSuccess()){
                    if(netResult.data != null){
                        MtopResponseData responseData = (MtopResponseData) netResult.data;
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) responseData.getData();
                        if(dataMap != null){
                            if(dataMap.get("result") instanceof JSONObject){
                                JSONObject dataJson = (JSONObject) dataMap.get("result");
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public void bindData(HashMap<String, String> map){
        String mainPicUrl = map.get("url");
        String title = map.get("title");
        String index = map.get("index");
        String total = map.get("total");
        // All four fields are needed to show the card. If total is missing, the card is hidden,
        // yet the map is still tagged on the send button below.
        if(TextUtils.isEmpty(mainPicUrl) || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(index) || TextUtils.isEmpty(total)){
            setVisibility(GONE);
        } else {
            imageService.bindImage(mainPicIv, mainPicUrl);
            titleTv.setText(title);
            // With index 3 and total 12, the tip reads the album label followed by 3/12.
            tipsTv.setText(String.format("产品图册 %s/%s", index, total));
        }
        sendTv.setTag(map);
    }

    public void setCloseAction(OnClickListener clickListener){
        closeListener = clickListener;
        // One listener serves both the close button and the end of a send tap, so it can tell them
        // apart by the clicked view's id.
        closeRl.setOnClickListener(clickListener);
    }
}
