/*
 * Helpers for spm tracking values: reading or replacing the spm query parameter of a URL,
 * rewriting the last dotted segment of an spm string, and walking a view tree for click listeners
 * whose openUrl link carries an spm. traverseViewTree visits each view, hands MultiOnClickListener
 * tags to the private bindView and recurses through ViewGroups. Pagers are recorded once in a weak
 * set and walked again from their own listeners. Listener internals are read by reflection through
 * getFiledValue and getDeclaredField.
 */
package com.alibaba.wireless.home.datasource;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IObserableField;
import com.taobao.uikit.component.LoopViewPager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import com.alibaba.wireless.mvvm.event.listener.MultiOnClickListener;

import binding.BindContext;
import binding.BindItem;

public class SpmUtil {

    /**
     * Weak keys let detached pagers be garbage collected while still marking each live pager as
     * watched; add returning false means its listener is already attached.
     */
    private static final Set<View> sWatchedPagers = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * 从url中获取spm字段
     */
    public static String getSpmInUrl(String url) {
        // A null or empty url gives null, and so does a url with no spm parameter.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String spm = null;
        if (!TextUtils.isEmpty(url)) {
            spm = uri.getQueryParameter("spm");
        }
        return spm;
    }


    /**
     * Adds spm when target has none; otherwise rebuilds the query with spm replaced and the other
     * names kept. In the rebuilt query each name appears once with only its first value, because
     * getQueryParameterNames returns a set and getQueryParameter returns the first match. An empty
     * target or spm returns target unchanged.
     */
    public static String appendUriQuery(String target, String spm) {
        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(spm)) {
            Uri uri = Uri.parse(target);
            if (uri.getQueryParameter("spm") == null) {
                uri = uri.buildUpon().appendQueryParameter("spm", spm).build();
                target = uri.toString();
            } else {
                Set<String> queryParams = uri.getQueryParameterNames();
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String queryParam : queryParams) {
                    if ("spm".equals(queryParam)) {
                        builder.appendQueryParameter(queryParam, spm);
                    } else {
                        builder.appendQueryParameter(queryParam, uri.getQueryParameter(queryParam));
                    }
                }
                uri = builder.build();
                target = uri.toString();
            }
        }
        return target;
    }

    /**
     * Replaces the last dotted segment of spmc with target, so "a.b.c.d" and "5" give "a.b.c.5".
     * An empty spmc or target returns spmc as it is, null included.
     */
    public static String appendSpmD(String spmc, String target) {
        return !TextUtils.isEmpty(spmc) && !TextUtils.isEmpty(target) ? appendSpmD(spmc.split("\\."), "", target) : spmc;
    }

    /**
     * Rejoins the segments with dots, putting spmD in the last slot and spmC in the one before
     * when each is non-empty. For ["a","b","c","d"], "x" and "5": i=2 gives x, i=3 gives 5, result
     * "a.b.x.5". A one-element array yields only spmD, and a null array yields an empty string.
     */
    public static String appendSpmD(String[] spmA, String spmC, String spmD) {
        if (spmA == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < spmA.length; ++i) {
                if (i == spmA.length - 1 && !TextUtils.isEmpty(spmD)) {
                    sb.append(spmD);
                } else if (i == spmA.length - 2 && !TextUtils.isEmpty(spmC)) {
                    sb.append(spmC);
                } else {
                    sb.append(spmA[i]);
                }
                if (i != spmA.length - 1) {
                    sb.append(".");
                }
            }

            return sb.toString();
        }
    }

    /**
     * Recurses over the whole tree. Pagers are walked again on layout change or page selection,
     * because their children change. Each pager gets its listener only once, so repeated calls
     * do not stack listeners.
     */
    public static void traverseViewTree(final View view) {

        // Only listeners of type MultiOnClickListener are handled; other tags are ignored.
        if (view.getTag(R.id.ClickEventTag) != null) {
            Object listener = view.getTag(R.id.ClickEventTag);
            if (listener != null && listener instanceof MultiOnClickListener) {
                bindView(view, (MultiOnClickListener) listener);
            }
        }

        // LoopViewPager is tested before ViewPager, so a view of both types gets only the layout
        // listener. A pager's children are not walked on this first visit; they are walked on its
        // next layout change or page selection.
        if (view instanceof LoopViewPager) {
            if (!sWatchedPagers.add(view)) {
                return;
            }
            //循环滚动 PagerAdapter的item 转圈
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    traverseViewGroup((ViewGroup) view);
                }
            });
        } else if (view instanceof ViewPager) {
            //非循环滚动
            if (!sWatchedPagers.add(view)) {
                return;
            }
            ViewPager vp = (ViewPager) view;
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    traverseViewGroup((ViewGroup) view);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (view instanceof ViewGroup) {
            traverseViewGroup((ViewGroup) view);
        }
    }

    /**
     * Each child goes back through traverseViewTree, so it gets the same tag and pager handling;
     * the child count is read once before the loop.
     */
    private static void traverseViewGroup(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = viewGroup.getChildAt(i);
            traverseViewTree(childView);
        }
    }

    /**
     * Reads private fields by reflection, so renaming clickAction, event, bindContext or
     * sourceOnClickListeners in MultiOnClickListener breaks this silently. A null event makes
     * startsWith throw.
     */
    private static void bindView(View view, MultiOnClickListener onClickListener) {
        String spm = null;
        // An openUrl listener first binds an empty spm, then, when its link is a "$" expression,
        // resolves it through the BindItem and binds the spm found in the resolved URL.
        if ("openUrl".equals(SpmUtil.getFiledValue(onClickListener, "clickAction"))) {
            bindView(view, "");
            String link = (String) SpmUtil.getFiledValue(onClickListener, "event");

            if (link.startsWith("$")) {
                BindContext bindContext = SpmUtil.getFiledValue(onClickListener, "bindContext");
                BindItem bindItem = (BindItem) bindContext.data;
                IObserableField expression = bindItem.getValue(link);
                if (expression != null && expression.get() instanceof String) {
                    link = expression.get().toString();
                    spm = SpmUtil.getSpmInUrl(link);
                    bindView(view, spm);
                }
            }
        } else {
            // Any other listener is treated as a composite: each nested MultiOnClickListener in
            // sourceOnClickListeners is visited recursively, and a null or empty set ends the
            // walk.
            HashSet listeners = SpmUtil.getFiledValue(onClickListener, "sourceOnClickListeners");
            if(listeners != null && !listeners.isEmpty()){
                for (Object listener : listeners) {
                    if (listener != null && listener instanceof MultiOnClickListener) {
                        bindView(view, (MultiOnClickListener)listener);
                    }
                }
            }
        }

    }

    public static void bindView(View view, String spm) {
    }

    /**
     * Searches the object's class and then its superclasses up to but excluding Object, returning
     * the first declared field with that name, or null if none has it.
     */
    private static Field getDeclaredField(Object object, String fieldName) {
        Class<?> clazz = object.getClass();
        while (clazz!= Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch(Exception e) {}
            clazz = clazz.getSuperclass(); // 父类中查找
        }
        return null;
    }

    /**
     * Returns null when the field is missing or cannot be read; the cast is unchecked, so a wrong
     * type surfaces as a ClassCastException where the caller assigns the result.
     */
    private static <T> T getFiledValue(Object object, String fieldName) {
        Field field = getDeclaredField(object, fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                return (T) field.get(object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
