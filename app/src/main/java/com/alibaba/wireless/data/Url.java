/*
 * Checks a value as a URL and reports each problem to the CheckError callback without stopping.
 * Strings come back with all spaces removed, and anything else comes back unchanged.
 */
package com.alibaba.wireless.data;

import android.net.Uri;

/**
 * 
 * 检查是否是正确的url
 */
public class Url implements IDataCheck {

    @Override
    public Object getCheckData(Object data, CheckError onerror) {
        // Null is reported, then skips the String branch and is returned as null.
        if (data == null) {
            onerror.onError(new CheckException("DATA_NULL", ""));
        }

        if (data instanceof String) {
            String url = (String)data;
            String url_nospace = url.replace(" ", "");

            // Tests the input from before stripping, so the cleaned value is still returned.
            if (url.contains(" ")) {
                onerror.onError(new CheckException("URL_CONTENT_SPACE", data.toString()));
            }
            try {
                Uri.parse(url_nospace);
            } catch (Exception e) {
                onerror.onError(new CheckException("URL_PARSE_ERROR", data.toString()));
            }
            return url_nospace;
        }
        return data;
    }

}
