/*
 * Shows one image banner by converting the first entry of the component's image list into a
 * BannerPOJO and handing it to an inner BannerComponent, whose view serves as this component's
 * view. setData stores the data and binds at once. refreshUI binds again before asking the banner
 * to refresh, so the banner reflects the most recently stored data. Entries after the first are
 * ignored.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.component.banner.BannerComponent;
import com.alibaba.wireless.detail.component.banner.BannerPOJO;
import com.alibaba.wireless.detail.core.component.BaseRocComponent;
import com.alibaba.wireless.detail.core.component.ComponentData;

import java.util.List;

public class AcImageBanner extends BaseRocComponent<AcImageBanner.ImageData> {

    /**
     * Created in the constructor so that createView can return its view and bind can push data
     * into it.
     */
    private BannerComponent mBanner;
    private ImageData        mResponsedata;

    public AcImageBanner(Context context) {
        super(context);
        mBanner = new BannerComponent(context);
    }

    @Override
    protected View createView() {
        return mBanner.getView();
    }

    @Override
    public void refreshUI(){
        super.refreshUI();
        bind();
        mBanner.refreshUI();
    }

    private void bind() {
        // Binding is skipped when there is no data, no list or an empty list, so the banner keeps
        // whatever POJO it already had.
        if( mResponsedata != null && mResponsedata.getImgData() != null && mResponsedata.getImgData().size() > 0){
            ResponseData response = mResponsedata.getImgData().get(0);
            mBanner.setPOJO(transferData(response));
        }
    }
    
    private BannerPOJO transferData(ResponseData response) {
        BannerPOJO pojo;
        // A null first entry produces a null POJO, which is still passed to the banner.
        if (response == null){
            pojo = null;
        }else{
            pojo = new BannerPOJO();
            pojo.setImg(response.getImgUrl());
            pojo.setLink(response.getLinkUrl());
        }
        
        return pojo;
    }
    
    @Override
    protected Class<ImageData> getTransferClass() {
        return ImageData.class;
    }
    
    @Override
    public void setData(ImageData data) {
        super.setData(data);
        
        mResponsedata = data;
        
        bind();
    }
    
    private static class ResponseData {
        public String getImgUrl() {
            return imgUrl;
        }
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
        public String getLinkUrl() {
            return linkUrl;
        }
        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
        private String linkUrl;
        private String imgUrl;
    }
    

    public static class ImageData implements ComponentData{
        List<ResponseData> imgData;
        
        
        @Override
        public boolean init(Object offermodel) {
            return false;
        }

        
        public List<ResponseData> getImgData() {
            return imgData;
        }

        
        public void setImgData(List<ResponseData> imgData) {
            this.imgData = imgData;
        }
        
    }

    
}
