/*
 * Shows a chain of full-screen list popups for picking a value from nested data, one popup per
 * level. execute reads the "view" layout and "dataSource" list from the action's parameters,
 * builds the first ShowPopWindow and records it in mPopupList, a list shared by every level and
 * the outer executor. Tapping an item that has a "cascade_list" array opens the next level from
 * that array. Tapping an item without one builds a path from the layout string and closes every
 * open level; getData, changeData and refreshView then write the joined values into the form data
 * pool and refresh a target component. mParam and mList are set by each execute call and released
 * when the chain ends.
 */
package com.taobao.weapp.action.defaults;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ReflectionUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 级联下拉框
 *
 */

public class CascadeSelectorActionExecutor extends WeAppActionExecutor {
    /**
     * Key of the array that holds an entry's child options; it is also spliced into the layout
     * path when a deeper level opens.
     */
    public static final String Serial = "cascade_list";//子项数据串行化字段
    /**
     * Message types for dismissAll: success stores the selected value, error only closes the
     * popups.
     */
    private static final int MESSAGE_SUCCESS = 0;
    private static final int MESSAGE_ERROR = 1;

    /**
     * Action parameters of the current execute call; changeData and refreshView read them later,
     * so they must stay set until an item without children is chosen.
     */
    private Map<String, Object> mParam;
    /**
     * Top-level data list; getData starts every path walk from it, whatever level was tapped.
     */
    private List<?> mList;
    /**
     * Every popup level still open, in the order opened; dismissAll closes them all and each
     * level's dismiss listener removes its own entry.
     */
    private List<ShowPopWindow> mPopupList = new ArrayList<ShowPopWindow>();

    @Override
    public boolean execute(WeAppComponent view, WeAppActionDO action) {
        boolean result = false;
        if (view != null && action != null && view.getEngine() != null) {

            mParam = action.param;
            if (mParam == null || mParam.isEmpty()) {
                return false;
            }
            Object viewObj = mParam.get("view");
            //获取数据源
            if (viewObj != null && viewObj instanceof Map) {
                Object list = mParam.get("dataSource");
                // getDataSourceList resolves the "dataSource" value into the list shown on the
                // first level.
                mList = view.mDataManager.getDataSourceList(list, null);
                // The layout map goes back to a JSON string so each level can rebuild its list
                // view from it and child levels can rewrite the path inside it.
                ShowPopWindow noticePopupWindow = new ShowPopWindow(view, WeAppJsonUtils.JsonObjToJsonStr(viewObj), mList);
                noticePopupWindow.show();
                mPopupList.add(noticePopupWindow);
                result = true;
            }
        }
        return result;
    }

    /**
     * Stores the selected value under the form field named by the "viewId" parameter, wrapped as
     * {"_form": {viewId: value}}; a missing or non-string viewId stores nothing.
     */
    private void changeData(WeAppComponent view, Object multiData) {
        Object viewId = mParam.get("viewId");
        if (view != null && viewId != null && viewId instanceof String) {
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put(String.valueOf(viewId), (String) multiData);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("_form", params1);
            view.getDataManager().putToDataPool(params);
        }
    }

    /**
     * Looks up the component named by "targetViewId" through the engine and redraws it so it shows
     * the new form value; nothing happens if the id is absent or not found.
     */
    private void refreshView(WeAppComponent view) {
        Object mTargetViewId = mParam.get("targetViewId");
        if (mTargetViewId != null) {
            WeAppComponent mTargetView = view.getEngine().findViewById(mTargetViewId);
            if (mTargetView != null) {
                mTargetView.refreshView();
            }
        }
    }

    /**
     * 特殊值处理
     *
     * @param view
     * @param key
     * @param value
     * @return
     */
    private Object special(WeAppComponent view, String key, Object value) {
        // Only values that start with "+" or "-" are read as a change; any other value comes back
        // unchanged.
        if (!TextUtils.isEmpty(key) && view != null && value != null && (value.toString().startsWith("+") || value.toString().startsWith("-"))) {
            String v = value.toString();
            String oldV;
            long oldNumber = 0;
            long number = 0;
            long result = 0;
            try {
                // The stored value and the text after the sign must both parse as long, or the
                // exception is logged and the original value returned; with 10 stored and a rest
                // of 4, "+" gives 14 and "-" gives 6, as a Long.
                oldV = view.getDataManager().getStringFromDataPool(key);
                oldNumber = Long.parseLong(oldV);
                v = StringUtils.substring(v, 1, -1);
                number = Long.parseLong(v);
                if (value.toString().startsWith("+")) {
                    result = oldNumber + number;
                } else if (value.toString().startsWith("-")) {
                    result = oldNumber - number;
                }
                value = result;
            } catch (Exception e) {
                WeAppLogUtils.printStackTrace(e);
            }
        }
        return value;
    }

