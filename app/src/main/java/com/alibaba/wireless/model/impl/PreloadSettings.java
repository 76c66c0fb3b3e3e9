/*
 * Parses a JSON settings object into process-wide preload state and starts URL preloading from it.
 * setup() first resets every field. It then fills the preload URL list, the main URL, the page ids
 * taken from the __pageId__ query parameter, the roc fs-data id list and two flags. Next it
 * configures PluginMgr with the same settings; if the manager reports itself enabled, setup queues
 * one RocUrlPreloadTask per URL on MTaskMgr and starts PluginMgr. The getters return the fields
 * themselves rather than copies, so callers see the lists change on the next setup().
 */
package com.alibaba.wireless.model.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.model.impl.roc.task.RocUrlPreloadTask;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.utils.ResLogger;

import java.util.ArrayList;
import java.util.List;

public class PreloadSettings {
       /**
        * Instrumentation hook. Every method tests it first under its own key ("1" to "8") and
        * dispatches through it when supported.
        */
       private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Created eagerly and returned by getInstance, so all callers share this one instance's state.
     */
    private static PreloadSettings mInstance = new PreloadSettings();
    private List<String> mHcUrls = new ArrayList<String>();
    /**
     * Holds the page ids from both "preurls" and "mainurl" and is consulted by containsPage.
     * Duplicates are kept as added.
     */
    private List<String> mPrePageIds = new ArrayList<String>();
    private List<String> mRocFsDataWhiteList=new ArrayList<>();
    /**
     * Stays null unless "mainurl" is present and non-empty.
     */
    private String mMainHcUrl = null;
    private boolean forceRocFsData=false;
    private boolean fsDataUseNewCom=false;

