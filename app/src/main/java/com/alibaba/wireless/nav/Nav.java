/*
 * Routes navigation requests and rewrites local URLs using one static configuration map shared by
 * every instance. Each instance keeps a context (the application when none is given), forwards to
 * and toForResult calls to Navn, and adds filters to the FilterChain singleton. The map holds a
 * String[] white list under "urlWlist", NavUriInfo entries keyed by uri pattern and DomainInfo
 * entries keyed by domain. The initConfig methods fill it lazily: first from the saved "uri_conf"
 * XML, and only if that gives nothing, from the supplied or local configuration.
 */
package com.alibaba.wireless.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.nav.util.SplitFlowUtil;
import com.alibaba.wireless.nav.util.StrSubstitutor;
import com.alibaba.wireless.nav.util.UriMatch;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 导航
 */
@Deprecated
public class Nav {
    /**
     * The initConfig methods replace this only when it is null or empty; onConfigChanged replaces
     * it every time.
     */
    private static HashMap<String, Object> mConfMap = new HashMap<String, Object>();
    private Context mContext;
    private FilterChain mFilterChain;


    private Nav(Context context) {
        mContext = context;
        init();
    }

    /**
     * Falls back to the application context when context is null.
     */
    public static Nav from(Context context) {
    	if(context == null) {
    		context = AppUtil.getApplication();
    	}
        return new Nav(context);
    }

    private void init() { 
        mFilterChain = FilterChain.getInstance();        
    }
    /**
     * @deprecated  use {@link Navn#to(Uri, Intent)} instead
     */
    public void to(Uri uri) {
        to(uri,new Intent());
    }
    /**
     * @deprecated  use {@link Navn#to(Uri, Intent)} instead
     */
    public void to(Uri uri, Intent itt) {
        Navn.from(mContext).to(uri,itt);
    }

    /**
     * @param context activity context.
     * @param uri request uri.
     * @param requestCode request code.
     **/
    public void toForResult(Context context, Uri uri, Intent itt, int requestCode) {
        // Navn is built from mContext, not from the context argument. Only an Activity context is
        // passed on; any other context becomes null.
        Navn.from(mContext).toForResult((context instanceof Activity)? (Activity) context : null, uri, itt,requestCode);
    }

    /**
     * @param context activity context.
     * @param uri request uri.
     * @param requestCode request code.
     **/
    public void toForResult(Context context, Uri uri, int requestCode) {
        toForResult(context, uri, null, requestCode);
    }
    
    public void addFilter(Filter filter){
        // The singleton is fetched again so the filter lands in the shared chain even if init left
        // mFilterChain unset.
        mFilterChain = FilterChain.getInstance();
        mFilterChain.addFilter(filter);
    }

    synchronized static public void initConfigFromOutside(JSONObject conf){
    	if(mConfMap==null || mConfMap.size()==0){
    		mConfMap = NavTool.readConfFromXml(AppUtil.getApplication(), "uri_conf");
    	}
    	
    	// The saved XML copy takes priority, so conf is parsed only when the XML read yields
    	// nothing.
    	if(mConfMap==null || mConfMap.size()==0){
    		mConfMap = parseConf(conf);
    	}
    }
    
    public static HashMap<String, Object> parseConf(JSONObject configData){
    	// A fresh map is built, so a null configData gives an empty map, not null. A later entry
    	// with the same uri or domain overwrites an earlier one.
    	HashMap<String, Object> mConfMap=new HashMap<String, Object>();
    	
    	if (null == configData) {
			return mConfMap;
		}
		
        for (String key : NavTool.JSON_KEY) {
            JSONArray ja = configData.getJSONArray(key);
            // The key is matched ignoring case, but the array is stored under "urlWlist", the key
            // getWhiteList reads.
            if(key.equalsIgnoreCase("urlWList")){
                String[] sts= JSONArray.toJavaObject(ja, String[].class);
                mConfMap.put("urlWlist",sts);
            }else{
                if(ja != null){
                    for (int i = 0; i < ja.size(); i++) {
                        // Each element is cast to JSONObject, so an element of another type throws
                        // ClassCastException.
                        JSONObject object = (JSONObject) ja.get(i);
                        if (key.equalsIgnoreCase("uriConf")) {
                            NavUriInfo info = JSONObject.toJavaObject(object, NavUriInfo.class);
                            String uri=object.getString("uri");
                            mConfMap.put(uri,info);
                        } else if (key.equalsIgnoreCase("domConf")) {
                            DomainInfo info = JSONObject.toJavaObject(object, DomainInfo.class);
                            String domain=object.getString("domain");
                            mConfMap.put(domain,info);
                        }
                    }
                }
            }
        }
        return mConfMap;
    }

    synchronized static public void initConfigFromOutside(String configData){
        // An empty string leaves the current map untouched.
        if(TextUtils.isEmpty(configData)){
            return;
        }
        if(mConfMap==null || mConfMap.size()==0){
            mConfMap = NavTool.readConfFromXml(AppUtil.getApplication(), "uri_conf");
        }

        if(mConfMap==null || mConfMap.size()==0){
            mConfMap = NavTool.parseConf(configData);
        }
    }

