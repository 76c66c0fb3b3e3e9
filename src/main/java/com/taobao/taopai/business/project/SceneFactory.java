/*
 * Builds a 2D scene of animation layers from a project's animation track group. For each track, it
 * loads the template by source ID through the AssetProvider and fills the template's placeholders
 * with the track's parameters. The resulting JSON is parsed into drawings, validated, compiled
 * into a DrawingDocument and wrapped in a DrawingNode with the track's in and out points. All
 * nodes sit under one GroupNode root, and a track that throws at any step becomes
 * NullNode.INSTANCE, so the other tracks still load.
 */
package com.taobao.taopai.business.project;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.taopai.business.template.apache.text.StrSubstitutor;
import com.taobao.taopai.scene.DrawingNode;
import com.taobao.taopai.scene.GroupNode;
import com.taobao.taopai.scene.NullNode;
import com.taobao.taopai.scene.Scene2D;
import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.fastjson.DrawingValidator;
import com.taobao.taopai.scene.drawing.impl.DrawingCompiler;
import com.taobao.taopai.scene.drawing.impl.DrawingDocument;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.impl.DefaultAnimationTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.HashMap;

public class SceneFactory {
    private final AssetProvider assets;

    public SceneFactory(AssetProvider assets) {
        this.assets = assets;
    }

    /**
     * Returns null when the project has no animation track group, so callers must handle a missing
     * layer.
     */
    public Scene2D newAnimationLayer(Project project) {
        TrackGroup animationTrackGroup = com.taobao.tixel.nle.ProjectCompat.getAnimationTrackGroup(project);
        if (null == animationTrackGroup) {
            return null;
        }

        return newAnimationLayer(animationTrackGroup, project.getWidth(), project.getHeight());
    }

    /**
     * Group children follow the track group's child order, and a failed track still takes a slot
     * as NullNode. Every child is cast to DefaultAnimationTrack outside the per-track catch, so
     * another node type throws ClassCastException out of this method.
     */
    public Scene2D newAnimationLayer(TrackGroup trackGroup, int srcWidth, int srcHeight) {
        Scene2D scene2D = new Scene2D();
        scene2D.width = srcWidth;
        scene2D.height = srcHeight;

        GroupNode group = new GroupNode();

        for (Node node : trackGroup.getChildNodes()) {
            DefaultAnimationTrack track = (DefaultAnimationTrack) node;
            com.taobao.taopai.scene.Node loaded = createDrawingNodeNoThrow(scene2D, track);
            group.addChild(loaded);
        }

        scene2D.root = group;
        return scene2D;
    }

    /**
     * Catches Exception only; an Error still propagates.
     */
    private com.taobao.taopai.scene.Node createDrawingNodeNoThrow(Scene2D scene2D, DefaultAnimationTrack track) {
        try {
            return createDrawingNode(scene2D, track);
        } catch (Exception e) {
            // a track that cannot be loaded falls back to an empty node
        }

        return NullNode.INSTANCE;
    }

    private DrawingNode createDrawingNode(Scene2D scene2D, DefaultAnimationTrack track) throws Exception {
        AnimationTemplateModel templateModel = assets.loadAnimationTemplateByID(track.getSourceUri());
        DrawingDocument drawingDocument = newDrawing(templateModel, track.getParameters());

        DrawingNode drawingNode = new DrawingNode();
        // Every drawing node spans the full scene size rather than a size taken from the template.
        drawingNode.setSize(scene2D.width, scene2D.height);
        drawingNode.setDrawing(drawingDocument);

        drawingNode.in = track.getInPoint();
        drawingNode.out = track.getOutPoint();

        return drawingNode;
    }

    /**
     * Template parameter i pairs with parameters[i] by position, and the counts must match exactly
     * or IllegalArgumentException is thrown, which the caller turns into NullNode. Each value is
     * sanitized by its parameter type before substitution, keyed by parameter.key.
     */
    private DrawingDocument newDrawing(AnimationTemplateModel templateModel, Object[] parameters) throws Exception {
        int count = templateModel.getParameterCount();
        if (count != parameters.length) {
            throw new IllegalArgumentException("parameter count mismatch");
        }

        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            AnimationParameter parameter = templateModel.getParameter(i);
            String value = parameter.type.sanitize(parameters[i]);
            map.put(parameter.key, value);
        }

        // Placeholders whose key is absent from the map are left in the content as written.
        String content = StrSubstitutor.replace(templateModel.getContent(), map);

        ParserConfig parserConfig = Sessions.newParserConfig();
        // The content passes through JsonCompat.fixTypeKey and a session parser config, and must
        // decode to a JSON array of drawings.
        Drawing[] drawings = JSON.parseObject(JsonCompat.fixTypeKey(content), Drawing[].class, parserConfig, JSON.DEFAULT_PARSER_FEATURE);

        DrawingValidator drawingValidator = new DrawingValidator();
        // Any exception thrown by validation or compilation propagates to
        // createDrawingNodeNoThrow.
        drawingValidator.validate(drawings);

        DrawingCompiler drawingCompiler = new DrawingCompiler();
        return drawingCompiler.compile(drawings);
    }
}
