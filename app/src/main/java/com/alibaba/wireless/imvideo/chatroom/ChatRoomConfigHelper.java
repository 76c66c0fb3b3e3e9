/*
 * Holds the link URLs and card sizes used by the video chat room as one shared instance. Each
 * field starts with a built-in default, and the server can override it. queryVideoLinks fetches
 * those overrides and writes them into the fields from its UI callback. Until a successful
 * response arrives, the getters return the defaults, and getPromotionUrl returns null.
 * getProdDialog and getMiniOffer do not change the stored URL; they return a copy with per-call
 * query parameters substituted.
 */
package com.alibaba.wireless.imvideo.chatroom;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.imvideo.model.mtop.QueryLinksResponseData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.utils.StringUtil;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.V5RequestListener;

public class ChatRoomConfigHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share the same mutable fields.
     */
    private static ChatRoomConfigHelper instance = new ChatRoomConfigHelper();

    public static ChatRoomConfigHelper getInstance() {
        return instance;
    }

    private String prodDialog = "https://show.market.example/zgc/channel/v95ykjg1.html?__pageId__=226002&cms_id=226002" +
        "&wh_pha=true&__existtitle__=1&scene=inVideoCall&width=fullscreen&height=fullscreen";

    private String miniOffer = "https://show.market.example/zgc/page/z3rohn44.html?__pageId__=146394" +
        "&cms_id=146394&wh_pha=true&__existtitle__=1&scene=inVideoCall&width=fullscreen&height=fullscreen";

    private String factoryCardLink = "https://sale.market.example/sale/zgc/scene/cardbrief.html?__pageId__=230729&cms_id=230729" +
        "&wh_pha=true&__existtitle__=1&scene=inVideoCall&width=fullscreen&height=fullscreen";

    /**
     * Has no default; it stays null until a successful response, which then always overwrites it.
     */
    private String promotionUrl;

    private String changeCardUrl = "https://cybert.m.market.example/findFactory/ifactory/dmxdo0ot7/index.html?__pageId__=1707241" +
            "&sceneName=pegasus_1707241&pegasus_pageId=1707241&bgColor=00000000";

    /**
     * cardHeight and cardBottomMargin keep these defaults unless the response carries a non-empty
     * numeric string.
     */
    private int cardHeight = 136;

    private int cardBottomMargin = 180;

    private ChatRoomConfigHelper() {

    }


    /**
     * Fires an asynchronous request and returns at once; the fields change later, inside
     * onUIDataArrive. When sellerId is the literal "seller", the logged-in id is sent in place of
     * buyerId.
     */
    public void queryVideoLinks(String sellerId, String buyerId) {

        VideoChatRequestApi.requestOptionPageUrl(
            sellerId, "seller".equals(sellerId) ? LoginStorage.getInstance().getLoginId() : buyerId, "",
            new V5RequestListener<QueryLinksResponseData>() {
                @Override
                public void onUIProgress(Object tag, String data, int type, int totalCount) {

                }

                @Override
                public void onUIDataArrive(Object tag, QueryLinksResponseData data) {
                    // Only a successful result with a links object changes anything; any other
                    // response keeps the current values.
                    if (data != null && data.result != null
                        && data.result.success && data.result.links != null) {

                        // Each URL is replaced only when the server value is non-empty, so a
                        // missing link keeps the default or an earlier value.
                        if (!TextUtils.isEmpty(data.result.links.prodDialog)) {
                            prodDialog = data.result.links.prodDialog;
                        }
                        if (!TextUtils.isEmpty(data.result.links.miniOffer)) {
                            miniOffer = data.result.links.miniOffer;
                        }
                        if (!TextUtils.isEmpty(data.result.links.factoryCardLink)) {
                            factoryCardLink = data.result.links.factoryCardLink;
                        }
                        if (!TextUtils.isEmpty(data.result.links.changeCardUrl)) {
                            changeCardUrl = data.result.links.changeCardUrl;
                        }
                        if (!TextUtils.isEmpty(data.result.links.cardHeight)) {
                            // Integer.valueOf parses the server string, so "136" gives 136, while
                            // text such as "136px" makes it throw NumberFormatException.
                            cardHeight = Integer.valueOf(data.result.links.cardHeight);
                        }

                        if (!TextUtils.isEmpty(data.result.links.cardBottomMargin)) {
                            cardBottomMargin = Integer.valueOf(data.result.links.cardBottomMargin);
                        }

                        // Unlike the fields above, this is assigned without an emptiness check, so
                        // a response without promotionUrl resets it to null.
                        promotionUrl = data.result.links.promotionUrl;

                    }
                }
            });
    }

    /**
     * With an empty or null role, returns the stored URL unchanged; otherwise it parses the URL
     * and passes it through StringUtil.replaceUriParameter under the key "role".
     */
    public String getProdDialog(String role) {

        String rst = prodDialog;
        if (!TextUtils.isEmpty(role)) {
            Uri uri = Uri.parse(prodDialog);
            uri = StringUtil.replaceUriParameter(uri, "role", role);
            rst = uri.toString();
        }
        return rst;
    }

    /**
     * The URL is parsed only when at least one argument is non-empty, and each argument is applied
     * independently. For example, role "buyer" with a null offerId touches only "role". A single
     * offer id is written under the plural key "offerIds".
     */
    public String getMiniOffer(String role, String offerId) {
        String rst = miniOffer;
        if (!TextUtils.isEmpty(role) || !TextUtils.isEmpty(offerId)) {
            Uri uri = Uri.parse(miniOffer);
            if (!TextUtils.isEmpty(role)) {
                uri = StringUtil.replaceUriParameter(uri, "role", role);
            }
            if (!TextUtils.isEmpty(offerId)) {
                uri = StringUtil.replaceUriParameter(uri, "offerIds", offerId);
            }
            rst = uri.toString();
        }
        return rst;
    }

    public String getFactoryCardLink() {
        return factoryCardLink;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public String getChangeCardUrl() {
        return changeCardUrl;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getCardBottomMargin() {
        return cardBottomMargin;
    }
}
