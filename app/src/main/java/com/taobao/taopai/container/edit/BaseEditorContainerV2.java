/*
 * Sets up and drives the video edit screen. create binds the session to video editing, builds a
 * compositing player that renders into the shared TextureView, and wires a MediaEditorManager to
 * the module manager and to plugins for container colour, modules and activity callbacks. The
 * preview overlay is sized from the project's aspect ratio, the screen size and the current
 * orientation, and is recomputed when the compositor reports a new video size or updateOrientation
 * is called. start, pause, resume and stop forward page lifecycle to the player and do nothing
 * before create; destroy closes the player, editor manager, session and module manager and clears
 * the customizer.
 */
package com.taobao.taopai.container.edit;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.container.edit.module.EditorModuleManagerV2;
import com.taobao.taopai.container.plugin.imp.editPlugin.VECallActivityPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.VEContainerColorPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.VEModulePlugin;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.taopai.util.MathUtil;

public class BaseEditorContainerV2 {
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    protected ActivityCallback mActivityCallback;
    protected final SessionClient mSessionClient;
    protected final TaopaiParams mTaopaoParameters;
    private final SessionBootstrap mSessionBootstrap;
    private final FragmentManager mFragmentManager;
    private Activity mActivity;
    private MediaEditorManager mMediaEditorManager;
    private CompositingPlayerWrap mCompositingPlayer;
    private SurfaceHolder surfaceHolder;
    private View mPreviewContainerView;
    private View mContainView;
    private FrameLayout mContainerLayout;
    protected AspectRatioBinding mBindingAspectRatio;

    protected final EditorModuleManagerV2 mModuleManager;

    /**
     * Only stores collaborators and builds the module manager; views are looked up by id in
     * create, so the activity's content must already hold them by then. The parameters also go
     * into the CustomManager singleton here, whose customizer destroy clears.
     */
    public BaseEditorContainerV2(Activity activity, FragmentManager fragmentManager, SessionClient sessionClient, TaopaiParams parameters, SessionBootstrap sessionBootstrap, ActivityCallback activityCallback) {
        mActivityCallback = activityCallback;
        mSessionClient = sessionClient;
        mTaopaoParameters = parameters;
        mSessionBootstrap = sessionBootstrap;
        mFragmentManager = fragmentManager;
        mActivity = activity;

        CustomManager.getInstance().setTaopaiParameters(parameters);
        mModuleManager = new EditorModuleManagerV2(fragmentManager, mActivity);
    }

    public final void create() {
        // Must run first: it creates mCompositingPlayer, which DefaultVideoSupply wraps next, and
        // mBindingAspectRatio, which the size-change callback relies on.
        initSessison();

        mContainerLayout = (FrameLayout) mActivity.findViewById(R.id.edit_container);

        DefaultVideoSupply supply = new DefaultVideoSupply(mCompositingPlayer);

        CompositorContext context = new CompositorContext();
        context.setSupply(supply);
        // On a video size change the layout is recomputed from the project's current width and
        // height.
        context.setVideoSizeChangedCallback(() -> {
            applyAspectRatio();
        });

        mMediaEditorManager = new MediaEditorManager(mSessionClient, mSessionClient.getProject(), context);

        mModuleManager.setMediaEditManager(mMediaEditorManager, mTaopaoParameters);

        mModuleManager.initHub();

        VEContainerColorPlugin colorPlugin = new VEContainerColorPlugin(mContainerLayout);
        mMediaEditorManager.registerPlugin(colorPlugin);

        VEModulePlugin modulePlugin = new VEModulePlugin(mModuleManager);
        mMediaEditorManager.registerPlugin(modulePlugin);

        VECallActivityPlugin callActivityPlugin = new VECallActivityPlugin(mActivityCallback);
        mMediaEditorManager.registerPlugin(callActivityPlugin);

    }

    private void initSessison() {
        // The session is marked as video editing before the project is read and the player is
        // built.
        mSessionClient.setSubMission(SubMission.VIDEOEDIT);
        Project project = mSessionClient.getProject();
        mPreviewContainerView = mActivity.findViewById(R.id.ly_taopai_preview_overlay_container);
        mBindingAspectRatio = new AspectRatioBinding(mPreviewContainerView);
        TextureView textureView = (TextureView) mActivity.findViewById(R.id.taopai_share_surface);
        surfaceHolder = new TextureViewSurfaceHolder(textureView);
        // The cast holds because surfaceHolder was just built as a TextureViewSurfaceHolder.
        mCompositingPlayer = new CompositingPlayerWrap(mSessionBootstrap.createPlayer(mSessionClient, (TextureViewSurfaceHolder) surfaceHolder));

        // Runs before setProject, so the surface already has the project's fixed size when the
        // player gets the project.
        applyAspectRatio();
        mCompositingPlayer.getPlayer().setProject(project);
    }

