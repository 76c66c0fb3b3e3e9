/*
 * Mutable state for one cell of the selector list: the page item it shows, its cell type, its
 * caption, whether it is selected, and a division name. ShapeViewAdapter reads the type,
 * selection, page item and caption on each bind. Setters only store values, so a bound cell
 * changes on screen only after the adapter rebinds it.
 */
package com.alibaba.wireless.detail_ng.components.shape;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;

import java.io.Serializable;

public class ShapeViewItemModel implements Serializable {
    /**
     * Static and transient, so it is never written when a model is serialized. Every accessor
     * checks it first and, if it supports that accessor's id, reads or stores through it instead
     * of the field.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Serialization writes this reference too, so it fails if the PageItem is not Serializable.
     * The adapter dereferences it for image cells, so types 0 and 1 need a non-null value.
     */
    private PageItem pageItem;
    /**
     * 类型：占位、图片、视频
     */
    private int itemType;
    /**
     * sku组合的name的title
     */
    private String shapeViewTitle;

    /**
     * 是否选中
     */
    private boolean isSelect;
    /**
     * sku组合的name
     */
    private String divisionName;

    /**
     * The caption, selection and division name start as null, false and null until they are set.
     */
    public ShapeViewItemModel(PageItem pageItem, int itemType) {
        this.pageItem = pageItem;
        this.itemType = itemType;
    }

    public String getDivisionName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return divisionName;
    }

    /**
     * Picks the cell: the adapter treats 0 and 1 as image cells and 2 as a placeholder.
     */
    public int getItemType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return itemType;
    }

    public PageItem getPageItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageItem) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return pageItem;
    }

    /**
     * Shown only for page items that are not SKUs.
     */
    public String getShapeViewTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return shapeViewTitle;
    }

    /**
     * Chooses between the selected and normal background in the adapter.
     */
    public boolean isSelect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return isSelect;
    }

    public void setDivisionName(String divisionName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, divisionName});
            return;
        }
        this.divisionName = divisionName;
    }

    public void setItemType(int itemType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, itemType});
            return;
        }
        this.itemType = itemType;
    }

    public void setPageItem(PageItem pageItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pageItem});
            return;
        }
        this.pageItem = pageItem;
    }

    public void setSelect(boolean select) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, select});
            return;
        }
        isSelect = select;
    }

    public void setShapeViewTitle(String shapeViewTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, shapeViewTitle});
            return;
        }
        this.shapeViewTitle = shapeViewTitle;
    }
}
