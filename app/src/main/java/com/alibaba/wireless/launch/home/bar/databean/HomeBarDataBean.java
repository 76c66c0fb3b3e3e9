/*
 * Serializable MTOP payload for the home bottom bar: the tab list, backColor and shortBackUrl, the
 * AI tab flag and config, and cache and exposure flags. Every getter and setter checks
 * InstrumentAPI for its own numbered slot and, if supported, delegates to the surgeon dispatch
 * instead of using the field. Equality and hashing use only the tab list, shortBackUrl and
 * backColor, so beans that differ only in AI settings or flags compare equal.
 */
package com.alibaba.wireless.launch.home.bar.databean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeBarDataBean implements IMTOPDataObject, Serializable {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -6818638568247930171L;
    private AITabConfig aiTabConfig;
    private String backColor;
    private ArrayList<HomeBarTabEntity> bottomBarTabList;
    private boolean hasAITab;
    /**
     * Set by the one-argument constructor or setCache, and excluded from equals and hashCode.
     */
    private boolean isCache;
    private boolean isNeedExpose;
    private String shortBackUrl;

    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, obj});
        } else if (this == obj) {
            return true;
        } else {
            // Comparing getClass means a subclass instance is never equal to a HomeBarDataBean,
            // which keeps equals symmetric.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            HomeBarDataBean homeBarDataBean = (HomeBarDataBean) obj;
            // Objects.equals treats two nulls as equal, so two freshly built beans are equal.
            // ArrayList equality compares elements in order using HomeBarTabEntity.equals.
            return Objects.equals(this.bottomBarTabList, homeBarDataBean.bottomBarTabList) && Objects.equals(this.shortBackUrl, homeBarDataBean.shortBackUrl) && Objects.equals(this.backColor, homeBarDataBean.backColor);
        }
    }

    public AITabConfig getAiTabConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (AITabConfig) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.aiTabConfig;
    }

    public String getBackColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.backColor;
    }

    public ArrayList<HomeBarTabEntity> getBottomBarTabList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Raw cast of the dispatch result; element types are not checked here.
            return (ArrayList) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the stored list itself, so a caller that modifies it also changes this bean's
        // equality and hash code.
        return this.bottomBarTabList;
    }

    public String getShortBackUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.shortBackUrl;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            // The boxed Integer from the dispatch is auto-unboxed, so a null result would throw
            // NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Hashes the same three fields that equals compares, so equal beans hash alike. Changing
        // the tab list after the bean is placed in a hash set or map changes its hash.
        return Objects.hash(this.bottomBarTabList, this.shortBackUrl, this.backColor);
    }

    public boolean isCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.isCache;
    }

    public boolean isHasAITab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.hasAITab;
    }

    public boolean isNeedExpose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.isNeedExpose;
    }

    public void setAiTabConfig(AITabConfig aiTabConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, aiTabConfig});
            return;
        }
        this.aiTabConfig = aiTabConfig;
    }

    public void setBackColor(String backColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, backColor});
            return;
        }
        this.backColor = backColor;
    }

    public void setBottomBarTabList(ArrayList<HomeBarTabEntity> bottomBarTabList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, bottomBarTabList});
            return;
        }
        // Keeps the caller's list reference without copying, so later changes to that list show
        // through this bean.
        this.bottomBarTabList = bottomBarTabList;
    }

    public void setCache(boolean isCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(isCache)});
            return;
        }
        this.isCache = isCache;
    }

    public void setHasAITab(boolean hasAITab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(hasAITab)});
            return;
        }
        this.hasAITab = hasAITab;
    }

    public void setNeedExpose(boolean isNeedExpose) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(isNeedExpose)});
            return;
        }
        this.isNeedExpose = isNeedExpose;
    }

    public void setShortBackUrl(String shortBackUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, shortBackUrl});
            return;
        }
        this.shortBackUrl = shortBackUrl;
    }

    /**
     * Lets a caller mark the bean as cached at construction; all other fields start null or false.
     */
    public HomeBarDataBean(boolean isCache) {
        this.isCache = isCache;
    }

    /**
     * Leaves isCache false and every reference field null until the setters run.
     */
    public HomeBarDataBean() {
    }
}
