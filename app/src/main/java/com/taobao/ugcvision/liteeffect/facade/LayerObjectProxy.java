/*
 * Builds LayerObject facades from the current StandardScript on request. For a bind name, each
 * bind index with one model yields a plain LayerObject, and an index with several models yields a
 * LayerObjectGroup holding them all. Each model gets its own LayerUpdater, built from the shared
 * GL context, director, handler, data manager, loader and listener. Visual models are linked to
 * their existing view model, or wait for one through the worker. setStandardScript must be called
 * first, because both lookups return null while no script is set.
 */
package com.taobao.ugcvision.liteeffect.facade;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.ugcvision.core.director.TimelineDirector;
import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.MarkerModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.vm.BaseViewModel;
import com.taobao.ugcvision.liteeffect.worker.LiteEffectWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LayerObjectProxy implements ILayerObjectProxy {
    private GLContext           mGLContext;
    private Handler             mExecutionHandler;

    private TimelineDirector    mDirector;
    private LiteEffectWorker    mWorker;

    private DataManager         mDataManager;
    private ILoader mLoader;

    private LayerUpdater.OnUpdateListener mOnUpdateListener;

    private StandardScript      mStandardScript;


    public LayerObjectProxy(GLContext glContext, TimelineDirector director, Handler executionHandler, LiteEffectWorker worker,
                            DataManager dataManager, ILoader loader, LayerUpdater.OnUpdateListener onUpdateListener) {
        mGLContext          = glContext;
        mDirector           = director;
        mExecutionHandler   = executionHandler;
        mWorker             = worker;
        mDataManager        = dataManager;
        mLoader             = loader;
        mOnUpdateListener   = onUpdateListener;
    }

    public void setStandardScript(StandardScript script) {
        mStandardScript = script;
    }

    @Override
    public Set<String> getBindNamesByType(LiteEffectController.BindDataType type) {
        if(mStandardScript == null) {
            return null;
        }

        // Maps each content type to its element type; UNKNOWN and any other value yield null
        // rather than an empty set.
        ElementType elementType = null;
        switch (type) {
            case TEXT:
                elementType = ElementType.TEXT;break;
            case IMAGE:
                elementType = ElementType.IMAGE;break;
            case VIDEO:
                elementType = ElementType.VIDEO;break;
            case AUDIO:
                elementType = ElementType.AUDIO;break;
            default:elementType = null;break;
        }

        if(elementType == null) {
            return null;
        }
        return mStandardScript.getAllBindDataNamesByElementType(elementType);
    }

    @Override
    public List<LayerObject> getLayerObjectsByBindName(String bindDataName) {
        if(mStandardScript == null) {
            return null;
        }

        // Keys are bind indexes; values are the models sharing that index.
        SparseArray<List<BaseModel>> bindIndexModelsMap = mStandardScript.findByBindDataName(bindDataName);
        if(bindIndexModelsMap == null) {
            return null;
        }

        List<LayerObject> result = new ArrayList<>();

        // SparseArray iterates keys in ascending order, so the results come out ordered by bind
        // index.
        for(int i = 0; i < bindIndexModelsMap.size(); i++) {

            int bindIndex = bindIndexModelsMap.keyAt(i);
            List<BaseModel> models = bindIndexModelsMap.get(bindIndex);
            if(models == null || models.isEmpty()) {
                continue;
            }

            // A group is created only when an index has more than one model; a single model goes
            // straight into the result.
            LayerObjectGroup groupObject = models.size() > 1 ? new LayerObjectGroup() : null;
            LayerObject defaultObject = null;
            for(BaseModel aModel : models) {

                LayerUpdater updater = new LayerUpdater(mGLContext, mDirector, mExecutionHandler, aModel, mDataManager, mLoader, mOnUpdateListener);
                if(aModel instanceof VisualBaseModel) {
                    BaseViewModel viewModel = mWorker.findViewByModel((VisualBaseModel)aModel);
                    // The view may not exist yet, so the updater registers to receive it once the
                    // worker creates one for this model's autoId.
                    if(viewModel == null) {
                        mWorker.registerViewModelCreateListener(aModel.autoId, updater);
                    } else {
                        updater.setViewModel(viewModel);
                    }
                }

                LayerObject layerObject = new LayerObject(updater, bindDataName, bindIndex, aModel.markers);

                if(groupObject != null) {
                    groupObject.addChild(layerObject);

                    // The first child whose model carries a visibleMarker marker supplies the
                    // group's fields; later matches are ignored.
                    if(!groupObject.hasFieldAssigned()) {
                        if(hasMarker(aModel, VISIBLE_MARKER)) {
                            groupObject.cloneFieldsFrom(layerObject);
                        }
                    }

                } else {
                    result.add(layerObject);
                }

                // Tracks the child that begins earliest; because the comparison is strict, a tie
                // keeps the earlier one, so begin times 500, 200, 200 select the second.
                if(defaultObject == null || defaultObject.getBeginTime() > layerObject.getBeginTime()) {
                    defaultObject = layerObject;
                }

            }

            if(groupObject != null) {
                // Falls back to the earliest-beginning child when no model had a visible marker.
                if(!groupObject.hasFieldAssigned()) {
                    groupObject.cloneFieldsFrom(defaultObject);
                }
                result.add(groupObject);
            }

        }

        return result;
    }

    private boolean hasMarker(BaseModel model, String comment) {
        if(model == null) {
            return false;
        }

        // An empty or null comment counts as present for any non-null model.
        if(TextUtils.isEmpty(comment)) {
            return true;
        }

        List<MarkerModel> markerModels = model.markers;
        if(markerModels == null || markerModels.isEmpty()) {
            return false;
        }

        for(MarkerModel markerModel : markerModels) {
            if(TextUtils.equals(comment, markerModel.comment)) {
                return true;
            }
        }
        return false;
    }

    public static final String VISIBLE_MARKER = "visibleMarker";
}
