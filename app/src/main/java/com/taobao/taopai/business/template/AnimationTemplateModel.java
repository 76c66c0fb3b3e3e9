package com.taobao.taopai.business.template;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.VariableSubstitutor;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wraps a drawing template and its parameters, ordered as in the template's parameter-name map, so
 * an index here matches an index in a track or parameter array.
 */
public class AnimationTemplateModel {

    /**
     * the empty instance of this type.
     */
    public static final AnimationTemplateModel[] EMPTY_ARRAY = new AnimationTemplateModel[0];

    private final String id;
    private final DrawingDocumentElement template;
    private final AnimationParameter[] parameters;

    public AnimationTemplateModel(String id, DrawingDocumentElement template) {
        this.id = id;
        this.template = template;
        // Built once; a null name map yields zero parameters whatever the types and defaults hold.
        this.parameters = reshape(template.paramsName, template.paramsTypes, template.defaultParams);
    }

    public int getParameterCount() {
        return parameters.length;
    }

    public AnimationParameter getParameter(int index) {
        // Any index at or past the count gives null instead of throwing; a negative index still
        // throws.
        if (parameters.length <= index) {
            return null;
        }

        return parameters[index];
    }

    /**
     * convenience method for generating an animation track.
     *
     * @param document the document
     * @param source the source parameter set
     * @return the animation track
     */
    public AnimationTrack createParameterSet(Document document, Map<String, Object> source) {
        // The local named template is the new track, not the drawing template field.
        AnimationTrack template = document.createNode(AnimationTrack.class);

        template.setSourceUri(id);

        // Slots are filled by index, so track parameter i always belongs to parameters[i].
        template.setParameterCount(parameters.length);

        for (int i = 0; i < parameters.length; ++i) {
            AnimationParameter parameter = parameters[i];

            Object value = null;

            if (null != source) {
                value = source.get(parameter.key);
            }

            // A key that is missing, or mapped to null, falls back to the parsed default.
            if (null == value) {
                value = parameter.defaultValue;
            }

            // Parsing again lets raw map values such as a color string become the typed form the
            // track stores.
            template.setParameter(i, parameter.type.parseValue(value));
        }

        return template;
    }

    /**
     * Turns three key-keyed maps into one array, keeping the insertion order of paramsName; keys
     * only in the other two maps are ignored.
     */
    private static AnimationParameter[] reshape(LinkedHashMap<String, String> paramsName, LinkedHashMap<String, AnimationParameter.Type> paramsTypes, LinkedHashMap<String, String> defaultParams) {
        if (null == paramsName) {
            return new AnimationParameter[0];
        }

        AnimationParameter[] list = new AnimationParameter[paramsName.size()];
        int cursor = 0;
        for (Map.Entry<String, String> item : paramsName.entrySet()) {
            String key = item.getKey();
            String name = item.getValue();

            AnimationParameter.Type type = null;
            if (null != paramsTypes) {
                type = paramsTypes.get(key);
            }
            // A key with no declared type is treated as a String parameter.
            if (null == type) {
                type = AnimationParameter.Type.String;
            }

            String defaultValue = null;
            if (null != defaultParams) {
                defaultValue = defaultParams.get(key);
            }

            // Defaults are parsed here, so a Color default of "#FF0000" is stored as its int value
            // and a missing one as 0.
            Object defaultObject = type.parseValue(defaultValue);

            list[cursor++] = new AnimationParameter(key, type, defaultObject, name);
        }
        return list;
    }

    /**
     * Same fallback and parsing as createParameterSet, but into a plain array indexed like
     * parameters.
     */
    private Object[] createParameterArray(Map<String, Object> parameterMap) {
        Object[] map = new Object[parameters.length];

        for (int i = 0; i < parameters.length; ++i) {
            AnimationParameter param = parameters[i];
            Object value = null;
            if (null != parameterMap) {
                value = parameterMap.get(param.key);
            }
            if (null == value) {
                value = param.defaultValue;
            }
            map[i] = param.type.parseValue(value);
        }

        return map;
    }

    /**
     * create an animation instance with a parameter set. param values will be parsed automatically.
     *
     * @param source the target document
     * @param parameterMap the parameter set
     * @return the animation instance
     */
    public Drawing2D instantiateFast(Document source, Map<String, Object> parameterMap) {
        return instantiate(source, createParameterArray(parameterMap));
    }

    /**
     * create an animation instance with an array of parameter. values must be parsed by the callers.
     *
     * @param source the target document
     * @param parameters the array parameters
     * @return the animation instance
     */
    public Drawing2D instantiate(Document source, Object[] parameters) {
        // Template parameters and values are paired by position, so the array must follow
        // parameters' order.
        VariableSubstitutor filter = new VariableSubstitutor(this.parameters, parameters);
        return filter.substitute(source, template);
    }

    /**
     * expand this template with the parameters of the track and append the result to it.
     *
     * @param document the target document
     * @param track the animation track
     */
    public void fillTrack(Document document, AnimationTrack track) {
        // prepare parameters
        Object[] parameters = new Object[this.parameters.length];

        // Reads one value per template parameter by index, whatever the track holds beyond that.
        for (int i = 0; i < this.parameters.length; ++i)
            parameters[i] = track.getParameter(i);

        Drawing2D node = instantiate(document, parameters);

        // Each call adds another instantiated child to the track.
        track.appendChild(node);
    }
}
