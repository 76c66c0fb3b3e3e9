package template;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * A request for a render template, made from the component's JSON: the template description
 * (its "template" object, when present) and the data the template renders; subclasses say where
 * the template is fetched from.
 */
public abstract class TemplateRequest {
    /** The "template" object of the JSON, or null when the JSON has none. */
    @Nullable
    public final JSONObject templateJson;
    /** The data to render (the whole JSON until a subclass narrows it). */
    @Nullable
    public JSONObject rawData;

    public TemplateRequest(@Nullable JSONObject object) {
        this.rawData = object;
        this.templateJson = object == null ? null : object.getJSONObject("template");
    }

    /** Where the template is fetched from. */
    public abstract String getUrl();
}
