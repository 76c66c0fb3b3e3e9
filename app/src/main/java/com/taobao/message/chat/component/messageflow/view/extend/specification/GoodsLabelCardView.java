/*
 * Builds Weex-rendered label views for a shared item card and hands them out as FrameLayout
 * containers that a caller places in its own layout. The constructor fixes the page name, the Weex
 * page URL and the label heights. render() only starts the tag label, and only when DXJSUtil
 * reports Weex is present. Each render method keeps one WXSDKInstance, whose render listener puts
 * the created Weex view into the matching label container. The getters and the render listener
 * share the same container fields, so a container fetched before rendering is the one the Weex
 * view lands in. Call destroy() last, because it releases both instances and clears the context
 * the containers are built with.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 宝贝卡片标签.
 */
public class GoodsLabelCardView {
    /**
     * Env.getType() picks between these two base URLs in the constructor, and every render request
     * appends its query parameters to the chosen one.
     */
    private static final String WEEX_BASE_URL_O = "https://market.m.example/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    private static final String WEEX_BASE_URL_P = "https://market.wapa.example/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    /**
     * Pixel heights scaled from screen width, so the labels keep the same proportion on any
     * screen.
     */
    private final int priceLabelHeight;
    private final int tagLabelHeight;
    private Context context;
    private WXSDKInstance priceWeexInstance;
    private WXSDKInstance tagWeexInstance;
    private FrameLayout priceLabel;
    private FrameLayout tagLabel;
    private MessageVO messageVO;
    private ShareGoodsMsgVO goods;
    private String weexBaseUrl;
    private String pageName;
    private int bizType;
    /**
     * Both flags stay false until setViewShow receives the id of the matching instance.
     */
    private boolean priceNeedShow = false;
    private boolean tagNeedShow = false;
    private String TAG = "GoodsLabelCardView";
    private String identifierType;

    public GoodsLabelCardView(Context context, MessageVO messageVO, ShareGoodsMsgVO goods, String pageName, int bizType, String identifierType) {
        this.context = context;
        this.messageVO = messageVO;
        this.pageName = pageName;
        // A null page name falls back to "Page_Chat", so the Weex request never carries a null
        // pageName.
        if (pageName == null) {
            this.pageName = "Page_Chat";
        }
        this.bizType = bizType;
        this.goods = goods;
        this.identifierType = identifierType;
        weexBaseUrl = (Env.getType() == 0) ? WEEX_BASE_URL_O : WEEX_BASE_URL_P;
        // The label is 0.650666666 of the screen wide, with a 488:50 width-to-height ratio. On a
        // 1080 px screen this gives 1080 * 0.650666666 = 702.72, then * 50 / 488 = 72 px. The tag
        // height uses 36 in the same way, giving 51 px.
        priceLabelHeight = (int) (DisplayUtil.getScreenWidth() * 0.650666666 * 50 / 488); //App：488/50
        tagLabelHeight = (int) (DisplayUtil.getScreenWidth() * 0.650666666 * 36 / 488); //App：488/36
    }

    /**
     * If Weex is missing nothing is rendered, tagLabel stays empty, and tagNeedShow can never
     * become true.
     */
    public void render() {
        if (DXJSUtil.INSTANCE.hasWeex()) {
            renderTag();
        }
    }

    /**
     * Destroys whichever instances exist and clears the context. A label container created after
     * this would get a null context.
     */
    public void destroy() {
        if (priceWeexInstance != null) {
            priceWeexInstance.destroy();
        }
        if (tagWeexInstance != null) {
            tagWeexInstance.destroy();
        }
        context = null;
    }

    /**
     * Creates the container lazily so it can be added to a layout before any Weex view arrives.
     * The price listener fills the same field.
     */
    public View getPriceLabel() {
        if (priceLabel == null) {
            priceLabel = new FrameLayout(context);
        }
        return priceLabel;
    }

    public View getTagLabel() {
        if (tagLabel == null) {
            tagLabel = new FrameLayout(context);
        }
        return tagLabel;
    }

    public boolean isPriceNeedShow() {
        return priceNeedShow;
    }

    public boolean isTagNeedShow() {
        return tagNeedShow;
    }

