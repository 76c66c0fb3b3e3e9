/*
 * Fetch configuration for a native library named by libName; the only constructor fixes
 * resolveType to "_" and removedFromApk to false, so libName is the only field that varies between
 * instances.
 */
package melvevo.result;

import androidx.annotation.NonNull;

/**
 * 拉取配置
 */
public final class FetchConfig {
    /**
     * libXXX.so的libName
     */
    @NonNull
    public final String libName;
    /**
     * 解析方案
     */
    @NonNull
    public final String resolveType;
    /**
     * so是否已经从apk中抽出来
     */
    public final boolean removedFromApk;

    /**
     * Callers supply only the library name, and the other two fields always take these defaults.
     */
    public FetchConfig(@NonNull String libName) {
        this.libName = libName;
        this.resolveType = "_";
        this.removedFromApk = false;
    }

    @Override
    public String toString() {
        return "FetchConfig{" +
                "libName='" + libName + '\'' +
                ", resolveType='" + resolveType + '\'' +
                ", removedFromApk=" + removedFromApk +
                '}';
    }
}
