/*
 * Builds and drives a GPU view tree for a script timeline, with the director calling its callbacks
 * in order. onScriptStart adds a background and, for one template type, adds some elements early.
 * onAppear builds a view model for each visual element, wraps it in effect, matte or corner
 * groups, and inserts it into the inner container by layerIndex. onDisappear hides elements, while
 * onTimeChanged and onSeekTo pass element-relative time to Controllable views. mViewMap, keyed by
 * autoId, stops an element being built twice. initGpuView must run before onScriptStart or
 * onScriptFinish, because those use mInnerContainer, which it sets.
 */
package com.taobao.ugcvision.liteeffect.worker;

import android.content.Context;
import android.util.Size;
import android.view.Gravity;

import com.taobao.gpuviewx.Configs;
import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.support.layermode.GPULayerModeFrameLayout;
import com.taobao.gpuviewx.support.matte.GPUMatteViewGroup;
import com.taobao.gpuviewx.view.CornerEffectViewGroup;
import com.taobao.gpuviewx.view.GLRootView;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.gpuviewx.view.GPUTextView;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.trans.TransitionViewGroup;
import com.taobao.gpuviewx.view.video.Controllable;
import com.taobao.gpuviewx.view.video.VideoView;
import com.taobao.ugcvision.core.director.TimelineDirector;
import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.MediaModel;
import com.taobao.ugcvision.core.script.models.ShapeModel;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.core.worker.IWorker;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.OrangeUtil;
import com.taobao.ugcvision.liteeffect.script.LayerScriptReader;
import com.taobao.ugcvision.liteeffect.vm.BaseViewModel;
import com.taobao.ugcvision.liteeffect.vm.BlurBgImageViewModel;
import com.taobao.ugcvision.liteeffect.vm.BlurBgVideoViewModel;
import com.taobao.ugcvision.liteeffect.vm.CornerViewModel;
import com.taobao.ugcvision.liteeffect.vm.EffectViewModel;
import com.taobao.ugcvision.liteeffect.vm.ImageViewModel;
import com.taobao.ugcvision.liteeffect.vm.MatteViewModel;
import com.taobao.ugcvision.liteeffect.vm.MediaViewModel;
import com.taobao.ugcvision.liteeffect.vm.ShapeViewModel;
import com.taobao.ugcvision.liteeffect.vm.TextViewModel;
import com.taobao.ugcvision.liteeffect.vm.VideoViewModel;
import com.taobao.ugcvision.liteeffect.widget.EffectViewGroup;
import com.taobao.ugcvision.liteeffect.widget.GPUBlurBgImageView;
import com.taobao.ugcvision.liteeffect.widget.GPUBlurBgVideoView;
import com.taobao.ugcvision.liteeffect.widget.GPUMultiMediaView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiteEffectWorker implements IWorker {
    private static final String TAG = "LiteEffectWorker";
    /**
     * View models keyed by model autoId, including matte view models stored by wrapWithMatteGroup;
     * each create method returns null when its autoId is already here.
     */
    private final Map<String, BaseViewModel>                  mViewMap                  = new ConcurrentHashMap<>();
    /**
     * Models mapped to views that receive timeline time; in this class only createVideoView adds
     * entries.
     */
    private final Map<BaseModel, Controllable>                mControllableElements     = new ConcurrentHashMap<>();
    /**
     * Listeners keyed by autoId; cleared only in onScriptFinish, so registrations survive onClear
     * and onScriptReset.
     */
    private final Map<String, OnViewModeCreateListener>       mViewModeCreateListenerMap  = new ConcurrentHashMap<>();
    /**
     * Root layout set as the GLRootView content; created in the constructor so it exists before
     * initGpuView.
     */
    private GPULayerModeFrameLayout mContainer;
    /**
     * Layout that element views are added to: either mContainer itself or a child layout inside
     * mOuterContainer.
     */
    private GPUFrameLayout mInnerContainer;
    /**
     * Optional wrapper: it gets absolute time if it is Controllable and gets transitions if it is
     * a TransitionViewGroup.
     */
    private GPUFrameLayout mOuterContainer;

    private Context          mContext;
    private TimelineDirector mDirector;
    private ILoader          mLoader;
    private DataManager mDataManager;

    public LiteEffectWorker(Context context, TimelineDirector director, DataManager dataManager, ILoader loader) {
        // Assigns a static hook in Configs, so the latest worker built decides how all remote
        // config keys are looked up; keys go to OrangeUtil.getConfig with a null default.
        Configs.REMOTE_CONFIGURE = key -> OrangeUtil.getConfig(key, null);
        mContext = context;
        mDirector = director;
        mLoader = loader;
        mContainer = new GPULayerModeFrameLayout();
        mDataManager = dataManager;
    }

    /**
     * Single-argument form with no outer container, so elements are added straight into
     * mContainer.
     */
    public void initGpuView(GLRootView glRootView) {
        initGpuView(glRootView, null);
    }

    /**
     * 有外面套一层transition的container
     * @param glRootView
     * @param outerContainer
     */
    public void initGpuView(GLRootView glRootView, GPUFrameLayout outerContainer) {
        mOuterContainer = outerContainer;
        glRootView.setContentView(mContainer);
        // Without an outer container, the tree is GLRootView then mContainer. With one, it is
        // mContainer, then the outer container, then a new inner layout, so all elements sit under
        // the outer container.
        if (mOuterContainer == null) {
            mInnerContainer = mContainer;
        } else {
            mInnerContainer = new GPUFrameLayout(false);
            GPUFrameLayout.LayoutParameter layoutParameter = new GPUFrameLayout.LayoutParameter(-1, -1);
            mOuterContainer.addView(mInnerContainer, layoutParameter);
            mContainer.addView(mOuterContainer,
                new GPUFrameLayout.LayoutParameter(-1, -1));
        }
    }

    @Override
    public void onTimeChanged(long time) {
        // 时间轴动画
        for (Map.Entry<BaseModel, Controllable> entry : mControllableElements.entrySet()) {
            Controllable controllable = entry.getValue();
            if (controllable != null && entry.getKey().from <= time && entry.getKey().to >= time) {
                controllable.onControlled(time - entry.getKey().from);
            }
        }
        // The outer container gets the absolute time, not a shifted one.
        if (mOuterContainer instanceof Controllable) {
            ((Controllable)mOuterContainer).onControlled(time);
        }
    }

    @Override
    public void onSeekTo(long time) {
        // Clamps each element's local time into 0..to-from, and resets every element, not only
        // active ones. With from=1000 and to=3000, a seek to 500 gives 0, 4000 gives 2000, and
        // 2500 gives 1500. The outer container is not reset.
        for (Map.Entry<BaseModel, Controllable> entry : mControllableElements.entrySet()) {
            Controllable controllable = entry.getValue();
            if (controllable != null) {
                if (entry.getKey().from > time) {
                    controllable.onReset(0);
                } else if (entry.getKey().to < time) {
                    controllable.onReset(entry.getKey().to - entry.getKey().from);
                } else {
                    controllable.onReset(time - entry.getKey().from);
                }
            }
        }
    }

    @Override
    public void onClear() {
        // Drops the lookup maps but leaves attached views in the container and keeps the
        // listeners.
        mViewMap.clear();
        mControllableElements.clear();
    }

    @Override
    public void onPrepareReady(StandardScript script) {
        // The transition list from the data manager is passed only when the outer container is a
        // TransitionViewGroup.
        if (mOuterContainer instanceof TransitionViewGroup) {
            ((TransitionViewGroup)mOuterContainer).initTransitions(mDataManager.getTransitionList());
        }
    }

    @Override
    public void onAppear(ElementType type, Object appearElement) {
        // Switches on the model's own elementType, not the type argument. Any non-audio element is
        // cast to VisualBaseModel, so it must be one.
        BaseModel model = (BaseModel) appearElement;

        switch (model.elementType) {
            case AUDIO:
                break;
            default:
                showElement((VisualBaseModel)appearElement);
                break;
        }
    }

    @Override
    public void onDisappear(ElementType type, Object disappearElement) {
        // Switches on the passed type, unlike onAppear; types not listed here are never hidden.
        switch (type) {
            case VIDEO:
            case VIDEO_MASK:
            case IMAGE:
            case TEXT:
            case SHAPE:
                hideElement((VisualBaseModel)disappearElement);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScriptStart(int templateType) {
        // Without a script, no background is added and nothing is added early.
        if (mDirector.getStandardScript() == null) {
            return;
        }
        // 背景
        GPUView backMask = new GPUView();
        // The background view carries no BaseModel tag, so addViewToContainer skips it when it
        // scans for layer order.
        backMask.setBackgroundColor(mDirector.getStandardScript().getBgColor());
        mInnerContainer.addView(backMask,
            new GPUFrameLayout.LayoutParameter(mDirector.getStandardScript().getWidth(),
                mDirector.getStandardScript().getHeight()));

        // 该模板类型下，非抠图元素预先添加
        if (templateType == 203) {
            // For this template type, elements with neither matteModel nor originModel are built
            // now. When they later appear, showElement finds them in mViewMap and only shows them
            // again.
            for (VisualBaseModel model : mDirector.getStandardScript().getContents()) {
                if (model.matteModel == null && model.originModel == null) {
                    addView(model);
                }
            }
        }
    }

    @Override
    public void onScriptReset() {
        // Null-checked, unlike onScriptFinish, so a reset before initGpuView does not fail.
        if (mInnerContainer != null) {
            mInnerContainer.removeAllViews();
        }
        mViewMap.clear();
        mControllableElements.clear();

        // imageMedia的时间也要重置
        for (ImageMedia imageMedia : mDataManager.getImageMedias()) {
            if (imageMedia instanceof Controllable) {
                ((Controllable)imageMedia).onReset(0);
            }
        }

    }

    @Override
    public void onScriptFinish() {
        // Unlike onScriptReset, this clears listeners but leaves mControllableElements filled.
        mInnerContainer.removeAllViews();

        mViewMap.clear();
        mViewModeCreateListenerMap.clear();
    }

    /**
     * Register before the element is built: the listener fires once at creation, and a later
     * registration for the same autoId replaces the earlier one.
     */
    public void registerViewModelCreateListener(String autoId, OnViewModeCreateListener listener) {
        mViewModeCreateListenerMap.put(autoId, listener);
    }

    /**
     * Called whenever a view model is stored in mViewMap, both for elements and for matte views.
     */
    private void notifyVmCreated(BaseViewModel viewModel) {
        if (viewModel == null || viewModel.getModel() == null) {
            return;
        }

        OnViewModeCreateListener listener = mViewModeCreateListenerMap.get(viewModel.getModel().autoId);
        if (listener != null) {
            listener.onViewModelCreated(viewModel);
        }
    }

    /**
     * Returns null until the element has been built; for a matte model it returns the matte view
     * model.
     */
    public BaseViewModel findViewByModel(VisualBaseModel model) {
        return mViewMap.get(model.autoId);
    }


    /**
     * createView returns null for an autoId already built or for an unsupported type such as
     * audio.
     */
    private void addView(VisualBaseModel model) {
        BaseViewModel viewModel = createView(model);
        if (viewModel == null) {
            // 创建失败
            return;
        }
        // The view model is updated to the director's current time before its mSize and gravity
        // are read for the layout parameters.
        viewModel.update(
                mDirector.getCurrentTime());

        GPUFrameLayout.LayoutParameter layoutParameter = new GPUFrameLayout.LayoutParameter(
                viewModel.mSize.getWidth(), viewModel.mSize.getHeight());
        layoutParameter.gravity = viewModel.gravity;
        GPULayerModeFrameLayout.setLayerBlendMode(viewModel.mRootView, LayerScriptReader.toGPUViewLayerMode(model.layerBlendMode));
        addViewToContainer(viewModel, layoutParameter, model);
    }

    /**
     * 使用VM的形式来管理视图
     *
     * @param model
     * @return
     */
    private BaseViewModel createView(VisualBaseModel model) {
        // Wrapping order: base view, then the effect group, then the matte group around that;
        // bindAnimator and preSetTransform run only on the outermost view model.
        BaseViewModel viewModel = null;

        switch (model.elementType) {
            case VIDEO:
                viewModel = createVideoView((VideoModel) model);
                break;
            case IMAGE:
                viewModel = createImageView((ImageModel) model);
                break;
            case TEXT:
                viewModel = createTextView((TextModel) model);
                break;
            case SHAPE:
                viewModel = createShapeView((ShapeModel) model);
                break;
            case AUDIO:
                break;
            default:
                break;
        }

        if (viewModel == null) {
            return null;
        }

        BaseViewModel visualViewModel = viewModel;
        // 先使用特效
        visualViewModel = wrapWithEffect(model, visualViewModel);

        // 其次使用matte
        if (model.matteModel != null) {
            visualViewModel = wrapWithMatteGroup(visualViewModel, model, model.matteModel);
        }

        visualViewModel.bindAnimator();
        visualViewModel.preSetTransform();
        return visualViewModel;
    }

    /**
     * 允许替换多媒体资源或缩放类型带模糊背景时，使用对应的视图
     * @param model VideoModel
     * @return BaseViewModel
     */
    private BaseViewModel createVideoView(VideoModel model) {
        // Priority: the multi-media replace config wins over the blur-background scale type, then
        // a plain VideoView. Every video path registers its view for time callbacks.
        if (mViewMap.get(model.autoId) == null) {

            if (mDataManager.getConfig().allowMultiMediaReplace){
                GPUMultiMediaView gpuMultiMediaView =
                        new GPUMultiMediaView(model.width, model.height, model.mScaleType == MediaModel.ScaleType.FIT_CENTER_WITH_BLUR_BG ? 2 : 0);
                mControllableElements.put(model, gpuMultiMediaView);
                return new MediaViewModel(gpuMultiMediaView, model, mDataManager);
            }

            if (model.mScaleType == MediaModel.ScaleType.FIT_CENTER_WITH_BLUR_BG) {
                GPUBlurBgVideoView gpuBlurBgVideoView = new GPUBlurBgVideoView(model.width, model.height, 2);
                mControllableElements.put(model, gpuBlurBgVideoView);
                return new BlurBgVideoViewModel(gpuBlurBgVideoView, model, mDataManager);
            }

            VideoView videoView = new VideoView();
            mControllableElements.put(model, videoView);
            return new VideoViewModel(videoView, model, mDataManager);
        } else {
            return null;
        }
    }

    private BaseViewModel createImageView(ImageModel model) {
        if (mViewMap.get(model.autoId) == null) {

            // Same priority as video, but image views are not registered in mControllableElements,
            // so this class never sends them time.
            if (mDataManager.getConfig().allowMultiMediaReplace){
                GPUMultiMediaView gpuMultiMediaView =
                        new GPUMultiMediaView(model.width, model.height, model.mScaleType == MediaModel.ScaleType.FIT_CENTER_WITH_BLUR_BG ? 2 : 0);
                return new MediaViewModel(gpuMultiMediaView, model, mDataManager);
            }

            if (model.mScaleType == MediaModel.ScaleType.FIT_CENTER_WITH_BLUR_BG) {
                GPUBlurBgImageView gpuBlurBgImageView = new GPUBlurBgImageView(model.width, model.height, 2);
                return new BlurBgImageViewModel(gpuBlurBgImageView, model, mDataManager);
            }

            GPUImageMediaView imageMediaView = new GPUImageMediaView();
            return new ImageViewModel(imageMediaView, model, mDataManager);
        } else {
            return null;
        }
    }

    private BaseViewModel createTextView(TextModel model) {
        if (mViewMap.get(model.autoId) == null) {
            // The text view takes display metrics from the context, and its gravity is forced to
            // LEFT whatever the model says.
            GPUTextView textView = new GPUTextView(mContext.getResources().getDisplayMetrics());
            TextViewModel textViewModel = new TextViewModel(textView, new Size(model.width, model.height), model, mLoader, mDataManager);
            textViewModel.gravity = Gravity.LEFT;
            return textViewModel;
        } else {
            return null;
        }
    }

    private BaseViewModel createShapeView(ShapeModel model) {
        if (mViewMap.get(model.autoId) == null) {
            GPUView gpuView = new GPUView();
            ShapeViewModel shapeViewModel = new ShapeViewModel(gpuView, model);
            // Only a cornerRadius above 0 adds the corner wrapper; 0 or a negative value returns
            // the plain shape.
            return model.cornerRadius > 0 ? wrapWithCornerViewGroup(shapeViewModel, model.cornerRadius) : shapeViewModel;
        } else {
            return null;
        }
    }

    private void addViewToContainer(BaseViewModel viewModel, GPUFrameLayout.LayoutParameter layoutParameter, BaseModel model) {

        // An invalid view is neither attached nor stored in mViewMap, so a later appearance tries
        // to build it again.
        if(!viewModel.isValid()){
            // 无效的元素不添加
            return;
        }

        // 按layerIndex保证层级顺序，-1表示添加到末尾
        int index = -1;
        // Finds the first slot after all tagged children whose layerIndex is not greater than z.
        // With tagged layers 1, 3, 5 and z=4, index becomes the slot of 5, so the new view goes
        // before it. With z=3 it goes after the existing 3. With no tagged children, index stays
        // -1 and the view is appended.
        int z = model.layerIndex;
        int c = mInnerContainer.getChildCount();
        for (int i = 0; i < c; i++) {
            GPUView gpuView = mInnerContainer.getChildAtIndex(i);
            if (gpuView == null || !(gpuView.getTag() instanceof BaseModel)) {
                continue;
            }
            BaseModel m = (BaseModel) gpuView.getTag();
            if (z < m.layerIndex) {
                index = i;
                break;
            }
            // When the next child is untagged or this is the last child, the view is placed right
            // after the current child.
            if (i < c - 1) {
                GPUView next = mInnerContainer.getChildAtIndex(i + 1);
                if (next != null && next.getTag() instanceof BaseModel) {
                    if (z < ((BaseModel) next.getTag()).layerIndex) {
                        index = i + 1;
                        break;
                    }
                    // 下一个的z不比我大，继续循环比较
                    continue;
                }
            }
            // 没有下一个元素了，放在当前元素之后
            index = i + 1;
            break;
        }

        // The tag is what later insertions read layerIndex from.
        viewModel.mRootView.setTag(model);
        mInnerContainer.addView(viewModel.mRootView, layoutParameter, index);
        mViewMap.put(model.autoId, viewModel);
        notifyVmCreated(viewModel);
    }

    private BaseViewModel wrapWithEffect(VisualBaseModel model, BaseViewModel baseViewModel) {
        // Bit 0x1 is set by a gaussianBlurLevel animator and bit 0x2 by a radialBlurLevel
        // animator; with both, effectType is 3. With neither, no effect group is added.
        int effectType = 0;
        if (model.animators.get("gaussianBlurLevel") != null) {
            effectType = effectType | 0x1;
        }

        if (model.animators.get("radialBlurLevel") != null) {
            effectType = effectType | 0x2;
        }

        if (effectType > 0) {
            EffectViewGroup effectViewGroup = new EffectViewGroup(true);
            return new EffectViewModel(effectViewGroup, model, baseViewModel, effectType);
        } else {
            return baseViewModel;
        }
    }

    private BaseViewModel wrapWithMatteGroup(BaseViewModel originalVM, VisualBaseModel originalModel, VisualBaseModel matteModel) {
        // Returns the view unwrapped when there is no script, since the matte group is sized to
        // the script's width and height.
        if (originalVM == null || mDirector.getStandardScript() == null) {
            return originalVM;
        }
        // The matte model goes through the same createView path. If its autoId is already built,
        // createView returns null and the original is returned without a matte.
        BaseViewModel matteVM = createView(matteModel);
        if (matteVM != null) {
            GPUMatteViewGroup matteViewGroup = new GPUMatteViewGroup(true);
            // The matte view model is stored and announced here, but it is not added to the
            // container itself; it is handed to MatteViewModel along with the original.
            mViewMap.put(matteModel.autoId, matteVM);
            notifyVmCreated(matteVM);
            return new MatteViewModel(matteViewGroup,
                    originalVM.mRootView,
                    new Size(mDirector.getStandardScript().getWidth(), mDirector.getStandardScript().getHeight()),
                    originalModel, mLoader, mDataManager, originalVM, matteVM);
        }
        return originalVM;
    }

    /**
     * Wraps an existing view model in a CornerEffectViewGroup, reusing the inner model; a null
     * view model gives null.
     */
    private BaseViewModel wrapWithCornerViewGroup(BaseViewModel viewModel, int cornerRadius) {
        if (viewModel != null) {
            CornerEffectViewGroup gpuView = new CornerEffectViewGroup(mContext);
            return new CornerViewModel(gpuView, viewModel.mModel, cornerRadius, viewModel);
        }
        return null;
    }

    private void showElement(VisualBaseModel visualBaseModel) {
        // An element already built is shown again together with its matte; an unknown one is built
        // and attached.
        BaseViewModel viewModel = mViewMap.get(visualBaseModel.autoId);
        if (viewModel != null) {
            reshowElement(visualBaseModel, viewModel);
            if (visualBaseModel.matteModel == null) {
                return;
            }
            BaseViewModel matteViewModel = mViewMap.get(visualBaseModel.matteModel.autoId);
            if (matteViewModel == null) {
                return;
            }
            reshowElement(visualBaseModel.matteModel, matteViewModel);
        } else {
            addView(visualBaseModel);
        }
    }

    private void reshowElement(VisualBaseModel model, BaseViewModel viewModel) {
        if (model == null || viewModel == null) {
            return;
        }
        if (!viewModel.isValid()) {
            return;
        }
        // The transform is set again before the view becomes visible.
        viewModel.preSetTransform();
        viewModel.mRootView.setVisibility(GPUView.VISIBLE);
    }

    /**
     * Hides only the element's own view; its matte view model is not hidden separately.
     */
    private void hideElement(VisualBaseModel visualBaseModel) {
        BaseViewModel viewModel = mViewMap.get(visualBaseModel.autoId);
        if (viewModel != null && viewModel.isValid()) {
            viewModel.mRootView.setVisibility(GPUView.INVISIBLE);
        }
    }

    @Override
    public void onScriptPause() {

    }

    @Override
    public void onScriptResume() {

    }

    public void setDataManager(DataManager dataManager) {

    }

    /**
     * Callback fired once for each view model stored in mViewMap whose autoId has a registered
     * listener.
     */
    public interface OnViewModeCreateListener {
        void onViewModelCreated(BaseViewModel viewModel);
    }

    /**
     * Hides every valid view model in mViewMap, matte ones included; the background is untouched
     * because it is not in the map.
     */
    public void hideElements() {
        for(Map.Entry<String, BaseViewModel> entry : mViewMap.entrySet()){
            if(entry.getValue() != null && entry.getValue().isValid()){
                entry.getValue().mRootView.setVisibility(GPUView.INVISIBLE);
            }
        }
    }
}
