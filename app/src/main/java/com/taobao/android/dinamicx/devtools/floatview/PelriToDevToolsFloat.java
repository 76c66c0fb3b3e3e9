/*
 * Builds a dev-tools overlay from two floats with fixed tags: a draggable cursor and a
 * non-draggable, full-width info panel. During a drag, debounced callbacks take the cursor's
 * on-screen centre and look up the DX template hierarchy under that point in the top Activity.
 * They then highlight the last template's root view and write its name, version and the hierarchy
 * chain into the panel. An empty result or the end of a drag hides the panel and clears the
 * highlight. Float permission is checked first, and a dialog is shown when it is missing.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.DebouncedOnDragListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragEndListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatLifeCycleListeners;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnUpdateFloat;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnViewLayoutListener;
import com.taobao.android.dinamicx.devtools.floatview.permission.PermissionUtils;
import com.taobao.android.dinamicx.devtools.floatview.utils.DisplayUtils;
import com.taobao.android.dinamicx.devtools.modules.dom.highlight.ViewHighlighter;
import com.taobao.android.dinamicx.devtools.utils.HierarchyDumpUtils;
import com.taobao.android.dinamicx.devtools.utils.StringUtils;

import java.util.List;

/**
 * Dev-tools overlay made of two floats: a draggable cursor and a full-width info panel that shows
 * the PelriTo templates under the cursor centre.
 */
public class PelriToDevToolsFloat {
    private static final String DINAMIC_CURSOR_FLOAT = "dx_cursor_float";
    private static final String DINAMIC_INFO_FLOAT = "dx_info_float";
    /**
     * One static highlighter is used for every drag update and for every clear.
     */
    private static final ViewHighlighter dxRootViewHighLighter = ViewHighlighter.newInstance();

    public static void requestAndCreateFloat(Context context) {
        if(PermissionUtils.checkPermission(context)) {
            createPelriToFloat(context);
        } else {
            createFloatPermissionDialog(context);
        }
    }

    public static void closeFloat() {
        // Removes both windows; a tag that is not registered is skipped.
        FloatBuilder.dismiss(DINAMIC_CURSOR_FLOAT);
        FloatBuilder.dismiss(DINAMIC_INFO_FLOAT);
    }

