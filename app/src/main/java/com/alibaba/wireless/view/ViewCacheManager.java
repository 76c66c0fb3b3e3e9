/*
 * Pre-builds Android views off the main thread, by inflating a layout resource or calling a view
 * class's public Context constructor, and hands each built view to one caller. Entries sit in an
 * LRU cache keyed by the boxed layout id or the Class and weighted by the number of views in each
 * tree. getView takes an entry out and records it as in use, and noUseCacheView clears its content
 * and puts it back unless it was built for one use. A memory-trim callback registered at
 * construction shrinks or empties the cache.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewCacheManager {
    private static final String TAG = "ViewCacheManager";

    /**
     * Cache weights are counted in views, not bytes: 200 is the cap, 100 is kept on moderate or
     * low memory, and -1 makes trimToSize evict every entry.
     */
    private static final int MEM_LEVEL_NONE = -1;
    private static final int MEM_LEVEL_MIDDLE = 100;
    private static final int MEM_LEVEL_HEIGH = 200;

    /**
     * Nothing removes ids from this list, so each startCacheQ call builds every queued id again.
     */
    private List<Integer> layoutList = new ArrayList<Integer>();

    private static class ViewCacheManagerHolder {
        private static final ViewCacheManager single = new ViewCacheManager();
    }

    private LruCache<Object, ViewInfo> mCache;
    /**
     * Maps each handed-out view to its entry, so the key and child list can be found when the view
     * comes back.
     */
    private HashMap<View, ViewInfo> mUsers;

    private ViewCacheManager() {
        // Entries are evicted least recently used first once the summed view counts pass 200. For
        // example, trees of 120 and 90 views total 210, so the older one is dropped, and a single
        // tree over 200 is evicted as soon as it is put.
        mCache = new LruCache<Object,ViewInfo>(MEM_LEVEL_HEIGH){
            @Override
            protected int sizeOf(Object key, ViewInfo value) {
                return value.getViewNum();
            }
        };
        mUsers = new HashMap<View, ViewInfo>();


        ViewCacheMemController controller = new ViewCacheMemController();
        controller.startMonitorMem();
    }

    public static ViewCacheManager getInstance() {
        return ViewCacheManagerHolder.single;
    }

    /**
     * To release some part of cahce
     */
    public synchronized void lowMemCache(){
        mCache.trimToSize(MEM_LEVEL_MIDDLE);
    }

    /**
     * close the memory cache
     */
    public synchronized void closeMemCache(){
        mCache.trimToSize(MEM_LEVEL_NONE);
    }

    public synchronized void addToCacheQ(int layoutid,boolean useonce){
        layoutList.add(layoutid);

    }

    /**
     * Each queued id is built as a one-use entry.
     */
    public synchronized void startCacheQ(){

        for(int i = 0; i < layoutList.size(); i++){
            addToCache(layoutList.get(i),true);
        }
    }

    /**
     * The placeholder is put before inflation starts, so a getView made meanwhile can mark it
     * fetched. Inflation runs on the single-thread pool with no parent view.
     */
    public synchronized void addToCache(final int layoutid, final boolean useOnce){
        final ViewInfo vi = new ViewInfo();
        addcache(layoutid,vi);
        vi.setStatus(ViewInfo.IS_INFLATING);
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                long starttime = System.currentTimeMillis();
                LayoutInflater inflater = (LayoutInflater) AppUtil.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v =inflater.inflate(layoutid,null);
                doAfterBuildViewByLayout(vi,v,layoutid,useOnce);
            }
        });
    }

    public synchronized void addToCache(Class view,boolean useOnce){
        addToCache(view,useOnce,false);
    }

    /**
     * The class needs a public constructor taking a Context, and the application context is
     * passed. If reflection fails, the placeholder is removed. When mainthread is true the task
     * goes to the single-thread pool, otherwise to runInBackground.
     */
    public synchronized void addToCache(final Class clazz, final boolean useonce,boolean mainthread){
        final ViewInfo vi = new ViewInfo();
        addcache(clazz,vi);
        vi.setStatus(ViewInfo.IS_INFLATING);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long starttime = System.currentTimeMillis();

                View view = null;
                try {
                    Constructor construct = clazz.getConstructor(Context.class);
                    view = (View)construct.newInstance(AppUtil.getApplication().getApplicationContext());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                if(view == null){
                    removeCache(clazz);
                    return;
                }
                doAfterBuildViewByClazz(vi,view,clazz,useonce);
            }
        };
        if(mainthread){
            AliThreadPool.instance().runInSingleThreadPool(runnable);
        }else {
            AliThreadPool.runInBackground(runnable);
        }
    }


    private void doAfterBuildViewByLayout(ViewInfo vi,View view,int layoutid,boolean useonce){
        doAfterBuildViewInner(vi,view,layoutid,useonce);
    }

    private void doAfterBuildViewByClazz(ViewInfo vi,View view,Class clazz,boolean useonce){
        doAfterBuildViewInner(vi,view,clazz,useonce);
    }

    /**
     * The placeholder must be removed before setViewNum. LruCache subtracts the entry's size at
     * removal, and the entry was added with zero views. A one-use build already requested during
     * inflation is dropped, and any other entry is put again so its real view count is weighed.
     */
    private synchronized void doAfterBuildViewInner(ViewInfo vi,View view,Object key,boolean useonce){
        removeCache(key);
        if(useonce && vi.getStatus() == ViewInfo.IS_FETCHED){
            return;
        }
        ArrayList<View> allchild = new ArrayList<View>();
        queryView(view,allchild);

        vi.setOriginal(key);
        vi.setView(view);
        vi.setUseOnce(useonce);
        vi.setAllChild(allchild);
        vi.setViewNum(allchild.size());
        vi.setStatus(ViewInfo.IS_INFLATED);
        addcache(key,vi);

    }


    /**
     * The walk adds a group before its children, so the root is counted. A LinearLayout holding
     * two TextViews yields 3.
     */
    private void queryView(View view,ArrayList<View> result){
        if(view == null){
            return;
        }

        if(view instanceof ViewGroup){
            final ViewGroup viewGroup = (ViewGroup)view;
            final int childCount = viewGroup.getChildCount();
            result.add(view);
            for (int i = 0; i < childCount; i++) {
                queryView(viewGroup.getChildAt(i),result);
            }
        } else if (view instanceof View) {
            result.add(view);
        }
    }

    private synchronized void addcache(Object key,ViewInfo cv){
        mCache.put(key,cv);
    }

    private synchronized void removeCache(Object key){
        mCache.remove(key);
    }

    public synchronized void noUseCacheView(View view){
        unBindView(view);
    }

    public View getView(int layoutid){
       return getViewInner(layoutid);
    }

    public View getView(Class clazz){
        return getViewInner(clazz);
    }

    /**
     * A still-inflating entry yields null and is marked fetched. A built entry is removed from the
     * cache, so no second caller gets the same instance.
     */
    private synchronized View getViewInner(Object key){
        ViewInfo vi = mCache.get(key);
        if(vi == null){
            return null;
        }

        if(vi.getStatus() == ViewInfo.IS_INFLATING){
            vi.setStatus(ViewInfo.IS_FETCHED);
            return null;
        }
        if(vi.getView() != null){
            hasUseView(vi);
            removeCache(key);
            return vi.getView();
        }

        return null;
    }

    private void hasUseView(ViewInfo vi){
        vi.setStatus(ViewInfo.IS_USING);
        mUsers.put(vi.getView(), vi);
    }

    /**
     * Unknown views and one-use views are only forgotten. Putting an entry back replaces any entry
     * already cached under the same key.
     */
    private void unBindView(View view){
        ViewInfo vi = mUsers.get(view);
        mUsers.remove(view);
        if(vi == null){
            return;
        }
        if(vi.isUseOnce()){
            return;
        }
        vi.setStatus(ViewInfo.IS_NO_USING);
        clearbindRes(vi);
        mCache.put(vi.getOriginal(),vi);
    }


    /**
     * clear bind status
     * @param vi
     */
    private void clearbindRes(ViewInfo vi){
        if(vi == null){
            return;
        }
        ArrayList<View> allchild = vi.getAllChild();
        for(int i =0; i < allchild.size(); i++){
            View childview = allchild.get(i);
            // Only backgrounds, texts and image drawables are reset, across the tree captured at
            // build time; other view state stays as the last user left it.
            childview.setBackground(null);
            if(childview instanceof TextView){
                TextView tv = (TextView)childview;
                tv.setText("");
            }

            if(childview instanceof ImageView){
                ImageView iv = (ImageView)childview;
                iv.setImageDrawable(null);
            }
                        if(childview instanceof AlibabaImageView){
                ((AlibabaImageView)childview).setImageDrawable(null);
            }

        }
    }

}
