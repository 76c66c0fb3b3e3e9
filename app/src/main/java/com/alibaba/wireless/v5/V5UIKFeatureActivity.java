/*
 * Forwards activity lifecycle callbacks to a list of BaseView sub-views, and keeps public flags
 * for the activity's current phase. Start, restart, resume, pause and stop reach only views that
 * are not destroyed and whose content view is null or not GONE. Destroy reaches every undestroyed
 * view regardless of visibility, then discards the list and empties the decor view. Each pass
 * loops over an array copy, so callbacks that add or remove sub-views do not disturb the
 * iteration.
 */
package com.alibaba.wireless.v5;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.omni.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在UIKFeatureActivity基础上分发子视图的生命周期
 */

public abstract class  V5UIKFeatureActivity extends UIKFeatureActivity{

    /**
     * isCreate, isRestart and isDestroy are only ever set true in this class; isStart is cleared
     * in onStop and isResume in onPause.
     */
    public boolean isCreate;
    public boolean isStart;

    public boolean isResume;
    public boolean isRestart;
    public boolean isDestroy;

    protected List<BaseView> subViews;

    /**
     * Re-adding a view already in the list moves it to the end, so the list holds no duplicates.
     * The list is created lazily and again after onDestroy has nulled it.
     */
    public void addSubView(BaseView subView){
        if(subViews==null){
            subViews = new ArrayList<BaseView>();
        }
        if(subViews.contains(subView)){
            subViews.remove(subView);
        }
        subViews.add(subView);
        // A late sub-view catches up to create, start and resume. The start and resume flags are
        // cleared on stop and pause, so a paused activity does not resume new views.
        if(isCreate&&!subView.isCreate()){
            subView.onCreate();
        }
        if(isStart&&!subView.isStart()){
            subView.onStart();
        }
        if(isResume&&!subView.isResume()){
            subView.onResume();
        }
    }

    /**
     * Destroys the view before dropping it, unless it is already destroyed; views not in the list
     * are left alone.
     */
    public void removeSubView(BaseView subView){
        if(subViews!=null&&subViews.contains(subView)){
            if(!subView.isDestroy()){
                subView.onDestroy();
            }
            subViews.remove(subView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super returns, so addSubView calls made inside super.onCreate do not
        // create the view.
        isCreate = true;
    }

    @Override
    public void onStart() {
        // This try also wraps super.onStart, so a failure there is logged and swallowed along with
        // sub-view failures.
        try{
            super.onStart();

            isStart = true;
            if(subViews!=null){
                // Iterating a copy lets a sub-view's callback call addSubView or removeSubView
                // without a ConcurrentModificationException.
                BaseView [] subviews = subViews.toArray(new BaseView [subViews.size()]);
                for(BaseView subView: subviews){
                    View cView = subView.getContentView();
                    // A view whose content view is GONE skips this callback; a null content view
                    // counts as visible.
                    if(!subView.isDestroy()&&(cView==null||cView.getVisibility()!=View.GONE)){
                        subView.onStart();
                    }
                }
            }
        }catch (Exception e){
            Log.e(getClass(),"V5UIKFeatureActivity onStart Exception",e);
        }
    }

    @Override
    protected void onRestart() {
        try {
            super.onRestart();

            isRestart = true;
            if(subViews!=null){
                BaseView[] subviews = subViews.toArray(new BaseView [subViews.size()]);
                for(BaseView subView: subviews){
                    View cView = subView.getContentView();
                    if(!subView.isDestroy()&&(cView==null||cView.getVisibility()!=View.GONE)){
                        subView.onReStart();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "V5UIKFeatureActivity onReStart Exception", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isResume = true;
        if(subViews!=null){
            // Here only the sub-view loop is guarded; an exception from super.onResume propagates.
            try {
                BaseView[] subviews = subViews.toArray(new BaseView [subViews.size()]);
                for(BaseView subView: subviews){
                    View cView = subView.getContentView();
                    if(!subView.isDestroy()&&(cView==null||cView.getVisibility()!=View.GONE)){
                        subView.onResume();
                    }
                }
            } catch (Exception e) {
                Log.e(getClass(), "V5UIKFeatureActivity onResume Exception", e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the sub-views pause, so addSubView during the pause does not resume new
        // views.
        isResume = false;
        if(subViews!=null){
            try {
                BaseView[] subviews = subViews.toArray(new BaseView [subViews.size()]);
                for(BaseView subView: subviews){
                    View cView = subView.getContentView();
                    if(!subView.isDestroy()&&(cView==null||cView.getVisibility()!=View.GONE)){
                        subView.onPause();
                    }
                }
            } catch (Exception e) {
                Log.e(getClass(), "V5UIKFeatureActivity onPause Exception", e);
            }
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            isStart = false;
            if(subViews!=null){
                BaseView[] subviews = subViews.toArray(new BaseView[subViews.size()]);
                for(BaseView subView: subviews){
                    View cView = subView.getContentView();
                    if(!subView.isDestroy()&&(cView==null||cView.getVisibility()!=View.GONE)){
                        subView.onStop();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "V5UIKFeatureActivity onStop Exception", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            isDestroy = true;
            if(subViews!=null){
                BaseView[] subviews = subViews.toArray(new BaseView [subViews.size()]);
                for(BaseView subView:subviews){
                    if(subView!=null&&!subView.isDestroy()){
                        // Each teardown has its own try, so one failing sub-view does not stop the
                        // rest from being destroyed.
                        try{
                            subView.onDestroy();
                        }catch (Exception e){
                            Log.e(getClass(), "[subView]  V5UIKFeatureActivity onDestroy Exception", e);
                        }
                    }
                }
                subViews.clear();
                // Nulling the list makes later removeSubView calls no-ops, while addSubView starts
                // a new list.
                subViews = null;
            }
        } catch (Exception e) {
            Log.e(getClass(), "V5UIKFeatureActivity onDestroy Exception", e);
        }

        // Runs outside the try, so the decor view is emptied even if sub-view teardown failed.
        View contentView = getWindow().getDecorView();
        if(contentView!=null&&contentView instanceof ViewGroup){
            ViewGroup vg = (ViewGroup) contentView;
            vg.removeAllViews();
        }
    }

    /**
     * No-op in this class, as is removeViewStack below.
     */
    public void pushViewStack(BaseView bv){
    }

    public void removeViewStack(BaseView bv){
    }
}
