/*
 * Holds one order entry's data as plain fields with paired getters and setters, and nests a list
 * of OrderEntrySpecItem name/value pairs. It does no checking or conversion, so each getter
 * returns exactly what the last setter stored, or the field's default if it was never set.
 */
package com.alibaba.wireless.v5.deliver.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderEntryItemModel implements IMTOPDataObject {
    private long id;
    private String productName;
    private String productImg;
    /**
     * Null until setSpecItems is called; the setter stores and the getter returns the list
     * reference itself, so later changes to that list show through this object.
     */
    private List<OrderEntrySpecItem> specItems;
    /**
     * Held as a double, so a fractional quantity such as 2.5 is kept as given.
     */
    private double quantity;
    private String status;
    private long orderId;
    private String unit;
    private String sourceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public List<OrderEntrySpecItem> getSpecItems() {
        return specItems;
    }

    public void setSpecItems(List<OrderEntrySpecItem> specItems) {
        this.specItems = specItems;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

}