    public static PreloadSettings getInstance(){
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "1")) {
                  return (PreloadSettings) proxy.surgeon$dispatch("1", new Object[0]);
           }
        return mInstance;
    }

    public void setup(JSONObject settings){
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "2")) {
                  proxy.surgeon$dispatch("2", new Object[]{this, settings});
                  return;
           }
        try{
            // Every field is reset first, so a key missing from settings leaves its default rather
            // than a value from an earlier call.
            mPrePageIds.clear();
            mHcUrls.clear();
            mRocFsDataWhiteList.clear();
            mMainHcUrl = null;
            forceRocFsData=false;
            fsDataUseNewCom=false;
            if(settings != null && settings.containsKey("preurls")){
                JSONArray jsonArray = settings.getJSONArray("preurls");
                if(jsonArray != null){
                    synchronized (mHcUrls){
                        for(int i=0;i<jsonArray.size();i++){
                            String url = jsonArray.getString(i);
                            // If Uri.parse throws, as for a null entry, nothing is added. If
                            // getQueryParameter throws, as for an opaque URI such as "mailto:x",
                            // the URL is already in mHcUrls but gets no page id. Either way the
                            // loop moves on.
                            try{
                                Uri uri = Uri.parse(url);
                                mHcUrls.add(url);
                                // For "a?__pageId__=42" this yields "42"; a missing or empty
                                // parameter adds no page id.
                                String pagId = uri.getQueryParameter("__pageId__");
                                if(!TextUtils.isEmpty(pagId)){
                                    mPrePageIds.add(pagId);
                                }
                            }catch (Exception e){

                            }

                        }
                    }
                }
            }

            if(settings != null && settings.containsKey("mainurl")){
                String url = settings.getString("mainurl");
                if(!TextUtils.isEmpty(url)){
                    // Unlike the preurls loop, a throw here goes to the outer catch and wipes
                    // everything parsed so far.
                    Uri uri = Uri.parse(url);
                    mMainHcUrl = url;
                    String pagId = uri.getQueryParameter("__pageId__");
                    if(!TextUtils.isEmpty(pagId)){
                        mPrePageIds.add(pagId);
                    }
                }
            }

            synchronized (mRocFsDataWhiteList){
                if(settings != null && settings.containsKey("rocFsDataIds")){
                    JSONArray jsonArray = settings.getJSONArray("rocFsDataIds");
                    if(jsonArray!=null&&jsonArray.size()>0){
                        for(int i=0;i<jsonArray.size();i++){
                            // Appending "" stores each element's string form, so 123 becomes
                            // "123", and a null element becomes "null", which is non-empty.
                            if(!TextUtils.isEmpty(jsonArray.get(i) + "")) {
                                mRocFsDataWhiteList.add(jsonArray.get(i) + "");
                            }
                        }
                    }
                }
                if(settings!=null&&settings.containsKey("forceRocFsData")){
                    // A key present with a null value makes getBoolean return null. Unboxing that
                    // into a boolean throws a NullPointerException, which the outer catch turns
                    // into a full reset.
                    forceRocFsData=settings.getBoolean("forceRocFsData");
                }
            }
            if(settings!=null&&settings.containsKey("fsDataUseNewCom")){
                fsDataUseNewCom = settings.getBoolean("fsDataUseNewCom");
            }
        }catch (Throwable e){
            // Any failure restores the same empty state that parsing began with, so a partly
            // parsed configuration is not kept.
            mHcUrls.clear();
            mPrePageIds.clear();
            mRocFsDataWhiteList.clear();
            forceRocFsData=false;
            mMainHcUrl = null;
            fsDataUseNewCom=false;
        }

        try{
            // This still runs after a parse failure, with the raw settings. Preloading is then
            // gated on the manager's own isEnable().
            PluginMgr.getInstance().setup(AppUtil.getApplication(), settings);
            if(PluginMgr.getInstance().isEnable()){
                if(!TextUtils.isEmpty(mMainHcUrl)){
                    // The main URL's task is added before the preurls tasks. A URL given both as
                    // mainurl and in preurls gets two tasks.
                    RocUrlPreloadTask mainRocUrlPreloadTask = new RocUrlPreloadTask(mMainHcUrl);
                    MTaskMgr.getInstance().addTask(mainRocUrlPreloadTask);
                }
                if(mHcUrls != null && mHcUrls.size()>0){
                    synchronized (mHcUrls){
                        for(String hcUrl : mHcUrls){
                            RocUrlPreloadTask rocUrlPreloadTask = new RocUrlPreloadTask(hcUrl);
                            MTaskMgr.getInstance().addTask(rocUrlPreloadTask);
                        }

                    }
                }
                // The manager is started only when it is enabled and only after all tasks are
                // added. When it is disabled, just a log line is written and nothing is queued.
                PluginMgr.getInstance().start();
            }else{
                ResLogger.v("数据预取被线上关闭了");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    public String getMainHcUrl(){
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "3")) {
                  return (String) proxy.surgeon$dispatch("3", new Object[]{this});
           }
        return mMainHcUrl;
    }

    public boolean containsPage(String pageId){
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "4")) {
                  return ((Boolean) proxy.surgeon$dispatch("4", new Object[]{this, pageId})).booleanValue();
           }
        boolean result = false;
        // A null or empty pageId returns false without searching. Otherwise this is a linear
        // lookup over the ids from the last setup.
        if(!TextUtils.isEmpty(pageId)){
            result = mPrePageIds.contains(pageId);
        }

        return result;
    }

    public List<String> getHcURLs(){
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "5")) {
                  return (List) proxy.surgeon$dispatch("5", new Object[]{this});
           }
        // Returns the live list, which setup clears and refills, not a snapshot.
        return mHcUrls;
    }

    public boolean isForceRocFsData() {
            ISurgeon proxy = $surgeonFlag;
            if (InstrumentAPI.support(proxy, "6")) {
                  return ((Boolean) proxy.surgeon$dispatch("6", new Object[]{this})).booleanValue();
            }
        return forceRocFsData;
    }

    public boolean isFsDataUseNewCom() {
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "7")) {
                  return ((Boolean) proxy.surgeon$dispatch("7", new Object[]{this})).booleanValue();
           }
        return fsDataUseNewCom;
    }

    public List<String> getRocFsDataWhiteList(){
            ISurgeon proxy = $surgeonFlag;
            if (InstrumentAPI.support(proxy, "8")) {
                  return (List) proxy.surgeon$dispatch("8", new Object[]{this});
            }
        // Returns the live list, which setup clears and refills under its own lock.
        return mRocFsDataWhiteList;
    }
}
