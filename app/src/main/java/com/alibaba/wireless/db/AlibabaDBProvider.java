/*
 * DBProvider subclass that supplies an AlibabaDBDef as its database configuration.
 */
package com.alibaba.wireless.db;

public class AlibabaDBProvider extends DBProvider {

    /**
     * 为该项目指定对应的数据库配置类AlibabaDBDef
     */
    @Override
    public DBDef getDBDef() {
        return new AlibabaDBDef();
    }

}
