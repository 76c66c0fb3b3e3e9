/*
 * Pages smiley panels, one prebuilt LinearLayout per position, and fills each page's image cells
 * from per-position lists of resource ids or URLs. When a page is instantiated, it first decides
 * whether the position is a special "add custom", "add team" or "blank team" page, using the
 * YWIMSmiley map. It then syncs that position's expression package once per roam id through the
 * plugin kit. After that it either replaces the page with a single prompt layout or binds each
 * cell. When a page is destroyed, its cell images are cleared. Positions index four parallel
 * structures: data, the type list, the URL map and the smiley map.
 */
package com.alibaba.mobileim.kit.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.model.YWIMSmiley;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.utility.OldVersionAdaptUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpression;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Pages come from the data list handed to BasePagerAdapter; this class adds the binding and
 * clearing of each page's cells around the base paging.
 */
public class SmileyPagerAdapter extends BasePagerAdapter<LinearLayout> {
    /**
     * Strings per page position. A digits-only string is used as a drawable resource id; anything
     * else is loaded as an image URL, and only on type 3 pages.
     */
    private Map<Integer, List<String>> mExpressionUrlMap = new HashMap<Integer, List<String>>();
    private UserContext mUserContext;
    /**
     * Type 3 pages bind the gif view, with ids or URLs. Every other type binds the image view,
     * with resource ids only.
     */
    private List<Integer> mSmileyTypeList = new ArrayList<>();//对应上面map里smiley的类型
    private Fragment fragment;
    private final static String TAG = "SmileyPagerAdapter";
    /**
     * Smiley per position. Its expression package decides whether the page is a special add or
     * blank page, and it is what roamPackage syncs.
     */
    private Map<Integer, YWIMSmiley> mYWIMSmileyMap;

    static {
        ReportUtil.addClassCallTime(-1912331469);
    }

    /**
     * Keeps references to the passed collections. They must all be keyed by the same page
     * positions as data. The smiley map is read without a null check on every instantiate and
     * destroy.
     */
    public SmileyPagerAdapter(Fragment fragment, UserContext userContext, List<LinearLayout> data,
                              List<Integer> smileyTypeList, Map<Integer, List<String>> expressionUrlMap,
                              Map<Integer, YWIMSmiley> ywimSmileyMap) {
        super(data);
        this.fragment = fragment;
        this.mUserContext = userContext;
        this.mSmileyTypeList = smileyTypeList;
        this.mExpressionUrlMap = expressionUrlMap;
        this.mYWIMSmileyMap = ywimSmileyMap;
    }

