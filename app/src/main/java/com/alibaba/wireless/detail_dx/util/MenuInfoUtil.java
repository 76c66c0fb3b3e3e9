/*
 * Builds the menu entries for the offer detail page's title bar. There is a longer overflow menu
 * of navigation and tool entries, plus compact icon rows (cart, share and, on one row, search) for
 * opaque and transparent bar backgrounds. Each entry pairs an id, an icon or image URL and a label
 * with a click listener that records tracking and then navigates by URL or starts an Activity
 * through an Intent. Listeners capture the DXOfferDetailData passed to the builder and read it
 * only when clicked. Share entries call genShareModel to build the ShareModel extra, and isYXType
 * picks the search URL variant.
 */
package com.alibaba.wireless.detail_dx.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail.activity.ShareQrActivity;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXShareModel;
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODMenuInfo;
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.share.ShareDataTrack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.title.SpmUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuInfoUtil {

    /**
     * Checked at the top of each method through InstrumentAPI.support with that method's string id
     * ("1" to "6"). When support is reported, the arguments go to surgeon$dispatch and its result
     * is returned in place of the body below. Each anonymous listener declares its own field of
     * this name, which shadows this one inside the listener.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Ids given to the menu entries. The QR code entry uses QRCODE_TAG, the help entry passes the
     * literal 6011 (the same value as ANSWER_TAG), and the find-similar entry uses FIND_ALIKE. The
     * transparent-bar search entry uses SEARCH_TAG, and both the cart and share icons in the
     * compact rows use CHART_TAG.
     */
    private static final int QRCODE_TAG = 6010;
    private static final int ANSWER_TAG = 6011;
    public static final int CHART_TAG = 6012;
    public static final int SCENE_TAG = 6013;
    public static final int FIND_ALIKE = 6014;
    public static final int SEARCH_TAG = 6015;

    /**
     * Page opened by the help entry of the overflow menu.
     */
    public static final String URL_HELP = "https://gcx.shop.example/cbu/aniuwireless/portal.htm";

    /**
     * Cart page URL. The compact-row cart entries append "?scene=tao" to it for some offer kinds,
     * while the overflow cart entry always opens it unchanged.
     */
    public static final String CHART_URL = "http://cart.m.shop.example/page/popCart.html";


    private static final String OFFER_URL_PREFIX_NEW = "https://m.shop.example/offer/?.html";

    /**
     * Only static helpers live here, so the constructor is private and nothing creates instances.
     */
    private MenuInfoUtil() {
    }


    /**
     * Returns the overflow entries in display order: the message entry, home, cart, search, help
     * and feedback, always, followed by QR code and find-similar, each only when the data its
     * listener reads is present. activity is used for tracking and for starting Intents.
     * offerDetailData is read partly while building and partly inside the listeners at click time.
     */
    public static ArrayList<MenuInfo> createNormalMenuItems(final Activity activity, final DXOfferDetailData offerDetailData) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ArrayList<MenuInfo>) $surgeonFlag.surgeon$dispatch("1", new Object[]{activity, offerDetailData});
        }
        ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();

        // Starts whatever in-app screen handles the "android.alibaba.action.WXMainActivity"
        // action. setPackage limits resolution to the package from AppUtil.getPackageName(), so
        // the implicit action is not offered to other apps.
        MenuInfo item47 = new MenuInfo(1002, R.drawable.v11_wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                // Every overflow listener first logs the click through PopManager.trackInfoClick
                // (label, position, target URL or empty string). It then sends a DetailUTHelper
                // click event with its own control name, and only after that navigates.
                PopManager.trackInfoClick("消息", position, "", "");
                DetailUTHelper.commitClickEvent(activity, "more_wangwang");
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                intent.setPackage(AppUtil.getPackageName());
                IntentPackageAdapter.startActivity(activity, intent);
            }
        });
        // The badge values come from WWDataChangeController: the entry's count is the no-red-point
        // count and its order is the red-point count.
        item47.setCount(WWDataChangeController.getNoRedPointCount());
        item47.setOrder(WWDataChangeController.getRedPointCount());
        menuInfos.add(item47);
        // Home entry, tracked with the same URL it opens. Navigation goes through Nav with a null
        // source.
        MenuInfo item128 = new MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }


                PopManager.trackInfoClick("首页", position, "http://home.m.market.example/index.htm", "");
                DetailUTHelper.commitClickEvent(activity, "more_home");
                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));
            }
        });

        menuInfos.add(item128);
        // This cart entry uses Navn and always opens the plain CHART_URL, without the sk-based
        // scene parameter the compact-row cart entries add.
        MenuInfo item129 = new MenuInfo(1001, R.drawable.v11_menu_icon_cart, "采购车", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                PopManager.trackInfoClick("采购车", position, "", "");
                DetailUTHelper.commitClickEvent(activity, "more_purchase");
                Navn.from().to(Uri.parse(CHART_URL));

            }
        });
        menuInfos.add(item129);
        MenuInfo item48 = new MenuInfo(6002, R.drawable.v11_titleview_search, "搜索", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                PopManager.trackInfoClick("搜索", position, "", "");
                DetailUTHelper.commitClickEvent(activity, "more_search");

                // Offers that isYXType reports true for open the search input page with
                // searchScene=yanxuan; all others open the plain input page.
                if (isYXType(offerDetailData)) {
                    Nav.from(null).to(Uri.parse("http://search.m.market.example/input/index.html?searchScene=yanxuan"));
                } else {
                    Nav.from(null).to(Uri.parse("http://search.m.market.example/input/index.htm"));
                }

            }
        });
        menuInfos.add(item48);


        // Help entry. It opens URL_HELP and tracks without a URL in trackInfoClick.
        MenuInfo item132 = new MenuInfo(6011, R.drawable.v11_detail_more_icon_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                PopManager.trackInfoClick("阿牛智服", position, "", "");
                String url = URL_HELP;
                DetailUTHelper.commitClickEvent(activity, "more_help");
                Nav.from(null).to(Uri.parse(url));
            }
        });
        menuInfos.add(item132);


        // QR code entry. It is built here but appended only after the feedback entry, and only
        // when both the top bar model and the temp model exist. Its listener's getTempModel()
        // calls therefore run only on a list that passed that check.
        MenuInfo item133 = new MenuInfo(QRCODE_TAG, R.drawable.v11_titleview_icon_mycode, "产品二维码", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                PopManager.trackInfoClick("产品二维码", position, "", "");

                // Offer id, sk, title, company name and default image all come from the temp model
                // and reach ShareQrActivity as Intent extras. The Intent is then restricted to
                // this app's package like the message entry.
                Intent intent = new Intent(activity, ShareQrActivity.class);
                DetailUTHelper.commitClickEvent(activity, "more_qrcode");
                intent.putExtra("offer_id", offerDetailData.getTempModel().getOfferId());
                intent.putExtra("sk", offerDetailData.getTempModel().getSk());
                intent.putExtra("title", offerDetailData.getTempModel().getOfferTitle());
                intent.putExtra("companyName", offerDetailData.getTempModel().getCompanyName());
                intent.putExtra("pic", offerDetailData.getTempModel().getDefaultOfferImg());
                intent.setPackage(AppUtil.getPackageName());
                IntentPackageAdapter.startActivity(activity, intent);
            }
        });

        MenuInfo item134 = new MenuInfo(2004, R.drawable.v11_feedback_icon, "反馈/举报", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                // The feedback URL is passed to trackInfoClick as well as opened, unlike the
                // message and search entries which track an empty URL.
                String url = "https://market.m.mall.example/app/feedback/shop-app-feedback/html/index.html";

                PopManager.trackInfoClick("反馈/举报", position, url, "");
                DetailUTHelper.commitClickEvent(activity, "more_feedback");
                Nav.from(null).to(Uri.parse(url));
            }
        });

        menuInfos.add(item134);
        // Adding the QR entry here, after feedback, is what places it near the end of the list
        // even though it was built earlier.
        if (offerDetailData.getTopBarModel() != null && offerDetailData.getTempModel() != null)
            menuInfos.add(item133);
        // Find-similar entry. The offer id from the detail model is appended last in the query,
        // e.g. offer id 123 makes the URL end with "&offerId=123".
        MenuInfo item135 = new MenuInfo(FIND_ALIKE, R.drawable.v11_find_similarities, "找相似", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                String offerId = offerDetailData.getDetailModel().getOfferId();
                String url = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + offerId;

                PopManager.trackInfoClick("找相似", position, url, "");
                DetailUTHelper.commitClickEvent(activity, "mytrack_btn_find_alike_click");
                Nav.from(null).to(Uri.parse(url));
            }
        });
        // The entry is added only when a detail model exists, which is the object its listener
        // reads the offer id from.
        if (offerDetailData != null && offerDetailData.getDetailModel() != null)
            menuInfos.add(item135);
        return menuInfos;
    }


    /**
     * Returns the row for the opaque title bar: a cart icon, then a share icon, each with a right
     * margin of 6. The optional odShareClickListener is told about a share click right after the
     * share screen has been started.
     */
    public static ArrayList<ODMenuInfo> createChartMenu(final Activity activity,
                                                        final DXOfferDetailData offerDetailData,
                                                        final OdShareClickListener odShareClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ArrayList<ODMenuInfo>) $surgeonFlag.surgeon$dispatch("2", new Object[]{activity, offerDetailData, odShareClickListener});
        }
        ArrayList<ODMenuInfo> odMenuInfos = new ArrayList<ODMenuInfo>();

        // is24V1 only chooses which drawables the icons use. It is forced false when the hosting
        // Activity's simple class name contains "MenuODActivity", so that screen always gets the
        // non-24v1 icons.
        boolean is24V1 = OfferDetailFlowActivity.Companion.is_24V1();
        if (activity != null && activity.getClass().getSimpleName().contains("MenuODActivity")) {
            is24V1 = false;
        }
        ODMenuInfo item129 = new ODMenuInfo(CHART_TAG, is24V1 ? R.drawable.detail_title_addcart_24v1_normal : R.drawable.detail_title_purchase_cart_black, "采购车", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                DetailUTHelper.commitClickEvent("a262eq.8239380.head.cart", "a262eq.8239380.head.cart", activity);
                // spm位：采购车
                Nav navigator = Nav.from(null);
                // The sk comes from the temp model, or "" without one. An sk of "distribution" or
                // "consign" opens CHART_URL + "?scene=tao". An empty sk, a missing temp model or
                // any other value opens the plain CHART_URL.
                String type = offerDetailData.getTempModel() != null ? offerDetailData.getTempModel().getSk() : "";
                if (TextUtils.isEmpty(type) || !("distribution".equals(type) || "consign".equals(type))) {
                    navigator.to(Uri.parse(CHART_URL));
                } else {
                    navigator.to(Uri.parse(CHART_URL + "?scene=tao"));
                }

            }
        });
        item129.setRightMargin(6);
        odMenuInfos.add(item129);
        ODMenuInfo item57 = new ODMenuInfo(CHART_TAG, is24V1 ? R.drawable.detail_title_share_24v1_normal : R.drawable.detail_title_share_icon, "分享", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                // The offer's DXShareModel is converted at click time. When the offer has no share
                // model, genShareModel returns null and that is what goes into the "shareModel"
                // extra.
                ShareModel shareModel = genShareModel(offerDetailData.getShareModel());
                Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("shareModel",
                        shareModel);
                IntentPackageAdapter.startActivity(activity, intent);
                if (odShareClickListener != null) {
                    odShareClickListener.onShareClick();

                }
                // Tracking parameters: offerId and shareIconImg are added only when their models
                // exist, with an empty icon turned into "". shareType, _a_typ and scene are fixed.
                // The same map is sent to DetailUTHelper as "Button-share" and to ShareDataTrack.
                HashMap<String, String> params = new HashMap<String, String>();
                if (offerDetailData.getDetailModel() != null) {
                    params.put("offerId", offerDetailData.getDetailModel().getOfferId());
                }

                if (offerDetailData.getShareModel() != null) {
                    params.put("shareIconImg", TextUtils.isEmpty(offerDetailData.getShareModel().getShareIconImg()) ? "" : offerDetailData.getShareModel().getShareIconImg());
                }
                DetailUTHelper.commitClickEvent("a262eq.8239380.head.share", "a262eq.8239380.head.share", activity);
                params.put("shareType", "new");
                params.put("_a_typ", "share");
                params.put("scene", "offerdetail");
                DetailUTHelper.commitClickEvent(activity, "Button-share", params);
                ShareDataTrack.getInstance().viewClick("", "Button-share", params);
            }
        });
        item57.setRightMargin(6);
        odMenuInfos.add(item57);

        return odMenuInfos;
    }


    /**
     * Returns the row for the transparent title bar: search (only outside 24v1), cart, then share.
     * An exposure event for each entry is committed once while the row is built, before any click.
     * A non-empty linkUrl replaces the default search target.
     */
    public static ArrayList<ODMenuInfo> createChartMenuForTrans(final Activity activity,
                                                                final DXOfferDetailData offerDetailData,
                                                                final String linkUrl,
                                                                final OdShareClickListener odShareClickListener) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ArrayList<ODMenuInfo>) $surgeonFlag.surgeon$dispatch("3", new Object[]{activity, offerDetailData, linkUrl, odShareClickListener});
        }
        ArrayList<ODMenuInfo> odMenuInfos = new ArrayList<ODMenuInfo>();

        boolean is24V1 = OfferDetailFlowActivity.Companion.is_24V1();
        if (activity != null && activity.getClass().getSimpleName().contains("MenuODActivity")) {
            is24V1 = false;
        }


        // With is24V1 true the search entry is left out, so the row holds just cart and share.
        if (!is24V1) {
            DetailUTHelper.commitExposureOnceEvent(activity, "a262eq.8239380.head.search", "a262eq.8239380.head.search", false);
            ODMenuInfo item2 = new ODMenuInfo(SEARCH_TAG, R.drawable.detail_title_search_icon_for_bg_trans, "搜索", new MenuInfo.MenuClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void OnClickListener(int position) {

                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                        return;
                    }
                    DetailUTHelper.commitClickEvent("a262eq.8239380.head.search", "a262eq.8239380.head.search", activity);
                    // Target choice: a non-empty linkUrl is used as is. Otherwise the base input
                    // page is used, with "?searchScene=yanxuan" appended when isYXType is true.
                    // E.g. an empty linkUrl and a flagged offer give
                    // ".../input/index.html?searchScene=yanxuan".
                    String url = "http://search.m.market.example/input/index.html";
                    if (!TextUtils.isEmpty(linkUrl)) {
                        url = linkUrl;
                    } else {
                        if (isYXType(offerDetailData)) {
                            url = url + "?searchScene=yanxuan";
                        }
                    }
                    // Unlike the other entries, this one navigates through Navn with the activity
                    // as source. The URL first passes through SpmUtil.appendUriQuery with an empty
                    // second argument.
                    Navn.from(activity).to(Uri.parse(SpmUtil.appendUriQuery(url, "")));
                    // Also sends a "Button-miniSearch" click event, carrying the offerId when a
                    // detail model is present.
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (offerDetailData.getDetailModel() != null) {
                        params.put("offerId", offerDetailData.getDetailModel().getOfferId());
                    }
                    DetailUTHelper.commitClickEvent(activity, "Button-miniSearch", params);
                }
            });
            item2.setRightMargin(6);
            odMenuInfos.add(item2);
        }

        DetailUTHelper.commitExposureOnceEvent(activity, "a262eq.8239380.head.cart", "a262eq.8239380.head.cart", false);
        // Same sk-based cart target rule as the opaque row, with icons made for a transparent
        // background.
        ODMenuInfo item129 = new ODMenuInfo(CHART_TAG, is24V1 ? R.drawable.detail_title_addcart_24v1 : R.drawable.detail_title_purchase_cart_for_bg_trans, "采购车", new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                Nav navigator = Nav.from(null);
                DetailUTHelper.commitClickEvent("a262eq.8239380.head.cart", "a262eq.8239380.head.cart", activity);
                // Example: an sk of "consign" opens CHART_URL + "?scene=tao", while an sk of
                // "wholesale" or a missing temp model opens the plain CHART_URL.
                String type = offerDetailData.getTempModel() != null ? offerDetailData.getTempModel().getSk() : "";
                if (TextUtils.isEmpty(type) || !("distribution".equals(type) || "consign".equals(type))) {
                    navigator.to(Uri.parse(CHART_URL));
                } else {
                    navigator.to(Uri.parse(CHART_URL + "?scene=tao"));
                }
            }
        });
        item129.setRightMargin(6);
        odMenuInfos.add(item129);


        DetailUTHelper.commitExposureOnceEvent(activity, "a262eq.8239380.head.share", "a262eq.8239380.head.share", false);
        // One listener is shared by both ways of building the share icon below. Unlike the opaque
        // row's listener, it sends the spm click and the ShareDataTrack event but not a
        // DetailUTHelper "Button-share" event.
        MenuInfo.MenuClickListener shareClickListener = new MenuInfo.MenuClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void OnClickListener(int position) {

                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                DetailUTHelper.commitClickEvent("a262eq.8239380.head.share", "a262eq.8239380.head.share", activity);
                ShareModel shareModel = genShareModel(offerDetailData.getShareModel());
                Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("shareModel",
                        shareModel);
                IntentPackageAdapter.startActivity(activity, intent);
                if (odShareClickListener != null) {
                    odShareClickListener.onShareClick();

                }
                HashMap<String, String> params = new HashMap<String, String>();
                if (offerDetailData.getDetailModel() != null) {
                    params.put("offerId", offerDetailData.getDetailModel().getOfferId());
                }
                if (offerDetailData.getShareModel() != null) {
                    params.put("shareIconImg", TextUtils.isEmpty(offerDetailData.getShareModel().getShareIconImg()) ? "" : offerDetailData.getShareModel().getShareIconImg());
                }
                params.put("shareType", "new");
                params.put("_a_typ", "share");
                params.put("scene", "offerdetail");
                ShareDataTrack.getInstance().viewClick("", "Button-share", params);
            }
        };
        ODMenuInfo item57;
        // A non-empty shareIconImg in the share model is used as the icon image URL through
        // ODMenuInfo's String constructor, and is24V1 is then ignored. Otherwise a drawable picked
        // by is24V1 is used.
        if (offerDetailData != null && offerDetailData.getShareModel() != null && !TextUtils.isEmpty(offerDetailData.getShareModel().getShareIconImg())) {
            item57 = new ODMenuInfo(CHART_TAG, offerDetailData.getShareModel().getShareIconImg(), "分享", shareClickListener);
        } else {
            item57 = new ODMenuInfo(CHART_TAG, is24V1 ? R.drawable.detail_title_share_24v1 : R.drawable.detail_title_share_icon_for_bg_trans, "分享", shareClickListener);
        }
        item57.setRightMargin(6);
        odMenuInfos.add(item57);
        return odMenuInfos;
    }


    /**
     * Reads globalData.exposeInfo.exposeArgs.isYanxuanOffer. E.g.
     * {"exposeInfo":{"exposeArgs":{"isYanxuanOffer":true}}} gives true. {"exposeInfo":{}}, or no
     * exposeInfo at all, gives false.
     */
    public static boolean isYXType(DXOfferDetailData offerDetailData) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{offerDetailData})).booleanValue();
        }
        JSONObject exposeJson = offerDetailData.getGlobalData().getJSONObject("exposeInfo");
        if (exposeJson != null) {
            JSONObject exposeArgs = exposeJson.getJSONObject("exposeArgs");
            // fastjson's getBoolean yields a Boolean that is null when the key is absent. The null
            // check below keeps the return from unboxing null and sends that case to the false
            // default.
            Boolean isYXType = exposeArgs != null ? exposeArgs.getBoolean("isYanxuanOffer") : null;
            if (isYXType != null) {
                return isYXType;
            }
        }
        return false;
    }


    /**
     * Builds a ShareModel from raw share JSON and returns null for a null input. Each string field
     * that is missing or empty becomes "", except bizType, which defaults to "_others". The same
     * values fill both the ShareModel setters and a fresh JSON attached as new share request
     * parameters. E.g. {"shareTitle":"T"} gives bizType "_others", title "T" and every other field
     * "". sceneType appears only in the request JSON.
     */
    public static ShareModel genShareModel(JSONObject shareJson) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (ShareModel) $surgeonFlag.surgeon$dispatch("5", new Object[]{shareJson});
        }
        if (shareJson == null) {
            return null;
        }
        String shareContent = shareJson.getString("shareContent");
        String bizType = shareJson.getString("bizType");
        String originalUrl = shareJson.getString("originalUrl");
        String shareTitle = shareJson.getString("shareTitle");
        String sharePicUrl = shareJson.getString("sharePicUrl");
        String sceneType = shareJson.getString("sceneType");
        JSONObject pageContent = shareJson.getJSONObject("pageContent");

        JSONObject json = new JSONObject();
        json.put("bizType", TextUtils.isEmpty(bizType) ? "_others" : bizType);
        json.put("sceneType", TextUtils.isEmpty(sceneType) ? "" : sceneType);
        json.put("originalUrl", TextUtils.isEmpty(originalUrl) ? "" : originalUrl);
        json.put("shareContent", TextUtils.isEmpty(shareContent) ? "" : shareContent);
        json.put("shareTitle", TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
        json.put("sharePicUrl", TextUtils.isEmpty(sharePicUrl) ? "" : sharePicUrl);

        // pageContent goes into the request JSON only when the input has one. Otherwise the key is
        // left out rather than set to an empty value.
        if (pageContent != null) {
            json.put("pageContent", pageContent);
        }
        ShareModel shareModel = new ShareModel();
        shareModel.setNewBridge(true);
        shareModel.setFromWhere(TextUtils.isEmpty(bizType) ? "_others" : bizType);
        shareModel.setShareUrl(TextUtils.isEmpty(originalUrl) ? "" : originalUrl);
        shareModel.setShareContent(TextUtils.isEmpty(shareContent) ? "" : shareContent);
        shareModel.setShareTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
        shareModel.setSharePicUrl(TextUtils.isEmpty(sharePicUrl) ? "" : sharePicUrl);
        shareModel.setNewShareReqParams(json);
        return shareModel;

    }

    /**
     * Builds a ShareModel from an offer's DXShareModel and returns null for a null input. The
     * request JSON starts with bizType "offer" and sceneType "offerdetail". Either default is
     * replaced when the offer tag carries a non-empty value for it.
     */
    public static ShareModel genShareModel(DXShareModel dxShareModel) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (ShareModel) $surgeonFlag.surgeon$dispatch("6", new Object[]{dxShareModel});
        }
        if (dxShareModel == null) {
            return null;
        }
        ShareModel shareModel = new ShareModel();
        shareModel.setNewBridge(true);
        JSONObject json = new JSONObject();
        json.put("bizType", "offer");
        json.put("sceneType", "offerdetail");
        if (dxShareModel != null && dxShareModel.getOfferTag() != null) {
            DXShareModel.Tag tag = dxShareModel.getOfferTag();
            if (!TextUtils.isEmpty(tag.getShareBizType())) {
                json.put("bizType", tag.getShareBizType());
            }

            if (!TextUtils.isEmpty(tag.getShareSceneType())) {
                json.put("sceneType", tag.getShareSceneType());
            }
        }
        shareModel.setFromWhere("offerdetail");
        String offerId = dxShareModel.getOfferId();
        String sk = dxShareModel.getSk();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(sk)) {
            sb.append("?").append("rpg-cnt=share.offerDetail").append("&sk=").append(sk);
        } else {
            sb.append("?").append("rpg-cnt=share.offerDetail");
        }
        String get = sb.toString();
        sb = new StringBuilder();
        sb.append("&offerId=").append(offerId);
        String getSuffix = sb.toString();
        // String.replace swaps every "?" in the prefix, which has exactly one. It throws
        // NullPointerException for a null replacement, so the DXShareModel needs a non-null offer
        // id to get past this line.
        String originalUrl = OFFER_URL_PREFIX_NEW.replace("?", offerId) + get + getSuffix;
        json.put("originalUrl", originalUrl);
        json.put("shareContent", dxShareModel.getSubTitle());
        json.put("shareTitle", dxShareModel.getSubject());
        json.put("sharePicUrl", dxShareModel.getPicUrl());
        // The offer id is recorded twice: as businessId inside pageContent for the request JSON,
        // and as the ShareModel's own businessId.
        JSONObject pageContent = new JSONObject();
        pageContent.put("businessId", offerId);
        json.put("pageContent", pageContent);
        shareModel.setShareUrl(originalUrl);
        shareModel.setShareTitle(dxShareModel.getSubject());
        shareModel.setSharePicUrl(dxShareModel.getPicUrl());
        shareModel.setShareContent(dxShareModel.getSubTitle());
        shareModel.setBusinessId(offerId);
        // The mini app id and path are set only on the ShareModel. They are not added to the
        // request JSON.
        shareModel.setMiniAppId(dxShareModel.getMiniAppId());
        shareModel.setPath(dxShareModel.getPath());
        shareModel.setNewShareReqParams(json);
        return shareModel;
    }
}
