/*
 * Holds one row of the mp_config_res table as a mutable bean. The fields are a nullable Long id,
 * two scene strings, a resource address, a JSON string, an identity, an int version, a long expiry
 * time and an extra string. ResourceModelPODao builds it with the full constructor or fills an
 * empty one through the setters. It writes it back through the capitalized getters.
 */
package com.taobao.message.container.config.db.orm;

public class ResourceModelPO {
    /**
     * A null id means the row has not been inserted yet; the DAO sets it to the SQLite row id
     * after insert.
     */
    private Long id;
    private String dScene;
    private String aScene;
    private String resAddress;
    private String resJson;
    private String identity;
    /**
     * version and expireTime are primitives backing NOT NULL columns, so an unset value is stored
     * as 0, never as NULL.
     */
    private int version;
    private long expireTime;
    private String ext;

    public ResourceModelPO(Long id, String dScene, String aScene, String resAddress, String resJson, String identity, int version, long expireTime, String ext) {
        this.id = id;
        this.dScene = dScene;
        this.aScene = aScene;
        this.resAddress = resAddress;
        this.resJson = resJson;
        this.identity = identity;
        this.version = version;
        this.expireTime = expireTime;
        this.ext = ext;
    }

    /**
     * Leaves every reference field null and both numbers 0; the DAO's readEntity overload can then
     * fill in all nine fields.
     */
    public ResourceModelPO() {
    }

    /**
     * getAScene and getaScene read the same field, as do the two dScene getters; the DAO uses only
     * the capitalized forms.
     */
    public String getAScene() {
        return aScene;
    }

    public String getDScene() {
        return dScene;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExt() {
        return ext;
    }

    public Long getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getResAddress() {
        return resAddress;
    }

    public String getResJson() {
        return resJson;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Same field as getAScene, so either name gives the same value.
     */
    public String getaScene() {
        return aScene;
    }

    public String getdScene() {
        return dScene;
    }

    public void setAScene(String aScene) {
        this.aScene = aScene;
    }

    public void setDScene(String dScene) {
        this.dScene = dScene;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public void setResJson(String resJson) {
        this.resJson = resJson;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Writes the same field as setAScene, so the last call of either wins.
     */
    public void setaScene(String aScene) {
        this.aScene = aScene;
    }

    public void setdScene(String dScene) {
        this.dScene = dScene;
    }
}
