/*
 * Connects Weex navigator calls to a WXTopBarView. Each set or clear method parses a JSON string
 * from the page, edits one cached V6TopBarModel, and then hands the whole model back to the view.
 * initModel must run before any model edit: it reuses the view's existing model, or builds a new
 * one seeded with default more-menu entries. push opens URLs through Nav, with an optional second
 * URL opened after a delay. handleURL reads a query flag on the page URL to make the bar
 * transparent and tell the optional callback.
 */
package com.alibaba.wireless.weex;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import java.util.ArrayList;
import java.util.List;

public class AliWXNavigatorAdapter implements IActivityNavBarSetter {

    /**
     * Possible values of a bar item's actionType string. setNavBarRightItem copies actionType
     * through as given and never compares it with these.
     */
    public static final String ALI_WX_ACTION_TYPE_CLICK = "1";
    public static final String ALI_WX_ACTION_TYPE_CUSTOM = "2";

    /**
     * The view that every call renders into. All methods except setLeftItem use it without a null
     * check, so it must be non-null from construction.
     */
    private WXTopBarView wxTopBarView;
    /**
     * Null until the first initModel call, then cached for the adapter's lifetime. Until then,
     * handleURL can change only the view, not the model.
     */
    private V6TopBarModel mTopBarModel;

    /**
     * Stays null when the one-argument constructor is used; handleURL checks for null before
     * calling it.
     */
    private NavAdapterCallback mCallback;

    public interface NavAdapterCallback {
        /**
         * 当前页面使用透明导航，叠加在界面上层，用于通知页面重组上层内容
         */
        void onNavOverflow();
    }

    /** 标记是否已通过 setNavBarTitle 设置过标题 */
    public boolean mComponentSetTitle = false;


    /**
     * With this constructor no callback is set, so a transparent navbar in handleURL triggers no
     * onNavOverflow.
     */
    public AliWXNavigatorAdapter(WXTopBarView topBar) {
        this.wxTopBarView = topBar;
    }

    public AliWXNavigatorAdapter(WXTopBarView topBar, NavAdapterCallback callback) {
        this.wxTopBarView = topBar;
        this.mCallback = callback;
    }

    /**
     * Replaces only the title, pushes the model, forces the more button visible and switches the
     * view to title mode. Unlike setNavBarTitle, it does not set mComponentSetTitle.
     */
    public void setTitle(String title) {
        initModel();
        mTopBarModel.setTitle(title);
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(true);
        wxTopBarView.setTitleMode();
    }

    /**
     * Writes straight to the view and leaves mTopBarModel untouched.
     */
    public void setSubTitle(String title) {
        wxTopBarView.setSubTitle(title);
    }

    /**
     * The order matters: the view's model is adopted first, so state already on the bar survives.
     * Defaults are added only when the view has no model and a fresh one is built here, never to
     * an adopted model.
     */
    private void initModel() {
        if (mTopBarModel == null) {
            mTopBarModel = wxTopBarView.getTopBarModel();
        }
        if (mTopBarModel == null) {
            mTopBarModel = new V6TopBarModel();
            addDefaultMoreItem(mTopBarModel);
        }
    }