    private void applyAspectRatio() {
        // set fixed EGL surface size for TextureView scaling
        Project project = mSessionClient.getProject();
        // The EGL buffer stays at project resolution, for example 720x1280, while the TextureView
        // scales it to the overlay's laid-out size.
        if (surfaceHolder != null)
            surfaceHolder.setFixedSize(project.getWidth(), project.getHeight());

        float aspectRatio = ProjectCompat.getAspectRatio(project);

        View overlayView = mBindingAspectRatio.getView();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) overlayView.getLayoutParams();

        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        int screenHeight = ScreenUtils.getScreenHeight(mActivity);
        // Exact float equality with one fixed width-to-height ratio, so only a screen whose ratio
        // computes to that exact float takes the narrow-column path.
        boolean aspect18 = ((float) screenWidth / (float) screenHeight) == 0.88709676f;

        // Landscape, or a portrait video on such a screen, gets a centred 9:16 column: a 1920x1080
        // landscape screen gives lp.width 1080*9/16 = 607 and leftMargin (1920-607)/2 = 656.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE || (aspect18 && aspectRatio < 1)) {
            lp.width = screenHeight * 9 / 16;
            lp.leftMargin = (screenWidth - lp.width) / 2;
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = screenWidth;
            lp.leftMargin = 0;
        }
        // Landscape and square videos get fixed top margins from resources, 3:4 (0.75) and 9:16
        // (0.5625) videos sit at the top with no margin, and any other ratio is centred.
        if (aspectRatio > 1.0F) {
            lp.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_16_9_margin_top);
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (aspectRatio == 1) {
            lp.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_1_1_margin_top);
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (MathUtil.isFloatEqual(aspectRatio, 0.75f) || MathUtil.isFloatEqual(aspectRatio, 0.5625f)) {
            lp.topMargin = 0;
            mBindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            lp.topMargin = 0;
            mBindingAspectRatio.setGravity(Gravity.CENTER);
        }
        // The edited params must be set back on the view for the new margins and width to apply.
        overlayView.setLayoutParams(lp);

        mBindingAspectRatio.setAspectRatio(aspectRatio);
    }

    public void updateOrientation(int orientation) {
        // Stored first because applyAspectRatio reads mOrientation to choose the width branch.
        mOrientation = orientation;
        applyAspectRatio();
    }

    public final void start() {
        if (mCompositingPlayer != null)
            mCompositingPlayer.getPlayer().onPageStart();

    }

    public final void pause() {
        if (mCompositingPlayer != null)
            mCompositingPlayer.getPlayer().onPagePause();

    }

    public final void resume() {
        if (mCompositingPlayer != null)
            mCompositingPlayer.getPlayer().onPageResume();

    }

    public final void stop() {
        if (mCompositingPlayer != null)
            mCompositingPlayer.getPlayer().onPageStop();

    }

    /**
     * Teardown order: player, editor manager, session, callback reference, module manager,
     * customizer. The player and editor manager are skipped if create never ran; the module
     * manager is destroyed either way.
     */
    public final void destroy() {
        if (mCompositingPlayer != null) {
            //基础插件播放器关闭
            mCompositingPlayer.getPlayer().close();
        }

        if (mMediaEditorManager != null) {
            mMediaEditorManager.destroy();
        }

        if (mSessionClient != null) {
            // need to dispose sessionClient after edit finish
            mSessionClient.close();
        }

        // Cleared so this container no longer holds the host's callback after teardown.
        mActivityCallback = null;

        mModuleManager.destroy();

        CustomManager.getInstance().destroyCustomizer();
    }

    /**
     * Inflated once with no parent and cached; later calls return the same view.
     */
    public final View getContainView() {
        if (mContainView == null) {
            mContainView = LayoutInflater.from(mActivity).inflate(R.layout.ly_edit_container, null);
        }
        return mContainView;
    }

    /**
     * Actions the container asks of its host activity; create hands this to VECallActivityPlugin.
     */
    public interface ActivityCallback {
        void openSelectCover();

        void finish();

        void gotoMergeActivity();
    }

}
