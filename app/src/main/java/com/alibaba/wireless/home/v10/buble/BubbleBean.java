/*
 * Holds nine string attributes of a bubble, each with a plain getter and setter and no validation.
 * Every accessor first asks the static hook whether it supports that accessor's id and, if so,
 * returns or applies the hook's result instead of touching the field. Ids pair up per field, with
 * the getter taking an odd id and its setter the next even one, from identityType at 1 and 2 up to
 * externalComponentType at 17 and 18.
 */
package com.alibaba.wireless.home.v10.buble;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BubbleBean {
    /**
     * Shared by all beans; each hook call passes this bean as the first array element, so the hook
     * can act on the right object.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Only the default constructor exists, so a new bean has all nine fields null until a setter
     * runs.
     */
    private String identityType;
    private String titleDesc;
    private String magicCubeSelector;
    private String linkUrl;
    private String magicCubePosition;
    private String nodeId;
    private String categoryId;
    private String mainCate;
    private String externalComponentType;

    public String getExternalComponentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            // The hook's return is cast to String, so a non-String result throws
            // ClassCastException here.
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return externalComponentType;
    }

    public void setExternalComponentType(String externalComponentType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, externalComponentType});
            // Returning right after dispatch leaves the field unchanged, so a later getter that
            // the hook does not cover still returns the old value.
            return;
        }
        this.externalComponentType = externalComponentType;
    }

    public String getMainCate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return mainCate;
    }

    public void setMainCate(String mainCate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, mainCate});
            return;
        }
        // Stores the given reference as is; passing null clears the value.
        this.mainCate = mainCate;
    }

    public String getCategoryId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, categoryId});
            return;
        }
        this.categoryId = categoryId;
    }

    public String getNodeId() {
        ISurgeon surgeon = $surgeonFlag;
        // Id 11 here and 12 in setNodeId follow the pairing: nodeId is the sixth field, and 2 × 6
        // − 1 = 11.
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, nodeId});
            return;
        }
        this.nodeId = nodeId;
    }

    public String getMagicCubePosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Returned as text exactly as stored; no number parsing happens here.
        return magicCubePosition;
    }

    public void setMagicCubePosition(String magicCubePosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, magicCubePosition});
            return;
        }
        this.magicCubePosition = magicCubePosition;
    }

    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Returned as stored; no URL parsing or check is done in this bean.
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    public String getMagicCubeSelector() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return magicCubeSelector;
    }

    public void setMagicCubeSelector(String magicCubeSelector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, magicCubeSelector});
            return;
        }
        this.magicCubeSelector = magicCubeSelector;
    }

    public String getTitleDesc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, titleDesc});
            return;
        }
        this.titleDesc = titleDesc;
    }

    public String getIdentityType() {
        ISurgeon surgeon = $surgeonFlag;
        // Id 1 is the first of the pairs; setIdentityType takes 2.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return identityType;
    }

    public void setIdentityType(String identityType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, identityType});
            return;
        }
        this.identityType = identityType;
    }
}
