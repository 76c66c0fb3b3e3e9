/*
 * Mutable record of an expression package as listed in a shop: shop id, title, size, price,
 * description, banner and download URLs, a creation-time string and status. Fields are public and
 * also have getters and setters, so both routes reach the same state.
 */
package com.taobao.message.db.model.expression;

public class ExpressionPkgShopEntity {
    /**
     * Defaults to Integer.MAX_VALUE cast to long and boxed, 2147483647, the same value as
     * ExpressionPkgMainEntity.UNKOWN_PACKAGE_ID. Every other field starts null.
     */
    public Long pid = (long) Integer.MAX_VALUE;
    public Long shopId;
    public String title;
    public Long size;
    public Integer price;
    public String description;
    public String bannerUrl;
    public String downloadUrl;
    /**
     * Kept as a String; the class does not parse it or check it as a time.
     */
    public String startGmtCreate;
    public Integer status;

    /**
     * Assigns all ten fields without checks, so a null pid passed here replaces the default.
     */
    public ExpressionPkgShopEntity(Long pid, Long shopId, String title, Long size, Integer price, String description, String bannerUrl, String downloadUrl, String startGmtCreate, Integer status) {
        this.pid = pid;
        this.shopId = shopId;
        this.title = title;
        this.size = size;
        this.price = price;
        this.description = description;
        this.bannerUrl = bannerUrl;
        this.downloadUrl = downloadUrl;
        this.startGmtCreate = startGmtCreate;
        this.status = status;
    }

    /**
     * Keeps the default pid and leaves every other field null.
     */
    public ExpressionPkgShopEntity() {
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Long getPid() {
        return pid;
    }

    public Integer getPrice() {
        return price;
    }

    public Long getShopId() {
        return shopId;
    }

    public Long getSize() {
        return size;
    }

    public String getStartGmtCreate() {
        return startGmtCreate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStartGmtCreate(String startGmtCreate) {
        this.startGmtCreate = startGmtCreate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
