/*
 * Base for view models that keep a GPU view in step with a visual model on each frame. update
 * walks the children depth-first before the node's own onUpdate. When the model flags a transform
 * change, onUpdate rebuilds the model's transform and animators, writes the static transform onto
 * the transform view, rebinds the animators and resizes the root view. isValid recurses over the
 * children.
 */
package com.taobao.ugcvision.liteeffect.vm;

import android.util.Size;
import android.view.Gravity;

import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.ugcvision.core.animator.UgcAnimatorBinder;
import com.taobao.ugcvision.core.animator.UgcAnimatorHandler;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.script.TransformParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// M--model  V--root view
public abstract class BaseViewModel<V extends GPUView, M extends VisualBaseModel> {
    public static final String TAG = "BaseViewModel";

    public V mRootView;
    /**
     * View that gets the transform and the animators. It is the root view unless a constructor
     * passes a separate one, while layout still goes to mRootView.
     */
    public GPUView mTransformView;
    public M mModel;

    protected ILoader mLoader;
    protected DataManager mDataManager;

    public Size mSize;

    public int gravity = Gravity.LEFT | Gravity.TOP;

    /**
     * Update and validation order follows insertion order. addChild keeps duplicates out.
     */
    protected final List<BaseViewModel> mChildren = new ArrayList<>();

    /**
     * These constructors read the model's width and height at once, so the model must be non-null.
     */
    public BaseViewModel(V rootView, M model) {
        this(rootView, new Size(model.width, model.height), model, null, null);
    }

    public BaseViewModel(V rootView, M model, DataManager dataManager) {
        this(rootView, new Size(model.width, model.height), model, null, dataManager);
    }

    public BaseViewModel(V rootView, M model, ILoader loader) {
        this(rootView, new Size(model.width, model.height), model, loader, null);
    }

    public BaseViewModel(V rootView, Size size, M model, ILoader loader, DataManager dataManager) {
        this(rootView, rootView, size, model, loader, dataManager);
    }

    public BaseViewModel(V rootView, GPUView transformView, Size size, M model, ILoader loader, DataManager dataManager) {
        this.mRootView = rootView;
        this.mTransformView = transformView;
        this.mModel = model;
        this.mSize = size;

        setLoader(loader);
        setDataManager(dataManager);
    }

    public void addChild(BaseViewModel child) {
        if (!mChildren.contains(child)) {
            mChildren.add(child);
        }
    }

    public void setLoader(ILoader loader) {
        this.mLoader = loader;
    }

    public void setDataManager(DataManager dataManager) {
        this.mDataManager = dataManager;
    }
    /**
     * Stops at the first invalid child and logs its class name, so each call reports at most one
     * failure.
     */
    public boolean isValid() {
        boolean isAllChildrenValid = true;
        for (BaseViewModel child : mChildren) {
            if (!child.isValid()) {
                TLogUtil.commitError(TAG, "childInvalid", child.getClass().getSimpleName());
                isAllChildrenValid = false;
                break;
            }
        }
        return isAllChildrenValid && mRootView != null && mTransformView != null && mSize != null;
    }

    public M getModel() {
        return mModel;
    }

    /**
     * Children update first, so a container's onUpdate sees their refreshed views and sizes.
     */
    public void update(long frameTime) {
        for (BaseViewModel child : mChildren) {
            child.update(frameTime);
        }
        onUpdate(frameTime);
    }

    protected void onUpdate(long frameTime) {
        M model = getModel();
        if (model == null) {
            return;
        }
        // transform 改变
        if (model.hasTransformChanged) {
            // animation 清除&更新
            model.hasTransformChanged = false;
            // The flag is cleared first so the rebuild runs once per change. Old animators are
            // dropped before the transform is reparsed and new animators are built from it.
            model.clearAnimators();
            TransformParser.updateTransform(model, mLoader);
            TransformParser.makeUpAnimatorForModel(model);

            // transform + animation
            preSetTransform();
            // The static transform is written before binding so animators start from it. The frame
            // time is then pushed to the animator handler so the new bindings take this frame's
            // values.
            bindAnimator();
            UgcAnimatorHandler.getInstance().updateFrameTime(frameTime);

            // layout改变
            mSize = new Size(model.width, model.height);
            // Layout goes to the root view, which can differ from the transform view.
            mRootView.setLayoutParameter(new GPUFrameLayout.LayoutParameter(mSize.getWidth(), mSize.getHeight()));
        }
    }

    /**
     * Clears the transform view's animators first, then binds each animator in each list of the
     * model's map.
     */
    public void bindAnimator() {
        GPUView transformView = mTransformView;
        M model = getModel();
        UgcAnimatorBinder.clearAnimatorsOfView(transformView);
        for (Map.Entry<String, List<BaseAnimatorModel>> entry : model.animators.entrySet()) {
            List<BaseAnimatorModel> animatorModelList = entry.getValue();
            for (BaseAnimatorModel animatorModel : animatorModelList) {
                UgcAnimatorBinder.bindAnimator(transformView, animatorModel, model);
            }
        }
    }

    public void preSetTransform() {
        GPUView view = this.mTransformView;
        VisualBaseModel visualBaseModel = getModel();

        // With no anchor point the view keeps its current pivot.
        if (visualBaseModel.anchorPoint != null) {
            view.setPivotX(visualBaseModel.anchorPoint.x);
            view.setPivotY(visualBaseModel.anchorPoint.y);
        }
        // only support layout_gravity=TOP|LEFT
        view.setTranslateX(visualBaseModel.marginLeft + visualBaseModel.contentMarginLeft);
        view.setTranslateY(visualBaseModel.marginTop + visualBaseModel.contentMarginTop);

        // Layer and content values combine: translation and rotation add, scale and alpha
        // multiply. For example, scaleX 2 with contentScaleX 0.5 gives 1.
        view.setScaleX(visualBaseModel.scaleX * visualBaseModel.contentScaleX);
        view.setScaleY(visualBaseModel.scaleY * visualBaseModel.contentScaleY);

        view.setRotation(visualBaseModel.rotate + visualBaseModel.contentRotate);

        view.setAlpha(visualBaseModel.alpha * visualBaseModel.contentAlpha);
    }
}
