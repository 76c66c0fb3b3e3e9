/*
 * Mutable record of one expression: its id and package id, preview and dynamic file paths, name,
 * MD5, a type string, width, height, status and modify time. The no-arg constructor sets both ids
 * to a shared placeholder constant and empties the path, name and MD5 strings. The full
 * constructor replaces all eleven fields with its arguments. Everything else is plain getters and
 * setters.
 */
package com.taobao.message.db.model.expression;

public class ExpressionMainEntity {
    /**
     * Integer.MAX_VALUE widened to long, 2147483647, used as the default for both id and pid
     * instead of null.
     */
    public static final long UNKOWN_EXPRESSION_ID = Integer.MAX_VALUE;

    /**
     * Protected fields are reachable directly by subclasses and by classes in this package,
     * bypassing the setters.
     */
    protected Long id = UNKOWN_EXPRESSION_ID;
    protected Long pid = UNKOWN_EXPRESSION_ID;
    protected String previewPath = "";
    protected String dynamicPath = "";
    /**
     * modifyTime, mineType, width, height and status have no default and stay null on a no-arg
     * instance, so unboxing them unchecked throws NullPointerException.
     */
    protected Long modifyTime;
    protected String name = "";
    protected String md5 = "";
    protected String mineType;
    protected Integer width;
    protected Integer height;
    protected Integer status;

    /**
     * Copies arguments as given, so a null id or pid passed here replaces the placeholder default.
     */
    public ExpressionMainEntity(Long id, Long pid, String previewPath, String dynamicPath, Long modifyTime, String name, String md5, String mineType, Integer width, Integer height, Integer status) {
        this.id = id;
        this.pid = pid;
        this.previewPath = previewPath;
        this.dynamicPath = dynamicPath;
        this.modifyTime = modifyTime;
        this.name = name;
        this.md5 = md5;
        this.mineType = mineType;
        this.width = width;
        this.height = height;
        this.status = status;
    }

    public ExpressionMainEntity() {
    }

    public String getDynamicPath() {
        return dynamicPath;
    }

    public Integer getHeight() {
        return height;
    }

    public Long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getMineType() {
        return mineType;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public Long getPid() {
        return pid;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getWidth() {
        return width;
    }

    public void setDynamicPath(String dynamicPath) {
        this.dynamicPath = dynamicPath;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
