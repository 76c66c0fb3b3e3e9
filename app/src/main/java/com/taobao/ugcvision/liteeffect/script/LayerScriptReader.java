/*
 * Converts a layer-based composition script, read through the loader, into a StandardScript of
 * audio, image, video, text and shape models for rendering. loadScript parses the script text into
 * an AeComposition, then createStandardScript walks its layers from the end of the list to the
 * start and sends each visible layer to an audio or visual builder. Every builder fills shared
 * timing, id and marker fields through parseCommonAttr, and the visual builders hand transforms,
 * masks and effects to TransformParser. mComposition and mStandardScript are shared state:
 * builders read the frame rate and assets from mComposition, so loadScript must run before
 * getStandardScript returns anything, and reset clears both. A layer used as a track matte is
 * built into its follower's matteModel and then marked hidden through setHidden.
 */
package com.taobao.ugcvision.liteeffect.script;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.taobao.gpuviewx.support.layermode.LayerMode;
import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.IScriptReader;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.AudioModel;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.LayerBlendMode;
import com.taobao.ugcvision.core.script.models.MarkerModel;
import com.taobao.ugcvision.core.script.models.ShapeModel;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.Utils;
import com.taobao.ugcvision.liteeffect.facade.TemplateMeta;
import com.taobao.ugcvision.liteeffect.script.ae.AeComposition;
import com.taobao.ugcvision.liteeffect.script.ae.DocumentData;
import com.taobao.ugcvision.liteeffect.script.ae.Keyframe;
import com.taobao.ugcvision.liteeffect.script.ae.Marker;
import com.taobao.ugcvision.liteeffect.script.ae.ResourceAsset;
import com.taobao.ugcvision.liteeffect.script.ae.ScaleXY;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePathValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableScaleValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTransform;
import com.taobao.ugcvision.liteeffect.script.ae.content.CircleShape;
import com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel;
import com.taobao.ugcvision.liteeffect.script.ae.content.RectangleShape;
import com.taobao.ugcvision.liteeffect.script.ae.content.ShapeFill;
import com.taobao.ugcvision.liteeffect.script.ae.content.ShapeGroup;
import com.taobao.ugcvision.liteeffect.script.ae.content.SizeShape;
import com.taobao.ugcvision.liteeffect.script.ae.layer.Layer;
import com.taobao.ugcvision.liteeffect.script.ae.parser.AeCompositionParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LayerScriptReader implements IScriptReader {

    /**
     * Log tag passed to every TLogUtil.commitError call in this class.
     */
    private static final String TAG = "LiteEffectLayerScriptReader";
    /**
     * Set by loadScript from its untyped argument; createTextModel reads the text-overflow config
     * and bound data from it.
     */
    protected DataManager mDataManager;
    /**
     * Kept only so parseTransforms can pass it on to TransformParser.
     */
    private ILoader mLoader;
    /**
     * Result of parseComposition; the builders read the frame rate, bounds and assets from it, so
     * it must be set before createStandardScript runs.
     */
    private AeComposition mComposition;
    /**
     * Set only once createStandardScript returns; isScriptLoadSuccess tests exactly this field.
     */
    private StandardScript mStandardScript;

    /**
     * The dataManager cast sits outside the try, so an argument of any other type throws
     * ClassCastException to the caller. reset runs first so that a failure partway through leaves
     * no script from an earlier load.
     */
    public void loadScript(Context context, ILoader iLoader, float renderFrameRate, Object dataManager) {
        this.mDataManager = (DataManager) dataManager;
        this.mLoader = iLoader;
        reset();
        // Fetched outside the try, so an exception from the loader propagates instead of being
        // logged.
        String scriptContent = iLoader.getResLoader().getScriptContent();
        try {
            // parseComposition returns null on a parse error; createStandardScript then throws on
            // mComposition.getVersion, the catch below logs it, and mStandardScript stays null, so
            // isScriptLoadSuccess reports false.
            mComposition = parseComposition(context, scriptContent, renderFrameRate);
            mStandardScript = createStandardScript();
            // An empty script is logged but kept, so isScriptLoadSuccess still reports true; only
            // the metadata step is skipped.
            if (mStandardScript.isEmpty()) {
                TLogUtil.commitError(TAG, "loadScript", "createStandardScript return empty");
                return;
            }
            // Metadata is optional: without it the script is still returned, just with no metaData
            // extra.
            String meta = iLoader.getResLoader().getScriptMeta();
            if (TextUtils.isEmpty(meta)) {
                return;
            }
            TemplateMeta templateMeta = new TemplateMeta(meta);
            mStandardScript.setExtra("metaData", templateMeta);
        } catch (Throwable e) {
            e.printStackTrace();
            TLogUtil.commitError(TAG, "loadScript", e);
        }
    }

    /**
     * Hook that subclasses can override. renderFrameRate goes straight to the parser and context
     * is not used here. Any error comes back as null instead of being thrown.
     */
    protected AeComposition parseComposition(Context context, String scriptContent, float renderFrameRate) {
        try {
            return AeCompositionParser.parse(scriptContent, renderFrameRate);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void reset() {
        mComposition = null;
        mStandardScript = null;
    }

    @Override
    public StandardScript getStandardScript() {
        return mStandardScript;
    }

    @Override
    public boolean isScriptLoadSuccess() {
        return mStandardScript != null;
    }

    /**
     * Requires mComposition to be non-null. Copies the composition-level settings first, taking
     * the size from the bounds rectangle (left 0, right 720 gives width 720), and then builds one
     * model per visible layer.
     */
    private StandardScript createStandardScript() {
        StandardScript script = new StandardScript();
        script.setVersion(mComposition.getVersion());
        Rect rect = mComposition.getBounds();
        script.setWidth(rect.right - rect.left);
        script.setHeight(rect.bottom - rect.top);
        script.setStartFrame(mComposition.getStartFrame());
        script.setEndFrame(mComposition.getEndFrame());
        script.setFrameRate(mComposition.getFrameRate());
        script.setBgColor(mComposition.getBgColor());
        List<Layer> layers = mComposition.getLayers();
        if (null != layers && !layers.isEmpty()) {
            // layer 按zIndex从低到高
            for (int i = layers.size() - 1; i >= 0; --i) {
                Layer layer = layers.get(i);
                // Null and hidden layers produce no model.
                if (layer == null || layer.hidden) {
                    continue;
                }
                // The list is walked backwards, so its last element gets layerIndex 0; with three
                // layers, i = 2 maps to 0 and i = 0 maps to 2.
                int layerIndex = layers.size() - 1 - i;
                switch (layer.layerType) {
                    // Audio layers never get a matte. Every other type goes through the visual
                    // path, including types that parseVisualModel has no case for.
                    case AUDIO:
                        final AudioModel audioModel = parseAudioModel(layer, script, layerIndex);
                        updateModelBindDataName(script, audioModel, layer);
                        break;
                    default:
                        // model is null for unsupported types, for image or video layers with no
                        // asset, and for text or shape layers with no content;
                        // updateModelBindDataName ignores a null model.
                        VisualBaseModel model = parseVisualModel(layer, layerIndex, script);
                        updateModelBindDataName(script, model, layer);
                        //一个layer只会有一个遮罩层
                        if (model != null) {

                            // The candidate matte is the element before this one in the list,
                            // which is the layer with the next higher layerIndex and the one the
                            // loop reaches next.
                            final Layer matteLayer = Utils.safeGet(layers, i - 1);

                            parseMatteModel(model, layerIndex, layer, matteLayer);
                            //更新matte模型的bindDataName
                            updateModelBindDataName(script, model.matteModel, matteLayer);
                        }
                        break;
                }
            }
        }
        return script;
    }

    /**
     * Copies the layer's bindDataName onto the model and registers the model in the script's
     * bind-name map. Any null argument, such as a missing matte model, makes this a no-op.
     */
    private void updateModelBindDataName(StandardScript script, BaseModel targetModel, Layer layer) {
        if (script == null || targetModel == null || layer == null) {
            return;
        }
        targetModel.bindDataName = layer.bindDataName;
        script.updateBindDataNameMap(targetModel);
    }

    /**
     * Resolves the audio file through the same asset map used for images. With no matching asset,
     * src stays unset but the model is still added to the script.
     */
    private AudioModel parseAudioModel(Layer layer, StandardScript standardScript, int layerIndex) {
        AudioModel model = new AudioModel();
        model.elementType = ElementType.AUDIO;
        model.resourceId = layer.resourceId;
        ResourceAsset resourceAsset = getResourceAsset(mComposition, layer.refId);
        if (resourceAsset != null) {
            model.src = new File(resourceAsset.getDirName(), resourceAsset.getFileName()).getAbsolutePath();
            model.isFullPath = false;
        }
        parseCommonAttr(ElementType.AUDIO, model, layer, layerIndex);
        //seek offset
        //<0，播放音频资源开始位置往前偏移
        //>0，音频播放开始位置不变，整段音频延后开始播放
        if (layer.startFrame < 0) {
            // Frames become milliseconds: a startFrame of -15 at 30 fps gives a seekTime of 500.
            model.seekTime = -((long) (layer.startFrame * 1000 / mComposition.getFrameRate()));
        } else {
            model.seekTime = 0;
        }
        standardScript.addAudio(model);
        return model;
    }

    /**
     * Builds the model for one layer and adds it to the matching script list unless standardScript
     * is null. parseMatteModel passes null, so matte models are reachable only through their
     * follower. Placeholder types take their size from the layer and leave src null. IMAGE and
     * VIDEO take size and path from the referenced asset, and yield null with an error log when
     * the asset is missing.
     */
    private VisualBaseModel parseVisualModel(Layer layer, int layerIndex, StandardScript standardScript) {
        if (null == layer) {
            return null;
        }
        VisualBaseModel model = null;
        switch (layer.layerType) {
            case PHOLDER_IMAGE: {
                ImageModel imageModel = createImageModel(null, layer.width, layer.height, layer, layerIndex);
                imageModel.externalIndex = layer.externalIndex;
                model = imageModel;
                if (standardScript != null) {
                    standardScript.addImageContent(imageModel);
                }
            }
            break;

            case PHOLDER_VIDEO: {
                VideoModel videoModel = createVideoModel(null, layer, layer.width, layer.height, layerIndex);
                videoModel.externalIndex = layer.externalIndex;
                videoModel.muted = layer.muted;
                videoModel.isAlphaVideo = layer.isAlphaVideo;
                model = videoModel;
                if (standardScript != null) {
                    standardScript.addVideoContent(videoModel);
                }
            }
            break;

            case IMAGE: {
                ResourceAsset resourceAsset = getResourceAsset(mComposition, layer.refId);
                if (resourceAsset == null) {
                    TLogUtil.commitError(TAG, "parseVisualModel", "ResourceAsset is null: " + layer.refId);
                    break;
                }
                ImageModel imageModel = createImageModel(
                        new File(resourceAsset.getDirName(), resourceAsset.getFileName()).getAbsolutePath(),
                        resourceAsset.getWidth(), resourceAsset.getHeight(), layer, layerIndex);
                imageModel.isFullPath = false;
                model = imageModel;
                if (standardScript != null) {
                    standardScript.addImageContent(imageModel);
                }
            }
            break;

            case VIDEO: {
                ResourceAsset resourceAsset = getResourceAsset(mComposition, layer.refId);
                if (resourceAsset == null) {
                    TLogUtil.commitError(TAG, "parseVisualModel", "ResourceAsset is null: " + layer.refId);
                    break;
                }
                VideoModel videoModel = createVideoModel(
                        new File(resourceAsset.getDirName(), resourceAsset.getFileName()).getAbsolutePath(), layer,
                        resourceAsset.getWidth(), resourceAsset.getHeight(), layerIndex);
                videoModel.isFullPath = false;
                videoModel.muted = layer.muted;
                videoModel.isAlphaVideo = layer.isAlphaVideo;
                model = videoModel;
                if (standardScript != null) {
                    standardScript.addVideoContent(videoModel);
                }
            }
            break;

            case TEXT: {
                TextModel textModel = createTextModel(layer, layerIndex);
                model = textModel;
                if (null != model && standardScript != null) {
                    standardScript.addTextContent(textModel);
                }
            }
            break;

            case SHAPE: {
                ShapeModel shapeModel = createShapeModel(layer, layerIndex);
                model = shapeModel;
                if (null != model && standardScript != null) {
                    standardScript.addShapeContent(shapeModel);
                }
            }
            break;
            case SOLID: {
                ShapeModel shapeModel = createSolidModel(layer, layerIndex);
                model = shapeModel;
                if (standardScript != null) {
                    standardScript.addShapeContent(shapeModel);
                }
            }
            break;
        }

        // Runs after the type-specific builders, each of which has already called parseTransforms,
        // parseMasks and parseEffects.
        TransformParser.makeUpAnimatorForModel(model);

        if (null != model) {
            model.layerBlendMode = layer.layerBlendMode;
        }
        return model;
    }

    /**
     * Returns null when the layer has no shape list; an empty list still yields a model with
     * whatever defaults ShapeModel has.
     */
    private ShapeModel createShapeModel(Layer layer, int layerIndex) {
        List<ContentModel> contentModelList = layer.shapes;
        if (null != contentModelList) {
            ShapeModel shapeModel = new ShapeModel();
            shapeModel.elementType = ElementType.SHAPE;
            parseCommonAttr(ElementType.SHAPE, shapeModel, layer, layerIndex);
            for (ContentModel contentModel : contentModelList) {
                parseShape(shapeModel, contentModel);
            }
            // Computed after the content loop so that it reflects the parsed size: 100 x 60 gives
            // an anchor offset of (50, 30).
            shapeModel.anchorPointOffset = new PointF(shapeModel.width * 1.0f / 2, shapeModel.height * 1.0f / 2);
            parseTransforms(shapeModel, layer);
            parseMasks(shapeModel, layer);
            parseEffects(shapeModel, layer);
            return shapeModel;
        }
        return null;
    }

    /**
     * Walks shape content depth-first, flattening groups into one ShapeModel. Only the first
     * keyframe of each property is read. A later item of the same kind overwrites an earlier one,
     * except alpha, which is multiplied.
     */
    private void parseShape(ShapeModel shapeModel, ContentModel contentModel) {
        if (null != contentModel) {
            if (contentModel instanceof ShapeGroup) {
                ShapeGroup shapeGroup = (ShapeGroup) contentModel;
                List<ContentModel> items = shapeGroup.getItems();
                for (ContentModel item : items) {
                    parseShape(shapeModel, item);
                }
            } else if (contentModel instanceof SizeShape) {
                SizeShape sizeShape = (SizeShape) contentModel;
                List<Keyframe<PointF>> sizeKeyframes = sizeShape.getSize().getKeyframes();
                // Sizes round up, so 99.2 x 59.5 becomes 100 x 60.
                if (sizeKeyframes.size() > 0) {
                    PointF sizeValue = sizeKeyframes.get(0).startValue;
                    shapeModel.width = (int) Math.ceil(sizeValue.x);
                    shapeModel.height = (int) Math.ceil(sizeValue.y);
                }
                if (contentModel instanceof CircleShape) {
                    // Uses integer halves of the width and height: 100 x 60 gives max(50, 30) + 2
                    // = 52.
                    shapeModel.cornerRadius = Math.max(shapeModel.width / 2, shapeModel.height / 2) + 2;
                } else if (contentModel instanceof RectangleShape) {
                    RectangleShape rectangleShape = (RectangleShape) contentModel;
                    AnimatableFloatValue roundness = rectangleShape.getCornerRadius();
                    if (null != roundness && null != roundness.getKeyframes() &&
                            roundness.getKeyframes().size() > 0) {
                        float radius = (Float) ((Keyframe) roundness.getKeyframes().get(0)).startValue;
                        // The radius is clamped to half the shorter side and then truncated: a
                        // radius of 40 on a 100 x 60 shape gives 30.
                        shapeModel.cornerRadius = (int) (shapeModel.width > shapeModel.height ?
                                Math.min(radius, shapeModel.height / 2.0f) : Math.min(radius, shapeModel.width / 2.0f));
                    }
                }
            } else if (contentModel instanceof ShapeFill) {
                ShapeFill shapeFill = (ShapeFill) contentModel;
                AnimatableColorValue colorValue = shapeFill.getColor();
                if (null != colorValue) {
                    List<Keyframe<Integer>> colorKeyframes = colorValue.getKeyframes();
                    if (colorKeyframes.size() > 0) {
                        shapeModel.fillColor = colorKeyframes.get(0).startValue;
                    }
                }
                AnimatableIntegerValue opacity = shapeFill.getOpacity();
                if (null != opacity && null != opacity.getKeyframes() && opacity.getKeyframes().size() > 0) {
                    int alpha = (Integer) ((Keyframe) opacity.getKeyframes().get(0)).startValue;
                    // Opacity is a percentage that scales the alpha accumulated so far: 50 halves
                    // it, and a further 50 from a transform brings it to a quarter.
                    shapeModel.contentAlpha = shapeModel.contentAlpha * (alpha / 100.0f);
                }
            } else if (contentModel instanceof AnimatableTransform) {
                AnimatableTransform animatableTransform = (AnimatableTransform) contentModel;
                AnimatablePathValue position = (AnimatablePathValue) animatableTransform.getPosition();
                if (null != position) {
                    List<Keyframe<PointF>> keyframes = position.getKeyframes();
                    if (keyframes.size() > 0) {
                        Keyframe keyframe = keyframes.get(0);
                        // The first position keyframe becomes an integer content offset, with
                        // fractions truncated.
                        shapeModel.contentMarginLeft = (int) ((PointF) keyframe.startValue).x;
                        shapeModel.contentMarginTop = (int) ((PointF) keyframe.startValue).y;
                    }
                }
                AnimatableScaleValue scale = animatableTransform.getScale();
                if (null != scale) {
                    List<Keyframe<ScaleXY>> keyframes = scale.getKeyframes();
                    if (keyframes.size() > 0) {
                        Keyframe<ScaleXY> keyframe = keyframes.get(0);
                        shapeModel.contentScaleX = keyframe.startValue.getScaleX();
                        shapeModel.contentScaleY = keyframe.startValue.getScaleY();
                    }
                }
                AnimatableIntegerValue opacity = animatableTransform.getOpacity();
                if (null != opacity) {
                    List<Keyframe<Integer>> keyframes = opacity.getKeyframes();
                    if (keyframes.size() > 0) {
                        Keyframe<Integer> keyframe = keyframes.get(0);
                        shapeModel.contentAlpha = shapeModel.contentAlpha * (keyframe.startValue / 100.0f);
                    }
                }

                AnimatableFloatValue rotation = animatableTransform.getRotation();
                if (null != rotation) {
                    List<Keyframe<Float>> keyframes = rotation.getKeyframes();
                    if (keyframes.size() > 0) {
                        shapeModel.contentRotate = keyframes.get(0).startValue;
                    }
                }
            }
        }
    }

    /**
     * Shared by placeholder and asset images; filePath is null for placeholders. width and height
     * are the layer's own size for placeholders and the asset's size otherwise.
     */
    private ImageModel createImageModel(String filePath, int width, int height, Layer layer, int layerIndex) {
        ImageModel model = new ImageModel(mComposition.getFrameRate());
        model.elementType = ElementType.IMAGE;
        parseCommonAttr(ElementType.IMAGE, model, layer, layerIndex);

        model.src = filePath;
        model.width = width;
        model.height = height;
        model.setScaleType(layer.scaleType);
        parseTransforms(model, layer);
        parseMasks(model, layer);
        parseEffects(model, layer);
        return model;
    }

    /**
     * Returns null when the layer carries no text document. Only the first text keyframe is read,
     * so the styling taken here is static.
     */
    private TextModel createTextModel(Layer layer, int layerIndex) {
        if (null == layer.text) {
            return null;
        }
        boolean clipWhenTextOverflow = mDataManager.getConfig().clipWhenTextOverflow;
        String textOverflowEllipsis = mDataManager.getConfig().textOverflowEllipsis;
        TextModel model = new TextModel();
        model.elementType = ElementType.TEXT;
        parseCommonAttr(ElementType.TEXT, model, layer, layerIndex);
        model.maxTextLength = layer.maxTextLength;
        model.minTextLength = layer.minTextLength;
        Keyframe<DocumentData> doc = layer.text.getKeyframes().get(0);
        final DocumentData startValue = doc.startValue;
        // placeHolderContent always keeps the template text, even when bound data replaces the
        // displayed content.
        model.placeHolderContent = startValue.text;

        // Choice of content: with no bind name the template text is used, and a bound String is
        // used as it is. Any other bound value, including null, gives empty text unless
        // useDefaultTextIfEmpty is set, in which case the template text is used.
        if (TextUtils.isEmpty(layer.bindDataName)) {
            model.setContent(startValue.text, clipWhenTextOverflow, textOverflowEllipsis);
        } else {
            Object data = mDataManager.getBindData(layer.bindDataName);
            if (data instanceof String) {
                model.setContent(((String) data), clipWhenTextOverflow, textOverflowEllipsis);
            } else {
                if (mDataManager.getConfig() == null || !mDataManager.getConfig().useDefaultTextIfEmpty) {
                    model.setContent("", clipWhenTextOverflow, textOverflowEllipsis);
                } else {
                    model.setContent(startValue.text, clipWhenTextOverflow, textOverflowEllipsis);
                }
            }
        }
        model.fontSize = (int) startValue.size;
        model.textColorInt = startValue.color;
        model.fontName = startValue.fontName;

        model.strokeColor = startValue.strokeColor;
        model.strokeWidth = startValue.strokeWidth;
        model.strokeOverFill = startValue.strokeOverFill;

        model.obliqueEnable = startValue.fauxItalic;
        model.tracking = startValue.tracking;
        model.justification = startValue.justification;
        model.lineHeight = (int) startValue.lineHeight;
        //textbox size
        if (startValue.sz != null && startValue.ps != null) {
            model.pointText = false;
            model.width = (int) startValue.sz.x;
            model.height = (int) startValue.sz.y;
            model.ps = startValue.ps;
        }
        parseTransforms(model, layer);
        parseMasks(model, layer);
        parseEffects(model, layer);
        return model;
    }

    /**
     * Does nothing unless the follower has a real matte type. The matte layer is built with
     * layerIndex + 1 and without being added to any script list, then linked back through
     * originModel and marked hidden through setHidden. matteType stores the enum ordinal, so
     * reordering Layer.MatteType changes the stored values.
     */
    private void parseMatteModel(VisualBaseModel model, int layerIndex,
        Layer matteFollowerLayer, Layer matteLayer) {
        if (matteFollowerLayer.matteType == null
                || matteFollowerLayer.matteType == Layer.MatteType.NONE
                || matteFollowerLayer.matteType == Layer.MatteType.UNKNOWN) {
            return;
        }
        model.matteModel = parseVisualModel(matteLayer, layerIndex + 1, null);
        model.matteType = matteFollowerLayer.matteType.ordinal();
        if (model.matteModel != null) {
            model.matteModel.originModel = model;
        }
        matteLayer.setHidden(true);
    }

    /**
     * Solid layers become ShapeModel rectangles of the layer's solid size and colour, with no
     * content parsing.
     */
    private ShapeModel createSolidModel(Layer layer, int layerIndex) {
        ShapeModel model = new ShapeModel();
        model.elementType = ElementType.SHAPE;
        parseCommonAttr(ElementType.SHAPE, model, layer, layerIndex);
        model.width = layer.solidWidth;
        model.height = layer.solidHeight;
        model.fillColor = layer.solidColor;
        parseTransforms(model, layer);
        parseMasks(model, layer);
        parseEffects(model, layer);
        return model;
    }

    private VideoModel createVideoModel(String filePath, Layer layer, int width, int height, int layerIndex) {
        VideoModel model = new VideoModel(mComposition.getFrameRate());
        model.elementType = ElementType.VIDEO;
        parseCommonAttr(ElementType.VIDEO, model, layer, layerIndex);
        model.src = filePath;
        //seek offset
        //<0，播放视频资源开始位置往前偏移
        //>0，视频播放开始位置不变，整段视频延后开始播放
        if (layer.startFrame < 0) {
            // Same conversion as for audio: -60 frames at 30 fps gives a seekTime of 2000.
            model.seekTime = -((long) (layer.startFrame * 1000 / mComposition.getFrameRate()));
        } else {
            model.seekTime = 0;
        }
        model.width = width;
        model.height = height;
        model.setScaleType(layer.scaleType);
        parseTransforms(model, layer);
        parseMasks(model, layer);
        parseEffects(model, layer);
        return model;
    }

    /**
     * Fills the fields that every model type shares: an autoId generated from the type name, in
     * and out times in milliseconds, time stretch, the layer id as a string, the z-order index,
     * and markers converted from frames.
     */
    private void parseCommonAttr(ElementType type, BaseModel model, Layer layer, int layerIndex) {
        model.autoId = com.taobao.ugcvision.core.Utils.generateAutoId(type.name());
        model.from = layer.getInTimeMills();
        model.to = layer.getOutTimeMills();
        model.timeStretch = layer.timeStretch;
        model.id = String.valueOf(layer.layerId);
        model.layerIndex = layerIndex;
        List<Marker> markers = layer.markers;
        // Markers are skipped entirely when the frame rate is not positive, so a zero rate is
        // never used as a divisor. A marker at frame 45 lasting 15 frames at 30 fps becomes start
        // 1500 ms and duration 500 ms.
        if (null != markers && mComposition.getFrameRate() > 0) {
            model.markers = new ArrayList<>();
            for (Marker marker : markers) {
                MarkerModel markerModel = new MarkerModel(
                        marker.comment,
                        (long) (marker.startFrame * 1000.0f / mComposition.getFrameRate()),
                        (long) (marker.durationFrames * 1000.0f / mComposition.getFrameRate())
                );
                model.markers.add(markerModel);
            }
        }
    }

    /**
     * Thin delegates to TransformParser; only the transform step needs mLoader.
     */
    private void parseTransforms(VisualBaseModel model, Layer layer) {
        TransformParser.parseTransformAnimator(model, layer, mLoader);
    }

    private void parseEffects(VisualBaseModel model, Layer layer) {
        TransformParser.parseEffects(model, layer);
    }

    private void parseMasks(VisualBaseModel model, Layer layer) {
        TransformParser.parseMask(model, layer);
    }

    /**
     * Looks ids up in the composition's image map, which here also serves audio and video assets.
     * Returns null for a null or empty map or an unknown id.
     */
    private ResourceAsset getResourceAsset(AeComposition composition, String id) {
        Map<String, ResourceAsset> assets = composition.getImages();
        if (assets == null || assets.isEmpty()) {
            return null;
        }
        return assets.get(id);
    }

    /**
     * Maps script blend modes to GPU view layer modes, falling back to Normal for any mode without
     * a case. blendMode must not be null, since switching on a null enum throws
     * NullPointerException.
     */
    public static final LayerMode toGPUViewLayerMode(LayerBlendMode blendMode) {
        switch (blendMode) {
            case NORMAL:
                return LayerMode.Normal;
            case SCREEN:
                return LayerMode.Screen;
            case OVERLAY:
                return LayerMode.Overlay;
            case DARKEN:
                return LayerMode.DarkenOnly;
            case LIGHTEN:
                return LayerMode.Lighten;
            case COLOR_DODGE:
                return LayerMode.ColorDodge;
            case COLOR_BURN:
                return LayerMode.ColorBurn;
            case HARD_LIGHT:
                return LayerMode.HardLight;
            case SORF_LIGHT:
                return LayerMode.SoftLight;
            case DIFFERENCE:
                return LayerMode.Difference;
            case ADD:
                return LayerMode.Addition;
            default:
                return LayerMode.Normal;
        }
    }
}
