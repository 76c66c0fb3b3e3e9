/*
 * Connects one editable layer's model to its view model, which may be created later than the
 * settings meant for it. Each public setter stores its value in a field and, if a view model with
 * a root view already exists, applies it at once. onViewModelCreated replays the stored values
 * onto the new view model, so the setters can be called before or after it is created. Content
 * changes are posted to the execution handler. There the model is updated by its type and the view
 * is refreshed at the director's current time. The update listener is called only when that
 * refresh happened.
 */
package com.taobao.ugcvision.liteeffect.facade;

import android.graphics.Rect;
import android.os.Handler;

import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.ugcvision.core.director.TimelineDirector;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.MediaModel;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.vm.BaseViewModel;
import com.taobao.ugcvision.liteeffect.worker.LiteEffectWorker;

import java.util.Collections;

/**
 *
 * 图层编辑工具类
 */

public class LayerUpdater implements LiteEffectWorker.OnViewModeCreateListener {
    /**
     * 数据管理器
     */
    private final DataManager mDataManager;
    /**
     * 控制当前可编辑图层的数据
     */
    private final BaseModel mModel;
    /**
     * Set by setViewModel or onViewModelCreated. The clickable, padding, click, touch and
     * touch-extension Inner methods do nothing while this or its root view is null.
     */
    private BaseViewModel mViewModel;
    private GLContext mGLContext;
    /**
     * 当前图层绑定的timelineDirector
     */
    private TimelineDirector mDirector;
    private Handler mExecutionHandler;
    private ILoader mLoader;
    private OnUpdateListener mOnUpdateListener;
    private GPUView.OnClickListener mOnClickListener;
    private GPUView.OnTouchListener mOnTouchListener;
    /**
     * Boxed so that null means never set, which makes onViewModelCreated leave the root view's
     * clickable state alone. An explicit false is still replayed.
     */
    private Boolean mClickable;
    /**
     * Holds the four padding values only so they can be applied once a view model exists to
     * receive them.
     */
    private Rect mPadding;
    private Rect mTouchExtension;

    public LayerUpdater(GLContext glContext, TimelineDirector director, Handler executionHandler,
            BaseModel model, DataManager dataManager, ILoader loader, OnUpdateListener listener) {
        mGLContext = glContext;
        mDirector = director;
        mExecutionHandler = executionHandler;
        mModel = model;
        mDataManager = dataManager;
        mLoader = loader;
        mOnUpdateListener = listener;
    }

    public BaseModel getModel() {
        return mModel;
    }

    /**
     * Unlike onViewModelCreated, this only swaps the reference and does not replay any stored
     * listener, clickable, padding or touch-extension setting.
     */
    public void setViewModel(BaseViewModel viewModel) {
        mViewModel = viewModel;
    }

