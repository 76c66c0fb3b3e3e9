/*
 * Gathers details of the images on the current page through the caller's InjectJsAction. One
 * bundled script returns a JSON array that is parsed into ImageResource objects. Then, for each
 * image, a second template script has its first "[@<digits>]" placeholder replaced by that image's
 * src and is run to get the natural size and an off-screen flag. The displayed size comes from
 * each resource's client rectangle.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageResourceCollector {
    private final Context context;
    private static Pattern pattern;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
        pattern = Pattern.compile("\\[@\\d+]");
    }

    public ImageResourceCollector(Context context) {
        this.context = context;
    }

    /**
     * Never returns null. Any exception, whether from parsing or from a single image, clears the
     * whole list, so the caller gets all results or none.
     */
    public List<ImageResource> collectInfoFrom(InjectJsAction action) {
        String js = PageJsExecutor.collectFromRaw(context, R.raw.images);
        List<ImageResource> list = new ArrayList<>();
        try {
            String jsonstring = action.onInject(js);
            list.addAll(JSONArray.parseArray(jsonstring, ImageResource.class));
            for (ImageResource resource : list) {
                StringBuilder jsStringBuilder = new StringBuilder();
                String template = PageJsExecutor.collectFromRaw(context, R.raw.single_image);
                // replace the first placeholder in the template with the image src
                Matcher matcher = pattern.matcher(template);
                int start = 0;
                // If the template has no placeholder, the start stays 0 and the template runs
                // unchanged.
                if (matcher.find()) {
                    jsStringBuilder.append(template, 0, matcher.start());
                    jsStringBuilder.append(resource.getSrc());
                    start = matcher.end();
                }
                jsStringBuilder.append(template.substring(start));
                String jsonstring2 = action.onInject(jsStringBuilder.toString());
                JSONObject jsonObject2 = JSONObject.parseObject(jsonstring2);
                // Width is right minus left and height is bottom minus top of the rectangle
                // reported by the first script.
                resource.setClientWidth(resource.getClientRect().getRight() - resource.getClientRect().getLeft());
                resource.setClientHeight(resource.getClientRect().getBottom() - resource.getClientRect().getTop());
                resource.setNaturalWidth(jsonObject2.getIntValue("naturalWidth"));
                resource.setNaturalHeight(jsonObject2.getIntValue("naturalHeight"));
                resource.setOffScreen(jsonObject2.getBooleanValue("isOffScreen"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
        }
        return list;
    }
}
