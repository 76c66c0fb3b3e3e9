/*
 * Builds two label views for a goods card by rendering a remote Weex page into FrameLayouts: a
 * price-background label and a tags label, each with its own WXSDKInstance. The page URL depends
 * on the environment type and carries the item id and a renderType, plus the data source type for
 * tags. Labels are filled asynchronously in onViewCreated, so the getters may hand out empty
 * containers before rendering finishes. render() starts only the tag render, and only when Weex is
 * available. setViewShow flags a label when given its instance id, and destroy releases both
 * instances.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

import org.json.JSONObject;

public class GoodsLabelCardView {
    private Context context;

    private WXSDKInstance priceWeexInstance;
    private WXSDKInstance tagWeexInstance;

    private FrameLayout priceLabel;
    private FrameLayout tagLabel;

    /**
     * This is a pixel height derived from the screen width in the constructor.
     */
    private int priceLabelHeight;

    private int tagLabelHeight;

    private MessageVO messageVO;
    private Goods goods;

    private String weexBaseUrl;
    private String identifierType;

    /**
     * These flags are set only by setViewShow and never reset.
     */
    private boolean priceNeedShow = false;
    private boolean tagNeedShow = false;

    private String TAG = "GoodsLabelCardView2";

    private static final String WEEX_BASE_URL_O = "https://market.m.taobao.com/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    private static final String WEEX_BASE_URL_P = "https://market.wapa.taobao.com/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";

    /**
     * These values are sent as the renderType query parameter and choose which label the page
     * draws.
     */
    public interface RenderType {
        String PRICE = "priceBackground";
        String TAG = "tags";
    }

    public GoodsLabelCardView(Context context, MessageVO messageVO, Goods goods, String identifierType) {
        this.context = context;
        this.messageVO = messageVO;
        this.goods = goods;
        this.identifierType = identifierType;

        // An environment type of 0 picks the first base URL, and any other value picks the second.
        weexBaseUrl = Env.getType() == 0 ? WEEX_BASE_URL_O : WEEX_BASE_URL_P;

        // Both heights scale with screen width and are truncated by the int cast. For a width of
        // 1080, the price height comes out just under 72 and becomes 71. The tag height is 1080 ×
        // 0.650666666 × 32 / 488 ≈ 46.08, which becomes 46.
        priceLabelHeight = (int) (DisplayUtil.getScreenWidth() * 0.650666666 * 50.0 / 488);
        tagLabelHeight = (int) (DisplayUtil.getScreenWidth() * 0.650666666 * 32.0 / 488);
    }

    /**
     * 渲染价格标签
     */
    private void renderPrice(){
        try {
            // The instance is created lazily and reused across calls, while a new listener is
            // registered on each call.
            if(priceWeexInstance == null){
                priceWeexInstance = new WXSDKInstance(context);
            }

            priceWeexInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    // The first view creates the container. Later views clear it first, so only
                    // the latest render is shown, at full width and fixed height.
                    if(priceLabel == null){
                        priceLabel = new FrameLayout(context);
                    }else {
                        priceLabel.removeAllViews();
                    }

                    priceLabel.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, priceLabelHeight));

                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {

                }
            });

            // Any exception here, including one from a null goods, is caught below and logged, and
            // rendering is skipped.
            String url = weexBaseUrl + "&itemId="+goods.id + "&renderType="+ RenderType.PRICE;
            // The render runs asynchronously with empty options and empty JSON init data, and its
            // view arrives through the listener.
            priceWeexInstance.renderByUrl("Page_Chat", url, new HashMap<>(), new JSONObject().toString(), WXRenderStrategy.APPEND_ASYNC);
        } catch (Throwable e){
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 渲染标签
     */
    private void renderTag(){
        try {
            if(tagWeexInstance == null){
                tagWeexInstance = new WXSDKInstance(context);
            }

            tagWeexInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    if(tagLabel == null){
                        tagLabel = new FrameLayout(context);
                    }else {
                        tagLabel.removeAllViews();
                    }

                    tagLabel.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tagLabelHeight));
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {

                }
            });

            // The tag URL also carries identifierType as dataSourceType.
            String url = weexBaseUrl + "&itemId="+goods.id + "&renderType="+ RenderType.TAG + "&dataSourceType=" + identifierType;
            tagWeexInstance.renderByUrl("Page_Chat", url, new HashMap<>(), new JSONObject().toString(), WXRenderStrategy.APPEND_ASYNC);
        } catch (Throwable e){
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Both instances are destroyed and the context is dropped, so the getters should not be called
     * afterwards.
     */
    public void destroy(){
        if(priceWeexInstance != null){
            priceWeexInstance.destroy();
        }

        if(tagWeexInstance != null){
            tagWeexInstance.destroy();
        }

        context = null;
    }

    /**
     * Until the price view is created, each call returns a new empty FrameLayout that is not kept.
     */
    public View getPriceLabel(){
        if(priceLabel == null){
            return new FrameLayout(context);
        }
        return priceLabel;
    }

    public View getTagLabel(){
        // The container is created and kept, so a later onViewCreated fills the same view the
        // caller already holds.
        if(tagLabel == null){
            tagLabel = new FrameLayout(context);
        }
        return tagLabel;
    }

    public void render(){
        // Only the tag label is rendered. When Weex is not available nothing renders, and the tag
        // label stays empty.
        if(DXJSUtil.INSTANCE.hasWeex()){
            renderTag();
        }
    }

    public void setViewShow(String instanceId){
        // An id matching neither instance, or an instance not yet created, changes nothing.
        if(tagWeexInstance != null && TextUtils.equals(instanceId, tagWeexInstance.getInstanceId())){
            tagNeedShow = true;
        }

        if(priceWeexInstance != null && TextUtils.equals(instanceId, priceWeexInstance.getInstanceId())){
            priceNeedShow = true;
        }
    }

    public Goods getGoods(){
        return goods;
    }

    public MessageVO getMessageVO(){
        return messageVO;
    }

    public boolean isPriceNeedShow(){
        return priceNeedShow;
    }

    public boolean isTagNeedShow(){
        return tagNeedShow;
    }

    /**
     * The new goods affects only the URL of the next render, and nothing is re-rendered here.
     */
    public void setGoods(Goods goods){
        this.goods =goods;
    }
}
