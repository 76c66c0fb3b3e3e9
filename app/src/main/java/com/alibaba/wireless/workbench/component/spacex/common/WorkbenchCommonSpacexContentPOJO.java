/*
 * Holds one workbench entry's server fields (icon, key, version bounds, links, colour name, index)
 * and turns them into observable display state. setStyle looks up the title colour by resource
 * name, falling back to grey. It then picks either the remote icon when the network is up, or a
 * bundled drawable matched by key and version, falling back to a default logo. compareTo orders
 * entries by descending index. Each method first offers the call to the surgeon hook and runs its
 * own body only when the hook does not support it.
 */
package com.alibaba.wireless.workbench.component.spacex.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.mvvm.MtopDataLoader;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.Iterator;
import java.util.List;

import app.util.core.UrlChecker;

public class WorkbenchCommonSpacexContentPOJO implements Comparable<WorkbenchCommonSpacexContentPOJO> {
    /**
     * Checked at the top of each method with that method's id string; when InstrumentAPI reports
     * support, surgeon$dispatch gets this and the arguments, and its result replaces the method
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    public String icon;
    /**
     * 角标文案
     */
    public OBField<String> count = new OBField<>();
    /**
     * 是否显示角标
     */
    public OBField<Boolean> isShowCount = new OBField<>();
    /**
     * 标题颜色
     */
    public OBField<Integer> textColor = new OBField<>();
    /**
     * 应用icon
     */
    public OBField<String> image = new OBField<>();

    public String key;

    /**
     * 最大数
     */
    public String maxVers;
    /**
     * 最小数
     */
    public String miniVers;
    /**
     * 首页跳转链接
     */
    public String homeUrl;

    /**
     * Resource name of a colour, not a colour value; setStyle resolves it by name.
     */
    public String titleColor;

    @UIField
    public String name;

    /**
     * Sort key for compareTo; it must be non-null on both sides or the comparison throws.
     */
    public Integer index;

    // 通过资源名获取资源id
    private int getResource(String resKey, String resType) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, resKey, resType});
        }

        // An empty name or type short-circuits to 0, the same value getIdentifier returns for an
        // unknown name, so callers test a single sentinel.
        if (TextUtils.isEmpty(resKey) || TextUtils.isEmpty(resType)) {
            return 0;
        }
        Context appContext = AppUtil.getApplication().getBaseContext();
        return appContext.getResources().getIdentifier(resKey, resType, appContext.getPackageName());
    }

    public void setStyle( List<WorkbenchCommonSpacexLocalIconData> localIconData, String versionStr) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, localIconData, versionStr});
            return;
        }

        // A missing or unknown titleColor yields 0, which selects the grey default instead of
        // passing 0 to getColor.
        int color = getResource(this.titleColor, "color");
        textColor.set(AppUtil.getApplication().getColor(color == 0 ? R.color.color_666666 : color));
        int imgResource;

        // The remote icon wins only when the network is available and icon is non-empty; otherwise
        // a bundled drawable is chosen.
        if(MtopDataLoader.isNetworkAvailable(AppUtil.getApplication()) && !TextUtils.isEmpty(this.icon)) {
            image.set(this.icon);
        }
        else {

            String localImgString = "";
            if (localIconData != null && localIconData.size() > 0) {
                for (WorkbenchCommonSpacexLocalIconData localData : localIconData) {

                    // Only the first entry with a matching key is considered: the loop breaks on
                    // it even when versionStr is outside its range, leaving localImgString empty.
                    if (localData.key.equals(key)) {
                        if (UrlChecker.getInstance().isVersionInRange(versionStr, localData.maxVers, localData.miniVers)) {
                            localImgString = localData.localIcon;
                        }
                        break;
                    }
                }
            }

            imgResource = getResource(!TextUtils.isEmpty(localImgString) ? localImgString : "detail_shop_offers_default_logo", "drawable");

            // A localIcon that names no drawable also resolves to 0, so the default logo is looked
            // up again here.
            imgResource = imgResource != 0 ? imgResource : getResource("detail_shop_offers_default_logo", "drawable");

            // image carries either a URL or "local" followed by the numeric resource id (id 42
            // gives "local42"), so readers must test for the prefix.
            image.set("local" + imgResource);
        }
    }

    @Override
    public int compareTo(@NonNull WorkbenchCommonSpacexContentPOJO another) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, another});
        }

        // Arguments are reversed so the larger index sorts first: for this.index 1 and
        // another.index 3, 3.compareTo(1) is positive and this lands after another.
        return another.index.compareTo(this.index);
    }
}