    private static void createPelriToFloat(final Context context) {
        // The cursor starts at the left edge, offset down by the action bar height.
        FloatBuilder.with(context, R.layout.float_app, DINAMIC_CURSOR_FLOAT)
                .setLocation(0, DisplayUtils.getActionBarHeight(context))
                .setOnDragListener(new DebouncedOnDragListener() {
                    @Override
                    public void onDebouncedClick(View view, MotionEvent event) {
                        // Example: a view at screen location (100, 300) with size 80x60 gives the
                        // centre (140, 330).
                        int[] location = new int[] {0, 0};
                        view.getLocationOnScreen(location);
                        int centerX = location[0] + view.getWidth()/2;
                        int centerY = location[1] + view.getHeight()/2;
                        updateInfoFloat(centerX, centerY);
                    }
                })
                .setOnDragEndListener(new OnDragEndListener() {
                    @Override
                    public void dragEnd(View view) {
                        // Releasing the cursor always hides the panel and clears the highlight,
                        // whatever the drag found.
                        clearInfoAndHighlight();
                    }
                })
                .show();


        // The info panel spans the screen width with wrapped height, sits at the top-left and
        // cannot be dragged.
        FloatBuilder.with(context, R.layout.float_info, DINAMIC_INFO_FLOAT)
                .setDragEnable(false)
                .setMatchParent(true, false)
                .setLocation(0, 0)
                .setLifeCycleListeners(new OnFloatLifeCycleListeners() {
                    @Override
                    public void show(View view) {
                        // Each time the panel is shown, its three text fields are emptied before
                        // updateFloat fills them in.
                        TextView nView = view.findViewById(R.id.template_name);
                        if (nView != null) {
                            nView.setText("");
                        }
                        TextView vView = view.findViewById(R.id.template_version);
                        if (vView != null) {
                            vView.setText("");
                        }
                        TextView tView =  view.findViewById(R.id.template_hierarchy);
                        if (tView != null) {
                            tView.setText("");
                        }
                    }

                    @Override
                    public void hide(View view) {

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void create(boolean isCreated, String viewTag, View view) {

                    }
                }).setOnViewLayoutListener(new OnViewLayoutListener() {
                    @Override
                    public void invoke(View view) {
                        // Here view is the container returned by inflate, so the whole panel
                        // starts hidden until a drag finds a template and FloatBuilder.show makes
                        // the container VISIBLE.
                        view.setVisibility(View.GONE);
                    }
                }).show();
    }

    /**
     * Choosing "sure" only calls createPelriToFloat again. FloatBuilder.show then asks for the
     * permission itself when the context is an Activity.
     */
    private static void createFloatPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.request_float_permission);
        builder.setMessage(R.string.request_float_permission_message);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createPelriToFloat(context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private static void updateInfoFloat(int centerX, int centerY) {
        Activity topActivity = LifecycleUtils.getTopActivity();
        // Searches the top resumed Activity at the cursor centre; the list's last node is the
        // template that gets highlighted and described.
        final List<HierarchyDumpUtils.DXTemplateHierarchyNode> dxRootViewList = HierarchyDumpUtils.findDXTemplateHierarchy(topActivity, centerX, centerY);
        if (dxRootViewList.size() > 0) {
            final HierarchyDumpUtils.DXTemplateHierarchyNode
                    lastTemplate = dxRootViewList.get(dxRootViewList.size() -1);
            if(lastTemplate != null && lastTemplate.getTemplateRootView() != null) {
                // Only a node with a root view is highlighted; the panel is still shown and filled
                // without one.
                dxRootViewHighLighter.setHighlightedView(lastTemplate.getTemplateRootView(), Color.argb(127, 0, 182, 255));
            }
            // Showing first runs the panel's show listener, which clears the fields, and only then
            // does updateFloat write the new values.
            FloatBuilder.show(DINAMIC_INFO_FLOAT);
            FloatBuilder.updateFloat(DINAMIC_INFO_FLOAT, new OnUpdateFloat() {
                @Override
                public void updateFloat(View view) {
                    if (lastTemplate != null) {
                        TextView nView = view.findViewById(R.id.template_name);
                        if (nView != null && lastTemplate.getTemplateName() != null) {
                            nView.setText(lastTemplate.getTemplateName());
                        }
                        TextView vView = view.findViewById(R.id.template_version);
                        if (vView != null && lastTemplate.getTemplateVersion() != null) {
                            vView.setText(String.valueOf(lastTemplate.getTemplateVersion()));
                        }
                    }
                    TextView tView =  view.findViewById(R.id.template_hierarchy);
                    if (tView != null) {
                        // Each node is rendered as name-version, or as "unknown template" when the
                        // node, its name or its version is null. The nodes are joined with a
                        // newline followed by "->".
                        tView.setText(StringUtils.mapJoin("\n->", dxRootViewList, new StringUtils.ListMapping<HierarchyDumpUtils.DXTemplateHierarchyNode>() {
                            @Override
                            public CharSequence mapToString(HierarchyDumpUtils.DXTemplateHierarchyNode item) {
                                if (item != null) {
                                    String name = item.getTemplateName();
                                    String version = item.getTemplateVersion();
                                    if (name != null && version != null) {
                                        return name + "-" + version;
                                    }
                                }
                                return "unknown template";
                            }
                        }));
                    }
                }
            });
        } else {
            // With no template under the cursor, the panel is hidden and the highlight from an
            // earlier update is removed.
            clearInfoAndHighlight();
        }
    }

    private static void clearInfoAndHighlight() {
        // Hiding goes through setVisible(GONE), which also sets isShow in the panel's config to
        // false.
        FloatBuilder.hide(DINAMIC_INFO_FLOAT);
        dxRootViewHighLighter.clearHighlight();
    }
}
