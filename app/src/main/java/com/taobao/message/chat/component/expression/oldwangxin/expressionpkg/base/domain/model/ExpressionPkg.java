/*
 * ExpressionPkg is a package row from the main table merged with a shop-side row, which is created
 * when the first shop setter runs. fromApiJson, fromDirectJSONObj and fromDBJSONObj fill one from
 * fastjson objects: fromApiJson unwraps the "emoticonDO" object, passes it to fromDirectJSONObj,
 * and then sets the shop status. Most shop getters read shopEntity directly, so they expect a shop
 * setter or one of the parsers to have created it first. Equality and hashing use roamId only.
 * strongEquals also compares the expression lists.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble;
import android.taobao.windvane.config.c_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionPkgMain;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionPkgShop;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合 ExpressionPkgMainEntity 与 ExpressionPkgShopEntity
 */
public class ExpressionPkg extends ExpressionPkgMainEntity implements IExpressionPkgMain,
        IExpressionPkgShop, IXExpressionPkg, Serializable, StatusAble {
    /**
     * Tag passed to the logging call when fromApiJson fails.
     */
    private static final String sTAG = "ExpressionPkg";

    /**
     * Values for the shop status chosen by fromApiJson. Both parsers also write STATUS_VISIBLE as
     * the main status.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_PURCHASED = 1;
    public static final int STATUS_VISIBLE = 2;

    /**
     * Shop-side fields. It is null until a shop setter calls checkShopEntity, which gives it
     * shopId -1 and the current pid.
     */
    public ExpressionPkgShopEntity shopEntity;
    /**
     * Expressions in this package. getExpressionList returns this same list object, and
     * strongEquals compares it.
     */
    public List<Expression> expressionList = new ArrayList<>();

    /**
     * roamId starts as an empty string, so equals and hashCode have a roamId to work with from
     * construction on.
     */
    public ExpressionPkg() {
        super();
        //初始化基本字段
        this.pid = null;
        this.logoUrl = "";
        this.roamId = "";
        this.status = 0;
        this.expressionCount = 0;
    }

    /**
     * Copies only the main-entity fields, and none of these setters creates the shop entity, so it
     * stays null afterwards.
     */
    public ExpressionPkg(ExpressionPkgMainEntity mainEntity) {
        this();
        setExpressionCount(mainEntity.getExpressionCount());
        setStatus(mainEntity.getStatus());
        setLogoUrl(mainEntity.getLogoUrl());
        setModifyTime(mainEntity.getModifyTime());
        setName(mainEntity.getName());
        setPid(mainEntity.getPid());
        setRoamId(mainEntity.getRoamId());
        setUserId(mainEntity.getUserId());
    }

    /**
     * 保证 shopEntity 存在
     */
    private ExpressionPkgShopEntity checkShopEntity() {
        // -1 matches the value getShopId reports when there is no shop entity. pid is copied at
        // creation, and setPid keeps it in step afterwards.
        if (shopEntity == null) {
            shopEntity = new ExpressionPkgShopEntity();
            shopEntity.shopId = -1l;
            shopEntity.pid = this.pid;
        }
        return shopEntity;
    }

    /**
     * Returns null if the wrapper or its "emoticonDO" object is missing. Otherwise it parses the
     * inner object, then picks the shop status, with "visible" winning over "purchased". For
     * example, visible=1 and purchased=1 gives STATUS_VISIBLE (2), visible=0 and purchased=1 gives
     * 1, and both absent gives 0. An exception is logged, and the package filled so far is still
     * returned.
     */
    public static ExpressionPkg fromApiJson(JSONObject emoticons) {
        if (emoticons == null) {
            return null;
        }
        ExpressionPkg expressionPkg = new ExpressionPkg();
        int visible, purchased;
        try {
            JSONObject emoticonDO = emoticons.getJSONObject("emoticonDO");
            if (emoticonDO == null) {
                return null;
            }
            fromDirectJSONObj(expressionPkg, emoticonDO);
            // fastjson's getIntValue gives 0 for a missing key, so an absent flag counts as not
            // set.
            visible = emoticons.getIntValue("visible");
            purchased = emoticons.getIntValue("purchased");
            if (visible == 1) {
                expressionPkg.setShopStatus(ExpressionPkg.STATUS_VISIBLE);
            } else if (purchased == 1) {
                expressionPkg.setShopStatus(ExpressionPkg.STATUS_PURCHASED);
            } else {
                expressionPkg.setShopStatus(ExpressionPkg.STATUS_NORMAL);
            }
        } catch (Exception e) {
            c_2.c("parse json to expressionPkg failed! ", e, sTAG);
        }
        return expressionPkg;
    }

    /**
     * Fills shop fields from a stored package object keyed by "packageId". For example, packageId
     * 42 gives shopId 42 and roamId "shop_42". The title is written to both title and name. Unlike
     * fromDirectJSONObj, it leaves modifyTime and startGmtCreate untouched, and it reads the logo
     * from "logoUrl".
     */
    public static void fromDBJSONObj(ExpressionPkg ep, JSONObject emoticonPkg) {
        if (emoticonPkg == null) {
            return;
        }
        ep.setShopId((long) emoticonPkg.getIntValue("packageId"));
        ep.setStatus(STATUS_VISIBLE);
        ep.setRoamId("shop_" + emoticonPkg.getIntValue("packageId"));
        ep.setTitle(emoticonPkg.getString("title"));
        ep.setName(emoticonPkg.getString("title"));
        ep.setSize(emoticonPkg.getLongValue("size"));
        ep.setPrice(emoticonPkg.getIntValue("price"));
        ep.setDownloadUrl(emoticonPkg.getString("downloadUrl"));
        ep.setLogoUrl(emoticonPkg.getString("logoUrl"));
        ep.setBannerUrl(emoticonPkg.getString("bannerUrl"));
        ep.setDescription(emoticonPkg.getString("description"));
    }

    /**
     * Fills the package from a server object keyed by "id", with the logo taken from "iconUrl".
     * modifyTime is stamped with the current time. The roamId format "shop_" plus the id matches
     * fromDBJSONObj, so the same package parsed by either method compares equal.
     */
    public static void fromDirectJSONObj(ExpressionPkg ep, JSONObject emoticonDO) {
        if (emoticonDO == null) {
            return;
        }
        ep.setName(emoticonDO.getString("title"));
        ep.setModifyTime(System.currentTimeMillis());
        ep.setStatus(STATUS_VISIBLE);
        ep.setRoamId("shop_" + emoticonDO.getIntValue("id"));
        ep.setShopId((long) emoticonDO.getIntValue("id"));
        ep.setTitle(emoticonDO.getString("title"));
        ep.setSize(emoticonDO.getLongValue("size"));
        ep.setPrice(emoticonDO.getIntValue("price"));
        ep.setDownloadUrl(emoticonDO.getString("downloadUrl"));
        ep.setBannerUrl(emoticonDO.getString("bannerUrl"));
        // "desc" takes priority. "description" is used only when "desc" is null or empty.
        String description = emoticonDO.getString("desc");
        if (TextUtils.isEmpty(description)) {
            description = emoticonDO.getString("description");
        }
        ep.setDescription(description);
        ep.setStartGmtCreate(Utils.safeGetGmtCreate(emoticonDO.getString("gmtCreate")));
        ep.setLogoUrl(emoticonDO.getString("iconUrl"));
    }

    @Override
    public void setShopId(Long shopId) {
        checkShopEntity().shopId = shopId;
    }

    /**
     * This getter and the other shop getters below read shopEntity without creating it, unlike the
     * setters.
     */
    @Override
    public String getBannerUrl() {
        return shopEntity.bannerUrl;
    }

    @Override
    public void setBannerUrl(String bannerUrl) {
        checkShopEntity().bannerUrl = bannerUrl;
    }

    @Override
    public String getDescription() {
        return shopEntity.description;

    }

    @Override
    public void setDescription(String description) {
        checkShopEntity().description = description;
    }

    @Override
    public String getDownloadUrl() {
        return shopEntity.downloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        checkShopEntity().downloadUrl = downloadUrl;
    }

    @Override
    public Integer getPrice() {
        return shopEntity.price;
    }

    @Override
    public void setPrice(Integer price) {
        checkShopEntity().price = price;
    }

    @Override
    public Long getShopId() {
        // The only shop getter that allows a missing shop entity; it then reports the same -1
        // default as checkShopEntity.
        return shopEntity != null ? shopEntity.shopId : -1l;
    }

    @Override
    public Long getSize() {
        return shopEntity.size;
    }

    @Override
    public void setSize(Long size) {
        checkShopEntity().size = size;
    }

    @Override
    public String getTitle() {
        return shopEntity.title;
    }

    @Override
    public void setTitle(String title) {
        checkShopEntity().title = title;
    }

    @Override
    public Integer getShopStatus() {
        return shopEntity.status;
    }

    @Override
    public void setShopStatus(Integer status) {
        checkShopEntity().status = status;
    }

    @Override
    public List<IXExpression> getExpressionList() {
        // The double cast only retypes the reference, so changes through the returned list act on
        // expressionList itself.
        return (List<IXExpression>) (List) expressionList;
    }

    @Override
    public String getStartGmtCreate() {
        return shopEntity.startGmtCreate;
    }

    @Override
    public void setStartGmtCreate(String gmt) {
        checkShopEntity().startGmtCreate = gmt;
    }

    @Override
    public boolean equals(Object obj) {
        // 使用 RoamId 标识相等
        if (obj != null && ExpressionPkg.class.isInstance(obj)) {
            // Only roamId decides equality, so two packages with roamId "shop_42" are equal even
            // if their names or expressions differ.
            return this.roamId.equals(((ExpressionPkg) obj).roamId);
        }
        return false;
    }

    public boolean strongEquals(ExpressionPkg obj) {
        //使用 RoamId 判断基本相等，然后再判断 expressionList 是否相等；
        if (!equals(obj)) {
            return false;
        }
        // List equality compares expressions pairwise in order, using Expression.equals on pid and
        // md5.
        return this.expressionList.equals(obj.expressionList);
    }

    /**
     * Hashes roamId alone, which agrees with equals.
     */
    @Override
    public int hashCode() {
        // 同equals
        return this.roamId.hashCode();
    }

    @Override
    public String toString() {
        // The shop entity is printed through its own toString, and only the size of the expression
        // list is shown.
        return "ExpressionPkgMainEntity{" +
                "pid=" + pid +
                ", userId='" + userId + '\'' +
                ", expressionCount=" + expressionCount +
                ", modifyTime=" + modifyTime +
                ", logoUrl='" + logoUrl + '\'' +
                ", name='" + name + '\'' +
                ", roamId='" + roamId + '\'' +
                ", status=" + status +
                ", shopEntity=" + shopEntity +
                "expressionList=" + expressionList.size() +
                "}";
    }

    @Override
    public void setPid(Long pid) {
        // Mirrors pid onto the shop entity when it exists. Otherwise checkShopEntity copies pid
        // later.
        super.setPid(pid);
        if (shopEntity != null) {
            shopEntity.pid = pid;
        }
    }
}
