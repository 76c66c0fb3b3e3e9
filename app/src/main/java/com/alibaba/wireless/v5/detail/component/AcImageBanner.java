/*
 * A detail-page component that shows one banner image from a network response and opens its link
 * on tap. onSuccess decodes the response bytes as JSON, takes the "data" object, reads the string
 * stored under this component's id, and parses that string again into ImageData. The result is
 * posted through Handler_, and a non-empty list is then stored and bound. refreshUI also calls
 * bind, so the image appears whether the view or the response arrives first. Only the first entry
 * of the image list is used.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.component.componentdata.ComponentData;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;

import java.util.HashMap;
import java.util.List;

public class AcImageBanner extends BaseComponet<ComponentData> implements WeAppRequestListener {

    /**
     * Null until createView runs. bind and the posted runnable both check it for that reason.
     */
    private ImageView mImageView;

    /**
     * Holds the last response that had at least one image entry. It is written only inside the
     * posted runnable.
     */
    private ImageData mResponsedata;

    public AcImageBanner(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(
                com.alibaba.wireless.R.layout.detail_ac_image, null, false);
        mImageView = (AlibabaImageView) view.findViewById(R.id.image);
        return view;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        bind();
    }

    private void bind() {
        // Binding needs both the view and at least one entry. Otherwise nothing changes, and any
        // earlier image and click listener stay in place.
        if (mImageView != null && mResponsedata != null && mResponsedata.getImgData() != null
                && mResponsedata.getImgData().size() > 0) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mImageView, mResponsedata.getImgData().get(0).getImgUrl());
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read when the banner is clicked, not when it is bound, so it
                    // follows whatever mResponsedata holds at that moment.
                    String url = mResponsedata.getImgData().get(0).getLinkUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Nav.from(null).to(Uri.parse(url));
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(int requestType, Object context, WeAppResponse response) {
        String componentid = getComponentData().getComponentId();
        byte data[] = response.getByteData();
        if (data != null) {
            // The bytes are decoded with the platform default charset.
            String dataStr = new String(data);
            try {
                HashMap map = JSON.parseObject(dataStr, HashMap.class);
                // The expected shape is {"data": {"<componentId>": "<json string>"}}. The
                // per-component value must be a string holding JSON, because it is cast to String
                // and parsed a second time.
                JSONObject object = (JSONObject) map.get("data");
                String realData = (String) object.get(componentid);
                //构造需要的实体类数据
                final ImageData responsedata = JSON.parseObject(realData, ImageData.class);
                // Parsing is done before posting. Only the state update and bind run inside the
                // posted runnable.
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        // A null or empty response keeps the banner's earlier data instead of
                        // clearing it.
                        if (responsedata != null && responsedata.getImgData() != null
                                && responsedata.getImgData().size() != 0) {
                            mResponsedata = responsedata;
                            if (mImageView != null)
                                bind();
                        }
                    }
                });

            } catch (Exception e) {
                // A missing "data" key, a wrong value type or bad JSON all end here. The exception
                // is printed and the banner is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors are ignored, so a failed request leaves whatever image is already bound.
     */
    @Override
    public void onError(int requestType, Object context, WeAppResponse response) {

    }

    /**
     * A fastjson target bean whose imgData property matches the JSON key of the same name.
     */
    private static class ImageData {
        List<ResponseData> imgData;

        public List<ResponseData> getImgData() {
            return imgData;
        }

        public void setImgData(List<ResponseData> imgData) {
            this.imgData = imgData;
        }
    }

    private static class ResponseData {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
