/*
 * Weex image component on an AliWXImageView. Its attributes set the view's scale type, placeholder
 * resource and corner clipping, and src is loaded through the instance's image-loader adapter. One
 * WXImageStrategy is shared by the view and every load, so setSrc's settings apply to the next
 * load. A src that arrives before the view has any size is parked in mImageSrc and loaded later
 * from onMeasure, the view's measure callback. Finished loads fire a "load" event carrying the
 * success flag and the natural size.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.weex.ui.view.AliWXImageView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageSharpen;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class AliImage extends WXImage implements AliWXImageView.MeasureCallback {

    /**
     * Static map from backgroundImage names to drawable ids, shared by every instance; only
     * "default" is registered.
     */
    public static HashMap<String,Integer> BACKGORUNDS = new HashMap<String,Integer>();
    static {
        BACKGORUNDS.put("default", R.drawable.default_bg);
    }


    private AliWXImageView second;
    // Source deferred until the host view has been measured
    private String mImageSrc = "";
    /**
     * Created once per component; setSrc changes it in place, so the view and each setImage call
     * see the same object.
     */
    private WXImageStrategy mImageStrategy;


    public AliImage(WXSDKInstance instance , WXVContainer parent , BasicComponentData basicComponentData){
        super(instance , parent , basicComponentData);
        mImageStrategy = new WXImageStrategy();
    }

    /**
     * Registering as the measure callback is what lets onMeasure start a load that setSrc
     * deferred.
     */
    protected AliWXImageView initComponentHostView(Context context) {
        AliWXImageView view = new AliWXImageView(context);
        view.setMeasureCallback(this);
        view.setImageStrategy(mImageStrategy);
        return view;
    }
    

    public AliWXImageView getView(){
        return (AliWXImageView)super.getView();
    }

    @WXComponentProp(name = "backgroundImage")
    public void setBackgroundImage(String imageName){
        // Empty or unknown names and non-positive ids leave the current placeholder unchanged.
        if(!TextUtils.isEmpty(imageName) ) {
            if( BACKGORUNDS.containsKey( imageName ) ) {
                int imageId = BACKGORUNDS.get( imageName );
                if( imageId > 0 ) {
                    getView().setPlaceholderImageResId( imageId );
                }
            }
        }
    }


    private boolean allBorder = false;
    private int roundBottomLeft = 0;
    private int roundBottomRight = 0;
    private int roundTopLeft = 0;
    private int roundTopRight = 0;


    @WXComponentProp(name = "resize")
    public void setResize( String mode ){
        setResizeMode(mode);
    }
    @WXComponentProp(name = "resizeMode")
    public void setResizeMode( String mode  ){
        // The superclass handles the mode first; a mode not listed below keeps whatever scale type
        // the superclass set.
        super.setResizeMode(mode);

        if ( mode.equals("cover") ) {
            getView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ( mode.equals("contain") ) {
            getView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ( mode.equals("stretch") ) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ( mode.equals("center") ) {
            getView().setScaleType(ImageView.ScaleType.CENTER);
        } else if ( mode.equals( "start" ) ) {
            getView().setScaleType( ImageView.ScaleType.FIT_START );
        } else if ( mode.equals( "end" ) ) {
            getView().setScaleType( ImageView.ScaleType.FIT_END );
        }
    }


    @WXComponentProp(name = "src")
    public void setSrc(String src){

        // Clipping is forced on. Sharpening is on only when the sharpen attribute is SHARPEN, so a
        // missing attribute means off.
        mImageStrategy.isClipping = true;
        WXImageSharpen imageSharpen = getAttrs().getImageSharpen();
        mImageStrategy.isSharpen = (null!=imageSharpen && imageSharpen==WXImageSharpen.SHARPEN);

        // Each setSrc call replaces the previous listener on the shared strategy.
        mImageStrategy.setImageListener(new WXImageStrategy.ImageListener() {
            @Override
            public void onImageFinish(String url, ImageView view, boolean result, Map extra) {
                if( !result && view != null ) {
                    view.setImageDrawable(null);
                }

                if(AliImage.this.getEvents().contains("load")){
                    HashMap params = new HashMap();

                    HashMap sizeMap = new HashMap(2);
                    // Natural size is read only from a Measurable view; otherwise the event
                    // reports 0 by 0.
                    if(view != null && view instanceof  Measurable){
                        Measurable measurable = (Measurable) view;
                        sizeMap.put("naturalWidth",measurable.getNaturalWidth());
                        sizeMap.put("naturalHeight",measurable.getNaturalHeight());
                    }else{
                        sizeMap.put("naturalWidth",0);
                        sizeMap.put("naturalHeight",0);
                    }


                    if(AliImage.this.containsEvent("load")) {
                        params.put("success", result);
                        params.put("size", sizeMap);
                        AliImage.this.fireEvent("load",params);
                    }

                }
            }
        });

        if(getAttrs().containsKey( "placeHolder")){
            String imgName = (String)getAttrs().get("placeHolder");
            mImageStrategy.placeHolder = imgName;
        }

        // Defers only when both dimensions are zero, so width 0 with height 120 loads at once. A
        // later deferred src overwrites an earlier one, so only the latest loads.
        if(getHostView().getMeasuredHeight()==0 && getHostView().getMeasuredWidth() == 0){
            mImageSrc = src;
        }else{
            IWXImgLoaderAdapter imgLoaderAdapter = getInstance().getImgLoaderAdapter();
            if(null != imgLoaderAdapter) {
                imgLoaderAdapter.setImage(src,getHostView(),getAttrs().getImageQuality(),mImageStrategy);
            }
        }
    }

    public void setBorderRadius(String key , float f ){
        super.setBorderRadius(key,f);
        AliWXImageView view = getView();
        // Negative radii still reach the superclass but skip the clipping below.
        if(f>=0){
            float realPX = WXViewUtils.getRealSubPxByWidth(f,getInstance().getInstanceViewPortWidth());
            switch (key){
                case "borderTopLeftRadius":
                    roundTopLeft = (int)realPX;
                    break;
                case "borderTopRightRadius":
                    roundTopRight = (int)realPX;
                    break;
                case "borderBottomLeftRadius":
                    roundBottomLeft = (int)realPX;
                    break;
                case "borderBottomRightRadius":
                    roundBottomRight = (int)realPX;
                    break;
                // allBorder never resets, so after borderRadius any single-corner key also clips
                // every corner.
                case "borderRadius":
                    allBorder = true;
                    break;
            }

            // Uses the view's current size, which is 0 by 0 before layout.
            if( allBorder ){
                view.clipToRoundRext(view.getWidth(),view.getHeight(),realPX);
            }else{
                // The flags come from all stored radii, but only this call's realPX is passed. If
                // top-left converts to 10 px and a later top-right to 20 px, both corners clip
                // with 20 px.
                boolean tl = roundTopLeft > 0;
                boolean bl = roundBottomLeft > 0;
                boolean tr = roundTopRight > 0;
                boolean br = roundBottomRight > 0;
                view.clipToRoundRext(view.getWidth(),view.getHeight(),realPX,tl,tr,br,bl);
            }
        }
    }


    @Override
    public void onMeasure() {
        // Loads the deferred src, then clears it so later measure passes do not reload. With no
        // adapter registered, the source is still dropped.
        if(!TextUtils.isEmpty(mImageSrc)){
            IWXImgLoaderAdapter imgLoaderAdapter = getInstance().getImgLoaderAdapter();
            if(null != imgLoaderAdapter) {
                imgLoaderAdapter.setImage(mImageSrc,getHostView(),getAttrs().getImageQuality(),mImageStrategy);
            }
            mImageSrc = "";
        }
    }


}
