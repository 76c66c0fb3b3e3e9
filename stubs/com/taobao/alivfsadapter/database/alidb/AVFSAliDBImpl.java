// Stand-in for the storage SDK class AVFSAliDBImpl (com.taobao.alivfsadapter.database.alidb, not served): the persistent AVFSDataBase that the tree's AVFSAliDBFactory and AVFSAliMemoryLevelDBImpl open, with AVFSDataBase's plain default answers.
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.alivfsadapter.AVFSDataBase;

public class AVFSAliDBImpl extends AVFSDataBase {
    public AVFSAliDBImpl(String path, int version) {
        this(path, null, version);
    }

    public AVFSAliDBImpl(String path, String encryptKey, int version) {
        super(path, encryptKey, version);
    }
}
