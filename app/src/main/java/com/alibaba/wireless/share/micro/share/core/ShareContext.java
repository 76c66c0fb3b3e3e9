/*
 * Describes one share: the content type, text, title, image URLs, offer id and related fields,
 * with static factories for text, image-list and offer shares. When no image URLs are known,
 * getImageUrls calls loadImages. For a non-empty offerId, loadImages fetches the images, a
 * description and a feed id over the network and stores them in this same object. ShareIntentUtil
 * reads isSingleChannel and the type field to choose the intent action and MIME type. The object
 * also travels in a Parcel, and writeToParcel and the Parcel constructor share one field order.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.share.micro.share.model.ShareImgResponse;
import com.alibaba.wireless.share.micro.share.model.ShareImgResponseData;
import com.alibaba.wireless.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class ShareContext implements Parcelable {
    private static transient ISurgeon $surgeonFlag;

    public int type = 1; // 0-文本 1-图片 2-视频
    public String text;
    public String title;
    public String subtitle;
    public List<String> imageUrls;
    public String offerId;
    public String remark;
    public String source;
    public int count;
    public String feedId;

    public List<String> channels;

    /**
     * Creates a type 0 share with only text set. Because imageUrls and offerId stay null, a later
     * getImageUrls call returns an empty list.
     */
    public static ShareContext createText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ShareContext)surgeon.surgeon$dispatch("1", new Object[]{
                    text});
        } else {
            ShareContext shareContext = new ShareContext(0);
            shareContext.text = text;
            return shareContext;
        }
    }

    /**
     * Stores imgList as given, without copying, so later changes the caller makes to that list
     * show up here; remark is set to an empty string.
     */
    public static ShareContext createWithImages(String text, String offerId, List imgList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ShareContext)surgeon.surgeon$dispatch("2", new Object[]{
                    text, imgList, offerId});
        } else {
            ShareContext shareContext = new ShareContext(1);
            shareContext.text = text;
            shareContext.imageUrls = imgList;
            shareContext.offerId = offerId;
            shareContext.remark = "";
            return shareContext;
        }
    }

    /**
     * Creates an image-type share with no URLs yet, so the first getImageUrls call will try to
     * load them by offerId.
     */
    public static ShareContext createOffer(String offerId, String remark) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ShareContext)surgeon.surgeon$dispatch("3", new Object[]{
                    "", null, offerId, remark});
        } else {
            ShareContext shareContext = new ShareContext(1);
            shareContext.text = "";
            shareContext.imageUrls = null;
            shareContext.offerId = offerId;
            shareContext.remark = remark;
            return shareContext;
        }
    }

    public ShareContext(int type) {
        this.type = type;
    }

    /**
     * True when channels is null or holds at most one entry: one channel gives true and two give
     * false. The number of images plays no part.
     */
    public final boolean isSingleChannel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (boolean)(Boolean)surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            return channels == null || channels.size() <= 1;
        }
    }

    public final List<String> getChannels() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List<String>)surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            return channels;
        }
    }

    public final void setChannels(List<String> channels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, channels});
            return;
        }
        this.channels = channels;
    }

    /**
     * True for a null or empty list; unlike getImageUrls, it never triggers a load.
     */
    public final boolean hasNoImages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (boolean)(Boolean)surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            return imageUrls == null || imageUrls.size() <= 0;
        }
    }

    public final void loadImages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // With a null or empty offerId the method returns without a request and without a toast,
        // leaving every field as it was.
        if (!TextUtils.isEmpty(offerId)) {
            ISurgeon apiSurgeon = $surgeonFlag;
            MtopApi mtopApi;
            // Key "14" lets the surgeon supply the MtopApi for this API name in place of the one
            // built locally.
            if (InstrumentAPI.support(apiSurgeon, "14")) {
                mtopApi = (MtopApi) apiSurgeon.surgeon$dispatch("14",
                        new Object[]{"com.alibaba.china.microsupply.mtop.api.myImgList"});
            } else {
                mtopApi = new MtopApi();
                mtopApi.API_NAME = "com.alibaba.china.microsupply.mtop.api.myImgList";
                mtopApi.VERSION = "1.0";
                mtopApi.NEED_ECODE = false;
                mtopApi.NEED_SESSION = false;
            }
            NetRequest request = MtopRequestBuilder.buildRequest(mtopApi, "offerId", offerId, mtopApi,
                    ShareImgResponse.class);
            request.setMethodPost(true);
            // syncConnect returns the result directly, so the calling thread waits for the whole
            // request to finish.
            NetResult result = ServiceLocator.get(NetService.class).syncConnect(request);
            if (result.isSuccess() && result.isApiSuccess()) {
                ShareImgResponseData shareImgResponseData = ((ShareImgResponse) result.getData()).getData();
                // imageUrls is replaced by whatever list the response carries, even a null or
                // empty one. text and feedId change only when the response value is non-empty.
                imageUrls = shareImgResponseData.imgList;
                if (!TextUtils.isEmpty(shareImgResponseData.description)) {
                    text = shareImgResponseData.description;
                }
                if (!TextUtils.isEmpty(shareImgResponseData.feedId)) {
                    feedId = shareImgResponseData.feedId;
                }
            } else {
                // On any failure a toast is shown and imageUrls, text and feedId keep their
                // earlier values.
                ToastUtils.showToastSafe(0, "图片下载失败，请重试", false);
            }
        }
    }

    public final List<String> getImageUrls() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (List<String>)surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            // Once a non-empty list is stored, later calls return it without making a request.
            if (imageUrls != null && imageUrls.size() > 0) {
                return imageUrls;
            }
            // 这里同步阻塞了
            loadImages();
            if (imageUrls != null && imageUrls.size() > 0) {
                return imageUrls;
            }
            // The empty list returned here is not stored, so the next call runs loadImages again;
            // this path never returns null.
            return new ArrayList<>();
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them. subtitle, feedId and channels are not
     * in the parcel, so they stay null on the copy.
     */
    public ShareContext(Parcel in) {
        type = in.readInt();
        text = in.readString();
        title = in.readString();
        imageUrls = in.createStringArrayList();
        offerId = in.readString();
        remark = in.readString();
        source = in.readString();
        count = in.readInt();
    }

    @Override
    public final int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (int)(Integer)surgeon.surgeon$dispatch("12", new Object[]{this});
        } else {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, dest,
                    flags});
            return;
        }
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeString(title);
        // writeStringList pairs with createStringArrayList in the Parcel constructor, and a null
        // list is read back as null.
        dest.writeStringList(imageUrls);
        dest.writeString(offerId);
        dest.writeString(remark);
        dest.writeString(source);
        dest.writeInt(count);
    }

    public static final Creator<ShareContext> CREATOR = new Creator<ShareContext>() {
        // The creator's own surgeon field checks keys "1" and "2" separately from the outer
        // class's keys.
        private static transient ISurgeon $surgeonFlag;

        @Override
        public ShareContext createFromParcel(Parcel in) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ShareContext)surgeon.surgeon$dispatch("1", new Object[]{
                        this, in});
            } else {
                return new ShareContext(in);
            }
        }

        @Override
        public ShareContext[] newArray(int size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (ShareContext[])surgeon.surgeon$dispatch("2", new Object[]{
                        this, size});
            } else {
                return new ShareContext[size];
            }
        }
    };
}
