// Stand-in for the WeApp SDK interface com.taobao.weapp.data.db.SQLOperate: the key/value cache table operations.
package com.taobao.weapp.data.db;

import java.util.List;

public interface SQLOperate {
    void add(DBResultItem item);
    void delete(String key, String bizType);
    void updata(DBResultItem item);
    List<DBResultItem> queryAll();
    DBResultItem findByKey(String key, String bizType);
    void close();
}
