/*
 * Turns an Android view tree or a DinamicX widget-node tree into nested Hierarchy.HierarchyInfo
 * records. Each record carries a pre-order id, the node's simple class name and a JSON object of
 * box-model, visibility, text and image attributes, keyed by the BoxModelConstants strings. Both
 * recursive dumpers draw ids from one AtomicInteger that the caller passes in and the recursion
 * advances. A separate path takes a screen point in an Activity, finds the DXRootView under it and
 * the deepest view hit inside that root, then climbs that view's widget node through its parents
 * to list the enclosing templates from root to leaf.
 */
package com.taobao.android.dinamicx.devtools.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.devtools.modules.Hierarchy;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.view.DXNativeFastText;
import com.taobao.android.dinamicx.widget.DXAbsContainerBaseLayout;
import com.taobao.android.dinamicx.widget.DXFastTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXRecyclerLayout;
import com.taobao.android.dinamicx.widget.DXScrollLayoutBase;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.recycler.StickyLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HierarchyDumpUtils {

    /**
     * Keys for the attrs JSON objects. Widget nodes and plain views use the same names, so both
     * dumps produce objects with matching keys; some keys differ from their constant names, such
     * as COLOR holding "textColor" and VALUE holding "text".
     */
    public interface BoxModelConstants {

        String LEFT = "left";
        String TOP = "top";
        String RIGHT = "right";
        String BOTTOM = "bottom";
        String WIDTH = "width";
        String HEIGHT = "height";
        String PADDING_LEFT = "paddingLeft";
        String PADDING_TOP = "paddingTop";
        String PADDING_RIGHT = "paddingRight";
        String PADDING_BOTTOM = "paddingBottom";
        String MARGIN_LEFT = "marginLeft";
        String MARGIN_TOP = "marginTop";
        String MARGIN_RIGHT = "marginRight";
        String MARGIN_BOTTOM = "marginBottom";

        String BORDER_WIDTH = "borderWidth";
        String BORDER_COLOR = "borderColor";
        String CORNER_RADIUS = "cornerRadius";
        String CORNER_RADIUS_LEFT_TOP = "cornerRadiusLeftTop";
        String CORNER_RADIUS_LEFT_BOTTOM = "cornerRadiusLeftBottom";
        String CORNER_RADIUS_RIGHT_TOP = "cornerRadiusRightTop";
        String CORNER_RADIUS_RIGHT_BOTTOM = "cornerRadiusRightBottom";
        String OPACITY = "opacity";
        String BACKGROUND_COLOR = "backgroundColor";

        String COLOR = "textColor";
        String VALUE = "text";
        String FONT_SIZE = "textSize";
        String FONT_GRAVITY = "textGravity";
        String CHECKED = "checked";

        String IMAGE_URL = "imageUrl";
        String SCALE_TYPE = "scaleType";

        String VISIBILITY = "visibility";

        String BORDER_RADIUS = "borderRadius";
    }

    /**
     * Only static members; not meant to be instantiated.
     */
    private HierarchyDumpUtils() {
    }

    /**
     * The root gets the counter's current value as its key, and the counter is bumped before each
     * child is recursed into, so keys follow pre-order. A root with two leaf children and a
     * counter starting at 0 gets keys 0, 1 and 2. Afterwards the counter holds the last key used,
     * so a caller dumping another tree with it must increment it first to avoid a repeated key.
     */
    public static Hierarchy.HierarchyInfo dumpHierarchyRecursively(AtomicInteger currentId, View root) {
        Hierarchy.HierarchyInfo info = new Hierarchy.HierarchyInfo();
        info.key = currentId.get();
        info.label = root.getClass().getSimpleName();
        info.attrs = dumpViewProps(root);
        if (root instanceof ViewGroup) {
            int childCount = ((ViewGroup) root).getChildCount();
            for (int i = 0; i < childCount; i++) {
                currentId.incrementAndGet();
                // Created only when a child exists, so leaves and non-ViewGroup views keep
                // children as null rather than an empty list.
                if (info.children == null) {
                    info.children = new ArrayList<>();
                }
                info.children.add(
                        dumpHierarchyRecursively(currentId, ((ViewGroup) root).getChildAt(i))
                );
            }
        }
        return info;
    }

    /**
     * Reads the originWidgetNodes field through reflection and keeps only the entries that are
     * DXWidgetNode instances. A value that is not a List, or any reflection failure (logged with
     * its stack trace), gives an immutable empty list.
     */
    private static List<DXWidgetNode> getOriginWidgetNode(DXRecyclerLayout dxRecyclerLayout) {
        try {
            // getDeclaredField only sees fields declared on that exact class, so the lookup goes
            // through DXAbsContainerBaseLayout rather than the recycler subclass.
            Field field = DXAbsContainerBaseLayout.class.getDeclaredField("originWidgetNodes");
            // Needed in case the field is not public; without it field.get throws
            // IllegalAccessException, which getFieldValue rethrows as a RuntimeException and the
            // catch below turns into an empty list.
            field.setAccessible(true);
            Object fieldValue = ReflectionUtil.getFieldValue(field, dxRecyclerLayout);
            if (fieldValue instanceof List) {
                List<DXWidgetNode> dxWidgetNodes = new ArrayList<>();
                for (Object fieldValueEach : (List<?>) fieldValue) {
                    if (fieldValueEach instanceof DXWidgetNode) {
                        dxWidgetNodes.add((DXWidgetNode) fieldValueEach);
                    }
                }
                return dxWidgetNodes;
            }
        } catch (Exception e) {
            LogUtils.e("get origin WidgetNode children from DXRecyclerLayout error" + Arrays.toString(e.getStackTrace()));
        }
        return Collections.emptyList();
    }


    /**
     * Chooses the child list for one dump step. With showOrigin, a recycler layout's reflected
     * origin nodes are used when non-empty, otherwise a scroll layout's origin items when
     * non-null. In every other case, including a recycler with an empty origin list, the node's
     * current children are used. A null root or null children give an empty list, so callers can
     * iterate without checks.
     */
    public static List<DXWidgetNode> getWidgetChildren(DXWidgetNode root, boolean showOrigin) {
        if (root instanceof DXRecyclerLayout && !getOriginWidgetNode((DXRecyclerLayout) root).isEmpty() && showOrigin) {
            return getOriginWidgetNode((DXRecyclerLayout) root);
        } else if (root instanceof DXScrollLayoutBase && ((DXScrollLayoutBase) root).getOriginItems() != null && showOrigin) {
            return ((DXLayout) root).getOriginItems();
        } else if (root != null && root.getChildren() != null) {
            return root.getChildren();
        }
        return Collections.emptyList();
    }

    /**
     * Same pre-order numbering as the view overload, with children taken from getWidgetChildren,
     * so showOrigin is passed down and applies at every level. The root must be non-null because
     * its class name is read first.
     */
    public static Hierarchy.HierarchyInfo dumpHierarchyRecursively(AtomicInteger currentId, DXWidgetNode root, boolean showOrigin) {
        Hierarchy.HierarchyInfo info = new Hierarchy.HierarchyInfo();
        info.key = currentId.get();
        info.label = root.getClass().getSimpleName();
        info.attrs = dumpWidgetProps(root);
        List<DXWidgetNode> children = getWidgetChildren(root, showOrigin);
        for (DXWidgetNode child : children) {
            currentId.incrementAndGet();
            if (info.children == null) {
                info.children = new ArrayList<>();
            }
            info.children.add(
                    dumpHierarchyRecursively(currentId, child, showOrigin)
            );
        }
        return info;
    }

    /**
     * Builds a widget node's attribute map in a LinkedHashMap so the JSON keeps the insertion
     * order of the groups below; every value is stored as a string.
     */
    private static JSONObject dumpWidgetProps(DXWidgetNode root) {
        LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
        //dimens
        attrs.put(BoxModelConstants.LEFT, String.valueOf(root.getLeft()));
        attrs.put(BoxModelConstants.TOP, String.valueOf(root.getTop()));
        attrs.put(BoxModelConstants.RIGHT, String.valueOf(root.getRight()));
        attrs.put(BoxModelConstants.BOTTOM, String.valueOf(root.getBottom()));
        // Width and height are the measured sizes rather than right minus left.
        attrs.put(BoxModelConstants.WIDTH, Integer.toString(root.getMeasuredWidth()));
        attrs.put(BoxModelConstants.HEIGHT, Integer.toString(root.getMeasuredHeight()));

        //paddings
        attrs.put(BoxModelConstants.PADDING_LEFT, Integer.toString(root.getPaddingLeft()));
        attrs.put(BoxModelConstants.PADDING_TOP, Integer.toString(root.getPaddingTop()));
        attrs.put(BoxModelConstants.PADDING_RIGHT, Integer.toString(root.getPaddingRight()));
        attrs.put(BoxModelConstants.PADDING_BOTTOM, Integer.toString(root.getPaddingBottom()));

        //margins
        attrs.put(BoxModelConstants.MARGIN_LEFT, Integer.toString(root.getMarginLeft()));
        attrs.put(BoxModelConstants.MARGIN_TOP, Integer.toString(root.getMarginTop()));
        attrs.put(BoxModelConstants.MARGIN_RIGHT, Integer.toString(root.getMarginRight()));
        attrs.put(BoxModelConstants.MARGIN_BOTTOM, Integer.toString(root.getMarginBottom()));

        //border
        attrs.put(BoxModelConstants.BORDER_WIDTH, Integer.toString(root.getBorderWidth()));
        // Colors pass through toHexColor, so a zero color shows as "0" and alpha is dropped.
        attrs.put(BoxModelConstants.BORDER_COLOR, toHexColor(root.getBorderColor()));
        attrs.put(BoxModelConstants.CORNER_RADIUS, String.valueOf(root.getCornerRadius()));
        attrs.put(BoxModelConstants.CORNER_RADIUS_LEFT_TOP, String.valueOf(root.getCornerRadiusLeftTop()));
        attrs.put(BoxModelConstants.CORNER_RADIUS_LEFT_BOTTOM, String.valueOf(root.getCornerRadiusLeftBottom()));
        attrs.put(BoxModelConstants.CORNER_RADIUS_RIGHT_TOP, String.valueOf(root.getCornerRadiusRightTop()));
        attrs.put(BoxModelConstants.CORNER_RADIUS_RIGHT_BOTTOM, String.valueOf(root.getCornerRadiusRightBottom()));
        attrs.put(BoxModelConstants.OPACITY, Float.toString(root.getAlpha()));
        attrs.put(BoxModelConstants.BACKGROUND_COLOR, toHexColor(root.getBackGroundColor()));

        //visibility (widget node values: 0 visible, 1 invisible, 2 gone)
        switch (root.getVisibility()) {
            case 0:
                attrs.put(BoxModelConstants.VISIBILITY, "visible");
                break;
            case 1:
                attrs.put(BoxModelConstants.VISIBILITY, "invisible");
                break;
            case 2:
                attrs.put(BoxModelConstants.VISIBILITY, "gone");
                break;
        }

        //FastText
        if (root instanceof DXFastTextWidgetNode) {
            DXFastTextWidgetNode fast = ((DXFastTextWidgetNode) root);
            attrs.put(BoxModelConstants.COLOR, toHexColor(fast.getTextColor()));
            attrs.put(BoxModelConstants.VALUE, fast.getText().toString());
            attrs.put(BoxModelConstants.FONT_SIZE, String.valueOf(fast.getTextSize()));
            // Gravity values outside 0 to 2 add no textGravity key.
            int gravity = fast.getTextGravity();
            switch (gravity) {
                case 0:
                    attrs.put(BoxModelConstants.FONT_GRAVITY, "left");
                    break;
                case 1:
                    attrs.put(BoxModelConstants.FONT_GRAVITY, "center");
                    break;
                case 2:
                    attrs.put(BoxModelConstants.FONT_GRAVITY, "right");
                    break;
            }
        } else if (root instanceof DXTextViewWidgetNode) {
            DXTextViewWidgetNode text = ((DXTextViewWidgetNode) root);
            attrs.put(BoxModelConstants.COLOR, toHexColor(text.getTextColor()));
            attrs.put(BoxModelConstants.VALUE, text.getText().toString());
            attrs.put(BoxModelConstants.FONT_SIZE, String.valueOf(text.getTextSize()));
            int gravity = text.getTextGravity();
            switch (gravity) {
                case 0:
                    attrs.put(BoxModelConstants.FONT_GRAVITY, "left");
                    break;
                case 1:
                    attrs.put(BoxModelConstants.FONT_GRAVITY, "center");
                    break;
                case 2:
                    attrs.put(BoxModelConstants.FONT_GRAVITY, "right");
                    break;
            }
        } else if (root instanceof DXImageWidgetNode) {
            DXImageWidgetNode image = (DXImageWidgetNode) root;
            attrs.put(BoxModelConstants.IMAGE_URL, image.getImageUrl());
            int scaleType = image.getScaleType();
            // Case order here is 0, 2, 1: 1 maps to fitXY and 2 to centerCrop. Any other value
            // leaves scaleType out.
            switch (scaleType) {
                case 0:
                    attrs.put(BoxModelConstants.SCALE_TYPE, "fitCenter");
                    break;
                case 2:
                    attrs.put(BoxModelConstants.SCALE_TYPE, "centerCrop");
                    break;
                case 1:
                    attrs.put(BoxModelConstants.SCALE_TYPE, "fitXY");
                    break;
            }
        }
        return new JSONObject(attrs);
    }


    /**
     * Reads a laid-out view's values. Unlike the widget version, width and height come from
     * getWidth/getHeight after layout, and the method holds the class lock for its whole run.
     */
    private synchronized static JSONObject dumpViewProps(View root) {
        LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
        //dimens
        attrs.put(BoxModelConstants.LEFT, String.valueOf(root.getLeft()));
        attrs.put(BoxModelConstants.TOP, String.valueOf(root.getTop()));
        attrs.put(BoxModelConstants.RIGHT, String.valueOf(root.getRight()));
        attrs.put(BoxModelConstants.BOTTOM, String.valueOf(root.getBottom()));
        attrs.put(BoxModelConstants.WIDTH, String.valueOf(root.getWidth()));
        attrs.put(BoxModelConstants.HEIGHT, String.valueOf(root.getHeight()));

        //paddings
        attrs.put(BoxModelConstants.PADDING_LEFT, String.valueOf(root.getPaddingLeft()));
        attrs.put(BoxModelConstants.PADDING_TOP, String.valueOf(root.getPaddingTop()));
        attrs.put(BoxModelConstants.PADDING_RIGHT, String.valueOf(root.getPaddingRight()));
        attrs.put(BoxModelConstants.PADDING_BOTTOM, String.valueOf(root.getPaddingBottom()));


        //visibility
        switch (root.getVisibility()) {
            case View.VISIBLE:
                attrs.put(BoxModelConstants.VISIBILITY, "visible");
                break;
            case View.INVISIBLE:
                attrs.put(BoxModelConstants.VISIBILITY, "invisible");
                break;
            case View.GONE:
                attrs.put(BoxModelConstants.VISIBILITY, "gone");
                break;
        }

        //margins
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Margin keys are written only when the layout params carry margins; other params leave
        // all four keys out.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            attrs.put(BoxModelConstants.MARGIN_LEFT, String.valueOf(marginLayoutParams.leftMargin));
            attrs.put(BoxModelConstants.MARGIN_TOP, String.valueOf(marginLayoutParams.topMargin));
            attrs.put(BoxModelConstants.MARGIN_RIGHT, String.valueOf(marginLayoutParams.rightMargin));
            attrs.put(BoxModelConstants.MARGIN_BOTTOM, String.valueOf(marginLayoutParams.bottomMargin));
        }

        //text
        if (root instanceof TextView) {
            TextView textView = (TextView) root;
            if (textView.getText() != null) {
                attrs.put(BoxModelConstants.VALUE, textView.getText().toString());
            }
        } else if (root instanceof DXNativeFastText) {
            if (((DXNativeFastText) root).staticLayout != null) {
                // The layout's text may be any CharSequence, so it is converted with toString().
                CharSequence text = ((DXNativeFastText) root).staticLayout.getText();
                attrs.put(BoxModelConstants.VALUE, TextUtils.isEmpty(text) ? "" : text.toString());
            }
        }

        //background color
        if (root.getBackground() != null) {
            Drawable background = root.getBackground();
            if (background instanceof ColorDrawable) {
                attrs.put(BoxModelConstants.BACKGROUND_COLOR, toHexColor(((ColorDrawable) background).getColor()));
            }
        }

        //alpha
        attrs.put(BoxModelConstants.OPACITY, String.valueOf(root.getAlpha()));

        return new JSONObject(attrs);
    }

    /**
     * Formats only the RGB bits as six uppercase hex digits, so 0x80FF0000 gives "#FF0000".
     * Exactly 0 returns "0"; opaque black 0xFF000000 is nonzero and still gives "#000000".
     */
    private static String toHexColor(int color) {
        if (color == 0) {
            return "0";
        }
        return String.format("#%06X", (0xFFFFFF & color));
    }


    /**
     * x and y are screen coordinates, because hit tests compare them with getLocationOnScreen. A
     * null activity or a missing content view gives an empty list.
     */
    public static List<DXTemplateHierarchyNode> findDXTemplateHierarchy(Activity activity, int x, int y) {
        if (activity != null) {
            View root = activity.findViewById(android.R.id.content);
            if (root != null) {
                return traverseRootView(x, y, root);
            }
        }
        return Collections.emptyList();
    }


    /**
     * Null when the node is null, has no weak reference, or its view has been collected.
     */
    private static View getRealView(DXWidgetNode widgetNode) {
        if (widgetNode != null) {
            WeakReference<View> wrView = widgetNode.getWRView();
            return wrView != null ? wrView.get() : null;
        }
        return null;
    }


    /**
     * Finds the template chain at a point. First the DXRootView under it is found, then all hit
     * views inside that root, then the last hit view's widget node is climbed through its parents.
     * Returns an empty list if no DXRootView contains the point.
     */
    private static List<DXTemplateHierarchyNode> traverseRootView(int x, int y, View root) {
        //找到rootView
        List<DXRootView> closestRootViewList = new ArrayList<>();
        // With findCloset set, the search does not descend into a DXRootView once it is hit, so
        // nested roots inside a hit root are never collected. The last entry is the last such root
        // in child order.
        traverseView(x, y, root, DXRootView.class, closestRootViewList, true);
        if (!closestRootViewList.isEmpty()) {
            DXRootView dxRootView = closestRootViewList.get(closestRootViewList.size() - 1);
            List<DXTemplateHierarchyNode> dxTemplateHierarchyNodes = new ArrayList<>();

            //以rootView为根节点向下遍历，找到所有命中点击位置的view，取最后一个
            Stack<View> queue = new Stack<>();
            // Collects every hit view in pre-order: a view is added before its children and later
            // siblings after earlier ones. The last element is therefore a deepest hit view on the
            // last hit branch.
            traverseView(x, y, dxRootView, View.class, queue, false);
            // Trailing StickyLayout views are dropped so the hit resolves to the content beneath
            // them.
            while (!queue.isEmpty() && queue.peek() instanceof StickyLayout) {
                //跳过末尾的StickyLayout
                queue.pop();
            }
            if (!queue.isEmpty()) {
                View view = queue.get(queue.size() - 1);
                // The widget node is reached through this view tag; a view without one yields no
                // nested templates, and only the root entry below is added.
                final Object tag = view.getTag(DXWidgetNode.TAG_WIDGET_NODE);
                if (tag instanceof DXWidgetNode) {
                    DXWidgetNode widgetNode = ((DXWidgetNode) tag).getReferenceNode();
                    View latestVisualView = null;
                    // Climbs from the hit node to the top through parent widgets. latestVisualView
                    // keeps the last non-null view found on the way, so a template whose reference
                    // node has no live view is paired with the nearest view found below it.
                    while (widgetNode != null) {
                        View curView = getRealView(widgetNode.getReferenceNode());
                        if (curView != null) {
                            latestVisualView = curView;
                        }
                        // Only template nodes produce entries. A null name or version is replaced
                        // by a placeholder so the result never holds null strings.
                        if (widgetNode instanceof DXTemplateWidgetNode) {
                            String templateName = ((DXTemplateWidgetNode) widgetNode).getName();
                            if (templateName == null) {
                                templateName = UNKNOWN_TEMPLATE_NAME;
                            }
                            String templateVersion = ((DXTemplateWidgetNode) widgetNode).getVersion();
                            if (templateVersion == null) {
                                templateVersion = UNKNOWN_TEMPLATE_VERSION;
                            }
                            dxTemplateHierarchyNodes.add(new DXTemplateHierarchyNode(templateName, templateVersion, latestVisualView));
                        }
                        widgetNode = widgetNode.getParentWidget();
                    }
                }
            }

            //添加根布局的名字信息
            DXTemplateItem dxTemplateItem = dxRootView.getDxTemplateItem();
            if (dxTemplateItem != null) {
                String templateName = dxTemplateItem.name;
                if (templateName == null) {
                    templateName = UNKNOWN_TEMPLATE_NAME;
                }
                String templateVersion = String.valueOf(dxTemplateItem.version);
                dxTemplateHierarchyNodes.add(
                        new DXTemplateHierarchyNode(templateName, templateVersion, dxRootView)
                );
            }

            //从子节点向上收集，反转为从根到子的顺序
            Collections.reverse(dxTemplateHierarchyNodes);

            return dxTemplateHierarchyNodes;

        }
        return Collections.emptyList();
    }

    /**
     * Placeholders used when a template's name or version is null.
     */
    private static final String UNKNOWN_TEMPLATE_VERSION = "unknown version";
    private static final String UNKNOWN_TEMPLATE_NAME = "unknown template";

    /**
     * Immutable record of one template in the hit chain. The view is held weakly, so
     * getTemplateRootView can return null once the view is gone.
     */
    public static class DXTemplateHierarchyNode {
        private final String templateName;
        private final String templateVersion;
        private final WeakReference<View> templateRootView;

        public DXTemplateHierarchyNode(String templateName, String templateVersion, View templateRootView) {
            this.templateName = templateName;
            this.templateVersion = templateVersion;
            this.templateRootView = new WeakReference<>(templateRootView);
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getTemplateVersion() {
            return templateVersion;
        }

        public View getTemplateRootView() {
            return templateRootView.get();
        }
    }


    /**
     * Depth-first hit test. Bounds are strict, so a point exactly on an edge misses: a view at
     * screen x 100 with width 50 matches only x from 101 to 149. Children of a missed view are
     * never visited, so a child drawn outside its parent's bounds cannot be found.
     */
    private static <T> void traverseView(int x, int y, View init, Class<T> targetViewClass, List<T> closestRootViewList, boolean findCloset) {
        if (init != null) {
            int[] location = new int[]{0, 0};
            // Fills location with the view's top-left corner in screen coordinates.
            init.getLocationOnScreen(location);
            if (location[0] < x && x < location[0] + init.getWidth()
                    && location[1] < y && y < location[1] + init.getHeight()
            ) {
                if (targetViewClass.isInstance(init)) {
                    closestRootViewList.add(targetViewClass.cast(init));
                    // In closest mode a hit stops descent, so only the outermost matching view on
                    // each branch is kept.
                    if (findCloset) {
                        //命中后不再向其子view继续查找
                        return;
                    }
                }
                if (init instanceof ViewGroup) {
                    ViewGroup dxViewGroup = ((ViewGroup) init);
                    for (int i = 0, n = dxViewGroup.getChildCount(); i < n; i++) {
                        traverseView(x, y, dxViewGroup.getChildAt(i), targetViewClass, closestRootViewList, findCloset);
                    }
                }
            }
        }
    }

}
