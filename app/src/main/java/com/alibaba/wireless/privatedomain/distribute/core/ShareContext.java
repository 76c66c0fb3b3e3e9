/*
 * Mutable, Serializable state for one share. It holds a card-type label, the integer share type
 * that ShareIntentUtil uses to pick action and MIME type, and the image, video, text and link
 * content. It also keeps response models and the feed identifiers. forward posts a forward-done
 * call to mtop for feedId and feedType and ignores the reply.
 */
package com.alibaba.wireless.privatedomain.distribute.core;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.privatedomain.distribute.model.ShareDataResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareImgResponse;
import com.alibaba.wireless.privatedomain.distribute.model.ShareImgResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareOfferResponseData;
import com.alibaba.wireless.privatedomain.distributev2.bean.OfferInfosBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class ShareContext implements Serializable {

    /**
     * Labels for cardType, which defaults to TYPE_MULTI.
     */
    public static final String TYPE_SINGLE = "单图";
    public static final String TYPE_MULTI = "多图";
    public static final String TYPE_VIDEO = "短视频";
    public static final String TYPE_CYBERT = "cyberT";
    public static final String TYPE_LONG = "长图";
    public static final String TYPE_NINE = "九宫格";
    public static final String TYPE_FOUR = "四宫格";
    public static final String TYPE_LINK = "分享链接";
    public static final String TYPE_MULTI_POSTER = "多图海报";
    public static final String TYPE_MATERIAL_SHARE = "素材转发";

    /**
     * Values compared against the type field.
     */
    public static final int SHARE_TYPE_TEXT = 0;
    public static final int SHARE_TYPE_PIC = 1;
    public static final int SHARE_TYPE_VIDEO = 2;
    public static final int SHARE_TYPE_LINK = 3;
    public static final int SHARE_TYPE_ALL = 4;

    public String cardType = TYPE_MULTI;
    public String shareModelId;

    /**
     * Default 1 equals SHARE_TYPE_PIC. The int constructor replaces it but leaves originData null,
     * while the no-arg constructor keeps 1 and creates an empty originData.
     */
    public int type = 1;
    public List<OfferInfosBean> offerInfos;

    /****************绑定图片****************/
    public List<String> selectUrls; //绑定的原图序列
    public List<String> picUrls;    //绑定的 高清图序列
    public List<String> videoUrls = new ArrayList<>();
    public String coverUrl;         //视频封面
    public String videoPath;
    public String title;            //文本主标题
    public String content;          //文本主内容


    public String apiParam;
    //用于转发
    public String authorId;
    public String memberId;
    public String offerId;  //绑定的教程商品id
    public String feedId;   //绑定的教程id
    public boolean isSelf;


    public ShareImgResponseData originData;   //图片编辑返回数据
    public ShareOfferResponseData offerData;

    public ShareDataResponseData shareData;

    public String linkTitle;
    public String linkPic;
    public String linkUrl;
    public String linkContent;
    public String feedContent;

    public String shareType;

    public ShareContext(int type) {
        this.type = type;
    }

    public ShareContext() {
        originData = new ShareImgResponseData();
    }

    public boolean isPicUrlValid() {
        // True only with originData present and at least one HD URL; a context built with the int
        // constructor fails until originData is assigned.
        return originData != null && picUrls != null && picUrls.size() > 0;
    }

    public boolean isSinglePic() {
        // A null or one-element selection counts as single, so ShareIntentUtil then uses
        // ACTION_SEND rather than ACTION_SEND_MULTIPLE.
        return selectUrls == null || selectUrls.size() <= 1;
    }


    public void forward() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.private.domain.feed.forwarddone";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        // feedType is declared below the method but is an ordinary field, so its current value is
        // sent.
        api.put("feedId", feedId);
        api.put("feedType", feedType);
        NetRequest request = MtopRequestBuilder.buildRequest(api, "offerId", offerId, api, ShareImgResponse.class);
        // Sent as POST with ecode and session required; the listener below ignores progress and
        // results.
        request.setMethodPost(true);

        NetService service = ServiceLocator.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String transactionId, int preLen, int totalLen) {
            }
            @Override
            public void onDataArrive(NetResult netResult) {
            }
        });
    }
    public String feedType;


}
