/*
 * Holds a template's name, version and url, taken from one of four sources, and from them hands
 * out either a zip-based DXTemplateItem or a DinamicTemplate. isSupportDinamicV3,
 * getDXTemplateItem and getDinamicTemplate share one test: a url ending in ".zip" with non-empty
 * name and version. So for a given name, version and url only one of the two getters returns and
 * caches a filled object, and the other returns a fresh empty one each call. Equality and hashing
 * use name and version only.
 */
package com.alibaba.wireless.roc.pelrito.compat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * 此类做兼容
 */

public class DinamicTemplateCompat {
    /**
     * Lazily filled caches; the constructors shown never set them, so the getters build them
     * first.
     */
    DinamicTemplate dinamicTemplate;
    DXTemplateItem dxTemplateItem;
    //兼容 v1版本
    ComponentDO componentDO;

    String name;
    String version;
    String url;

    public DinamicTemplateCompat(ComponentDO componentDO){
        this.componentDO = componentDO;
        this.name = componentDO.getComponentType();
        version = getVersion(componentDO);
        url = componentDO.getTemplateUrl();
        // An empty url, or one ending in "plist", is replaced by extraInfo's androidDinamicCdnUrl
        // whenever that key exists, whatever its value.
        if (TextUtils.isEmpty(url) || url.endsWith("plist")){
            if (componentDO.getExtraInfo()!=null && componentDO.getExtraInfo().containsKey("androidDinamicCdnUrl")){
                url = componentDO.getExtraInfo().getString("androidDinamicCdnUrl");
            }
        }
    }

    /**
     * The same reading for a cybertron component: name, version (extraInfo's
     * dinamicTemplateVersion first) and url (androidDinamicCdnUrl for an empty or "plist" url).
     */
    public DinamicTemplateCompat(CTComponentDO componentDO){
        this.name = componentDO.getComponentType();
        final JSONObject extraInfo = componentDO.getExtraInfo();
        final String dinamicTemplateVersion = extraInfo != null ? extraInfo.getString("dinamicTemplateVersion") : null;
        version = !TextUtils.isEmpty(dinamicTemplateVersion) ? dinamicTemplateVersion : componentDO.getVersion();
        url = componentDO.getTemplateUrl();
        if (TextUtils.isEmpty(url) || url.endsWith("plist")){
            if (extraInfo!=null && extraInfo.containsKey("androidDinamicCdnUrl")){
                url = extraInfo.getString("androidDinamicCdnUrl");
            }
        }
    }

    /**
     * Prefers extraInfo's dinamicTemplateVersion when it is non-empty, otherwise the component's
     * own version; a null item gives "1".
     */
    private String getVersion(ComponentDO item) {
        if (item == null) {
            return "1";
        }

        final JSONObject extraInfo = item.getExtraInfo();
        if (extraInfo != null) {
            final String dinamicTemplateVersion = extraInfo.getString("dinamicTemplateVersion");
            if (!TextUtils.isEmpty(dinamicTemplateVersion)) {
                return dinamicTemplateVersion;
            }
        }

        return item.getVersion();

    }

    private boolean isPelriTo3Template(String url, String name, String version) {
        // Example: url "a/card.zip", name "card" and version "3" pass; the same with
        // "a/card.plist", or with an empty version, fail.
        if(TextUtils.isEmpty(url) || !url.endsWith(".zip")){
            return false;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)){
            return false;
        }
        return true;
    }

    /**
     * Non-numeric text becomes 0: "3" gives 3, but "1.2" or null makes parseLong throw and yields
     * 0.
     */
    private long str2Num(String str) {
        try {
            return Long.parseLong(str);
        } catch (Throwable e) {

        }
        return 0;
    }

    /**
     * Equality looks only at name and version; url and the wrapped templates are ignored. hashCode
     * uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DinamicTemplateCompat other = (DinamicTemplateCompat) o;

        if (this.name !=null?!this.name.equals(other.name):other.name!=null){
            return false;
        }
        if (this.version !=null?!this.version.equals(other.version):other.version!=null){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    public DXTemplateItem getDXTemplateItem() {
        if (dxTemplateItem!=null){
            return dxTemplateItem;
        }
        boolean isPelriTo3Template = isPelriTo3Template(url,name,version);
        // Only the zip-based case is cached in dxTemplateItem; any other template gets a new,
        // empty item on every call.
        if (isPelriTo3Template){
            dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.name = name;
            dxTemplateItem.version = str2Num(version);
            dxTemplateItem.templateUrl = url;
            return dxTemplateItem;
        }else {
            return new DXTemplateItem();
        }
    }


    public DinamicTemplate getDinamicTemplate() {
        if (dinamicTemplate!=null){
            return dinamicTemplate;
        }
        boolean isPelriTo3Template = isPelriTo3Template(url,name,version);
        // Mirror of getDXTemplateItem: only non-zip templates are filled and cached here.
        if (!isPelriTo3Template){
            dinamicTemplate = new DinamicTemplate();
            dinamicTemplate.name = name;
            dinamicTemplate.templateUrl = url;
            dinamicTemplate.version = version;
            return dinamicTemplate;
        }else {
            return new DinamicTemplate();
        }
    }

    public String getIdentify() {
        // Example: name "card" with version "3" gives "card_3", a null version gives "card_null",
        // and an empty or null name gives "default".
        if (!TextUtils.isEmpty(name)){
            return name+"_"+version;
        }else {
            return "default";
        }

    }

    public String getName() {
        return name;
    }

    public boolean isSupportDinamicV3() {
       // Recomputed from the current fields on each call, not read from the cached items.
       return isPelriTo3Template(url,name,version);
    }

    /**
     * A null template yields empty strings, so isSupportDinamicV3 is false and getIdentify returns
     * "default".
     */
    public DinamicTemplateCompat(DinamicTemplate dinamicTemplate){
        if (dinamicTemplate == null) {
            this.name = "";
            this.version = "";
            this.url = "";
            return;
        }

        this.name = dinamicTemplate.name;
        this.version = dinamicTemplate.version;
        this.url = dinamicTemplate.templateUrl;
    }

    public DinamicTemplateCompat(DXTemplateItem dxTemplateItem) {
        if(dxTemplateItem == null) {
            this.name = "";
            this.version = "";
            this.url = "";
            return;
        }
        this.name = dxTemplateItem.name;
        // The long version becomes text, for example 3 becomes "3", so it parses back through
        // str2Num unchanged.
        this.version = String.valueOf(dxTemplateItem.version);
        this.url = dxTemplateItem.templateUrl;
    }
}