    /**
     * One level of the cascade: a WeAppListView built from the layout string, filled with that
     * level's entries and shown in a full-screen PopupWindow.
     */
    private class ShowPopWindow {
        private WeAppComponent mWeAppComponent;
        private WeAppListView mWeAppListView;
        private PopupWindow mPopupWindow;
        /**
         * Entries shown on this level; for the first level this is mList, for deeper levels a copy
         * of a tapped entry's child array.
         */
        private List<?> mListData;
        /**
         * Layout JSON for this level; its "[?]" placeholder marks where the tapped index goes.
         */
        private String mViewStr;

        /**
         * Parses the layout, builds the list view in the host's context and engine, then wires the
         * click handler and data; show must be called afterwards to put it on screen.
         */
        public ShowPopWindow(WeAppComponent view, String viewStr, List<?> list) {
            WeAppComponentDO weAppViewDO = WeAppJsonUtils.fromJsonProtocolStr(viewStr, WeAppComponentDO.class);
            mWeAppListView = new WeAppListView(view.getContext(), weAppViewDO, null, view.getEngine(), null);
            mWeAppComponent = view;
            mListData = list;
            mViewStr = viewStr;
            addClickListener();
            initAdapter();
        }

        private void addClickListener() {
            ((ListView) mWeAppListView.getView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        //有多个子级选项
                        JSONObject obj = (JSONObject) mListData.get(position - 1);
                        // An entry without a "cascade_list" array ends the selection; one with it
                        // opens a deeper level.
                        JSONArray Array = obj.getJSONArray(Serial);
                        if (Array == null) {
                            // Takes the first quoted string in the layout that starts with "$" and
                            // puts the tapped index in place of each "?"; if none exists, v stays
                            // null and dismissAll closes everything without storing a value.
                            Pattern pattern = Pattern.compile("\"\\$[^\"]*\"");
                            Matcher m = pattern.matcher(mViewStr);
                            String v = null;
                            if (m.find()) {
                                v = m.group();
                                v = v.replace("?", String.valueOf(position - 1));
                            }
                            dismissAll(MESSAGE_SUCCESS, v);
                        } else {
                            // Copies the child array into a plain list used as the next level's
                            // data.
                            List<JSONObject> list = new ArrayList<JSONObject>();
                            for (int i = 0; i < Array.size(); i++) {
                                JSONObject jsObj = Array.getJSONObject(i);
                                list.add(jsObj);
                            }
                            // Rewrites the path so the next level reads from the tapped entry's
                            // children: at position 3, ".[?]." becomes ".[2].cascade_list.[?].",
                            // which getData later walks one index per level.
                            String viewStr = mViewStr.replace(".[?].", ".[" + String.valueOf(position - 1) + "]." + Serial + ".[?].");
                            ShowPopWindow noticePopupWindow = new ShowPopWindow(mWeAppComponent, viewStr, list);
                            noticePopupWindow.show();
                            // The new level joins the shared list so a later final tap or an error
                            // closes it too.
                            mPopupList.add(noticePopupWindow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed entry closes every level without storing anything.
                        dismissAll(MESSAGE_ERROR, null);
                    }
                }
            });
        }

        private void initAdapter() {
            mWeAppListView.setAdapter(mListData);
        }

