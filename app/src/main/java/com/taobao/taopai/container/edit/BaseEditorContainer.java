/*
 * Drives an editor screen: it owns the compositing player that renders the project into a shared
 * TextureView, the module manager that loads editor modules, and the layout of the preview area.
 * Subclasses inflate the layout and fill the lifecycle hooks. The host must call getContainView
 * before create, because create looks views up in that layout. create builds the player first,
 * then the media editor manager around it, then wires the play button. Each public lifecycle
 * method forwards to the player's page hooks before the matching subclass hook.
 */
package com.taobao.taopai.container.edit;

import android.app.Activity;
import android.content.res.Configuration;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.container.edit.impl.BuildInModuleFactory;
import com.taobao.taopai.container.edit.module.EditorModuleManager;
import com.taobao.taopai.container.edit.module.show.ModuleShowGroup;
import com.taobao.taopai.container.edit.module.show.fragment.EditorFragment;
import com.taobao.taopai.container.edit.module.show.fragment.EmptyFragment;
import com.taobao.taopai.container.edit.module.show.fragment.FragmentEditorModule;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.taopai.media.MediaPlayer2;

import java.util.List;

public abstract class BaseEditorContainer {

    public interface ActivityCallback{
        void finish();
        void openSelectCover();
        void gotoMergeActivity();
    }

    protected AspectRatioBinding mBindingAspectRatio;
    protected final ActivityCallback mActivityCallback;
    private MediaEditorManager mMediaEditorManager;
    protected final EditorModuleManager mModuleManager;
    protected final SessionClient mSessionClient;
    protected final TaopaiParams mTaopaoParameters;
    private final SessionBootstrap mSessionBootstrap;
    private CompositingPlayerWrap mCompositingPlayer;
    private View mBtnPlay;
    private final FragmentManager mFragmentManager;
    private View mContainView;
    private View mPreviewContainerView;

    /**
     * Set by updateOrientation; only the portrait and landscape values change the preview layout.
     */
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    private Activity mActivity;

    /**
     * Passes the parameters to the CustomManager singleton and loads the module configuration
     * here, before any view or player exists.
     */
    public BaseEditorContainer(Activity activity, FragmentManager fragmentManager, SessionClient sessionClient, TaopaiParams taopaiParams, SessionBootstrap sessionBootstrap, ActivityCallback callback) {
        mActivityCallback = callback;
        this.mSessionClient = sessionClient;
        this.mTaopaoParameters = taopaiParams;
        this.mSessionBootstrap = sessionBootstrap;
        CustomManager.getInstance().setTaopaiParameters(taopaiParams);

        this.mModuleManager = new EditorModuleManager();
        mModuleManager.addModuleFactory(new BuildInModuleFactory());

        mModuleManager.loadConfig();
        this.mFragmentManager = fragmentManager;
        this.mActivity = activity;
    }

    public final Activity getActivity() {
        return this.mActivity;
    }

    public final void create() {
        initSessison();

        // The supply wraps the player built by initSessison, so that call has to come first.
        DefaultVideoSupply supply = new DefaultVideoSupply(mCompositingPlayer);
        CompositorContext context = new CompositorContext();
        context.setSupply(supply);
        mMediaEditorManager = new MediaEditorManager(mSessionClient, mSessionClient.getProject(), context);
        mModuleManager.setMediaEditManager(mMediaEditorManager, mTaopaoParameters);

        mCompositingPlayer.addOnStateChangedCallback(this::doPlayStateChanged);
        initView();
        // The subclass hook runs last, once the player, the editor manager and the play button are
        // all set up.
        onCreate();
    }

    /**
     * Needs initSessison to have run, because setAspectRatio reads the aspect-ratio binding it
     * creates; the ratio comes from the current project.
     */
    public void updateOrientation(int orientation) {
        mOrientation = orientation;
        setAspectRatio(ProjectCompat.getAspectRatio(mSessionClient.getProject()));
    }

