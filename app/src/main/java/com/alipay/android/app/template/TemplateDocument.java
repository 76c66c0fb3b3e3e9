/*
 * Models the document object that scripts see for one template window. It keeps an id index and a
 * class index over elements, holds the body and nav root components, and answers DOM-style lookups
 * by id, class, tag name or selector. Tag lookups walk the component tree from the body. Id and
 * class lookups read only the indexes, so an element can be found that way only after it has been
 * registered. Submissions go to a listener; async ones are posted to the window's decor view and
 * carry a tracked TemplateClickCallback that clearDocument later detaches. getScriptConfigJson
 * describes the members scripts may call under the name document and caches the result in a static
 * field shared by every instance.
 */
package com.alipay.android.app.template;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.view.ElementFactory;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.template.view.widget.TBaseComponent;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateDocument implements TScriptable {

    private TBaseComponent   bodyElement;
    private TBaseComponent   navElement;
    private TemplateAnt      mAnt;
    private Map<String, TElement>    mId2Elements     = new HashMap<String, TElement>();     // 元素标签标志 id
    private Map<String, Set<TElement>>      mClass2Elements  = new HashMap<String, Set<TElement>>();    // 元素class
    /**
     * Holds each callback handed out by nativeAsyncSubmit, so that clearDocument can cut their
     * window and sender references.
     */
    private List<TemplateClickCallback> mCallbacks       = new ArrayList<TemplateClickCallback>();
    private TemplateWindow                       window;
    private OnTemplateClickListener              mListener;
    private static String                        JS_OBJ_NAME = "document";
    /**
     * An empty value means the config has not been built yet. Once it is set, every document
     * instance reuses it.
     */
    private static String                        mConfigJson = "";

    public TemplateDocument(TemplateWindow window) {
        this.window = window;
        this.mAnt = new TemplateAnt(this);
    }

    public TemplateAnt getAnt() {
        return mAnt;
    }

    public TemplateWindow getWindow() {
        return window;
    }

    public void setListener(OnTemplateClickListener listener) {
        this.mListener = listener;
    }

    public OnTemplateClickListener getListener() {
        return mListener;
    }

    public void setNavElement(TBaseComponent navElement) {
        this.navElement = navElement;
    }

    public TBaseComponent getNavElement() {
        return navElement;
    }

    public void setBodyElement(TBaseComponent element) {
        this.bodyElement = element;
    }

    public TBaseComponent getBodyElement() {
        return bodyElement;
    }

    public void putElement(String id, TElement component) {
        putElement(mId2Elements, id, component);
    }

    public void removeElement(String id) {
        removeElement(mId2Elements, id);
    }

    public static void removeElement(Map<String, TElement> elements, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!elements.containsKey(id)) {
            return;
        }
        elements.remove(id);
    }

    /**
     * The first registration wins: an element whose id is already in use is ignored rather than
     * replacing the earlier one, and an empty id is never indexed.
     */
    public static void putElement(Map<String, TElement> elements, String id, TElement component) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (elements.containsKey(id)) {
            return;
        }
        elements.put(id, component);
    }

    public void putClass(String className, TElement component) {
        updateClass(mClass2Elements, className, component, true);
    }

    /**
     * With append true, adds the element to the class's insertion-ordered set, creating the set
     * the first time the class is seen; a set never holds the same element twice. With append
     * false and a known class, removes the element and leaves the set in the map even if it is now
     * empty.
     */
    public static void updateClass(Map<String, Set<TElement>> classElements, String className, TElement component, boolean append) {
        if (className == null || component == null || classElements == null) {
            return;
        }
        Set<TElement> s = null;
        if (classElements.containsKey(className)) {
            s = classElements.get(className);
            if (!append) {
                s.remove(component);
                return;
            }
        } else {
            s = new LinkedHashSet<TElement>();
            classElements.put(className, s);
        }
        s.add(component);
    }

    public void clearClass(String className, TElement component) {
        updateClass(mClass2Elements, className, component, false);
    }

    public static TElement[] getElementsByClassName(Map<String, Set<TElement>> classElements, String className) {
        // One leading dot is stripped, so ".btn" and "btn" read the same set. A null className
        // throws here.
        if (className.startsWith(".")) {
            className = className.substring(1, className.length());
        }
        Set<TElement> s = classElements.get(className);
        if (s != null) {
            // Returns a new array in insertion order, so callers cannot change the index through
            // it.
            return s.toArray(new TElement[s.size()]);
        }
        return new TElement[0];
    }

    /**
     * Retrieves zero or more elements from the current document that match the
     * specified class name.
     */
    public TElement[] getElementsByClassName(String className) {
        return getElementsByClassName(mClass2Elements, className);
    }

    /**
     * Retrieves zero or more elements from the current document that match the
     * specified selector (id,class,tagname).
     */
    public TElement[] querySelectorAll(String selector) {
        // A null selector gives null, not an empty array; querySelector checks for both.
        if (selector == null) {
            return null;
        }
        // For example, "#pay" looks up id "pay", ".btn" looks up class "btn", and "DIV" becomes
        // the tag lookup "div".
        if (selector.startsWith("#")) { // element id
            TElement id1Element = getElementById(selector.substring(1, selector.length()));
            return id1Element == null ? new TElement[0] : new TElement[] { id1Element };
        }
        // element class
        if (selector.startsWith(".")) {
            return getElementsByClassName(selector.substring(1, selector.length()));
        }
        // tag name
        return getElementsByTagName(selector.toLowerCase());
    }

    /**
     * Retrieves a single element from the current document that matches the
     * specified selector.
     */
    public TElement querySelector(String selector) {
        TElement[] elements = querySelectorAll(selector);
        if (elements != null && elements.length > 0) {
            return elements[0];
        }
        return null;
    }

    /**
     * Creates a new element of the view type named by the specified tagName.
     */
    public TElement createElement(String tagName) {
        if (!TextUtils.isEmpty(tagName)) {
            ViewType type;
            try {
                // valueOf matches enum constant names exactly, so the tag must be spelled as a
                // ViewType constant. An unknown name is logged and gives null.
                type = ViewType.valueOf(tagName);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
                return null;
            }
            // The new view is built with the body view's context cast to Activity. This needs a
            // body element whose view already exists.
            final Activity top = (Activity) getBodyElement().getElementView().getContext();
            TemplateLayoutParams params = new TemplateLayoutParams();
            params.viewType = type;
            params.initLayoutType(type);
            TElement component = ElementFactory.createElement(params, window);
            // The params are linked to the element only after the factory has created it, and
            // initView runs last, once that link is in place.
            params.setTemplateElement(component);
            component.initView(top);
            return component;
        }
        return null;
    }

    /**
     * Retrieves zero or more elements from the current document that match the
     * specified tagname.
     */
    public TElement[] getElementsByTagName(String tagName) {
        // A null tag throws IllegalArgumentException, and a document with no body throws
        // IllegalStateException, instead of returning an empty array.
        if (tagName == null) {
            throw new IllegalArgumentException("tag is empty");
        }
        if (bodyElement == null) {
            throw new IllegalStateException("can't get body element");
        }
        List<TElement> elements = new ArrayList<TElement>();
        // The nav tag matches only the separate nav element; the body tree is not searched for it.
        if (TextUtils.equals(tagName, ViewType.nav.toString())) {
            if (getNavElement() != null) {
                elements.add(getNavElement());
            }
        } else {
            elements = getElementsByTagName(bodyElement, tagName);
        }
        return elements.toArray(new TElement[elements.size()]);
    }

    /**
     * Depth-first, pre-order: a node comes before its descendants, and children are visited in
     * list order. For example, a body with children [a, b], where a has child c, and all four
     * share the tag, yields body, a, c, b. Only TBaseComponent nodes are descended into.
     */
    public static List<TElement> getElementsByTagName(TElement bodyElement, String tagName) {
        List<TElement> elements;
        if (bodyElement == null) {
            elements = Collections.emptyList();
        } else {
            elements = new ArrayList<TElement>();
            if (TextUtils.equals(tagName, bodyElement.getProparser().tagName)) {
                elements.add(bodyElement);
            }
            if (bodyElement instanceof TBaseComponent) {
                List<TElement> subList = ((TBaseComponent) bodyElement).getChildren();
                if (subList != null && !subList.isEmpty()) {
                    for (int i = 0; i < subList.size(); i++) {
                        TElement subElement = subList.get(i);
                        elements.addAll(getElementsByTagName(subElement, tagName));
                    }
                }
            }
        }
        return elements;
    }

    /**
     * Registers the element's id and appends it as a child of the body element.
     */
    public void appendChild(TElement element) {
        // Only the id is indexed, not the element's classes. If the id is already taken, the
        // element is still appended but getElementById keeps returning the earlier one.
        putElement(element.getProparser().id, element);
        getBodyElement().appendChild(element);
    }

    /**
     * Removes the given child node from the body element.
     */
    public void removeChild(TElement element) {
        // The id is unregistered only when it maps to this very element, so removing an element
        // whose id belongs to another leaves that other element findable.
        if (getElementById(element.getProparser().id) == element) {
            removeElement(element.getProparser().id);
        }
        getBodyElement().removeChild(element);
    }

    /**
     * Retrieves the element in the current document that matches the
     * specified id value, or null.
     */
    public TElement getElementById(String id) {
        return getElementById(mId2Elements, id);
    }

    public static TElement getElementById(Map<String, TElement> id2Elements, String id) {
        TElement element = null;
        if (id2Elements.containsKey(id)) {
            element = id2Elements.get(id);
        }
        return element;
    }

    /**
     * Passes the data to the listener's onEvent.
     */
    public void submit(String json) {
        if (mListener != null) {
            mListener.onEvent(this, json, true);
        }
    }

    /**
     * Passes the data to the listener's onAsyncEvent with a callback bound to cbFuncKey.
     */
    public void nativeAsyncSubmit(final String json, final String cbFuncKey, final TElement sender) {
        // Nothing is posted when there is no body element. The work runs on the UI thread about 20
        // ms later, and the listener is read then, not now. If the listener has been cleared in
        // the meantime, no callback is created or tracked.
        if (bodyElement != null) {
            window.getContext().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        // One new callback is made per submission and kept in mCallbacks until
                        // clearDocument.
                        TemplateClickCallback callback = new TemplateClickCallback(cbFuncKey, window, sender);
                        mCallbacks.add(callback);
                        mListener.onAsyncEvent(TemplateDocument.this, json, callback);
                    }
                }
            }, 20);
        }
    }

    /**
     * Passes the data to the listener's onAsyncEvent with a callback bound to cbFuncKey.
     */
    public void asyncSubmit(String json, String cbFuncKey) {
        // With no sender, a result for the list key is dropped; any other non-empty key still
        // reaches the script function.
        nativeAsyncSubmit(json, cbFuncKey, null);
    }


    /**
     * 获取document JS脚本配置信息<br/>
     * <pre>
     * 一次初始化，每次返回一样的配置字符串
     * </pre>
     */
    @Override
    public String getScriptConfigJson() throws NoSuchMethodException {

        // Built at most once while the cached value is non-empty; later calls from any document
        // return the same string.
        if (TextUtils.isEmpty(mConfigJson)) {
            TScriptConfigHelper configHelper = TScriptConfigHelper.getInstance();
            Class<?> currClass = getClass();
            Method jsMethod = null;
            // JS exposed method
            jsMethod = currClass.getMethod("getElementById", new Class[] { String.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "getElementById", jsMethod);
            jsMethod = currClass.getMethod("getElementsByTagName", new Class[] { String.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "getElementsByTagName", jsMethod);
            jsMethod = currClass.getMethod("getElementsByClassName", new Class[] { String.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "getElementsByClassName", jsMethod);
            jsMethod = currClass.getMethod("querySelectorAll", new Class[] { String.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "querySelectorAll", jsMethod);
            jsMethod = currClass.getMethod("querySelector", new Class[] { String.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "querySelector", jsMethod);
            jsMethod = currClass.getMethod("createElement", new Class[] { String.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "createElement", jsMethod);
            jsMethod = currClass.getMethod("appendChild", new Class[] { TElement.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "appendChild", jsMethod);
            jsMethod = currClass.getMethod("removeChild", new Class[] { TElement.class });
            configHelper.putMethodConfig(JS_OBJ_NAME, "removeChild", jsMethod);

            // JS exposed field
            Method setterMethod = null;
            // onreload is write-only (a setter, no getter), while body and navBar below are
            // read-only (a getter, no setter).
            setterMethod = currClass.getMethod("setOnreload", new Class[] { String.class });
            jsMethod = null;
            configHelper.putFieldConfig(JS_OBJ_NAME, "onreload", jsMethod, setterMethod);
            jsMethod = currClass.getMethod("getBodyElement", new Class[] {});
            configHelper.putFieldConfig(JS_OBJ_NAME, "body", jsMethod, null);
            jsMethod = currClass.getMethod("getNavElement", new Class[] {});
            configHelper.putFieldConfig(JS_OBJ_NAME, "navBar", jsMethod, null);

            mConfigJson = configHelper.getScriptJsonString(JS_OBJ_NAME);

        }
        return mConfigJson;
    }

    public void setOnreload(String functionName) {
        mAnt.setOnreload(functionName);
    }

    @Override
    public String getJsObjName() {

        return JS_OBJ_NAME;
    }

    /**
     * <pre>
     *     释放document持有的元素、监听与回调引用
     * </pre>
     */
    public void clearDocument() {
        // After this the maps, the callback list and mAnt are null, so later lookups,
        // registrations, setOnreload or createElement via the ant fail with NullPointerException.
        // The maps are not null-checked, so a second call throws too. A pending async submit finds
        // mListener null and never touches the nulled list.
        mClass2Elements.clear();
        mClass2Elements = null;
        mId2Elements.clear();
        mId2Elements = null;
        mListener = null;
        if (mCallbacks != null) {
            // A cleared callback has no window, so a listener that answers later has its result
            // ignored.
            for (TemplateClickCallback callback : mCallbacks) {
                callback.clear();
            }
            mCallbacks.clear();
            mCallbacks = null;
        }
        mAnt = null;
    }

    @Override
    public int getWindowHashCode() {
        // Depends on window being non-null, which the constructor does not check.
        return window.hashCode();
    }
}