    /**
     * Removes the page, then releases the images of a normal page so it can be bound again.
     * Positions with no type entry, and the special add or blank pages, stop right after removal.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LinearLayout pager = data.get(position);
        WxLog.v(TAG, "destroyItem, pos = " + position + ",  pager = " + pager);
        container.removeView(pager);
        if (mSmileyTypeList == null || mSmileyTypeList.size() == 0 || position >= mSmileyTypeList.size()) {
            return;
        }
        if (isBlankTeam(position)) {
            return;
        }
        if (isAddTeam(position)) {
            return;
        }
        if (isAddCustom(position)) {
            return;
        }
        int type = mSmileyTypeList.get(position);
        int childLen = pager.getChildCount();
        // 循环每一屏
        if (childLen == 1 && pager.getChildAt(0) instanceof RelativeLayout) {
            return;
        }
        for (int row = 0; row < childLen; row++) {
            LinearLayout child = (LinearLayout) pager.getChildAt(row);
            // 每一屏的每一行
            for (int col = 0; col < child.getChildCount(); col++) {
                View frameLayout = child.getChildAt(col);
                // A gif cell is reset by giving it a config with a null URL; other cells get a
                // null drawable.
                if (type == 3) {
                    WXNetworkImageView gif_img = (WXNetworkImageView) frameLayout.findViewById(R.id.gif);
                    if (gif_img != null)
                        gif_img.setImageUrl(new IMImageViewConfig(null));
                } else {
                    WXNetworkImageView image = (WXNetworkImageView) frameLayout.findViewById(R.id.image);
                    if (image != null)
                        image.setImageDrawable(null);
                }

            }
        }
    }

    /**
     * Returns the page view itself as the item key. Positions beyond the type list are returned
     * without being added to the container.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The special-page checks read the package list before roamPackage can strip its marker;
        // roamPackage still runs before the range check.
        boolean addCustom = isAddCustom(position), addTeam = isAddTeam(position), blankTeam = isBlankTeam(position);
        roamPackage(position);
        LinearLayout pager = data.get(position);
        WxLog.v(TAG, "instantiateItem, pos = " + position + ", pager = " + pager);
        if (mSmileyTypeList == null || mSmileyTypeList.size() == 0 || position >= mSmileyTypeList.size()) {
            return pager;
        }
        int type = mSmileyTypeList.get(position);
        // The page may still be attached from an earlier instantiate. It is detached first so it
        // can be added again.
        if (pager.getParent() != null) {
            ((ViewGroup) pager.getParent()).removeView(pager);
        }
        // Normal pages need a non-null list here, because the cell loop reads its size. The add
        // pages were already checked to hold exactly one digits-only entry, which the branches
        // below read as index 0.
        final List<String> expressionUrlList = mExpressionUrlMap.get(position);

        //自定义表情单独封装
        if (addCustom) {
            // The single entry is the digits-only icon id, shown with the long-press hint text.
            createSepicalAddLayout(position, container, pager, expressionUrlList.get(0), fragment.getString(R.string.aliwx_long_press_add_expression));
            return data.get(position);
        }
        // 我的分组的"添加新分组"
        if (addTeam) {
            createSepicalAddLayout(position, container, pager, expressionUrlList.get(0), fragment.getString(R.string.aliwx_main_child_expression));
            return data.get(position);
        }

        // 当没有子分组的时候，空的我的分组
        if (blankTeam) {
            // An empty URL makes createSepicalAddLayout hide the icon and show only the text.
            createSepicalAddLayout(position, container, pager, "", fragment.getString(R.string.aliwx_manage_expression));
            return data.get(position);
        }

        int childLen = pager.getChildCount();
        for (int row = 0; row < childLen; row++) {
            LinearLayout child = (LinearLayout) pager.getChildAt(row);
            for (int col = 0; col < child.getChildCount(); col++) {
                View frameLayout = child.getChildAt(col);
                // Cells are numbered row by row using the current row's cell count. With 4 cells
                // per row, row 1 col 2 is entry 6. The numbering only matches the list when every
                // row has the same width.
                int num = row * child.getChildCount() + col;
                // 每一屏不一定填满
                if (num < expressionUrlList.size()) {
                    final String expressionUrl = expressionUrlList.get(num);
                    if (type == 3) {
                        WXNetworkImageView gif_img = (WXNetworkImageView) frameLayout.findViewById(R.id.gif);
                        if (gif_img != null) {
                            // A digits-only entry is a drawable id. Anything else, including an
                            // empty string, goes through OldVersionAdaptUtil.httpsUrltoHttpUrl and
                            // is loaded as a URL.
                            if (!TextUtils.isEmpty(expressionUrl) && TextUtils.isDigitsOnly(expressionUrl)) {
                                // When the app id is 3, the id in the entry is ignored and the
                                // fixed add icon is shown, centered on a white background.
                                if (YWChannel.getAppId() == 3) {
                                    gif_img.setBackgroundResource(R.drawable.aliwx_white_rectangle_bg);
                                    gif_img.setImageResource(R.drawable.tb_add_expression);
                                    gif_img.setScaleType(ImageView.ScaleType.CENTER);
                                    gif_img.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), R.drawable.tb_add_expression));

                                } else {
                                    gif_img.setImageResource(Integer.valueOf(expressionUrl));
                                    gif_img.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), Integer.valueOf(expressionUrl)));
                                }

                            } else {
                                gif_img.setImageUrl(new IMImageViewConfig(OldVersionAdaptUtil.httpsUrltoHttpUrl(expressionUrl)));
                                gif_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }

                    } else {
                        // Non-gif types always parse the entry as a resource id. A non-numeric
                        // entry makes Integer.valueOf throw NumberFormatException.
                        WXNetworkImageView image = (WXNetworkImageView) frameLayout.findViewById(R.id.image);
                        if (image != null) {
                            image.setImageResource(Integer.valueOf(expressionUrl));
                        }
                    }
                }
            }
        }
        // Normal pages are attached only after all their cells are bound. Special pages are
        // attached inside createSepicalAddLayout instead.
        container.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return data.get(position);
    }

    /**
     * Clears the page's rows and puts one inflated prompt layout in their place. The layout shows
     * content as text and, when expressionUrl is non-empty, a clickable icon. The method then
     * attaches the page to the container. After this call the page no longer holds the cell rows
     * that the normal binding loop expects.
     */
    private void createSepicalAddLayout(final int position, final ViewGroup container, final LinearLayout pager, final String expressionUrl, String content) {
        pager.removeAllViews();
        // Inflated with no parent; its layout params come from the pager.addView call below.
        View outlayout = LayoutInflater.from(IMChannel.getApplication()).inflate(R.layout.aliwx_add_expression_layout, null);
        WXNetworkImageView image = (WXNetworkImageView) outlayout.findViewById(R.id.expression_add);
        TextView tip = (TextView) outlayout.findViewById(R.id.expression_tip);
        ImageView iconPoint=(ImageView)outlayout.findViewById(R.id.point_icon);

        tip.setText(content);
        if (TextUtils.isEmpty(expressionUrl)) {//没有加载到"添加"图片，直接只显示文字,不显示"+"
            iconPoint.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        } else {
            // Uses the same rule as the cell binding: app id 3 shows the fixed add icon instead of
            // the id carried in expressionUrl.
            if (YWChannel.getAppId() == 3) {
                image.setBackgroundResource(R.drawable.aliwx_white_rectangle_bg);
                image.setImageResource(R.drawable.tb_add_expression);

                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), R.drawable.tb_add_expression));
            } else {
                image.setImageResource(Integer.valueOf(expressionUrl));
                image.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), Integer.valueOf(expressionUrl)));

            }

            // 点击打开表情管理页面
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All lookups happen at click time. The management screen opens only if the
                    // plugin factory, the smiley at this position, its package and the fragment's
                    // activity are all present; otherwise the click does nothing.
                    IXExpressionPkgPluginKitFactory pf = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
                    if (pf != null) {

                        YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
                        if (ywimSmiley == null) {
                            return;
                        }
                        IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
                        if (expressionPkg == null) {
                            return;
                        }
                        // The screen is opened for this package's pid, with the current user
                        // context.
                        Intent intent = pf.createExpressionPkgKit().getCustomExpressionManageActivityIntent(
                                IMChannel.getApplication(), mUserContext, expressionPkg.getPid());
                        Activity activity = fragment.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.startActivity(intent);
                    }
                }
            });

        }

        pager.addView(outlayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * True only when all of these hold: the roam id starts with "team_"; the package's only
     * expression is named "blank" and has an empty dynamic path; the plugin factory exists; and it
     * reports the current account is not the main account. Any missing piece gives false.
     */
    private boolean isBlankTeam(int position) {
        YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
        if (ywimSmiley == null) {
            return false;
        }
        if (ywimSmiley.getExpressionPkg() == null) {
            return false;
        }
        IXExpressionPkg expressionPkg1 = ywimSmiley.getExpressionPkg();
        if (expressionPkg1 == null) {
            return false;
        }
        if (TextUtils.isEmpty(expressionPkg1.getRoamId())) {
            return false;
        }
        if (!expressionPkg1.getRoamId().startsWith("team_")) {
            return false;
        }
        if (expressionPkg1.getExpressionList() == null) {
            return false;
        }
        if (expressionPkg1.getExpressionList().isEmpty()) {
            return false;
        }
        if (expressionPkg1.getExpressionList().size() != 1) {
            return false;
        }
        IXExpression ixExpression = expressionPkg1.getExpressionList().get(0);
        if (ixExpression == null) {
            return false;
        }
        if (!TextUtils.equals(ixExpression.getName(), "blank")) {
            return false;
        }
        if (!TextUtils.isEmpty(ixExpression.getDynamicPath())) {
            return false;
        }
        IXExpressionPkgPluginKitFactory pf = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (pf == null) {
            return false;
        }
        // The account lid is read through mUserContext, which must be non-null here.
        boolean isMainAccount = pf.createExpressionPkgKit().getMainAccount(mUserContext.getIMCore().getWxAccount().getLid());
        if (isMainAccount) {
            return false;
        }
        return true;
    }

    /**
     * True when all of these hold: the roam id starts with "team_"; the package's only expression
     * is named "add" with a digits-only dynamic path; the URL list for this position has exactly
     * one digits-only entry; and the current account is the main account. The account check makes
     * this page and the blank team page exclusive for a given account.
     */
    private boolean isAddTeam(int position) {
        YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
        if (ywimSmiley == null) {
            return false;
        }
        if (ywimSmiley.getExpressionPkg() == null) {
            return false;
        }
        IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
        if (expressionPkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(expressionPkg.getRoamId())) {
            return false;
        }
        if (!expressionPkg.getRoamId().startsWith("team_")) {
            return false;
        }
        if (expressionPkg.getExpressionList() == null) {
            return false;
        }
        if (expressionPkg.getExpressionList().isEmpty()) {
            return false;
        }
        if (expressionPkg.getExpressionList().size() != 1) {
            return false;
        }
        IXExpression ixExpression = expressionPkg.getExpressionList().get(0);
        if (ixExpression == null) {
            return false;
        }
        if (!TextUtils.equals(ixExpression.getName(), "add")) {
            return false;
        }
        if (TextUtils.isEmpty(ixExpression.getDynamicPath())) {
            return false;
        } else if (!TextUtils.isDigitsOnly(ixExpression.getDynamicPath())) {
            return false;
        }
        List<String> expressionUrlList = mExpressionUrlMap.get(position);
        if (expressionUrlList == null) {
            return false;
        }
        if (expressionUrlList.isEmpty()) {
            return false;
        }
        if (expressionUrlList.size() != 1) {
            return false;
        }
        // Without the plugin factory, or for a non-main account, the add-team page is not used
        // even when every other test passed.
        if (TextUtils.isDigitsOnly(expressionUrlList.get(0))) {
            IXExpressionPkgPluginKitFactory pf = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
            if (pf == null) {
                return false;
            }
            boolean isMainAccount = pf.createExpressionPkgKit().getMainAccount(mUserContext.getIMCore().getWxAccount().getLid());
            if (isMainAccount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same tests as isAddTeam but for roam ids starting with "custom_", and it has no
     * account check, so any account can get this page.
     */
    private boolean isAddCustom(int position) {
        YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
        if (ywimSmiley == null) {
            return false;
        }
        if (ywimSmiley.getExpressionPkg() == null) {
            return false;
        }
        IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
        if (expressionPkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(expressionPkg.getRoamId())) {
            return false;
        }
        if (!expressionPkg.getRoamId().startsWith("custom_")) {
            return false;
        }
        if (expressionPkg.getExpressionList() == null) {
            return false;
        }
        if (expressionPkg.getExpressionList().isEmpty()) {
            return false;
        }
        if (expressionPkg.getExpressionList().size() != 1) {
            return false;
        }
        IXExpression ixExpression = expressionPkg.getExpressionList().get(0);
        if (ixExpression == null) {
            return false;
        }
        if (!TextUtils.equals(ixExpression.getName(), "add")) {
            return false;
        }
        if (TextUtils.isEmpty(ixExpression.getDynamicPath())) {
            return false;
        } else if (!TextUtils.isDigitsOnly(ixExpression.getDynamicPath())) {
            return false;
        }
        List<String> expressionUrlList = mExpressionUrlMap.get(position);
        if (expressionUrlList == null) {
            return false;
        }
        if (expressionUrlList.isEmpty()) {
            return false;
        }
        if (expressionUrlList.size() != 1) {
            return false;
        }
        if (TextUtils.isDigitsOnly(expressionUrlList.get(0))) {
            return true;
        }
        return false;
    }

    // 已同步过的表情包 roamId
    public static TreeSet<String> roamUpdatedSet = new TreeSet<>();

    /**
     * Syncs the package at this position through the plugin kit at most once per roam id for the
     * whole process. roamUpdatedSet is static, so every adapter instance shares it. A package with
     * a null roam id is never synced.
     */
    private void roamPackage(final int position) {
        YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
        if (ywimSmiley == null) {
            return;
        }
        if (ywimSmiley.getExpressionPkg() == null) {
            return;
        }
        IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();

        IXExpressionPkgPluginKitFactory pf = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (pf == null) {
            return;
        }
        IXExpressionPkgKit ixExpressionPkgKit = pf.createExpressionPkgKit();
        // 同一个pkg只添加一次
        if (expressionPkg.getRoamId() == null || roamUpdatedSet.contains(expressionPkg.getRoamId())) {
            return;
        }
        // The roam id is recorded before the sync runs, so later calls skip it whatever the sync's
        // outcome.
        roamUpdatedSet.add(expressionPkg.getRoamId());
        // add和blank只为显示用，一些状态判断，不应该上传下去
        if (expressionPkg.getShopId() != -1 && !expressionPkg.getExpressionList().isEmpty()) {
            IXExpression ixExpression = expressionPkg.getExpressionList().get(0);
            if (ixExpression != null && TextUtils.equals("add", ixExpression.getName())) {
                expressionPkg.getExpressionList().remove(0);
            } else if (ixExpression != null && TextUtils.equals("blank", ixExpression.getName())) {
                if (TextUtils.isEmpty(ixExpression.getDynamicPath())) {
                    expressionPkg.getExpressionList().remove(0);
                }
            }
        }

        // The sync is done for the account held by mUserContext's IM core.
        ixExpressionPkgKit.syncPackage(mUserContext.getIMCore().getWxAccount(), expressionPkg);
    }

}
