// Stand-in for the ability hub SDK (com.alibaba.ability) task com.alibaba.ability.impl.kvstorage.AppInitializer, which
// KVStorageAbility hands to KVStorageImpl.scheduler: deletes the trash directory that a switched user's stores were
// moved to.
package com.alibaba.ability.impl.kvstorage;

import java.io.File;

public class AppInitializer implements Runnable {
    private final File dir;

    public AppInitializer(File dir) {
        this.dir = dir;
    }

    @Override
    public void run() {
        delete(dir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
