package com.alibaba.wireless.search.v6search.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Tracking data that comes with an SnModel: the jn type (which of the inner-filter or rank rows
 * it asks for) and its value, the query, the positions and the user it was made for. The search
 * list sends these with its click and exposure events.
 */
public class TrackInfo implements IMTOPDataObject {
    private String jnType;
    private String jnTypeValue;
    private String query;
    private int pos;
    private int index;
    private long userId;
    private String version;

    public String getJnType() {
        return jnType;
    }

    public void setJnType(String jnType) {
        this.jnType = jnType;
    }

    public String getJnTypeValue() {
        return jnTypeValue;
    }

    public void setJnTypeValue(String jnTypeValue) {
        this.jnTypeValue = jnTypeValue;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
