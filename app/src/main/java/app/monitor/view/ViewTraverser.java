/*
 * Walks a view tree depth first, adding error records for views that look empty and counting leaf
 * views into one shared ViewScanResult. Each call handles one view and recurses into the children
 * of ordinary ViewGroups, so a single result collects the whole tree. A null view, or one that is
 * not VISIBLE, is skipped along with its subtree. A demoted view ends its branch early and marks
 * the whole result demoted, which ViewTagCollector later reads.
 */
package app.monitor.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;

import app.monitor.ViewDemoteRegistry;
import app.monitor.ViewErrorRecord;

public final class ViewTraverser {
    public static void traverseView(String str, View view, ViewScanResult viewScanResult) throws IllegalAccessException, NoSuchFieldException {
        String url;
        Drawable drawable;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            JSONObject object;
            if (view.getTag(R.id.demote_view_tag) != null) {
                // A demoted view: record the reasons registered for this key and stop traversing.
                List list;
                // An empty key, or a key with no registry entry, makes the reason fall back to a
                // fixed text.
                if (TextUtils.isEmpty(str)) {
                    list = null;
                } else {
                    list = (List) ViewDemoteRegistry.demoteMap.get(str);
                }
                String reason = list != null ? list.toString() : "\u672a\u77e5";
                viewScanResult.records.add(new ViewErrorRecord(1, reason));
                // Returning here skips counting and children, so a demoted subtree adds nothing to
                // viewCount.
                viewScanResult.demoted = true;
                return;
            }
            if (view instanceof ImageView) {
                url = (String) view.getTag(R.id.monitor_url_tag);
                if (!TextUtils.isEmpty(url)) {
                    drawable = ((ImageView) view).getDrawable();
                    // Only one DrawableWrapper layer is unwrapped. An image that has a url tag but
                    // no drawable gets a type 2 record.
                    if ((drawable instanceof DrawableWrapper ? ((DrawableWrapper) drawable).getDrawable() : drawable) == null) {
                        object = android.taobao.zenlarex.extra.uc.c_2.c("url", url);
                        // idName stays null when the view has no id. For other ids,
                        // getResourceName throws if no resource matches, and ViewTraverseTask
                        // catches that.
                        object.put("idName", view.getId() == View.NO_ID ? null : Env.getApplication().getResources().getResourceName(view.getId()));
                        viewScanResult.records.add(new ViewErrorRecord(2, object.toString()));
                    }
                } else {
                    MessageLog.e("TBMsgViewService", "ImageView url i is null ");
                }
            } else if (view instanceof TextView) {
                if (TextUtils.isEmpty(((TextView) view).getText())) {
                    object = new JSONObject();
                    object.put("idName", view.getId() == View.NO_ID ? null : Env.getApplication().getResources().getResourceName(view.getId()));
                    viewScanResult.records.add(new ViewErrorRecord(4, object.toString()));
                }
            }
            // TextViews, views whose class is named WXTextView, ImageViews, WebViews and any view
            // that is not a group each count once. Plain ViewGroups are not counted. Since WebView
            // is a ViewGroup, its children are also visited below.
            if ((view instanceof TextView) || view.getClass().getSimpleName().equals("WXTextView")) {
                viewScanResult.viewCount++;
            } else if (view instanceof ImageView) {
                viewScanResult.viewCount++;
            } else if (view instanceof WebView) {
                viewScanResult.viewCount++;
            } else if (!(view instanceof ViewGroup)) {
                viewScanResult.viewCount++;
            }
            // Children of RecyclerView and ListView are never visited, so their rows add no
            // records and no count.
            if ((view instanceof ViewGroup) && !(view instanceof RecyclerView) && !(view instanceof ListView)) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        View childAt = viewGroup.getChildAt(i);
                        if (childAt != null) {
                            traverseView(str, childAt, viewScanResult);
                        } else {
                            // A null child stops the loop and leaves the rest of this group's
                            // children unvisited.
                            return;
                        }
                    }
                    return;
                }
                // Reached only for a group that can be traversed but has no children.
                MessageLog.e("TBMsgViewService", " ViewGroup children is null ");
            }
        }
    }
}
