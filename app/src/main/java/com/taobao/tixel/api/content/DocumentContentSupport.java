/*
 * Converts between Drawing2D objects and card templates. A drawing can be turned into a template
 * element or that element's JSON string. A drawing can also be built back inside a Document from a
 * card template, either loaded from assets or parsed from a string.
 */
package com.taobao.tixel.api.content;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.TemplateCreator;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;

import java.util.Map;

public class DocumentContentSupport {
    private static final String CARD_TEMPLATE_FILENAME = "card.json";

    public static DrawingDocumentElement toDrawingTemplate(Drawing2D drawing) {
        TemplateCreator creator = new TemplateCreator();
        return creator.create(drawing);
    }

    public static String toDrawingTemplateString(Drawing2D drawing) {
        // Serializes the element returned by toDrawingTemplate, so both paths build the template
        // the same way.
        return JSON.toJSONString(DocumentContentSupport.toDrawingTemplate(drawing));
    }

    public static Drawing2D readOverlayCard(Document document, AssetManager assetManager, String path) throws Exception {
        return readOverlayCard(document, assetManager, path, null);
    }

    /**
     * Loads the fixed "card.json" file under the given asset path and fills the template with the
     * variables. The overload without a map passes null.
     */
    public static Drawing2D readOverlayCard(Document document, AssetManager assetManager, String path, Map<String, Object> variables) throws Exception {
        return AssetProvider.loadAnimationTemplate(assetManager, path, CARD_TEMPLATE_FILENAME, false).instantiateFast(document, variables);
    }

    public static Drawing2D parseOverlayCard(Document document, String templateString) throws Exception {
        return parseDrawingTemplate(document, templateString, false);
    }

    /**
     * The template is parsed with an empty name and no variables, and is instantiated with the
     * plain instantiate call rather than instantiateFast.
     */
    private static Drawing2D parseDrawingTemplate(Document document, String templateString, boolean asAsset) throws Exception {
        AnimationTemplateModel template = AssetProvider.parseAnimationTemplate("", templateString, asAsset);
        return template.instantiate(document, null);
    }
}
