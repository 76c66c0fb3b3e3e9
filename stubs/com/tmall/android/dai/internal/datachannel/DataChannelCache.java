// Stand-in for the DAI on-device computing SDK class DataChannelCache: one cached answer of the data
// channel, a row of the "dccache" table (_id, api, param, data, expire_in, owner_id, col1, col2, create_time).
package com.tmall.android.dai.internal.datachannel;

import android.content.ContentValues;

import com.tmall.android.dai.internal.database.DataObject;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class DataChannelCache extends DataObject {
    private long id;
    private String api;
    private String param;
    private String data;
    private long expireIn;
    private String ownerId;
    private long createTime;

    public DataChannelCache() {
    }

    /** Reads a row queried with all columns, in the table's column order. */
    public DataChannelCache(Cursor cursor) {
        id = cursor.getLong(0);
        api = cursor.getString(1);
        param = cursor.getString(2);
        data = cursor.getString(3);
        expireIn = cursor.getLong(4);
        ownerId = cursor.getString(5);
        createTime = cursor.getLong(8);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("api", api);
        values.put("param", param);
        values.put("data", data);
        values.put("expire_in", expireIn);
        values.put("owner_id", ownerId);
        values.put("create_time", createTime);
        return values;
    }

    public long getId() { return id; }
    public String getApi() { return api; }
    public void setApi(String api) { this.api = api; }
    public String getParam() { return param; }
    public void setParam(String param) { this.param = param; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public long getExpireIn() { return expireIn; }
    public void setExpireIn(long expireIn) { this.expireIn = expireIn; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