        /**
         * Wraps the list view in a new RelativeLayout inside a focusable full-screen PopupWindow
         * and shows it at the host view's top-left corner.
         */
        public void show() {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            RelativeLayout mPopupViewLayout = new RelativeLayout(mWeAppComponent.getContext());
            mPopupViewLayout.setLayoutParams(layoutParams);
            mPopupViewLayout.addView(mWeAppListView.getView(), layoutParams);
            mPopupWindow = new PopupWindow(mPopupViewLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mWeAppComponent.getContext().getResources(), (Bitmap) null));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Removes this level from the shared list, leaves full screen once no level
                // remains, then detaches the click handler, empties the view tree and drops every
                // reference.
                public void onDismiss() {
                    if (mPopupList != null) {
                        mPopupList.remove(ShowPopWindow.this);
                    }
                    // After dismissAll the shared list is null, so every level closed by it clears
                    // the full-screen flag.
                    if (mPopupList == null || mPopupList.isEmpty()) {
                        mWeAppComponent.getContext().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    if (mWeAppListView != null && mWeAppListView.getView() != null) {
                        ListView list = (ListView) mWeAppListView.getView();
                        list.setOnItemClickListener(null);
                        destroyView(mWeAppListView.getView());
                    }
                    mWeAppListView = null;
                    mListData = null;
                    mWeAppComponent = null;
                    mViewStr = null;
                    mPopupWindow = null;
                }
            });
            // Switches the host window to full screen before showing; the flag is cleared when the
            // last level is dismissed.
            mWeAppComponent.getContext().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPopupWindow.showAtLocation(mWeAppComponent.getView(), Gravity.NO_GRAVITY, 0, 0);
        }

        /**
         * Empties each ViewGroup below the given view, children first, then sets its
         * mChildrenCount field to zero by reflection; an exception is printed and stops the walk.
         */
        protected void destroyView(View view) {
            try {
                if (view instanceof ViewGroup) {
                    ViewGroup cViewGroup = (ViewGroup) view;
                    for (int i = 0; i < cViewGroup.getChildCount(); i++) {
                        destroyView(cViewGroup.getChildAt(i));
                    }
                    cViewGroup.removeViews(0, ((ViewGroup) view).getChildCount());
                    ReflectionUtils.setValue(view, "mChildrenCount", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Closes this level only while it is showing; its dismiss listener then does the cleanup.
         */
        public void dismiss() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        /**
         * On success with a path, resolves the chosen values and stores them before refreshing the
         * target; in every case it then closes each open level.
         */
        public void dismissAll(int messageType, String viewName) {
            switch (messageType) {
                case MESSAGE_SUCCESS:
                    if (viewName != null) {
                        Object multiData = getData(viewName);
                        if (multiData != null && mWeAppComponent != null) {
                            changeData(mWeAppComponent, multiData);
                            refreshView(mWeAppComponent);
                        }
                    }
                    break;
                case MESSAGE_ERROR:
                    break;
            }
            if (!mPopupList.isEmpty()) {
                // Iterates over a copy because each dismiss runs a listener that removes that
                // level from mPopupList.
                for (ShowPopWindow window : new ArrayList<ShowPopWindow>(mPopupList)) {
                    if (window != null) {
                        window.dismiss();
                    }
                }
            }
            mPopupList = null;
            // mParam and mList are assigned again by the next execute call.
            mParam = null;
            mList = null;
        }

        /**
         * Walks the top-level data along the path's indices and joins the values of one key from
         * every level. Example: for "\"$x.[2].cascade_list.[0].name\"" the key is "name" and the
         * indices are 2 and 0, so the result is mList[2].name followed by
         * mList[2].cascade_list[0].name, such as "AB".
         */
        private Object getData(String viewName) {
            List<Integer> indexList = new ArrayList<Integer>();
            StringBuilder data = new StringBuilder();
            // Takes the text after the last dot and drops the final character, the closing quote.
            String key = viewName.substring(viewName.lastIndexOf(".") + 1, viewName.length() - 1);
            // Matches indices of any number of digits, such as "[7]" or "[12]".
            Pattern pattern = Pattern.compile("\\[\\d+\\]");
            Matcher m = pattern.matcher(viewName);
            while (m.find()) {
                // Each match such as "[12]" loses its brackets and becomes 12.
                indexList.add(Integer.valueOf(m.group().substring(1, m.group().length() - 1)));
            }
            JSONObject obj = (JSONObject) mList.get(indexList.get(0));
            Object value = obj.get(key);
            // Null values are skipped, so a level without the key adds nothing to the joined
            // string.
            if (value != null) {
                data.append(String.valueOf(value));
            }
            for (int i = 1; i < indexList.size(); i++) {
                // Each further index steps into the current entry's "cascade_list" children.
                JSONArray array = obj.getJSONArray(Serial);
                obj = array.getJSONObject(indexList.get(i));
                value = obj.get(key);
                if (value != null) {
                    data.append(String.valueOf(value));
                }
            }
            return data == null ? null : data.toString();
        }
    }
}
