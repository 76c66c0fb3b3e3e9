package com.alibaba.wireless.db;

import database.AppInitializer;
import database.BoundItemClickListener;

public class AlibabaDBProvider extends DBProvider {

    /**
     * 为该项目指定对应的数据库配置类AppInitializer
     */
    @Override
    public AppInitializer getDBDef() {
        // A new config object is made on each call; DBProvider calls it once in onCreate.
        return new BoundItemClickListener();
    }

}