    public BaseViewModel getViewModel() {
        return mViewModel;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    /**
     * 设置点击事件
     * @param onClickListener OnClickListener
     */
    public void setOnClickListener(GPUView.OnClickListener onClickListener) {
        // Kept so that onViewModelCreated can apply it if no view model exists yet.
        mOnClickListener = onClickListener;
        setOnClickListenerInner(onClickListener);
    }

    /**
     * 设置可点击
     * @param clickable 是否可点击
     */
    public void setClickable(boolean clickable) {
        mClickable = clickable;
        setClickableInner(clickable);
    }

    private void setClickableInner(boolean clickable) {
        if (mViewModel != null && mViewModel.mRootView != null) {
            mViewModel.mRootView.setClickable(clickable);
        }
    }

    /**
     * 设置内边距
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mPadding = new Rect(left, top, right, bottom);
        setPaddingInner(left, top, right, bottom);
    }

    private void setPaddingInner(int left, int top, int right, int bottom) {
        if (mViewModel != null && mViewModel.mRootView != null) {
            mViewModel.mRootView.setPaddings(left, top, right, bottom);
        }
    }

    private void setOnClickListenerInner(GPUView.OnClickListener onClickListener) {
        if (mViewModel != null && mViewModel.mRootView != null) {
            mViewModel.mRootView.setOnClickListener(onClickListener);
        }
    }

    /***
     * 设置触摸事件
     * @param onTouchListener OnTouchListener
     */
    public void setOnTouchListener(GPUView.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
        setOnTouchListenerInner(mOnTouchListener);
    }

    private void setOnTouchListenerInner(GPUView.OnTouchListener onTouchListener) {
        if (mViewModel != null && mViewModel.mRootView != null) {
            mViewModel.mRootView.setOnTouchListener(onTouchListener);
        }
    }

    /***
     *
     * 扩展触摸点
     * @param touchExtension Rect
     */
    public void setTouchExtension(Rect touchExtension) {
        mTouchExtension = touchExtension;
        setTouchExtensionInner(mTouchExtension);
    }

    public Rect getTouchExtension() {
        return mTouchExtension;
    }

    private void setTouchExtensionInner(Rect touchExtension) {
        if (mViewModel != null && mViewModel.mRootView != null) {
            mViewModel.mRootView.setTouchExtension(touchExtension);
        }
    }

    /**
     * 设置文案或者贴图，根据图层数据类型，决定设置文本内容还是媒体内容
     * @param content 绑定数据，包含数据、类型两个字段。
     */
    public void setContent(final LiteEffectController.BindData content) {
        // The runnable reads mViewModel when it runs on the handler, not when setContent is
        // called, so a view model created in between is the one used.
        mExecutionHandler.post(new Runnable() {
            @Override
            public void run() {
                setContentInner(content,mModel, mViewModel);
            }
        });
    }

    private void setContentInner(LiteEffectController.BindData content, BaseModel model, BaseViewModel viewModel) {
        // A model that is neither a MediaModel nor a TextModel is left untouched and produces no
        // callback.
        boolean update = false;
        if (model instanceof MediaModel) {
            update = updateMediaView(content, (MediaModel)model, viewModel);
        } else if (model instanceof TextModel) {
            update = updateTextView(content.mData, model, viewModel);
        }
        if (update && mOnUpdateListener != null) {
            mOnUpdateListener.onUpdate(model);
        }
    }

    private boolean updateMediaView(LiteEffectController.BindData content, MediaModel model, BaseViewModel viewModel) {
        if (model != null) {
            // src and isVideo are written even when viewModel is null. Loading and the refresh are
            // then skipped and false is returned, so the listener is not called.
            model.src = content.mData;
            model.isVideo = content.mType == LiteEffectController.BindDataType.VIDEO;
            if (viewModel != null) {
                // The material loader receives a one-element list holding just this model. Only a
                // true result refreshes the view and reports an update.
                if (mLoader.getMaterialLoader().load(mLoader.getResLoader(), Collections.singletonList(model))) {
                    viewModel.update(mDirector.getCurrentTime());
                    return true;
                }
            }
        }
        return false;
    }

    private boolean updateTextView(String text, BaseModel model, BaseViewModel viewModel) {
        // Unlike the media path, a null view model leaves the text model unchanged.
        if (viewModel != null && model instanceof TextModel) {
            TextModel textModel = (TextModel)model;
            // Overflow handling follows the data manager's shared config, passing its
            // clipWhenTextOverflow and textOverflowEllipsis values through.
            textModel.setContent(text, mDataManager.getConfig().clipWhenTextOverflow, mDataManager.getConfig().textOverflowEllipsis);
            // Marked before update() is called, so the refresh at the current time sees the
            // transform as changed.
            textModel.hasTransformChanged = true;
            viewModel.update(mDirector.getCurrentTime());
            return true;
        }
        return false;
    }

    /**
     * Replays, in this order, the click listener, touch listener, clickable flag, padding and
     * touch extension stored by the setters. Any that was never set is skipped.
     */
    @Override public void onViewModelCreated(BaseViewModel viewModel) {
        mViewModel = viewModel;
        if (mOnClickListener != null) {
            setOnClickListenerInner(mOnClickListener);
        }
        if (mOnTouchListener != null) {
            setOnTouchListenerInner(mOnTouchListener);
        }
        if (mClickable != null) {
            setClickableInner(mClickable);
        }
        if (mPadding != null) {
            setPaddingInner(mPadding.left, mPadding.top, mPadding.right, mPadding.bottom);
        }
        if (mTouchExtension != null) {
            setTouchExtensionInner(mTouchExtension);
        }
    }

    /**
     * 当图层数据有更新的时候回调
     */
    public interface OnUpdateListener {
        void onUpdate(BaseModel model);
    }
}
