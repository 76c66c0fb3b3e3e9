/*
 * Builds AVFSAliDBImpl databases for each AVFSDBFactory overload. When the caller gives no
 * version, version 1 is passed. When the caller gives no key, the key-less constructor is used.
 */
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.alivfsadapter.AVFSDBFactory;
import com.taobao.alivfsadapter.AVFSDataBase;

public class AVFSAliDBFactory extends AVFSDBFactory
{

    @Override
    public AVFSDataBase createDataBase(String path) throws Exception
    {
        // The version defaults to 1 here and in the key-only overload below.
        return new AVFSAliDBImpl(path, 1);
    }

    @Override
    public AVFSDataBase createDataBase(String path, int version) throws Exception
    {
        return new AVFSAliDBImpl(path, version);
    }

    @Override
    public AVFSDataBase createDataBase(String path, String encryptKey) throws Exception
    {
        return new AVFSAliDBImpl(path, encryptKey, 1);
    }

    @Override
    public AVFSDataBase createDataBase(String path, String encryptKey, int version) throws Exception
    {
        return new AVFSAliDBImpl(path, encryptKey, version);
    }
}
