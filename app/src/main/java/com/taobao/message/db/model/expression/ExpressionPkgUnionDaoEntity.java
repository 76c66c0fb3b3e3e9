/*
 * Mutable key-value record with an id, a Long time and an extra string. All five fields are
 * private, start null on a no-arg instance and pass unchanged through the constructor, getters and
 * setters.
 */
package com.taobao.message.db.model.expression;

public class ExpressionPkgUnionDaoEntity {
    private Long id;
    private String key;
    private String value;
    private Long time;
    private String extra;

    /**
     * Accepts null or repeated keys without complaint; this class enforces no uniqueness of key.
     */
    public ExpressionPkgUnionDaoEntity(Long id, String key, String value, Long time, String extra) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.time = time;
        this.extra = extra;
    }

    public ExpressionPkgUnionDaoEntity() {
    }

    public String getExtra() {
        return extra;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Long getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
