/*
 * Turns a JSON warm-up config into a list of PageResources, one for each page object that yields
 * at least one resource item. Each resource with a non-empty src becomes a ResourceItemModel, or
 * the ResourceItemModelExt subtype when an md5 is present, and it takes optional type and mode
 * values. Null entries, empty arrays and resources without src are skipped instead of causing a
 * failure.
 */
package web.resource;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.performance.reswarmup.ResourceItemModelExt;

import java.util.ArrayList;

public final class ResourceConfigParser {
    @NonNull
    public static ArrayList parseWarmupConfig(@Nullable JSONArray array) {
        ArrayList list = new ArrayList();
        // A null or empty array returns an empty list, never null.
        if (array != null && !array.isEmpty()) {
            int count = array.size();

            for(int i = 0; i < count; ++i) {
                JSONObject pageJson = array.getJSONObject(i);
                if (pageJson != null) {
                    PageResources page = new PageResources();
                    String pageUrl = pageJson.getString("pageUrl");
                    // An empty pageUrl leaves the field null, but the page is still kept if it has
                    // resources.
                    if (!TextUtils.isEmpty(pageUrl)) {
                        page.pageUrl = pageUrl;
                    }

                    JSONArray resourceArray = pageJson.getJSONArray("resources");
                    if (resourceArray != null && !resourceArray.isEmpty()) {
                        int resourceCount = resourceArray.size();

                        for(int j = 0; j < resourceCount; ++j) {
                            JSONObject resourceJson = resourceArray.getJSONObject(j);
                            if (resourceJson != null) {
                                ResourceItemModel model = null;
                                String value = resourceJson.getString("src");
                                // A resource without src leaves model null, so the null check
                                // below skips it.
                                if (!TextUtils.isEmpty(value)) {
                                    String extra = resourceJson.getString("md5");
                                    if (!TextUtils.isEmpty(extra)) {
                                        ResourceItemModelExt ext = new ResourceItemModelExt();
                                        // Only the md5 is trimmed; src, type and mode are stored
                                        // exactly as given.
                                        ext.md5 = extra.trim();
                                        model = ext;
                                    } else {
                                        model = new ResourceItemModel();
                                    }

                                    model.src = value;
                                    value = resourceJson.getString("type");
                                    if (!TextUtils.isEmpty(value)) {
                                        model.type = value;
                                    }

                                    extra = resourceJson.getString("mode");
                                    if (!TextUtils.isEmpty(extra)) {
                                        model.mode = extra;
                                    }
                                }

                                if (model != null) {
                                    page.resources.add(model);
                                }
                            }
                        }
                    } else {
                        // A page with no resources array is dropped here. A page whose resources
                        // all lack src is dropped by the empty check below, so resources
                        // [{"type":"js"}] adds nothing.
                        page = null;
                    }

                    if (page != null && !page.resources.isEmpty()) {
                        list.add(page);
                    }
                }
            }
        }

        return list;
    }
}
