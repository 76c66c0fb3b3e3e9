/*
 * Base for editor panels that share one player controller and one data context, both handed in
 * through setters rather than arguments. Setting the controller registers the fragment for its
 * prepare, preview and export callbacks. Every callback here is empty, so subclasses override only
 * the ones they need. onActive records which panel type is active, and getCurrentType returns it
 * unless a subclass overrides it.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.fragment;

import androidx.fragment.app.Fragment;

import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.IPlayerController;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator;

/**
 * 用户模板编辑界面
 */

public abstract class BaseEditorFragment extends Fragment implements LiteEffectCreator.OnPreviewListener, LiteEffectCreator.OnExportListener, LiteEffectCreator.OnPrepareListener {

    /**
     * Null until setPlayerController runs; subclasses use it in onCreateView, so it must be set
     * before the view is created.
     */
    protected IPlayerController mPlayerController;

    private int mCurrentType;
    public DataContext mDataContext;

    public void setDataContext(DataContext dataContext){
        mDataContext = dataContext;
    }

    /**
     * Keeps the controller for subclasses and adds this fragment to its preview, export and
     * prepare listener lists, so the handlers below receive events from then on.
     */
    public void setPlayerController(IPlayerController playerController) {
        mPlayerController = playerController;
        mPlayerController.addOnPreviewListener(this);
        mPlayerController.addOnExportListener(this);
        mPlayerController.addOnPrepareListener(this);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPrepareFailed() {

    }

    @Override
    public void onScriptAvailable() {

    }

    @Override
    public void onPreviewStart() {

    }

    @Override
    public void onPreviewProgressChanged(double progress) {

    }

    @Override
    public void onPreviewTimeChanged(long time) {

    }

    @Override
    public void onPreviewPause() {

    }

    @Override
    public void onExportStart() {

    }

    @Override
    public void onExportProgressChanged(double progress) {

    }

    @Override
    public void onExportSuccess(String path) {

    }

    @Override
    public void onExportFailed() {

    }

    /**
     * Stores the active panel type; subclasses override this to switch what they show.
     */
    public void onActive(int type) {
        mCurrentType = type;
    }

    public int getCurrentType(){
        return mCurrentType;
    }
}
