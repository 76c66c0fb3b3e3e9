/*
 * Chooses how to show a URL: a RocWeexFragment for Weex pages, otherwise a ZenlarexFragment web
 * page. createRocWeexFragment copies recognised query parameters from the URL into the fragment
 * arguments under the same keys, plus the full URL under "__url__". isWeexUrl decides the branch
 * from the Weex config and the URL's query.
 */
package com.alibaba.wireless.v5.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

/**
 * 创建RocWeexFragment或者WindvaneFragment
 */
public class RocWeexFragmentFactory {

    /**
     * 内部根据url自动创建RocWeexFragment或者WindvaneFragment
     */
    public static Fragment newInstance(String url) {
    	// Any URL that isWeexUrl rejects, including an empty one, goes to the web fragment.
    	if(isWeexUrl(url)){
    		return createRocWeexFragment(url);
    	}
        return createZenlarexFragment(url);
    }
    
    public static ZenlarexFragment createZenlarexFragment(String url){
    	return ZenlarexFragment.newInstance(url);
    }

    /**
     * 创建RocWeexFragment
     */
    public static RocWeexFragment createRocWeexFragment(String url) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(url);
        // Each parameter is copied only when present and non-empty, so absent keys stay absent
        // from the Bundle rather than holding empty strings.
        String positionId = uri.getQueryParameter("__positionId__");
        if(!TextUtils.isEmpty(positionId)){
        	bundle.putString("__positionId__", positionId);
        }
        String pageId = uri.getQueryParameter("__pageId__");
        if(!TextUtils.isEmpty(pageId)){
        	bundle.putString("__pageId__", pageId);
        }
        // Reads the separate __pageInstanceId__ parameter.
        String pageInstanceId = uri.getQueryParameter("__pageInstanceId__");
        if(!TextUtils.isEmpty(pageInstanceId)){
        	bundle.putString("__pageInstanceId__", pageInstanceId);
        }
        String tIndex = uri.getQueryParameter("__tindex__");
        if(!TextUtils.isEmpty(tIndex)){
        	bundle.putString("__tindex__", tIndex);
        }
        if(!TextUtils.isEmpty(url)){
        	bundle.putString("__url__", url);
        }
        String showTitle = uri.getQueryParameter("__existtitle__");
        // Only the exact value "1" hides the title. For example, "__existtitle__=1" stores
        // "__hideTitle__" as "true", while "0" or a missing parameter adds nothing.
        if("1".equals(showTitle)){
        	bundle.putString("__hideTitle__", "true");
        }
    	return RocWeexFragment.newInstance(bundle);
    }
    
    /**
     * Returns true only when Weex is not degraded, the WXFilter.WH_WX parameter equals "true", and
     * at least one of the template or page-id parameters is non-empty.
     */
    public static boolean isWeexUrl(String url){
    	if (TextUtils.isEmpty(url)) {
			return false;
		}
    	// When Weex is degraded every URL falls back to a Zenlarex fragment.
    	if (AliWXConfigManger.getInstance().isDegrade()) {
			return false;
		}
    	Uri uri = Uri.parse(url);
    	String weex = uri.getQueryParameter(WXFilter.WH_WX);
        if (TextUtils.isEmpty(weex)){
			return false;
		}
        if("true".equals(weex)){
            String wxTpl = uri.getQueryParameter(WXFilter.WX_TPL);
            String pageId = uri.getQueryParameter(WXFilter.WX_PID);
            // Either identifier is enough. A URL with the flag set but neither parameter still
            // falls back to the web fragment.
            if(!TextUtils.isEmpty(wxTpl) || !TextUtils.isEmpty(pageId)){
                return true;
            }
        }
	   	return false;
    }
}
