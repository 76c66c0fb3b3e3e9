/*
 * Reads a CSV asset's header row and data rows and turns each row into a map from column name to
 * value, keyed by the row's page name. A row can be registered twice: once under its _key column
 * value and once under its _AndroidKey column value, each map holding the row's other columns.
 */
package com.taobao.ju.track.csv;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UT读取csv工具。
 */
public class UtCsvLoader {
    
    public Map<String, Map<String, String>> load(Context context, String assetFilePath) {
        return read(context, assetFilePath);
    }
    
    /**
     * 读取并转换csv内容至Map.
     */
    private Map<String, Map<String, String>> read(Context context, String assetFilePath) {
        if (!CsvFileUtil.isCSV(assetFilePath)) {
            return null;
        }

        String[] headers = new String[0];
        try {
            if (context != null && context.getAssets() != null) {
                headers = CsvFileUtil.readHeaders(context.getAssets().open(assetFilePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (headers == null) {
                return null;
            }
        }
        
        List<String[]> list = null;
        try {
            if (context != null && context.getAssets() != null) {
                // The asset is opened again for the data rows; if the read fails or is skipped,
                // list stays null and the whole load returns null.
                list = CsvFileUtil.read(context.getAssets().open(assetFilePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (list == null) {
                return null;
            }
        }
        
        Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
        for (String[] values : list) {
            // One row whose length differs from the header count throws away all rows read so far
            // and returns null.
            if (headers.length != values.length) {
                return null;
            }
            
            //复用数据
            readRow(result, headers, values, "_key");
            readRow(result, headers, values, "_AndroidKey");
        }
        return result;
    }
    
    private void readRow(Map<String, Map<String, String>> result, String[] headers, String [] values, String pageKey) {
        String pageName = null;
        Map<String, String> param = new HashMap<String, String>();
        for (int i = 0; i < headers.length; i++) {
            // Only the first column with the key name sets the page name; later columns with that
            // name are neither used nor copied into the map.
            if (pageKey.equals(headers[i])) {//避免多个key遮蔽
                if (pageName == null) {
                    pageName = values[i];
                }
            } else {
                param.put(headers[i], values[i]);   
            }
        }
        
        if (!TextUtils.isEmpty(pageName)) {
            // A bracketed name is unwrapped, so "[Home]" becomes "Home"; a later row with the same
            // name replaces the earlier entry.
            if (pageName.startsWith("[") && pageName.endsWith("]")) {
                pageName = pageName.substring(1, pageName.length() -1);
            }  
            result.put(pageName, param);
        }
    }
}
