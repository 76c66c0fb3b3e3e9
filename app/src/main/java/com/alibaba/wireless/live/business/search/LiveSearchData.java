/*
 * Carries a search target URL string; each targetUrl() call parses it into a new Uri.
 */
package com.alibaba.wireless.live.business.search;

import android.net.Uri;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSearchData implements IMTOPDataObject {

    public String targetUrl;

    public Uri targetUrl() {
        return Uri.parse(targetUrl);
    }
}