    /**
     * Matches the given Weex instance id against each instance and raises only the matching flag.
     * An id from another instance, or a call made before the instance exists, changes nothing.
     */
    public void setViewShow(String wxsdkInstanceId) {
        if (tagWeexInstance != null && TextUtils.equals(wxsdkInstanceId, tagWeexInstance.getInstanceId())) {
            tagNeedShow = true;
        }
        if (priceWeexInstance != null && TextUtils.equals(wxsdkInstanceId, priceWeexInstance.getInstanceId())) {
            priceNeedShow = true;
        }
    }

    public MessageVO getMessageVO() {
        return messageVO;
    }

    public ShareGoodsMsgVO getGoods() {
        return goods;
    }

    /**
     * The instance is created once and reused, but a new listener is registered on each call. Any
     * Throwable, including a JSONException from put or a null goods or messageVO, is caught and
     * only logged.
     */
    private void renderTag() {
        try {
            if (tagWeexInstance == null) {
                tagWeexInstance = new WXSDKInstance(context);
            }
            tagWeexInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(final WXSDKInstance instance, final View view) {
                    // Each created view replaces the container's previous children, so a re-render
                    // leaves one Weex view. It fills the full width at the fixed tag height.
                    if (tagLabel == null) {
                        tagLabel = new FrameLayout(context);
                    } else {
                        tagLabel.removeAllViews();
                    }
                    tagLabel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tagLabelHeight));

                }

                @Override
                public void onRenderSuccess(final WXSDKInstance instance, final int width, final int height) {
                }

                @Override
                public void onRefreshSuccess(final WXSDKInstance instance, final int width, final int height) {
                }

                @Override
                public void onException(final WXSDKInstance instance, final String errCode, final String msg) {
                }
            });
            // Without an item id no render request is sent, and the tag container stays empty.
            if (!TextUtils.isEmpty(goods.itemId)) {
                JSONObject wxData = new JSONObject();
                wxData.put("bizType", bizType);
                wxData.put("pageName", pageName);
                // The message id is only added when the origin is a Message, so other origins send
                // bizType and pageName alone.
                if (messageVO.originMessage instanceof Message) {
                    wxData.put("messageId", ((Message) messageVO.originMessage).getCode().getMessageId());
                }

                // For example, itemId "123" with identifierType "x" appends
                // "&itemId=123&renderType=tags&dataSourceType=x&version=1". The values are
                // concatenated without URL encoding.
                String url = weexBaseUrl + "&itemId=" + goods.itemId + "&renderType=" + RenderType.TAG + "&dataSourceType=" + identifierType +
                        "&version=1";
                // APPEND_ASYNC rendering is asynchronous: the view reaches tagLabel later through
                // onViewCreated, not on return from this call.
                tagWeexInstance.renderByUrl(pageName, url, new HashMap<String, Object>(), wxData.toString(), WXRenderStrategy.APPEND_ASYNC);
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as renderTag but for the price background, at priceLabelHeight. Its URL carries
     * only itemId and renderType, and it sends a fixed "Page_Chat" page name with empty JSON data.
     */
    private void renderPrice() {
        try {
            if (priceWeexInstance == null) {
                priceWeexInstance = new WXSDKInstance(context);
            }
            priceWeexInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(final WXSDKInstance instance, final View view) {
                    if (priceLabel == null) {
                        priceLabel = new FrameLayout(context);
                    } else {
                        priceLabel.removeAllViews();
                    }
                    priceLabel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, priceLabelHeight));
                }

                @Override
                public void onRenderSuccess(final WXSDKInstance instance, final int width, final int height) {
                }

                @Override
                public void onRefreshSuccess(final WXSDKInstance instance, final int width, final int height) {
                }

                @Override
                public void onException(final WXSDKInstance instance, final String errCode, final String msg) {
                }
            });
            if (!TextUtils.isEmpty(goods.itemId)) {
                String url = weexBaseUrl + "&itemId=" + goods.itemId + "&renderType=" + RenderType.PRICE;
                priceWeexInstance.renderByUrl("Page_Chat", url, new HashMap<String, Object>(), new JSONObject().toString(), WXRenderStrategy.APPEND_ASYNC);
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Values of the renderType URL parameter.
     */
    private interface RenderType {
        String PRICE = "priceBackground";
        String TAG = "tags";
    }
}
