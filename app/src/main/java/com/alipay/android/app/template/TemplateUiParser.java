/*
 * Builds a tree of template elements from a template JSON tree and binds it to a new
 * TemplateWindow. parse first asks preParseCache for a PreCacheModel: the first body node, all
 * script text merged, and the stylesheet text flattened into a map from class name to
 * declarations. When a non-empty cacheKey is given, that model is stored in a static map and
 * reused on later calls. parse then hands the script, style map and onload flag to the window, and
 * parseComponent walks the body recursively, registering each element in the window by id.
 * parseFontFamily later reads the "iconfont" entry of the same style map.
 */
package com.alipay.android.app.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.ElementFactory;
import com.alipay.android.app.template.view.OverflowType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.template.view.widget.TBaseComponent;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateUiParser {
	private static final String TAG = "TemplateUiParser";

	/**
	 * Shared by every parser instance. A cached model is handed back as is, so later parses with
	 * the same key get the same bodyJson and the same styleCache map object that earlier windows
	 * received.
	 */
	private static Map<String, PreCacheModel> maps = new HashMap<String, PreCacheModel>();

	/**
	 * Holds the key-independent results of one pre-parse: the body node, the merged page script,
	 * whether that script is non-empty, the body's onload text and the class-to-declarations map.
	 */
	static class PreCacheModel {
		private Map<String, String> styleCache = new HashMap<String, String>();
		private JSONObject bodyJson;
		private boolean hasPageScript;
		private String pageScript;
		private String onloadScript;

		private PreCacheModel(){}
	}

	/**
	 * preParseCache must run before the window is set up, because the window takes its script and
	 * style map from the model. The returned root comes from bodyJson with no parent.
	 */
	public TElement parse(JSONObject templateJSON, OnTemplateClickListener listener, Context context, String cacheKey) {
	    PreCacheModel precacheModel = preParseCache(templateJSON, context, cacheKey);
		TemplateWindow window = new TemplateWindow();
		window.setListener(listener);
		window.setPageScriptStr(precacheModel.pageScript);
		window.setStyleSheetMap(precacheModel.styleCache);
		// The onload step is marked as already done only when there is nothing to run. For
		// example, no script nodes and no onload attribute give true, while any script text gives
		// false.
		window.setIsExecutedOnload(!precacheModel.hasPageScript && TextUtils.isEmpty(precacheModel.onloadScript));

		return parseComponent(precacheModel.bodyJson, window, null, context);
	}

	public static PreCacheModel preParseCache(JSONObject templateJSON, Context context, String cacheKey){
        PreCacheModel precacheModel = null;

        // A null or empty key never hits the cache and never stores a result, so such templates
        // are pre-parsed on every call.
        if(!TextUtils.isEmpty(cacheKey) && maps.containsKey(cacheKey)){
            precacheModel = maps.get(cacheKey);
        }else{
            precacheModel = new PreCacheModel();

            // 解析页面脚本
            JSONObject bodyJson = null;
            // With findall false the search stops at the first body in depth-first order, so any
            // later body nodes are ignored here.
            List<JSONObject> bodies = findElementByTag("body", null, false, templateJSON);
            if (!bodies.isEmpty()) {
                bodyJson = bodies.get(0);
            }
            precacheModel.bodyJson = bodyJson;

            // Collects every script node in document order, including those nested inside body.
            // parseComponent skips script children, so scripts reach the window only through this
            // merged text.
            List<JSONObject> scriptJsonList = findElementByTag("script", null, true,
                                                               templateJSON);
            String pageScriptStr = mergeScript(scriptJsonList, context);
            // mergeScript returns null when there are no script nodes and may return "" when they
            // have no text. Both cases leave hasPageScript false.
            precacheModel.hasPageScript = !TextUtils.isEmpty(pageScriptStr);
            precacheModel.pageScript = pageScriptStr;

            // 解析css
            String cssStr = mergeStyleSheet(context, templateJSON);

            // 解析基础样式
            Map<String, String> styleSheetMap = parseBaseStyle(cssStr);
            precacheModel.styleCache = styleSheetMap;

            // 解析onload
            if (bodyJson.has("onload")) {
               precacheModel.onloadScript = bodyJson.optString("onload");
           }

            // The model is stored only after all of its fields are filled, so a cache hit always
            // sees a complete model.
            if(!TextUtils.isEmpty(cacheKey)){
                maps.put(cacheKey, precacheModel);
            }
        }

        return precacheModel;
    }

	/**
	 * Removes at most one entry: the first key, in HashMap iteration order, that contains cacheKey
	 * as a substring. The break also stops the loop right after maps.remove, so the iterator is
	 * not advanced again over a map it no longer matches.
	 */
	public void removeCache(String cacheKey){
	    Set<String> keys = maps.keySet();
	    if(keys == null){
	        return;
	    }

	    Iterator<String> it = keys.iterator();
	    if(it == null){
	        return;
	    }

	    String removeKey;
	    while(it.hasNext()){
	        removeKey = it.next();
	        if(removeKey.contains(cacheKey)){
	            maps.remove(removeKey);
	            break;
            }
        }
    }

	/**
	 * Concatenates CSS text with no separator. Inline text children of every style node come
	 * first, then each linked file in document order. parseBaseStyle appends rules for a repeated
	 * class in this same order.
	 */
	private static String mergeStyleSheet(Context context, JSONObject templateJSON) {
        List<JSONObject> styleJsonList = findElementByTag("style", null, true, templateJSON);

        StringBuffer cssSB = new StringBuffer();
        if (styleJsonList.size() > 0) {
            for (JSONObject style : styleJsonList) {
                if (!style.has("children")) {
                    continue;
                }
                JSONArray children = style.optJSONArray("children");
                for (int i = 0; i < children.length(); i++) {
                    try {
                        JSONObject item = children.get(i);
                        String tag = item.optString("tag");
                        if (TextUtils.equals(tag, "text")
                                && item.has("text")) {
                            cssSB.append(item.optString("text"));
                        }
                    } catch (JSONException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        }

        List<JSONObject> linkCssJsonList = findElementByTag("link", null, true,
                templateJSON);
        if (linkCssJsonList.size() > 0) {
            for (JSONObject inter : linkCssJsonList) {
                // The type and rel checks only log. The link is still read whatever its type or
                // rel is.
                if (!TextUtils.equals("text/css", inter.optString("type"))) {
                    Log.e(TAG,
                            "style sheet link should set type as text/css!");
                }

                if (!TextUtils.equals("stylesheet", inter.optString("rel"))) {
                    Log.e(TAG,
                            "style sheet link should set rel as stylesheet!");
                }

                String href = inter.optString("href");
                if (!TextUtils.isEmpty(href)) {
                    // Everything up to and including the first slash is dropped before the asset
                    // is read. For example "css/main.css" becomes "main.css", "a/b/c.css" becomes
                    // "b/c.css", and an href with no slash is used unchanged.
                    int index = href.indexOf("/");
                    if (index != -1) {
                        href = href.substring(index + 1);
                    }
                    href = UiUtil.readAssertFile(href, context);
                    cssSB.append(href);
                }
            }
        }

        return cssSB.toString();
    }

	/**
	 * Splits the CSS on '}' into blocks and each block on '{'. Only the selector and the text
	 * after the first '{' are used, and blocks without '{' are skipped. A state after ':' is
	 * prefixed onto each declaration. For example ".a{x:1;} .a:disabled{y:2}" gives blocks
	 * ".a{x:1;" and ".a:disabled{y:2". The second becomes "disabled-y:2;", so the map holds a →
	 * "x:1;disabled-y:2;".
	 */
	private static Map<String, String> parseBaseStyle(String cssStr) {
        Map<String, String> styleCache = new HashMap<String, String>();
        if (TextUtils.isEmpty(cssStr)) {
            return styleCache;
        }
        /**
         * . panel-container { font-family : alipay; } . panel-container { display : flex; flex : true; } . panel-container : disabled { color : # 888888; } . panel - container : active { background-color : # eeeeee; }
         */
        String[] styles = cssStr.trim().split("\\}");

        String cssClass = null;
        String cssProperty = null;
        String[] tmp = null;
        String[] tmpName = null;
        String cssState = null;
        String ss = null;
        for (String sty : styles) {
            // . panel - container { font - family : alipay; }
            sty = sty.trim();
            // . panel - container {
            tmp = sty.split("\\{");
            if (tmp.length > 1) {
                // . panel - container font - family: alipay;
                cssClass = tmp[0].trim();
                cssProperty = tmp[1];
                // ". panel-container" ".panel-container:disabled" ".panel-container:active"
                // ". panel-container" ". panel-container state"
                tmpName = cssClass.split(":");
                // replaceFirst treats "." as a regex matching any character, so it removes the
                // selector's first character whatever it is. ".panel-container" becomes
                // "panel-container".
                cssClass = tmpName[0].replaceFirst(".", "");
                if (tmpName.length > 1) {
                    cssState = tmpName[1];
                    // A selector ending in ':' yields an empty state, which is treated as no state
                    // so its declarations are stored unprefixed.
                    if (TextUtils.isEmpty(cssState)) {
                        cssState = null;
                    }
                } else {
                    cssState = null;
                }

                if (cssState != null) {
                    // font-family: alipay;
                    tmpName = cssProperty.split(";");
                    // font-family: alipay
                    // font-family
                    cssProperty = "";

                    for (String t : tmpName) {
                        if (!TextUtils.isEmpty(t)) {
                            // disabled-color: #888888
                            cssProperty += cssState + "-" + t.trim() + ";";
                        }
                    }
                }

                ss = "";
                // Repeated blocks for the same class are concatenated, so later declarations
                // follow earlier ones in a single string.
                if (styleCache.containsKey(cssClass)) {
                    ss = styleCache.get(cssClass);
                }
                ss += cssProperty;
                styleCache.put(cssClass, ss);
            }

        }

        /**
         * styleCache 的值是 CSS 的 key-value 值，如下 { panel-container, font-family: "alipay", display: flex; flex: true, panel-container, color: #888888; , panel - container, background-color: #eeeeee; }
         */
        return styleCache;
    }

	/**
	 * Returns null for a null or empty list, and otherwise the joined text, which may be "". For
	 * each script node the src asset comes first and then the inline child texts, each followed by
	 * "\n". For example src="a.js" plus child text "f()" gives the contents of a.js, then "\n",
	 * then "f()\n".
	 */
	private static String mergeScript(List<JSONObject> scriptJsonList, Context context) {
        String pageScriptStr = null;
        if (scriptJsonList != null && !scriptJsonList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < scriptJsonList.size(); i++) {
                JSONObject scriptJson = scriptJsonList.get(i);
                if (scriptJson != null && scriptJson.has("src")) {
                  String path = scriptJson.optString("src");
                  if(!TextUtils.isEmpty(path)){
                	  sb.append(UiUtil.readAssertFile(path, context));
                	  sb.append("\n");
                  }
                }
                if (scriptJson.has("children")) {
                    JSONArray childrenArray = scriptJson
                            .optJSONArray("children");
                    for (int j = 0; j < childrenArray.length(); j++) {
                        try {
                            JSONObject item = childrenArray.get(j);
                            String text = item.optString("text");
                            if (TextUtils.isEmpty(text)) {
                                continue;
                            }
                            sb.append(text);
                            sb.append("\n");
                        } catch (JSONException e) {
                            LogUtils.printExceptionStackTrace(e);
                        }
                    }
                }
            }
            pageScriptStr = sb.toString();
        }
        return pageScriptStr;
    }

    /** 递归解析组件。如 div，body，nav，dialog 这样的可以嵌套子元素的元素 认为是一个 component */
    private TElement parseComponent(JSONObject comJson, TemplateWindow window, TBaseComponent parentView, Context context) {
		// parentLayoutType must be set before tlp.parse so that parsing can take the parent's
		// layout type into account. The root body gets no parent type.
		TemplateLayoutParams tlp = new TemplateLayoutParams();

		// 在parse 之前，去通过父节点的不同，选择性的设置
		if (parentView != null) {
			tlp.parentLayoutType = parentView.getProparser().layoutType;
		}

		// 1.解析属性 2.应用class
		tlp.parse(comJson, window.getStyleSheetMap());

		// The cast assumes the factory returns a component for the container tags routed here. The
		// element is registered under tlp.id before its children are parsed, so children can be
		// created while the parent is already in the window.
		TBaseComponent element = (TBaseComponent) ElementFactory.createElement(tlp, window);
		tlp.setTemplateElement(element);
		window.putElement(tlp.id ,element);
		if(parentView != null){
		    element.setElementParent(parentView);
		    element.extendParentProperty(parentView.getProparser());
		}

		if(element.getElementType() == ViewType.body){
		    window.setBodyElement(element);
		}
		
		// nav is recorded on the window and is later kept out of its parent's child list, so the
		// window is what holds it.
		if(element.getElementType() == ViewType.nav){
			window.setNavElement(element);
		}

		// 处理子元素
		if (!TemplateLayoutParams.noNeedToParseChildren(tlp.viewType)) {
			JSONArray childrenArray = comJson.optJSONArray("children");
			if (childrenArray != null && childrenArray.length() > 0) {
				int collectionSize = childrenArray.length();
				for (int ii = 0; ii < collectionSize; ii++) {
					try {
						JSONObject childMap = childrenArray.get(ii);
						String tag = childMap.optString("tag");
						// Script nodes and nodes with no tag (such as plain text entries) are
						// never turned into elements here.
						if (TextUtils.equals(tag, "script") || TextUtils.isEmpty(tag)){ // 单独处理script
							continue;
						}
						// valueOf throws IllegalArgumentException for an unknown tag; that child
						// is logged and skipped, and the rest of the parse goes on.
						ViewType childViewTypes = ViewType.valueOf(tag);
						// Checked before each child is parsed. When a body that has no view yet
						// contains a nav child, its content overflow defaults to scroll unless a
						// value was already parsed, and it is switched to fullscreen.
						if (element.getElementType() == ViewType.body && element.getElementView() == null && childViewTypes == ViewType.nav) {
							if (element.getProparser().contentOverflow == null) {
								element.getProparser().contentOverflow = OverflowType.scroll;
							}
							element.setIsFullscreen(true);
						}

						TElement childView = null;
						// These six container types recurse so their own children are parsed.
						// Every other known tag becomes a leaf via parseElement.
						if (childViewTypes == ViewType.div || childViewTypes == ViewType.body
								|| childViewTypes == ViewType.nav || childViewTypes == ViewType.dialog
								|| childViewTypes == ViewType.select || childViewTypes == ViewType.dragList) {
							childView = parseComponent(childMap, window, element, context);
						} else {
							childView = parseElement(childMap, window, element, context);
						}

						if(childView != null && childView.getElementType() != ViewType.nav){
							element.addChild(childView);
						}
					} catch (JSONException e) {
						LogUtils.printExceptionStackTrace(e);
					} catch (IllegalArgumentException e) {
						LogUtils.printExceptionStackTrace(e);
					}
				}
			}
		}


		return element;
	}
	
	/**
	 * Depth-first search that collects into result. A matching node's children are not searched,
	 * so matches nested inside a match are never collected. With findall false, the search returns
	 * as soon as the first match is added. An empty tagName or null root gives an immutable empty
	 * list.
	 */
	private static List<JSONObject> findElementByTag(String tagName, List<JSONObject> result, boolean findall, JSONObject root){
        if(TextUtils.isEmpty(tagName) || root == null){
            return Collections.emptyList();
        }
        if(result == null){
            result = new ArrayList<JSONObject>();
        }
        
        String tag = root.optString("tag");
        if(tag != null && TextUtils.equals(tag, tagName)){
            result.add(root);
            if(result.size() == 1 && !findall){
                return result;
            }
        }else{
			JSONArray arr = root.optJSONArray("children");

			if (arr != null && arr.length() > 0) {
				int size = arr.length();
				JSONObject obj = null;
				for (int i = 0; i < size; i++) {
					try {
						obj = arr.get(i);
						result = findElementByTag(tagName, result, findall, obj);
						if(result.size() == 1 && !findall){
							return result;
						}
					} catch (JSONException e) {
						LogUtils.printExceptionStackTrace(e);
					}
				}
			}
        }

		return result;
	}

	/**
	 * Does the same steps as parseComponent but never looks at children. parentView must be
	 * non-null because extendParentProperty dereferences it, which holds for the only caller,
	 * parseComponent.
	 */
	private TElement parseElement(JSONObject eleJson, TemplateWindow window, TBaseComponent parentView, Context context) {
		TemplateLayoutParams tlp = new TemplateLayoutParams();
		// 在parse 之前，去通过父节点的不同，选择性的设置
		if (parentView != null) {
			tlp.parentLayoutType = parentView.getProparser().layoutType;
		}

		tlp.parse(eleJson, window.getStyleSheetMap());

		TElement element = ElementFactory.createElement(tlp, window);

		tlp.setTemplateElement(element);
		element.setElementParent(parentView);
		window.putElement(tlp.id, element);
		element.extendParentProperty(parentView.getProparser());

		return element;
	}
	
	/**
	 * Returns null when the element has no classes, or when none of its classes is "iconfont" with
	 * an entry in the style map. Otherwise it scans that entry's ';'-separated declarations and
	 * returns the trimmed text after the first ':' of the first one containing "font-family", or
	 * "default" if there is none. For example "font-family: ic;color:red;" gives "ic". A
	 * state-prefixed entry such as "disabled-font-family:x" also contains "font-family" and would
	 * match.
	 */
	public static String parseFontFamily(TemplateLayoutParams tlp, TemplateWindow window){
        Map<String,String> map = null;
        String[] fontFamilyTmp = {"iconfont"};
        String fontFamily = null;
        String[] fontFamilies = null;
        String[] tmpFamily = null;
        if(tlp.classes != null){
            map = window.getStyleSheetMap();
            for(int i = 0; i < tlp.classes.length; i++){
                if(!TextUtils.equals(tlp.classes[i], fontFamilyTmp[0])){
                    continue;
                }
                
                if(!map.containsKey(fontFamilyTmp[0])){
                    continue;
                }
                
                fontFamily = map.get(fontFamilyTmp[0]);
                fontFamilies = fontFamily.split(";");
                
                if(fontFamilies == null || fontFamilies.length <= 0){
                    return "default";
                }
                
                for(String family : fontFamilies){
                    if(family.contains("font-family")){
                        tmpFamily = family.split(":");
                        // Only the part between the first and second ':' is returned, so a value
                        // that itself contains ':' is cut short.
                        if(tmpFamily != null && tmpFamily.length > 1){
                            return tmpFamily[1].trim();
                        }
                    }
                }
                
                return "default";
            }
        }
        
        return null;
    }
}