    /**
     * Builds each entry as a JSONObject with btnName, iconRes and a clickListener, then replaces
     * the model's whole more list. There are three entries, or four when the package check below
     * passes. Only the messages entry carries pageTag 1002, which its click also passes to
     * trackInfoClick.
     */
    private void addDefaultMoreItem(V6TopBarModel mTopBarModel) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("btnName", "消息");
        jsonObject.put("iconRes", R.drawable.v11_wave_popup_icon_wangwang);
        jsonObject.put("pageTag", 1002);
        jsonObject.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("TitleMore_Wangwang");
                PopManager.trackInfoClick("消息", 1002, "", "");
                // The implicit intent is limited to this app's own package through setPackage, so
                // only a matching activity inside the app can receive it.
                Intent i = new Intent("android.alibaba.action.WXMainActivity");
                i.setPackage(AppUtil.getPackageName());
                wxTopBarView.getContext().startActivity(i);
            }
        });
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("btnName", "首页");
        jsonObject2.put("iconRes", R.drawable.v11_titleview_icon_home);
        jsonObject2.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopManager.trackInfoClick("首页", -1, "http://home.m.market.example/index.htm", "");
                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));

            }
        });

        JSONObject jsonObjectHelp = new JSONObject();
        jsonObjectHelp.put("btnName", "阿牛智服");
        jsonObjectHelp.put("iconRes", R.drawable.v11_detail_more_icon_aniu);
        jsonObjectHelp.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("more_help");
                PopManager.trackInfoClick("阿牛智服", -1, "https://gcx.market.example/cbu/aniuwireless/portal.htm", "");
                Nav.from(null).to(Uri.parse("https://gcx.market.example/cbu/aniuwireless/portal.htm"));
            }
        });

        JSONObject jsonObject3 = new JSONObject();
        jsonObject3.put("btnName", "搜索");
        jsonObject3.put("iconRes", R.drawable.v11_titleview_search);
        jsonObject3.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("more_search");
                PopManager.trackInfoClick("搜索", -1,"http://search.m.market.example/input/index.htm", "");
                Nav.from(null).to(Uri.parse("http://search.m.market.example/input/index.htm"));

            }
        });

        JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsonObject);
        jsonArray.add(jsonObject2);
        jsonArray.add(jsonObjectHelp);
        /**
         * app不需要显示搜索,ALIWeex
         * */
        if("com.alibaba.wireless".equals(AppUtil.getApplication().getPackageName())){
            // Search is added only when the running application's package name equals this
            // literal; any other host package gets three default entries.
            jsonArray.add(jsonObject3);
        }
        mTopBarModel.setMoreBtnList(jsonArray);
    }

    /**
     * Expects an object such as {"url":"a","nextUrl":"b"}: a is opened at once and b is posted 100
     * ms later, so the two pages open in that order. Either key may be absent or empty and is then
     * skipped. Parse failures, or input that yields no object, end in the catch, and the method
     * still returns true.
     */
    @Override
    public boolean push(String params) {
        try {
            JSONObject paramsObj = JSON.parseObject(params);
            final String url = paramsObj.getString("url");
            final String nextUrl = paramsObj.getString("nextUrl");
            if (!TextUtils.isEmpty(url)) {
                Nav.from(null).to(Uri.parse(url));
            }
            if (!TextUtils.isEmpty(nextUrl)) {
                Handler_.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Nav.from(null).to(Uri.parse(nextUrl));
                    }
                }, 100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean pop(String params) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String titleInfo) {
        if(TextUtils.isEmpty(titleInfo)){
            return false;
        }
        initModel();
        JSONObject titleObject = JSON.parseObject(titleInfo);
        if (titleObject != null && titleObject.size() != 0) {
            // The title is replaced only when a non-empty value is sent. The string setters below
            // run on every call, so an absent key overwrites the earlier value with null.
            if (!TextUtils.isEmpty(titleObject.getString("title"))) {
                mTopBarModel.setTitle(titleObject.getString("title"));
            }
            mTopBarModel.setTitleBackgroud(titleObject.getString("titleBackground"));
            mTopBarModel.setTopBarBackground(titleObject.getString("backgroundColor"));
            mTopBarModel.setTopBarBackgroundPic(titleObject.getString("backgroundImageUrl"));
            mTopBarModel.setTopBarTheme(titleObject.getString("theme"));
            mTopBarModel.setSubTitle(titleObject.getString("subTitle"));
            mTopBarModel.setSubTitleBackground(titleObject.getString("subTitleBackground"));
            mTopBarModel.setTitleImageUrl(titleObject.getString("titleImageUrl"));
            // getBooleanValue returns false for an absent key, so the badge and pop tips are
            // switched off unless each call resends them.
            mTopBarModel.setShowBadge(titleObject.getBooleanValue("isShowBadge"));
            mTopBarModel.setBadgeImage(titleObject.getString("badgeImage"));
            mTopBarModel.setShowPopTips(titleObject.getBooleanValue("isShowPopTips"));
            mTopBarModel.setPopTipsText(titleObject.getString("popTipsText"));
            mTopBarModel.setPopTipsIcon(titleObject.getString("popTipsIcon"));
            // An absent value is stored as -1.0F; for example, {"gradientProgress":0.5} stores
            // 0.5. The float is read twice, once to test and once to store.
            if (titleObject.getFloat("gradientProgress") == null) {
                mTopBarModel.setGradientProgress(-1.0F);
            } else {
                mTopBarModel.setGradientProgress((titleObject.getFloat("gradientProgress")));
            }
            // The follow flags are applied only when present, so unlike the fields above they keep
            // earlier values across calls.
            if (titleObject.getBoolean("isShowFollow") != null) {
                mTopBarModel.setShowFollow(titleObject.getBoolean("isShowFollow"));
            }
            if (titleObject.getBoolean("isFollow") != null) {
                mTopBarModel.setFollow(titleObject.getBoolean("isFollow"));
            }
            wxTopBarView.setTopBarModel(mTopBarModel);
            mComponentSetTitle = true;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean clearNavBarLeftItem(String params) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String button) {
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String barItemInfo) {
        if(TextUtils.isEmpty(barItemInfo)){
            return false;
        }
        initModel();
        JSONObject barItemJO = JSON.parseObject(barItemInfo);
        JSONArray barItemArray = barItemJO.getJSONArray("items");
        if (barItemArray != null) {
            List barBtnList = mTopBarModel.getBarBtnList();
            // A null or empty list is swapped for a fresh JSONArray. A non-empty list is the
            // model's own list, cleared and refilled in place.
            if (barBtnList == null || barBtnList.size() == 0) {
                barBtnList = new JSONArray();
            }
            barBtnList.clear();
            // Each element is cast to JSONObject while iterating; a non-object element fails with
            // a ClassCastException.
            for (JSONObject barItem : (Iterable<JSONObject>) (Iterable) barItemArray) {
                JSONObject shareInfo = barItem.getJSONObject("shareInfo");
                final String clickUrl;
                String iconUrl = barItem.getString("iconUrl");
                ShareModel shareModel = new ShareModel();
                // shareInfo is tested first: when it is used, clickUrl is set to "", so the share
                // action wins over any clickUrl on the same item.
                if (shareInfo != null && shareInfo.size() > 0) {
                    // Missing keys become "", with these exceptions: content falls back to a fixed
                    // sentence, formWhere to "weex", typeQr to "imgtext" and isUseToken to true.
                    shareModel.setShareTitle(shareInfo.containsKey("title") ? shareInfo.getString("title") : "");
                    shareModel.setShareUrl(shareInfo.containsKey("url") ? shareInfo.getString("url") : "");
                    shareModel.setSharePicUrl(shareInfo.containsKey("picUrl") ? shareInfo.getString("picUrl") : "");
                    String content = shareInfo.containsKey("content") ? shareInfo.getString("content") : "";
                    if (TextUtils.isEmpty(content)) {
                        content = "我分享给你了一个1688页面，快来看看吧";
                    }
                    shareModel.setShareContent(content);
                    shareModel.setWebUrl(shareInfo.containsKey("webUrl") ? shareInfo.getString("webUrl") : "");
                    shareModel.setFromWhere(shareInfo.containsKey("formWhere") ? shareInfo.getString("formWhere") : "weex");
                    shareModel.setCompanyName(shareInfo.containsKey("companyName") ? shareInfo.getString("companyName") : "");
                    shareModel.setLeftButtonName(shareInfo.containsKey("leftButtonName") ? shareInfo.getString("leftButtonName") : "");
                    shareModel.setRightButtonName(shareInfo.containsKey("rightButtonName") ? shareInfo.getString("rightButtonName") : "");
                    shareModel.setShareAddress(shareInfo.containsKey("address") ? shareInfo.getString("address") : "");
                    shareModel.setShareTemplate(shareInfo.containsKey("template") ? shareInfo.getString("template") : "");
                    shareModel.setTypeQr(shareInfo.containsKey("typeQr") ? shareInfo.getString("typeQr") : "imgtext");
                    shareModel.setUseToken(shareInfo.containsKey("isUseToken") ? shareInfo.getBoolean("isUseToken") : true);
                    clickUrl = "";
                } else {
                    clickUrl = barItem.getString("clickUrl");
                }
                JSONObject item = new JSONObject();

                String actionType = barItem.getString("actionType");
                boolean isShowBadge = barItem.getBooleanValue("isShowBadge");
                String badgeImage = barItem.getString("badgeImage");
                JSONObject extraInfo = barItem.getJSONObject("extraInfo");

                item.put("actionType", actionType);
                item.put("isShowBadge", isShowBadge);
                item.put("badgeImage", badgeImage);
                item.put("extraInfo", extraInfo);

                // Every bar button gets the fixed name 分享, whatever its input; only iconUrl, the
                // badge fields and extraInfo come from the item.
                item.put("btnName", "分享");
                item.put("iconUrl", iconUrl);
                item.put("clickListener", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            Nav.from(null).to(Uri.parse(clickUrl));
                        } else {
                            // The share screen is started from the view's context and limited to
                            // that context's own package.
                            Intent i = new Intent("com.alibaba.android.share.ShareActivity");
                            i.putExtra("shareModel", shareModel);
                            i.setPackage(wxTopBarView.getContext().getPackageName());
                            wxTopBarView.getContext().startActivity(i);
                        }
                    }
                });
                barBtnList.add(item);
            }
            mTopBarModel.setBarBtnList(barBtnList);
        } else {
            // The single-object form repeats the per-item logic above, with the same defaults and
            // the same click rules.
            JSONObject shareInfo = barItemJO.getJSONObject("shareInfo");
            final String clickUrl;
            String iconUrl = barItemJO.getString("iconUrl");
            ShareModel shareModel = new ShareModel();
            if (shareInfo != null && shareInfo.size() > 0) {
                shareModel.setShareTitle(shareInfo.containsKey("title") ? shareInfo.getString("title") : "");
                shareModel.setShareUrl(shareInfo.containsKey("url") ? shareInfo.getString("url") : "");
                shareModel.setSharePicUrl(shareInfo.containsKey("picUrl") ? shareInfo.getString("picUrl") : "");
                String content = shareInfo.containsKey("content") ? shareInfo.getString("content") : "";
                if (TextUtils.isEmpty(content)) {
                    content = "我分享给你了一个1688页面，快来看看吧";
                }
                shareModel.setShareContent(content);
                shareModel.setWebUrl(shareInfo.containsKey("webUrl") ? shareInfo.getString("webUrl") : "");
                shareModel.setFromWhere(shareInfo.containsKey("formWhere") ? shareInfo.getString("formWhere") : "weex");
                shareModel.setCompanyName(shareInfo.containsKey("companyName") ? shareInfo.getString("companyName") : "");
                shareModel.setLeftButtonName(shareInfo.containsKey("leftButtonName") ? shareInfo.getString("leftButtonName") : "");
                shareModel.setRightButtonName(shareInfo.containsKey("rightButtonName") ? shareInfo.getString("rightButtonName") : "");
                shareModel.setShareAddress(shareInfo.containsKey("address") ? shareInfo.getString("address") : "");
                shareModel.setShareTemplate(shareInfo.containsKey("template") ? shareInfo.getString("template") : "");
                shareModel.setTypeQr(shareInfo.containsKey("typeQr") ? shareInfo.getString("typeQr") : "imgtext");
                shareModel.setUseToken(shareInfo.containsKey("isUseToken") ? shareInfo.getBoolean("isUseToken") : true);
                clickUrl = "";
            } else {
                clickUrl = barItemJO.getString("clickUrl");
            }
            // The list is cleared just as in the items branch, so a single-object call also drops
            // every earlier bar button.
            List barBtnList = mTopBarModel.getBarBtnList();
            if (barBtnList == null || barBtnList.size() == 0) {
                barBtnList = new JSONArray();
            }
            barBtnList.clear();
            JSONObject item = new JSONObject();
            boolean isShowBadge = barItemJO.getBooleanValue("isShowBadge");
            String actionType = barItemJO.getString("actionType");
            String badgeImage = barItemJO.getString("badgeImage");
            JSONObject extraInfo = barItemJO.getJSONObject("extraInfo");

            item.put("actionType", actionType);
            item.put("isShowBadge", isShowBadge);
            item.put("badgeImage", badgeImage);
            item.put("extraInfo", extraInfo);

            item.put("btnName", "分享");
            item.put("iconUrl", iconUrl);
            item.put("clickListener", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(clickUrl)) {
                        Nav.from(null).to(Uri.parse(clickUrl));
                    } else {
                        Intent i = new Intent("com.alibaba.android.share.ShareActivity");
                        i.putExtra("shareModel", shareModel);
                        i.setPackage(wxTopBarView.getContext().getPackageName());
                        wxTopBarView.getContext().startActivity(i);
                    }
                }
            });
            barBtnList.add(item);
            mTopBarModel.setBarBtnList(barBtnList);
        }
        // Both branches finish here: the model is pushed and the more button is forced visible.
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(true);
        return true;
    }

    @Override
    public boolean clearNavBarRightItem(String params) {
        initModel();
        mTopBarModel.setBarBtnList(null);
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(true);
        return true;
    }

    @Override
    public boolean setNavBarMoreItem(String moreInfoStr) {
        if (TextUtils.isEmpty(moreInfoStr)) {
            return false;
        }
        initModel();
        JSONObject moreInfoJSONObject = JSON.parseObject(moreInfoStr);
        JSONArray moreInfos = moreInfoJSONObject.getJSONArray("moreBtnList");
        JSONArray recentViews = moreInfoJSONObject.getJSONArray("recentViews");
        // checkRepeatItem changes the model's list in place and returns that same list, so this
        // call stores back the list object the model already holds.
        mTopBarModel.setMoreBtnList(checkRepeatItem(moreInfos));
        ArrayList<PopItem> popItems;
        if (recentViews != null) {
            popItems = new ArrayList<PopItem>();
            // Each element must be an object; icon, url and title may be absent, which gives null
            // values on the PopItem.
            for (int i = 0; i < recentViews.size(); i++) {
                JSONObject recent = recentViews.getJSONObject(i);
                String imgUrl = recent.getString("icon");
                String url = recent.getString("url");
                String title = recent.getString("title");
                PopItem item = new PopItem();
                item.setIconUrl(imgUrl);
                item.name = title;
                item.setClickListener(new PopItem.PopClickListener() {

                    @Override
                    public void onClick(View view, int position) {
                        Nav.from(null).to(Uri.parse(url));
                    }
                });
                popItems.add(item);
            }
            // The whole recent-views list is passed under one fixed heading, replacing any
            // extension menu set by an earlier call.
            wxTopBarView.setExtensionMenu("最近浏览的频道", popItems);
        }
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(true);

        return true;
    }

    /**
     * Drops from the incoming array every entry whose btnName already appears in the model's more
     * list, then appends the rest to that list. For example, with current [消息, 首页, 阿牛智服] and
     * incoming [首页, X], only X is appended, giving four entries. Incoming entries are checked only
     * against the existing list, not against each other, so [X, X] adds both. For non-empty input,
     * the model's list and each existing entry's btnName must be non-null.
     */
    private List checkRepeatItem(JSONArray moreInfos) {
        if (moreInfos == null || moreInfos.size() == 0) {
            // With nothing to merge, the current list is returned unchanged. This can be null
            // after clearNavBarMoreItem only if addDefaultMoreItem did not refill it.
            return mTopBarModel.getMoreBtnList();
        }
        for (int i = 0; i < moreInfos.size(); i++) {
            String btnName = (String) moreInfos.getJSONObject(i).get("btnName");
            boolean isRepeat = false;
            for (int j = 0; j < mTopBarModel.getMoreBtnList().size(); j++) {
                if (((JSONObject) mTopBarModel.getMoreBtnList().get(j)).get("btnName").equals(btnName)) {
                    isRepeat = true;
                    break;
                }
            }
            if (isRepeat) {
                // 删除后回退下标，避免跳过紧随其后的元素
                moreInfos.remove(i--);
            }
        }
        // The append happens only after every incoming entry has been checked, so the duplicate
        // check never sees entries from this same call.
        mTopBarModel.getMoreBtnList().addAll(moreInfos);
        return mTopBarModel.getMoreBtnList();
    }

    @Override
    public boolean clearNavBarMoreItem(String params) {
        initModel();
        mTopBarModel.setMoreBtnList(null);
        addDefaultMoreItem(mTopBarModel);
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(false);
        return true;
    }

    /**
     * The only method that tolerates a null view; it just skips the call.
     */
    public void setLeftItem(View.OnClickListener onClickListener) {
        if (wxTopBarView != null) {
            wxTopBarView.setBackClickListener(onClickListener);
        }
    }

    /**
     * Returns the view's own result unchanged; the model is not involved.
     */
    public boolean setIcon(String url) {
        return wxTopBarView.setIcon(url);
    }

    public boolean setStyle(JSONObject styles) {
        return wxTopBarView.setStyle(styles);
    }

    /**
     * 处理透明样式
     */
    public void handleURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
            // such as mailto:x, and the catch below absorbs it.
            String navbarTransparent = uri.getQueryParameter("wx_navbar_transparent");
            if ("true".equals(navbarTransparent)) {
                // 导航设置成透明
                if (mTopBarModel != null){
                    // #00000000 is ARGB with zero alpha, which makes the background fully
                    // transparent. The model is updated only if an earlier call has created it;
                    // the view root is always updated.
                    mTopBarModel.setTopBarBackground("#00000000");
                }
                wxTopBarView.setRootBackground("#00000000");
                wxTopBarView.setBottomLine(4);
                // The callback fires after the bar is made transparent, so the page can rearrange
                // content that the bar now overlays.
                if (mCallback != null) mCallback.onNavOverflow();
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
