/*
 * Builds one JavaScript bundle string by filling literal placeholders in a container template.
 * merge() walks the component list in order, joining each component's content and recording its
 * bootstrap name against its cell type in childType. mergeListComponent then turns each recorded
 * entry into a cell snippet and keeps footer cells apart from the others. It substitutes webpack
 * require calls, the cell lists and the joined component content into either the list component's
 * bundle or a default ListMergeContainer template. The helpers read childType and childCount, so
 * they only see current data after merge() has filled them.
 */
package com.alibaba.wireless.weex.compiler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeexMerge {

    private List<WeexComponent> componentManagers;

    /**
     * Maps bootstrap name to cell type in insertion order, so cells come out in component order; a
     * repeated bootstrap name overwrites the type but keeps its first position, while childCount
     * still counts it twice.
     */
    private LinkedHashMap<String, String> childType = new LinkedHashMap<>();

    private WeexListComponent listComponent;

    /**
     * Grows by one per component during a merge() call; each merge() call first sets it to zero.
     */
    private int childCount = 0;

    private Context context;


    public WeexMerge(Context context, List<WeexComponent> managers) {
        this.componentManagers = managers;
        this.context = context;
    }

    public WeexMerge(Context context, List<WeexComponent> managers, WeexListComponent listComponent) {
        this.componentManagers = managers;
        this.listComponent = listComponent;
        this.context = context;
        childCount = 0;
    }

    public String merge() {
        // Both are reset so that a second merge() on the same instance does not carry over entries
        // or counts from the previous call.
        childType.clear();
        childCount = 0;
        StringBuilder web = new StringBuilder();
        JSONArray childArray = new JSONArray();
        for (int i = 0; i < componentManagers.size(); i++) {
            WeexComponent component = componentManagers.get(i);
            // Every component's content is followed by a comma and a blank line, including the
            // last one, and the result is spliced into the template's function placeholder.
            web.append(component.getComponentContent()).append(",").append("\n\n");
            JSONObject object = new JSONObject();
            object.put("type", component.getBootstrap());
            childArray.add(object);
            childType.put(component.getBootstrap(), component.getCellType());
            childCount++;
        }
        // Without a list component an empty template is passed, which mergeListComponent treats as
        // "use the default container".
        return listComponent == null ? mergeListComponent(web, "") : mergeListComponent(web, listComponent.getJsBundle());
    }

    /**
     * Takes the text between the first '{' and the last '}' of the template (JSON_REG group 2 is
     * greedy), so "{a:{b}}" yields "a:{b}"; with no match the whole template is used, then a
     * ScrollMergeContainer template is filled.
     */
    private String mergeComponent(StringBuilder web, String template) {
        Pattern p = Pattern.compile(WeexRegUtil.JSON_REG);
        Matcher matcher = p.matcher(template);
        String tem = template;
        if (matcher.find()) {
            tem = matcher.group(2);
        }
        IMergeContainer container = new ScrollMergeContainer();
        String holder = container.getMergeContainer();
        holder = mergeWebpackRequire(holder, childCount);
        holder = mergeChildType(holder, tem);
        holder = mergeChildFunction(holder, web.toString());
        return holder;
    }

    private String mergeListComponent(StringBuilder web, String template) {
        ListMergeContainer container = new ListMergeContainer();

        StringBuilder builder = new StringBuilder();
        StringBuilder footerBuilder = new StringBuilder();
        for (Map.Entry<String, String> entrySet : childType.entrySet()) {
            String val = entrySet.getValue();
            String bootstrap = entrySet.getKey();
            String cell = "";
            // "header" gets a header cell, "fixed", "title" and "footer_fixed" get a fixed cell,
            // and every other type, including unknown ones, falls back to a normal cell, each with
            // its placeholder swapped for the bootstrap name.
            if ("header".equals(val)) {
                cell = container.getHeaderCell();
                cell = cell.replace("headerholder", bootstrap);
            } else if ("fixed".equals(val) || "title".equals(val) || "footer_fixed".equals(val)) {
                cell = container.getFixedCell();
                cell = cell.replace("fixedholder", bootstrap);
            } else if ("cell".equals(val) || "footer_cell".equals(val)) {
                cell = container.getNormalCell();
                cell = cell.replace("normalholder", bootstrap);
            } else {
                cell = container.getNormalCell();
                cell = cell.replace("normalholder", bootstrap);
            }
            // Only "footer_fixed" and "footer_cell" go to the footer list; each snippet is
            // followed by a comma, so a non-empty list ends with one.
            if ("footer_fixed".equals(val) || "footer_cell".equals(val)) {
                footerBuilder.append(cell).append(",");
            } else {
                builder.append(cell).append(",");
            }
        }
        String tem = builder.toString();
        String footerTem = footerBuilder.toString();
        // TextUtils.isEmpty treats both null and "" as empty here, so either one selects the
        // container's default template.
        String holder = TextUtils.isEmpty(template) ? container.getMergeContainer() : template;
        holder = mergeWebpackRequire(holder, childCount);
        holder = mergeChildType(holder, tem);
        holder = mergeFooterChildType(holder, footerTem);
        holder = mergeChildFunction(holder, web.toString());
        return holder;
    }

    /**
     * Emits one require call per component, numbered from 1: childCount 2 gives
     * "__webpack_require__(1);" and "__webpack_require__(2);", each followed by a blank line;
     * childCount 0 gives an empty string.
     */
    private String mergeWebpackRequire(String holder, int childCount) {
        StringBuilder requireRequest = new StringBuilder();
        for (int i = 1; i < childCount + 1; i++) {
            requireRequest.append("__webpack_require__(").append(i).append(");").append("\n\n");
        }
        // String.replace swaps every literal occurrence of the token, not a regex match, so
        // special characters in the inserted text are kept as they are.
        return holder.replace(WeexRegUtil.WEBPACK_REQUIRE, requireRequest.toString());
    }

    private String mergeChildType(String holder, String childTypes) {
        return holder.replace(WeexRegUtil.CHILD_TYPE, childTypes);
    }

    private String mergeFooterChildType(String holder, String footerType) {
        return holder.replace(WeexRegUtil.CHILD_FOOTER_TYPE, footerType);
    }

    private String mergeChildFunction(String holder, String childFunctions) {
        return holder.replace(WeexRegUtil.CHILD_FUNCTION, childFunctions);
    }
}
