/*
 * Holds one parsed script: canvas size, background colour, frame range, resource defs, and lists
 * of timed models for masks, decorations, contents, audio and transitions. Add, update and delete
 * calls for each list share one routine that finds a model by autoId, so adding a model whose
 * autoId is already present replaces that entry. Each filter method passes a list and a time to
 * the same ModelFilter and returns a FilterResult with models to appear and models to disappear.
 * Contents form a timeline of an optional head, the content list and an optional tail, and adding
 * content moves the tail to follow the last entry. Bind data names are indexed into a map by name
 * and array index so models can be found again by that name.
 */
package com.taobao.ugcvision.core.script;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.script.models.AudioModel;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.DecorationModel;
import com.taobao.ugcvision.core.script.models.DefsModel;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.MaskModel;
import com.taobao.ugcvision.core.script.models.ShapeModel;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.TransitionModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 标准协议信息类
 * 用于传递是解析后的数据信息
 * 存在如果没有解析生效的数据，可以添加到extras
 */

public class StandardScript {
    // 协议版本
    String mVersion;
    // 素材名称
    String mName;
    // 背景色
    int bgColor;

    /**
     * Output size in pixels, stored as given; no checks are made here.
     */
    int width;
    int height;

    /**
     * The frame range and rate together give the script length; see getScriptDuration.
     */
    float startFrame;
    float endFrame;
    float frameRate;

    // 资源对象
    DefsModel mDefsModel;

    // 整体的遮罩信息
    List<MaskModel> mVideoMsakModels = new ArrayList<>();
    // 装饰信息
    List<DecorationModel> mDecoratorModels = new ArrayList<>();

    /**
     * Optional first segment, kept outside mContents and put at the front of filterContent
     * results.
     */
    VisualBaseModel mHeadContent;
    /**
     * Main segments in list order; addContent keys them by autoId, and the tail's timing follows
     * the last entry.
     */
    List<VisualBaseModel> mContents = new ArrayList<>();
    /**
     * Optional last segment, moved by addContent to start where the last content ends.
     */
    VisualBaseModel mTailContent;
    List<AudioModel> mAudioModels = new ArrayList<>();
    List<TransitionModel> mTransitionModels = new ArrayList<>();

    List<DecorationModel> mPostProcessDecorations = new ArrayList<>();

    /**
     * Free-form values the parser did not map to a field, kept by key; a repeated key replaces the
     * earlier value.
     */
    Map<String, Object> mExtras = new HashMap<>();

    // K = bindData的数据名称， V = (key = 对应数组的下标，value = 对应模板的绘制信息)
    final Map<String, SparseArray<List<BaseModel>>> mBindDataToModel = new HashMap<>();