    /**
     * from saved conf file
     * */
    synchronized static public void initConfigFromLocalFile(){
        if(mConfMap==null || mConfMap.size()==0){
            mConfMap = NavTool.readConfFromXml(AppUtil.getApplication(), "uri_conf");
        }

        if(mConfMap==null || mConfMap.size()==0){
            mConfMap = NavTool.parseConfFromLocalFile();
        }
    }
    /**
     * trigger when configuration changed.
     */
    public void onConfigChanged(String configData){
        // The map is replaced at once, and the raw string is saved under "uri_conf", the name the
        // initConfig methods read first.
        mConfMap = NavTool.parseConf(configData);
        NavTool.saveConfToXml(mContext, "uri_conf", configData);
    }
    
    public static String[] getWhiteList(){
    	if(mConfMap==null || mConfMap.size()==0){
    		initConfigFromLocalFile();
    	}
    	// This returns null when the configuration has no white list.
    	return (String[]) mConfMap.get("urlWlist");
    }
    
    public static boolean isExistInWlist(String url) {
    	// Any non-empty result from UriMatch counts as a match.
    	String res=UriMatch.match(Uri.parse(url).getHost(), getWhiteList());
		return res.length()>0;
	}
    
    private String parseUriForPath(String uri) {
        // split never returns null, so the first element is the path; "a/b.html?x=1" gives
        // "a/b.html".
        String[] aa = uri.split("\\?");
        if(aa != null){
            return aa[0];
        }
        return null;
    }

	public int getChainSize() {
    	return mFilterChain == null ? 0 : mFilterChain.getFilterChainSize();
	}

	public void setMarketTrigger(IMarketingTrigger marketTrigger) {
	}

    /**
     * 预处理url
     */
    public String preDisposedUrl(String originUrl){
        // The original URL is kept when split-flow gives null or an empty string.
        String mURL = SplitFlowUtil.getInstance().getSplitURl(originUrl);
        if(TextUtils.isEmpty(mURL))
            return originUrl;
        return mURL;
    }
	/**
	 * 兼容Windvane 当前本地路径<--->配置文件本地路径的方法
	 * @param url Windvane传递过来的本地路径
	 * @return 本次的本地路径
	 */
	public String convertUrlForZenlarex(String url) {
		String uriInConf = parseUriForPath(url);
		NavUriInfo nui = (NavUriInfo) mConfMap.get(uriInConf);

		Map<String, String> params = new HashMap<String, String>();

		if (nui == null) {
			nui = (NavUriInfo) mConfMap.get(uriInConf);
		}
		if (nui == null) {
			// Without an exact key, each key is tried as a regex. The loop does not stop, so the
			// last matching NavUriInfo wins, and its first group is saved as "v5nav_1". Keys
			// containing "__noNativeRedirect__" are matched against the full url, others against
			// the path only.
			for (String key : mConfMap.keySet()) {
				Pattern pattern = Pattern.compile(key);
				Matcher matcher;
				if (!TextUtils.isEmpty(key) && key.contains("__noNativeRedirect__")){
					matcher = pattern.matcher(url);
				}else{
					matcher = pattern.matcher(uriInConf);
				}
				if (matcher.matches() && mConfMap.get(key) instanceof NavUriInfo) {
					nui = (NavUriInfo) mConfMap.get(key);
					if (1 <= matcher.groupCount()) {
						params.put("v5nav_1", matcher.group(1));
					}
				}
			}
		}

		Uri uri = Uri.parse(url);
		if (uri.isHierarchical()) {
			// Query parameters are added after the group, so a parameter named v5nav_1 overrides
			// it. For example, key "a/(\d+).html" and url "a/12.html?id=5" give v5nav_1=12 and
			// id=5.
			for (String key : uri.getQueryParameterNames()) {
				params.put(key, uri.getQueryParameter(key));
			}
		}

		String realUrl = url;
		if (nui != null) {
			// The component name is a template whose placeholders StrSubstitutor fills from
			// params; with no match, the url stays as it was.
			String fuzzyURL = nui.getComponentName();
			StrSubstitutor sub = new StrSubstitutor(params);
			realUrl = sub.replace(fuzzyURL);
		}
		
		String refer = uri.getEncodedFragment();
		// The fragment is carried over only when the result has no '#' of its own.
		if(!TextUtils.isEmpty(refer) && !TextUtils.isEmpty(realUrl) && !realUrl.contains("#")){
			if(!TextUtils.isEmpty(refer)){
				realUrl = realUrl + "#" + refer;
			}
		}
		
		// A metric is sent only when conversion changed the URL, with the value
		// "original|converted".
		if (!TextUtils.isEmpty(url) && !url.equals(realUrl))
			AppMonitor.Alarm.commitSuccess("Module_Nav_Convert", "convertUrlForZenlarex", url + "|" + realUrl);
		return realUrl;
	}
}
