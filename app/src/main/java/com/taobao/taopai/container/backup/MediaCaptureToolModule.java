/*
 * Holds a capture tool's two optional fragments, an overlay fragment and an inside-content
 * fragment, and passes module events on to them. Subclasses supply the fragments by overriding the
 * two create methods, which return null by default. The getters call those methods lazily and link
 * each new fragment back to this module. updateState, complete and onActivityResult reach only
 * fragments already created through the getters, overlay first. destroy drops both references, so
 * a later getter call builds new fragments.
 */
package com.taobao.taopai.container.backup;

import android.content.Intent;

import com.taobao.taopai.media.task.SequenceBuilder;

public abstract class MediaCaptureToolModule {
    public static final String ACTION_HIDE_ENTRANCE = "action_hide_entrance";
    public static final String ACTION_SHOWMODULE = "record_aciton_showCustomModule";
    public static final String ACTION_SHOW_ENTRANCE = "action_show_entrance";
    private MediaCaptureToolFragment mInsideFragment;

    private String mModuleName;
    private MediaCaptureToolFragment mOverlayFragment;
    public IActionControl actionControl;


    public final String getModuleName(){
        return mModuleName;
    }

    /**
     * 工具状态更新
     */

    public final void updateState(String key, Object value) {
        // A fragment that no getter has created yet is null here and gets no update.
        if (mOverlayFragment!=null){
            mOverlayFragment.onStateUpdated(key,value);
        }
        if (mInsideFragment!=null){
            mInsideFragment.onStateUpdated(key,value);
        }
    }



    /**
     * 将 builder 交给浮层和预览内容 fragment 完成处理
     */

    public final void complete(SequenceBuilder builder){
        if (mOverlayFragment!=null){
            mOverlayFragment.complete(builder);
        }
        if (mInsideFragment!=null){
            mInsideFragment.complete(builder);
        }
    }


    /**
     * 创建浮层fragment
     */

    protected MediaCaptureToolFragment createOverlayFragment(){
        return null;
    }



    /**
     * 创建预览模块的内容
     */

    protected MediaCaptureToolFragment createInsideContentFragment(){
        return null;
    }



    public final MediaCaptureToolFragment getOverlayFragment(){
        // A factory that returns null leaves the field null, so every later call asks the factory
        // again.
        if (mOverlayFragment == null) {
            mOverlayFragment = createOverlayFragment();
            if (mOverlayFragment!=null){
                mOverlayFragment.setModule(this);
            }
        }

        return mOverlayFragment;
    }



    public final MediaCaptureToolFragment getInsideContentFragment(){
        if (mInsideFragment == null) {
            mInsideFragment = createInsideContentFragment();
            if (mInsideFragment!=null){
                mInsideFragment.setModule(this);
            }
        }
        return mInsideFragment;
    }



    /**
     * References are cleared before onDestroy runs, so the hook can no longer reach the fragments
     * through these fields.
     */
    public final void destroy(){
        mOverlayFragment = null;
        mInsideFragment = null;
        onDestroy();
    }



    protected void onDestroy() {
    }



    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        if (mOverlayFragment!=null){
            mOverlayFragment.onActivityResult(requestCode,resultCode,data);
        }
        if (mInsideFragment!=null){
            mInsideFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
