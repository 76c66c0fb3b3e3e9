/*
 * Classifies Weex page URLs, rewrites their query strings and warms caches for a page's dependency
 * bundles. The URL checks read query flags named by RocAirInterceptor constants, and getPressUrl
 * consults the JSServiceHelper whitelists before appending opt-in flags. The two cache routines
 * build the same plugin cache key from fixed request strings, the SDK debug setting, the app
 * version code and the page id, then append the sid. They parse the cached DResponse into a
 * PageConfigDO and look up each combine dependency's CDN url in RocCache.
 * preparePageCache(String,String) passes the dependency list to preparePageCache(List), which
 * fills template strings in place.
 */
package com.alibaba.wireless.weex.data.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.jsbundle.jsservice.JSServiceHelper;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RocUtils {
    public static final String TAG = "RocUtils";

    /**
     * A URL counts as Weex when isAir or isRoc accepts it, and each of them parses the URL again.
     */
    public static boolean isWeex(String url) {
        return isAir(url) || isRoc(url);
    }

    /**
     * Non-hierarchical URIs such as "mailto:x" have no query to read, so they are rejected first.
     * After that, either TB_WH_WX equal to "true" or any non-empty TB_WX_TPL is enough.
     */
    public static boolean isAir(String pcurl) {
        Uri uri=Uri.parse(pcurl);
        if(!uri.isHierarchical()){
            return false;
        }
        if("true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX))){
            return true;
        }
        if(!TextUtils.isEmpty(uri.getQueryParameter(RocAirInterceptor.TB_WX_TPL))){
            return true;
        }

        return false;
    }


    /**
     * Two shapes are accepted. The first is TB_WH_WX "true" with a non-empty WX_CMSID. The second
     * is WH_WX "true", TB_WH_WX not "true" and a non-empty WX_PID. In the second shape a URL
     * carrying only WX_TPL returns false.
     */
    public static boolean isRoc(String pcurl){
        Uri uri=Uri.parse(pcurl);

        if(uri.isHierarchical()
                &&"true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX))
                &&!TextUtils.isEmpty(uri.getQueryParameter(RocAirInterceptor.WX_CMSID))){
            return true;
        }
        if(uri.isHierarchical()
                &&!"true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX))
                &&"true".equals(uri.getQueryParameter(RocAirInterceptor.WH_WX))){
            String tpl=uri.getQueryParameter(RocAirInterceptor.WX_TPL);
            String pid=uri.getQueryParameter(RocAirInterceptor.WX_PID);
            if(TextUtils.isEmpty(tpl)&&TextUtils.isEmpty(pid)){
                return false;
            }
            if(!TextUtils.isEmpty(pid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Appends __enablejsc__=true when the URL is on the jsservice whitelist and carries no value
     * for that flag. It then appends __enablefsr__=true under the split whitelist unless that flag
     * already has a value or wh_seed is "true". An explicit "false" already in the URL is left
     * alone. The second check sees the URL as rewritten by the first, and an exception returns the
     * URL as rewritten so far.
     */
    public static String getPressUrl(String url){
        try{
            if(JSServiceHelper.isJssWhitelist(url)){
                Uri uri=Uri.parse(url);
                if(TextUtils.isEmpty(uri.getQueryParameter("__enablejsc__"))
                        &&!"false".equals(uri.getQueryParameter("__enablejsc__")) ){
                    uri=Uri.parse(uri.buildUpon().appendQueryParameter("__enablejsc__", "true").build().toString());
                    if(Global.isDebug()){
                        Log.d("JSService", "命中了jsc的灰度 , url : " + uri.toString());
                    }
                    url=uri.toString();
                }
            }

            if(JSServiceHelper.isSplitWhitelist(url)){
                Uri uri=Uri.parse(url);
                if(TextUtils.isEmpty(uri.getQueryParameter("__enablefsr__"))
                        &&!"false".equals(uri.getQueryParameter("__enablefsr__"))
                        &&!"true".equals(uri.getQueryParameter("wh_seed"))){
                    uri=Uri.parse(uri.buildUpon().appendQueryParameter("__enablefsr__", "true").build().toString());
                    if(Global.isDebug()){
                        Log.d("JSService", "命中了jsc的灰度 , url : " + uri.toString());
                    }
                    url=uri.toString();
                }
            }
        }catch(Exception e){
            // ignore
        }
        return url;
    }

    /**
     * When the key exists, every occurrence of the literal text key=oldvalue in the URL is
     * replaced; for example "p?a=1&b=2" with key "a" and value "5" gives "p?a=5&b=2". Otherwise
     * the pair is appended through the URI builder, and a parse error returns the input unchanged.
     */
    public static String replaceQueryParam(String url,String key,String newvalue){
        String url_new=url;
        try{
            boolean findit=false;
            String queryvalue="";
            Uri uri=Uri.parse(url);
            if(uri.getQueryParameterNames()!=null
                    &&uri.getQueryParameterNames().size()>0){
                Iterator<String> iterator=uri.getQueryParameterNames().iterator();
                while (iterator.hasNext()){
                    String querykey=iterator.next();
                    if(!TextUtils.isEmpty(querykey)&&querykey.equals(key)){
                        findit=true;
                        queryvalue=uri.getQueryParameter(querykey);
                        break;
                    }
                }
            }
            if(findit){
                url_new=url.replace(key+"="+queryvalue,key+"="+newvalue);
            }else{
                url_new=uri.buildUpon().appendQueryParameter(key,newvalue).build().toString();
            }
        }catch (Exception e){
            url_new=url;
        }
        Log.v("roc_service","old url : " + url + " , new url : " + url_new);
        return url_new;
    }


    /**
     * Cuts the URL at the query start found by getQureyIndex. When there is no query it cuts at
     * the first "#", but only if that "#" sits after position 0. Null or empty input is returned
     * as is.
     */
    public static String removeQueryParam(String url){
        try{
            if(TextUtils.isEmpty(url)){
                return url;
            }
            int qureyIndex=getQureyIndex(url);
            if(qureyIndex!=-1){
                url=url.substring(0,qureyIndex);
            }else if(url.indexOf("#")>0){
                url=url.substring(0, url.indexOf("#"));
            }
        }catch(Exception e){
            // ignore
        }
        return url;
    }

    /**
     * 获取url中query所在位置
     * @param url
     * @return
     */
	public static int getQureyIndex(String url) {
		// Returns the first "?" that is not directly followed by another "?", and a "??" pair is
		// skipped as a whole. For "p??x?y" the first hit at 1 is followed by '?', so the search
		// resumes at 3 and returns 4. The loop exits only through a return.
		int index = 0;
		int length=url.length();
		boolean needContinue = true;
		while (needContinue) {
			int firstIndex = url.indexOf("?", index);
			if (firstIndex == -1) {
				//不存在符号
				return -1;
			}
			if (firstIndex + 1 < length && url.charAt(firstIndex + 1) == '?') {
				//两个相邻的符号
				index = firstIndex + 2;
				continue;
			} else {
				//单个符号
				return firstIndex;
			}
		}
		return -1;
	}

    /**
     * Returns true whenever the plugin holds an entry under the page key, even if that entry
     * cannot be parsed, and false when the plugin is absent or disabled. For a parsed config it
     * counts dependencies whose CDN url gives a non-empty RocCache.getCache result. That count and
     * pcurl are used only in log text.
     */
    public static boolean findPageCacheWithReadCDN(final String pcurl, String pageId, String sId){
        int totalcount=0;
        boolean findit=false;
        AMPlugin amplugin=PluginMgr.getInstance().getPlugin("weex_datas_plugin");
        if(amplugin!=null&&amplugin.isEnable()){
            StringBuffer stringBuffer=new StringBuffer();
            stringBuffer.append("mtop.ali.1688.smartui.geturlconfig")
                    .append("1.0")
                    .append(AliSettings.TAO_SDK_DEBUG)
                    .append(AppUtil.getVersionCode())
                    .append(pageId);

            // The key is the MD5 of the concatenation with the raw sId appended after the hash.
            // preparePageCache(String,String) builds the identical key, so the two must change
            // together.
            String key = MD5.getNewMD5(stringBuffer.toString().getBytes());
            key+=sId;
            Object result=amplugin.getCache(key, true);
            if(result!=null){
                findit=true;
                Log.i(TAG, "缓存已存在 , 不再拉取 , url : " + pcurl);
                if(result instanceof NetResult){
                    NetResult netResult=(NetResult)result;
                    if(netResult.getData() instanceof DResponse){
                        DResponse data=(DResponse)netResult.getData();
                        if(data.success
                                &&!TextUtils.isEmpty(data.data)
                                &&!"{}".equals(data.data)){
                            PageConfigDO pageConfigDO= JSON.parseObject(data.data,PageConfigDO.class);
                            if(pageConfigDO!=null&&pageConfigDO.getCombineDependencies()!=null && pageConfigDO.getCombineDependencies().size()>0 ){
                                List<CombineDependDO> combineDependDOList=pageConfigDO.getCombineDependencies();
                                synchronized (combineDependDOList){
                                    for(CombineDependDO dependDO:combineDependDOList){
                                        if(!TextUtils.isEmpty(dependDO.getCdnurl())
                                                &&!TextUtils.isEmpty(RocCache.getInstance().getCache(dependDO.getCdnurl()))){
                                            totalcount++;
                                        }
                                    }
                                    Log.i(TAG, "预拉取 " + totalcount + " 个缓存到内存 , url : " + pcurl);
                                }
                            }
                        }
                    }
                }
            }else{
                Log.i(TAG, "缓存不存在 , url : " + pcurl);
            }
        }
        return findit;
    }

    /**
     * 将已存在内存中的cache设置进去
     * @param cdnlist
     * @return 剩余没有cache的cdnlist
     */
    public static List<CombineDependDO> preparePageCache(List<CombineDependDO> cdnlist) {
        // Memory-cache hits are set on templateStr right away, and each miss runs as its own
        // AliThreadPool task. The returned list holds dependencies still without a template.
        // Entries with an empty CDN url are neither filled nor returned.
        List<CombineDependDO> nocachelist = new ArrayList<CombineDependDO>();
        final List<CombineDependDO> needPrepareList = new ArrayList<CombineDependDO>();
        for (CombineDependDO dependDO : cdnlist) {
            if(!TextUtils.isEmpty(dependDO.getCdnurl())){
                String url= RocCache.getInstance().getMemCache(dependDO.getCdnurl());
                if(!TextUtils.isEmpty(url)){
                    dependDO.setTemplateStr(url);
                }else{
                    needPrepareList.add(dependDO);
                }
            }
        }
        if(needPrepareList.size()>0){
            // The latch counts one per pending task, and the caller blocks until every task counts
            // down or 10 seconds pass. After a timeout or an interrupt it returns at once, so
            // tasks still running may later add to the returned list or set templates.
            final CountDownLatch countDownLatch = new CountDownLatch(needPrepareList.size());
            for (final CombineDependDO dependDO : needPrepareList) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        String cache= RocCache.getInstance().getCache(dependDO.getCdnurl());
                        if(TextUtils.isEmpty(cache)){
                            // Tasks run concurrently, so additions to the shared result list are
                            // serialized on the list itself.
                            synchronized (nocachelist){
                                nocachelist.add(dependDO);
                            }
                        }else{
                            dependDO.setTemplateStr(cache);
                        }
                        countDownLatch.countDown();
                    }
                });
            }
            try {
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return nocachelist;
    }


    /**
     * Does nothing when getCache(key) already returns an entry. Otherwise it reads getCache(key,
     * true). For a successful response whose data is neither empty nor "{}", it preloads the
     * config's combine dependencies through preparePageCache(List), blocking for up to that
     * method's 10-second wait.
     */
    public static void preparePageCache(String pageidstr,String sidstr) {
        AMPlugin amplugin=PluginMgr.getInstance().getPlugin("weex_datas_plugin");
        if(amplugin!=null&&amplugin.isEnable()){
            StringBuffer stringBuffer=new StringBuffer();
            stringBuffer.append("mtop.ali.1688.smartui.geturlconfig")
                    .append("1.0")
                    .append(AliSettings.TAO_SDK_DEBUG)
                    .append(AppUtil.getVersionCode())
                    .append(pageidstr);

            String key = MD5.getNewMD5(stringBuffer.toString().getBytes());
            key+=sidstr;

            Object result=amplugin.getCache(key);
            if(result!=null){
                //找到了缓存,不再预拉取
                Log.v("roc_service", "pageId : " + pageidstr + " , 页面缓存有效，不预拉取");
                return;
            }
            result=amplugin.getCache(key, true);

            if(result!=null&&result instanceof NetResult){
                NetResult netResult=(NetResult)result;
                if(netResult.getData() instanceof DResponse){
                    DResponse data=(DResponse)netResult.getData();
                    if(data.success
                            &&!TextUtils.isEmpty(data.data)
                            &&!"{}".equals(data.data)){
                        PageConfigDO pageConfigDO= JSON.parseObject(data.data,PageConfigDO.class);
                        if(pageConfigDO!=null&&pageConfigDO.getCombineDependencies()!=null && pageConfigDO.getCombineDependencies().size()>0 ){
                            List<CombineDependDO> nocachelist = new ArrayList<CombineDependDO>();
                            long starttime = System.currentTimeMillis();
                            nocachelist=RocUtils.preparePageCache(pageConfigDO.getCombineDependencies());
                            if(Global.isDebug()){
                                // With 5 dependencies and 2 left uncached, the log reports 3
                                // preloaded, plus the elapsed milliseconds.
                                Log.v("roc_service","预拉取 " + (pageConfigDO.getCombineDependencies().size()-nocachelist.size()) + " 个cdn到缓存 , 耗时 " + (System.currentTimeMillis()-starttime));
                            }
                        }
                    }
                }
            }
        }
    }
}