    public final void start() {
        // Null before create, so lifecycle calls that arrive earlier reach only the subclass hook.
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageStart();
        }
        onStart();
    }

    public final void pause() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPagePause();
        }
        onPause();
    }

    public final void resume() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageResume();
        }
        onResume();
    }

    public final void stop() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageStop();
        }

        onStop();
    }

    public final void destroy() {
        // The subclass hook runs first, while the player and the managers are still alive.
        onDestroy();

        if (mMediaEditorManager != null) {
            mMediaEditorManager.destroy();
        }
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().close();
            mCompositingPlayer.removeOnStateChangedCallback(this::doPlayStateChanged);
        }
        mModuleManager.destroy();
        CustomManager.getInstance().destroyCustomizer();
    }

    public final View getContainView(){
        // Inflated once through the subclass; findViewById and getRootContainerView return null
        // until this has run.
        if(mContainView == null){
            mContainView = onCreateContainView(LayoutInflater.from(mActivity));
        }
        return mContainView;
    }

    protected abstract void onCreate();

    protected abstract void onDestroy();

    /**
     * Cancel rolls the group's edits back in the module manager; otherwise they are committed.
     */
    protected final void moduleEditDone(EditorModuleManager.ModuleGroupDescriptor currentDescriptor, boolean isCancel) {
        if (isCancel) {
            mModuleManager.moduleRollback(currentDescriptor);
        } else {
            mModuleManager.moduleCommit(currentDescriptor);
        }
    }

    protected final <T extends View> T findViewById(@IdRes int id){
        return mContainView.findViewById(id);
    }

    protected final View getRootContainerView(){
        return mContainView;
    }

    protected abstract View onCreateContainView(LayoutInflater layoutInflater);

    protected final ModuleShowGroup createReplaceModuleShowGroup(@IdRes int containViewId){
        return new ReplaceModuleShowGroup(containViewId);
    }

    protected final ModuleShowGroup createOverlayModuleShowGroup(@IdRes int containViewId){
        return new OverlayModuleShowGroup(containViewId);
    }

    protected final List<EditorModuleManager.ModuleGroupDescriptor> getModuleGroupDescriptors(String moduleGroup){
        return mModuleManager.getModuleGroupItems(moduleGroup);
    }


    private void initSessison() {
        // Marks the session as a publish submission before the player is created.
        mSessionClient.setSubMission(SubMission.PUBLISH);
        Project project = mSessionClient.getProject();

        mPreviewContainerView = findViewById(R.id.ly_taopai_preview_overlay_container);
        mBindingAspectRatio=new AspectRatioBinding(mPreviewContainerView);

        // the player renders into the shared TextureView
        TextureView previewView = findViewById(R.id.taopai_share_surface);
        TextureViewSurfaceHolder playerHolder = new TextureViewSurfaceHolder(previewView);
        // Fixes the surface buffer to the project's width and height in pixels.
        playerHolder.setFixedSize(project.getWidth(), project.getHeight());

        mCompositingPlayer = new CompositingPlayerWrap(mSessionBootstrap.createPlayer(mSessionClient, playerHolder));

        setAspectRatio(ProjectCompat.getAspectRatio(project));

        mCompositingPlayer.getPlayer().setProject(project);
    }

    private void initView() {

        mBtnPlay = findViewById(R.id.taopai_editor_playback_btn);
        mBtnPlay.setActivated(false);
        // Toggles the requested playing state, not the actual one; the button's activated look
        // follows actual playback through doPlayStateChanged.
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCompositingPlayer != null) {
                    boolean playing = mCompositingPlayer.getPlayer().isTargetPlaying();
                    mCompositingPlayer.getPlayer().setTargetPlaying(!playing);
                }
            }
        });
    }

    /**
     * Ignores the state and extra arguments; the button only mirrors whether the player is playing
     * at this moment.
     */
    private void doPlayStateChanged(MediaPlayer2 player, int state, int extra) {
        if (mCompositingPlayer == null) {
            return;
        }
        boolean playing = mCompositingPlayer.getPlayer().isPlaying();

        mBtnPlay.setActivated(playing);
    }

    /**
     * Shows a module's fragment in a container that is hidden the rest of the time, without
     * resizing it.
     */
    private final class OverlayModuleShowGroup extends ModuleShowGroup {

        private final int mContainerViewId;

        private OverlayModuleShowGroup(@IdRes int containerViewId) {
            super(mModuleManager);
            mContainerViewId = containerViewId;
        }

        @Override
        protected boolean doShow(int maxWidth, int maxHeight, String currentModuleName, FragmentEditorModule module) {
            EditorFragment fragment = module.getFragment();
            if (fragment == null) {
                return false;
            }

            findViewById(mContainerViewId).setVisibility(View.VISIBLE);

            mFragmentManager.beginTransaction().replace(mContainerViewId, fragment).commit();

            return true;
        }

        @Override
        protected void doHide(String lastShowModuleName, FragmentEditorModule module) {
            EditorFragment lastFragment = module.getFragment();

            // Removes the fragment outright and collapses the container.
            mFragmentManager.beginTransaction().remove(lastFragment).commit();
            findViewById(mContainerViewId).setVisibility(View.GONE);
        }
    }

    /**
     * Shows module fragments in a container sized for each module, keeps the play button visible
     * while a module is shown, and reports show and hide to the group's listener.
     */
    private final class ReplaceModuleShowGroup extends ModuleShowGroup {

        private final int mContainerViewId;
        private final EmptyFragment mHideFragment;
        /**
         * The size of the last module shown, reused when its hide is reported.
         */
        private Size mSize;

        private ReplaceModuleShowGroup(@IdRes int containerViewId) {
            super(mModuleManager);
            mContainerViewId = containerViewId;
            mHideFragment = new EmptyFragment();
        }

        @Override
        protected boolean doShow(int maxWidth, int maxHeight, String currentModuleName, FragmentEditorModule module) {
            EditorFragment fragment = module.getFragment();
            if (fragment == null) {
                return false;
            }

            // The module's own size wins; a null candidate falls back to the full width and a
            // third of the height.
            Size size = module.getCandidateSize(maxWidth, maxHeight);
            if (size == null) {
                size = getDefaultSize(maxWidth, maxHeight);
            }

            mSize = size;

            ViewGroup.LayoutParams layoutParams = findViewById(mContainerViewId).getLayoutParams();
            layoutParams.height = size.height;
            layoutParams.width = size.width;

            mFragmentManager.beginTransaction().replace(mContainerViewId, fragment).disallowAddToBackStack().commit();

            findViewById(mContainerViewId).setVisibility(View.VISIBLE);

            // Reports the size actually used, so listeners also see the fallback size when the
            // module gives none.
            mModuleShowListener.onModuleShow(currentModuleName, size, module.getEnterDuration());

            mBtnPlay.setVisibility(View.VISIBLE);

            return true;
        }

        @Override
        protected void doHide(String lastShowModuleName, FragmentEditorModule module) {
            // Swaps in the empty fragment instead of removing the current one, then hides the play
            // button and asks the player to resume playing.
            mFragmentManager.beginTransaction().replace(mContainerViewId, mHideFragment).disallowAddToBackStack().commit();

            mBtnPlay.setVisibility(View.GONE);
            mCompositingPlayer.getPlayer().setTargetPlaying(true);

            mModuleShowListener.onModuleHide(lastShowModuleName, mSize, module.getHideDuration());
        }

        private Size getDefaultSize(int maxWidth, int maxHeight) {
            // For example, 1080 by 900 gives 1080 by 300; integer division drops any remainder.
            return new Size(maxWidth, maxHeight / 3);
        }
    }

    /**
     * Sizes and places the preview container for a width-to-height ratio, then passes the ratio to
     * the binding.
     */
    private void setAspectRatio(float ratio) {
        View previewContainerView = mBindingAspectRatio.getView();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewContainerView.getLayoutParams();

        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        int screenHeight = ScreenUtils.getScreenHeight(mActivity);

        float screenRatio = (float) screenWidth / (float) screenHeight;

        // This is an exact float comparison against a fixed constant, so only a screen ratio equal
        // to it as a float selects the full-height branch, and only for ratios below 1.
        boolean is169 = screenRatio == Float.valueOf("0.88709676");

        boolean is916HeightFull = is169 && ratio < 1;

        // Landscape, or that screen case, gives a column 9/16 of the screen height wide, centred
        // across the screen. A 1920 by 1080 screen gets width 1080*9/16 = 607 and left margin
        // (1920-607)/2 = 656. Otherwise portrait spans the full screen width, and any other
        // orientation value leaves width and margin as they were.
        if ((mOrientation == Configuration.ORIENTATION_LANDSCAPE) || is916HeightFull) {
            layoutParams.width = screenHeight * 9 /16;
            layoutParams.leftMargin = (screenWidth - layoutParams.width) / 2;
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = screenWidth;
            layoutParams.leftMargin = 0;
        }

        // Ratios above 1 and ratio exactly 1 take their top margin from dimension resources.
        // Exactly 3/4 only pins the view to the top, and any other ratio keeps the previous margin
        // and gravity.
        if (ratio > 1) {
            layoutParams.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_16_9_margin_top);
            mBindingAspectRatio.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        } else if (ratio == 1) {
            layoutParams.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_1_1_margin_top);
            mBindingAspectRatio.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        } else if (ratio == 3f / 4f) {
            mBindingAspectRatio.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        }

        previewContainerView.setLayoutParams(layoutParams);

        mBindingAspectRatio.setAspectRatio(ratio);
    }

    /**
     * The project's pixel size, read again on every call.
     */
    protected final Size getVideoSize(){
        Project project = mSessionClient.getProject();
        return new Size(project.getWidth(), project.getHeight());
    }

    protected final View getPreviewContainerView() {
        return mPreviewContainerView;
    }

    protected abstract void onStart();

    protected abstract void onPause();

    protected abstract void onResume();

    protected abstract void onStop();

    /**
     * Not final, so subclasses can replace this default of false.
     */
    public boolean backPressed() {
        return false;
    }
}
