/*
 * Turns JSON text into drawing nodes and animation templates. Text comes from APK assets for
 * relative paths, or from the file system for absolute ones. Every path first runs
 * JsonCompat.fixTypeKey, then fastjson with the Sessions parser config. Drawings become a
 * DrawingGroup2D owned by the given Document. Templates parse to a DrawingDocumentElement wrapped
 * in an AnimationTemplateModel, which loadDrawingTemplate then instantiates into the owner
 * document.
 */
package com.taobao.taopai.business.project;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.tixel.android.res.AssetUtil;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.DrawingElement;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.shape.Line2D;
import com.taobao.tixel.io.IOUtil;

import java.io.File;

public class AssetProvider {

    private final AssetManager assets;

    public AssetProvider(AssetManager assets) {
        this.assets = assets;
    }

    public AnimationTemplateModel loadAnimationTemplateByID(String id) throws Exception {
        // For example, id "intro" resolves to the relative asset path taopai/template/intro.json,
        // with coordinate fixing on.
        return loadAnimationTemplate(assets, "taopai/template/" + id + ".json", null, true);
    }

    public static DrawingGroup2D loadDrawing(
        Document owner,
        AssetManager assets,
        String assetName
    ) throws Exception {
        ParserConfig parserConfig = Sessions.newParserConfig();
        String string = JsonCompat.fixTypeKey(AssetUtil.getString(assets, assetName));
        DrawingElement[] drawingElements = JSON.parseObject(string, DrawingElement[].class, parserConfig, JSON.DEFAULT_PARSER_FEATURE);
        DrawingGroup2D group = owner.createNode(DrawingGroup2D.class);
        // The parsed elements keep their JSON order in the group. An empty JSON array gives an
        // empty group.
        for (DrawingElement drawingElement : drawingElements) {
            group.appendChild(drawingElement);
        }
        return group;
    }

    public static Drawing2D loadDrawingTemplate(Document owner, AssetManager assets, String assetName) throws Exception {
        return loadDrawingTemplate(owner, assets, assetName, null, true);
    }

    public static Drawing2D loadDrawingTemplate(
        Document owner,
        AssetManager assets,
        String assetName,
        String metadata,
        boolean fix) throws Exception {
        // The metadata argument is passed on as the file name used inside a directory path.
        return loadAnimationTemplate(assets, assetName, metadata, fix).instantiate(owner, null);
    }

    public static AnimationTemplateModel loadAnimationTemplate(AssetManager assets, String pathName, String filename, boolean fixCoordinates) throws Exception {
        File fileName = new File(pathName);
        String content;
        // For an absolute path that is a directory, with a non-empty filename, the file of that
        // name inside it is read. Any other absolute path is read directly. Relative paths are
        // read from assets.
        if (fileName.isAbsolute()) {
            content = IOUtil.toString(fileName.isDirectory() && !TextUtils.isEmpty(filename) ? new File(fileName, filename) : fileName);
        } else {
            content = AssetUtil.getString(assets, pathName);
        }
        // pathName becomes the template's location even when a file inside that directory was the
        // one read.
        return parseAnimationTemplate(pathName, content, fixCoordinates);
    }

    /**
     * 底层实现，从本地字符串内容创建动画模板对象
     *
     * @param location        动画模板所在路径地址
     * @param content         动画模板JSON文本字符串
     * @param fixCoords       是否修复坐标值
     * @return 包括动画模板信息的动画模板对象
     * @throws Exception
     */
    public static AnimationTemplateModel parseAnimationTemplate(String location, String content, boolean fixCoords) throws Exception {
        String json = JsonCompat.fixTypeKey(content);
        DrawingDocumentElement element = JSON.parseObject(json, DrawingDocumentElement.class, Sessions.newParserConfig(), JSON.DEFAULT_PARSER_FEATURE);

        if (fixCoords) {
            // Only the document's direct children and their masks are adjusted. Deeper descendants
            // are left as parsed.
            for (Node node : element.getChildNodes()) {
                // Assumes every direct child is a DrawingElement; any other node type throws
                // ClassCastException.
                DrawingElement drawingElement = (DrawingElement) node;
                fixCoordinates(drawingElement);
                if (drawingElement.getMask() != null) {
                    fixCoordinates(drawingElement.getMask());
                }
            }
        }
        return new AnimationTemplateModel(location, element);
    }

    /**
     * 修复动画包的坐标相关的字段
     *
     * @param drawingElement 待修复的节点
     */
    private static void fixCoordinates(DrawingElement drawingElement) {
        // Writes the element's current X and Y back through setUnitFloatProperty with the codes
        // shown. Line2D elements also get their end point written the same way.
        drawingElement.setUnitFloatProperty(6, drawingElement.getX(), 4);
        drawingElement.setUnitFloatProperty(7, drawingElement.getY(), 5);
        if (drawingElement instanceof Line2D) {
            Line2D line = (Line2D) drawingElement;
            drawingElement.setUnitFloatProperty(17, line.getToX(), 4);
            drawingElement.setUnitFloatProperty(18, line.getToY(), 5);
        }
    }
}