    /**
     * One filter is used by every filter method here, so any state it keeps is shared across
     * lists.
     */
    private ModelFilter mFilter = new ModelFilter();

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public void setStartFrame(float startFrame) {
        this.startFrame = startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    public void setEndFrame(float endFrame) {
        this.endFrame = endFrame;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setDefs(DefsModel defsModel) {
        this.mDefsModel = defsModel;
    }

    /**********************************   视频级别操作   **********************************/
    public void addVideoMask(MaskModel maskModel) {
        // The add, update, delete and filter methods below all follow the same pattern: addModel
        // replaces an entry with the same autoId or appends, updateModel only replaces, and
        // deleteModel removes the first entry with that autoId.
        addModel(mVideoMsakModels, maskModel);
    }

    public void updateVideoMask(MaskModel maskModel) {
        updateModel(mVideoMsakModels, maskModel);
    }

    public void deleteVideoMask(MaskModel maskModel) {
        deleteModel(mVideoMsakModels, maskModel);
    }

    public ModelFilter.FilterResult<MaskModel> filterVideoMask(long time) {
        return mFilter.filter(mVideoMsakModels, time);
    }

    public void addDecoration(DecorationModel decorationModel) {
        addModel(mDecoratorModels, decorationModel);
    }

    public void updateDecoration(DecorationModel decorationModel) {
        updateModel(mDecoratorModels, decorationModel);
    }

    public void deleteDecoration(DecorationModel decorationModel) {
        deleteModel(mDecoratorModels, decorationModel);
    }

    public ModelFilter.FilterResult<DecorationModel> filterDecoration(long time) {
        return mFilter.filter(mDecoratorModels, time);
    }

    /**********************************   片段级别操作   **********************************/
    public void addHeadContent(VisualBaseModel videoModel) {
        this.mHeadContent = videoModel;
    }

    public VisualBaseModel getHeadContent() {
        return mHeadContent;
    }

    public void addTailContent(VisualBaseModel videoModel) {
        this.mTailContent = videoModel;
    }

    public VisualBaseModel getTailContent() {
        return mTailContent;
    }

    public void addVideoContent(VideoModel videoModel) {
        addContent(videoModel);
    }

    public void addImageContent(ImageModel imageModel) {
        addContent(imageModel);
    }

    public void addTextContent(TextModel textModel) {
        addContent(textModel);
    }

    public void addShapeContent(ShapeModel shapeModel) {
        addContent(shapeModel);
    }

    public void setPostProcessDecoration(List<DecorationModel> decorationModels) {
        if (decorationModels != null) {
            // A null argument keeps the current list. Otherwise the caller's list object itself is
            // stored, so later changes to it by the caller show up here.
            mPostProcessDecorations = decorationModels;
        }
    }

    public ModelFilter.FilterResult<DecorationModel> getPostProcessDecorations() {
        // Each decoration whose isAppearing is false is reported once and then marked appearing,
        // so a second call returns nothing new until resetAppearingState clears the flags. The
        // disappear list of the result is always empty.
        ModelFilter.FilterResult<DecorationModel> result = new ModelFilter.FilterResult<>();

        for (DecorationModel decorationModel : mPostProcessDecorations) {
            if (!decorationModel.isAppearing) {
                decorationModel.isAppearing = true;
                result.toAppearModels.add(decorationModel);
            }
        }

        return result;
    }

    /**
     * After each added content, the tail is moved to start where that content ends, keeping its
     * own length. For example, a tail of 1000..3000 and a new content ending at 8000 give a tail
     * of 8000..10000. This follows the last content in the list, even when the model passed in
     * replaced an earlier entry.
     */
    private void addContent(VisualBaseModel visualBaseModel) {
        addModel(mContents, visualBaseModel);

        if (mTailContent != null) {
            long duration = mTailContent.to - mTailContent.from;
            mTailContent.from = mContents.get(mContents.size() - 1).to;
            mTailContent.to = mTailContent.from + duration;
        }
    }

    public List<VisualBaseModel> getContents() {
        return mContents;
    }

    public List<AudioModel> getAudios() {
        return mAudioModels;
    }

    public long getScriptDuration() {
        // A zero or negative rate returns 0 rather than dividing by it.
        if (getFrameRate() <= 0) {
            return 0;
        } else {
            // Converts the frame span to milliseconds. For example, frames 0 to 150 at 30 fps give
            // 150 * 1000 / 30 = 5000 ms; the fraction is dropped by the long cast.
            return (long) ((getEndFrame() - getStartFrame()) * 1000 / getFrameRate());
        }
    }

    public int getContentCount() {
        // Counts the list plus one each for a head and a tail that are set.
        int count = mContents.size();
        if (mHeadContent != null) {
            count++;
        }
        if (mTailContent != null) {
            count++;
        }

        return count;
    }

    public long getLastContentTo() {
        VisualBaseModel contentModel;

        // The tail is never considered. With no list contents the head's end is used, and with
        // neither set the result is 0.
        if (mContents.isEmpty()) {
            contentModel = mHeadContent;
        } else {
            contentModel = mContents.get(mContents.size() - 1);
        }

        return contentModel == null ? 0 : contentModel.to;
    }

    public void deleteFrom(long time) {
        // Each list is trimmed on its own by the helper below, which only removes a trailing run
        // of models; the head, tail, masks and post-process decorations are left alone.
        deleteFrom(mAudioModels, time);
        deleteFrom(mContents, time);
        deleteFrom(mDecoratorModels, time);
        deleteFrom(mTransitionModels, time);
    }

    public VideoModel getFirstVideo() {
        // The head wins only when it is a VideoModel; otherwise contents are scanned in order and
        // the first VideoModel is returned. The tail is not checked, and null comes back when no
        // video is found.
        if (mHeadContent != null && mHeadContent instanceof VideoModel) {
            return (VideoModel) mHeadContent;
        } else {
            if (!mContents.isEmpty()) {
                for (int i = 0, size = mContents.size(); i < size; i++) {
                    VisualBaseModel model = mContents.get(i);
                    if (model instanceof VideoModel) {
                        return (VideoModel) model;
                    }
                }
            }
        }

        return null;
    }

    public void updateVideoContent(VideoModel videoModel) {
        updateModel(mContents, videoModel);
    }

    public void deleteVideoContent(VideoModel videoModel) {
        deleteModel(mContents, videoModel);
    }

    public void updateImageContent(ImageModel imageModel) {
        updateModel(mContents, imageModel);
    }

    public void deleteImageContent(ImageModel imageModel) {
        deleteModel(mContents, imageModel);
    }

    public void updateTextContent(TextModel textModel) {
        updateModel(mContents, textModel);
    }

    public void deleteTextContent(TextModel textModel) {
        deleteModel(mContents, textModel);
    }

    public ModelFilter.FilterResult<VideoModel> filterVideoContent(ModelFilter.FilterResult<VisualBaseModel> filterResult) {
        // Narrows a filterContent result to VideoModel entries, keeping the order of both lists;
        // the image, text and shape versions below do the same for their types.
        ModelFilter.FilterResult<VideoModel> result = new ModelFilter.FilterResult<>();

        for (VisualBaseModel model : filterResult.toAppearModels) {
            if (model instanceof VideoModel) {
                result.toAppearModels.add((VideoModel) model);
            }
        }

        for (VisualBaseModel model : filterResult.toDisappearModels) {
            if (model instanceof VideoModel) {
                result.toDisappearModels.add((VideoModel) model);
            }
        }

        return result;
    }

    public ModelFilter.FilterResult<ImageModel> filterImageContent(ModelFilter.FilterResult<VisualBaseModel> filterResult) {
        ModelFilter.FilterResult<ImageModel> result = new ModelFilter.FilterResult<>();

        for (VisualBaseModel model : filterResult.toAppearModels) {
            if (model instanceof ImageModel) {
                result.toAppearModels.add((ImageModel) model);
            }
        }

        for (VisualBaseModel model : filterResult.toDisappearModels) {
            if (model instanceof ImageModel) {
                result.toDisappearModels.add((ImageModel) model);
            }
        }

        return result;
    }

    public ModelFilter.FilterResult<TextModel> filterTextContent(ModelFilter.FilterResult<VisualBaseModel> filterResult) {
        ModelFilter.FilterResult<TextModel> result = new ModelFilter.FilterResult<>();

        for (VisualBaseModel model : filterResult.toAppearModels) {
            if (model instanceof TextModel) {
                result.toAppearModels.add((TextModel) model);
            }
        }

        for (VisualBaseModel model : filterResult.toDisappearModels) {
            if (model instanceof TextModel) {
                result.toDisappearModels.add((TextModel) model);
            }
        }

        return result;
    }

    public ModelFilter.FilterResult<ShapeModel> filterShapeContent(ModelFilter.FilterResult<VisualBaseModel> filterResult) {
        ModelFilter.FilterResult<ShapeModel> result = new ModelFilter.FilterResult<>();

        for (VisualBaseModel model : filterResult.toAppearModels) {
            if (model instanceof ShapeModel) {
                result.toAppearModels.add((ShapeModel) model);
            }
        }

        for (VisualBaseModel model : filterResult.toDisappearModels) {
            if (model instanceof ShapeModel) {
                result.toDisappearModels.add((ShapeModel) model);
            }
        }

        return result;
    }

    public ModelFilter.FilterResult<VisualBaseModel> filterContent(long time) {
        // The head is inserted at index 0 and the tail appended, so each result list reads head,
        // contents, tail. Appear is tested before disappear, so the head or tail lands in at most
        // one of the two lists per call.
        ModelFilter.FilterResult<VisualBaseModel> result = mFilter.filter(mContents, time);

        if (mHeadContent != null) {
            if (mFilter.appearFilter(mHeadContent, time)) {
                result.toAppearModels.add(0, mHeadContent);
            } else if (mFilter.disappearFilter(mHeadContent, time)) {
                result.toDisappearModels.add(0, mHeadContent);
            }
        }

        if (mTailContent != null) {
            if (mFilter.appearFilter(mTailContent, time)) {
                result.toAppearModels.add(mTailContent);
            } else if (mFilter.disappearFilter(mTailContent, time)) {
                result.toDisappearModels.add(mTailContent);
            }
        }

        return result;
    }

    /**********************************   音频级别操作   **********************************/
    public void addAudio(AudioModel audioModel) {
        addModel(mAudioModels, audioModel);
    }

    public void updateAudio(AudioModel audioModel) {
        updateModel(mAudioModels, audioModel);
    }

    public void deleteAudio(AudioModel audioModel) {
        deleteModel(mAudioModels, audioModel);
    }

    public ModelFilter.FilterResult<AudioModel> filterAudio(long time) {
        return mFilter.filter(mAudioModels, time);
    }

    /**********************************   转场级别操作   **********************************/
    public void addTransition(TransitionModel transitionModel) {
        addModel(mTransitionModels, transitionModel);
    }

    public void updateTransition(TransitionModel transitionModel) {
        // With no contents the call returns before clearing, so existing transitions stay.
        if (mContents.isEmpty()) {
            return;
        }
        mTransitionModels.clear();

        int size = mContents.size();
        // The loop runs once per gap between consecutive contents, size minus one times, so a
        // single content leaves the list empty. Each pass writes from as the end of content i and
        // to as from plus duration on the passed model, then appends it.
        for (int i = 0; i < size - 1; i++) {
            transitionModel.from = mContents.get(i).to;
            transitionModel.to = transitionModel.from + transitionModel.duration;
            mTransitionModels.add(transitionModel);
        }
    }

    public void deleteTransition(TransitionModel transitionModel) {
        // Clears every transition whatever model is passed.
        mTransitionModels.clear();
    }

    public ModelFilter.FilterResult<TransitionModel> filterTransition(long time) {
        return mFilter.filter(mTransitionModels, time);
    }

    public VisualBaseModel findMaskerById(String maskId) {
        // Looks through the resource defs in a fixed order, images then shapes then videos, and
        // returns the first model whose id matches. TextUtils.equals treats two nulls as equal, so
        // a null id matches a model whose id is also null.
        if (mDefsModel == null) {
            return null;
        }

        if (mDefsModel.images != null) {
            for (ImageModel model : mDefsModel.images) {
                if (TextUtils.equals(maskId, model.id)) {
                    return model;
                }
            }
        }

        if (mDefsModel.shapes != null) {
            for (ShapeModel model : mDefsModel.shapes) {
                if (TextUtils.equals(maskId, model.id)) {
                    return model;
                }
            }
        }

        if (mDefsModel.videos != null) {
            for (VideoModel model : mDefsModel.videos) {
                if (TextUtils.equals(maskId, model.id)) {
                    return model;
                }
            }
        }

        return null;
    }

    private <T extends BaseModel> void addModel(List<T> list, T model) {
        // Acts as an upsert: a model whose autoId is already in the list replaces that entry in
        // place and keeps its position, and only a new autoId is appended at the end.
        boolean isUpdate = updateModel(list, model);

        if (!isUpdate) {
            list.add(model);
        }
    }

    private <T extends BaseModel> boolean updateModel(List<T> list, T model) {
        // Returns true only when an entry was replaced; an unknown autoId leaves the list
        // unchanged and returns false.
        int index = findModelIndex(list, model);

        if (index >= 0) {
            list.set(index, model);

            return true;
        }

        return false;
    }

    private <T extends BaseModel> void deleteModel(List<T> list, T model) {
        // Removes at most one entry, the first with a matching autoId; an unknown autoId does
        // nothing.
        int index = findModelIndex(list, model);

        if (index >= 0) {
            list.remove(index);
        }
    }

    private <T extends BaseModel> int findModelIndex(List<T> list, T model) {
        // Linear scan by autoId using TextUtils.equals, returning the first match or -1. A null
        // autoId matches another null autoId.
        for (int i = 0, size = list.size(); i < size; i++) {
            if (TextUtils.equals(list.get(i).autoId, model.autoId)) {
                return i;
            }
        }

        return -1;
    }

    private <T extends BaseModel> void deleteFrom(List<T> list, long time) {
        // Walks from the end and stops at the first model starting before time, so only a trailing
        // run is removed. For example, starts of 0, 5000, 3000 and 8000 with time 4000 remove
        // 8000, keep 3000 and stop, so 5000 stays.
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseModel model = list.get(i);
            if (model.from >= time) {
                list.remove(i);
            } else {
                return;
            }
        }
    }

    public void resetAppearingState() {
        // Clears isAppearing on every list and on the head and tail, so getPostProcessDecorations
        // can report its decorations again after this call. The defs models are not touched.
        setDisappearing(mAudioModels);
        setDisappearing(mContents);
        setDisappearing(mDecoratorModels);
        setDisappearing(mPostProcessDecorations);
        setDisappearing(mTransitionModels);
        setDisappearing(mVideoMsakModels);

        if (mHeadContent != null) {
            mHeadContent.isAppearing = false;
        }
        if (mTailContent != null) {
            mTailContent.isAppearing = false;
        }
    }

    private <T extends BaseModel> void setDisappearing(List<T> models) {
        // A null list is skipped without error.
        if (models == null) {
            return;
        }

        for (T model : models) {
            model.isAppearing = false;
        }
    }

    public boolean isEmpty() {
        // Emptiness depends only on the version: a null or empty version counts as empty whatever
        // content was added.
        return TextUtils.isEmpty(mVersion);
    }

    public void updateBindDataNameMap(BaseModel model) {
        // A null model or one without a bind data name is ignored and adds nothing to the map.
        if (model == null || TextUtils.isEmpty(model.bindDataName)) {
            return;
        }

        String bindDataName = model.bindDataName;
        int index = bindDataName.lastIndexOf("_");

        String name;
        int arrayIndex = 0;

        // Only the last underscore splits the name. "a_b_3" gives name "a_b" and index 3.
        if (index > 0) {
            name = bindDataName.substring(0, index);
        } else {
            name = bindDataName;
        }

        // The outer map entry is created on first use of a name, so later models with the same
        // name share one SparseArray.
        SparseArray<List<BaseModel>> nameMap = mBindDataToModel.get(name);
        if (nameMap == null) {
            nameMap = new SparseArray<>();
            mBindDataToModel.put(name, nameMap);
        }

        if (index > 0) {
            // The text after the last underscore must parse as an int, or Integer.parseInt throws
            // NumberFormatException. For example, "goods_2" is stored under name "goods" at index
            // 2. A name without an underscore, or one starting with one, goes to index 0.
            arrayIndex = Integer.parseInt(bindDataName.substring(index + 1));
        }

        // Several models may share a name and index, and each is appended to that slot's list in
        // call order; adding the same model twice stores it twice.
        List<BaseModel> modelList = nameMap.get(arrayIndex);
        if (modelList == null) {
            modelList = new ArrayList<>();
            nameMap.put(arrayIndex, modelList);
        }
        modelList.add(model);
    }

    public SparseArray<List<BaseModel>> findByBindDataName(String bindDataName) {
        // The key is the name after splitting, such as "goods" for models bound as "goods_0" and
        // "goods_2". An unknown name returns null.
        return mBindDataToModel.get(bindDataName);
    }

    public Set<String> getAllBindDataNamesByElementType(ElementType type) {
        // Collects each name that has at least one model of the given type at any index. For
        // example, "goods" holding a text model at index 0 and an image at index 2 is returned for
        // both TEXT and IMAGE. The result is a new set, so changing it does not change the map.
        Set<String> keySet = new HashSet<>();

        for (Map.Entry<String, SparseArray<List<BaseModel>>> entry : mBindDataToModel.entrySet()) {
            SparseArray<List<BaseModel>> array = entry.getValue();
            for (int i = 0; i < array.size(); i++) {
                List<BaseModel> models = array.valueAt(i);
                for (BaseModel baseModel : models) {
                    if (baseModel.elementType == type) {
                        keySet.add(entry.getKey());
                    }
                }
            }
        }

        return keySet;
    }

    public void setExtra(String key, Object extra) {
        mExtras.put(key, extra);
    }

    public Object getExtra(String key) {
        return mExtras.get(key);
    }
}
