/*
 * Holds a header list and a map from URL to downloaded bytes, both filled through setters, plus a
 * static check that both are present and non-empty.
 */
package com.alibaba.wireless.zenlarex.pagecache.downloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AZFileInfo {
    private List<AZFileHeaderItem> mHeaderList;
    private Map<String, byte[]> mAllByte;

    public void setHeaderList(List<AZFileHeaderItem> mHeaderList){
        this.mHeaderList = mHeaderList;
    }

    public void setDataStream(String url, byte[] stream){
        if(mAllByte == null){
            mAllByte = new HashMap<>();
        }

        // The map is created on first call; a repeated url replaces the bytes stored earlier.
        mAllByte.put(url, stream);

    }

    /**
     * Returns false for null info or an unset or empty header list or byte map.
     */
    public static boolean isAZFileOK(AZFileInfo info){

        if(info == null){
            return false;
        }

        if(info.mHeaderList == null || info.mHeaderList.size() == 0){
            return false;
        }

        if(info.mAllByte == null || info.mAllByte.size() == 0){
            return false;
        }

        return true;
    }
}
