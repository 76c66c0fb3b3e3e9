/*
 * Base class for template-driven UI elements. Each element wraps a native View held in its
 * TemplateLayoutParams and registers itself by id and by class in its own lookup maps, in every
 * ancestor's maps and in the TemplateWindow. It resolves {{key}} placeholders against the window's
 * variable JSON through a static cache shared by all elements. Touch, click, long-click and key
 * events are routed to the window as inline scripts or named JS functions. The usual order is: the
 * constructor, then setElementParent (via appendChild), initView, fillElementView, and for the
 * body element onLoad, which sets the window's onload flag that later setters check before
 * touching live views.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.OnTemplateClickListener;
import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TScriptable;
import com.alipay.android.app.template.TemplateDocument;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.Tracker;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.markup.MarkFactory;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.TScaleType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses must create the native view in inflateView and store it in mProparser.view, because
 * almost every method here dereferences that view without a null check.
 */
public abstract class TElement implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, TScriptable, View.OnKeyListener {

	public static final String TAG = "template-java";

	/**
	 * 根据classname来缓存的element
	 */
	protected Map<String, Set<TElement>> mClass2Elements = new HashMap<String, Set<TElement>>();

	/**
	 * 根据id来缓存的element
	 */
	protected Map<String, TElement> mId2Elements = new HashMap<String, TElement>();

	/**
	 * 属性值
	 */
	protected TemplateLayoutParams mProparser;

	protected TemplateWindow mWindow;

	protected String mContentDesc = "";

	protected TBaseComponent mParent;

	protected boolean mIsComponent = false;
	
	private int mViewId = -1;
	
	/**
	 * Names of JS functions assigned from script; the window calls them alongside or instead of
	 * the inline script strings in mProparser.
	 */
	private String mClickFuncKey = "";
	private String mOnMouseDownFuncKey = "";
	private String mOnMouseMoveFuncKey = "";
	private String mOnMouseUpFuncKey = "";
	private String mOnMouseOutsideFuncKey = "";
	private String mOnfocusFuncKey = "";
	private String mOnblurFuncKey = "";
	protected String mOnkeydownKey = "";

	/**
	 * Non-greedy, so "{{a}}{{b}}" yields two matches. Group 1 is the whole token and group 2 is
	 * the key inside the braces.
	 */
	private static final String VARIABLE_REGEX = "(\\{\\{(.+?)\\}\\})";
	private static final Pattern VARIABLE_PATTERN = Pattern.compile(VARIABLE_REGEX);

	/**
	 * Static, so every element and window shares one cache from raw template text to resolved
	 * text. A string resolved once keeps its value until clearVarMap or destroy clears the map,
	 * even if the variable JSON changes.
	 */
	protected static Map<String, String> mInflateVarMap = new HashMap<String, String>();

	/**
	 * Both values are cached in dp; -1 means not yet measured.
	 */
	protected int mOffsetWidth = -1; // 相对于内容的宽
	protected int mOffsetHeight = -1; // 相对于内容的高

	/**
	 * Ensures isNeedMarkUp adds this element to the window's reset list only once.
	 */
	private boolean mIsAddReset = false;
	
	private boolean mIsFullScreen = false;

	/**
	 * The parent is not yet known here, so ids and classes reach only this element's maps and the
	 * window. setElementParent later pushes them up the ancestor chain.
	 */
	public TElement(TemplateLayoutParams proparser, TemplateWindow window) {
		mProparser = proparser;
		mWindow = window;

		if (mProparser.classes != null && mProparser.classes.length > 0) {
			for (String clazz : mProparser.classes) {
				putClass(clazz, this);
			}
		}

		mWindow.putElement(mProparser.id, this);
		putElement(mProparser.id, this);
	}
	
	private boolean mLocalClickFlag = false;
	/**
	 * While set, onClick returns early. The view clears the flag after 2000 ms; if there is no
	 * view, the flag stays set until this method is called again.
	 */
	public void setLocalClickFlag(boolean flag){
		mLocalClickFlag = flag;
		if(mProparser!=null && mProparser.view!=null){
			mProparser.view.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLocalClickFlag = false;
				}
			}, 2000);
		}
	}

	/**
	 * Recurses through mParent so that every ancestor can find this id;
	 * TemplateDocument.putElement decides how a duplicate id is stored.
	 */
	public void putElement(String id, TElement element) {
		TemplateDocument.putElement(mId2Elements, id, element);
		// 向上逐级添加
		if (mParent != null) {
			mParent.putElement(id, element);
		}
	}

	public TemplateLayoutParams getProparser() {
		return mProparser;
	}

	public void setVarJson(JSONObject obj) {
		mWindow.setVarJson(obj);
	}


	/**
	 * initView calls this and then reads mProparser.view straight away, so the implementation must
	 * have assigned the view by the time it returns.
	 */
	abstract void inflateView(Activity activity);

	/**
	 * Has a side effect. The first string found to contain both "{{" and "}}" adds this element to
	 * the window's reset list, so resetElements will re-resolve it later. "a{{x}}" returns true;
	 * "{{x" returns false.
	 */
	protected boolean isNeedMarkUp(String str) {
		boolean needMarkUp = !TextUtils.isEmpty(str) && str.contains("{{") && str.contains("}}");
		if (!mIsAddReset && needMarkUp) {
			mWindow.putNeedResetElement(this);
			mIsAddReset = true;
		}
		return needMarkUp;
	}

	public void setNeedMarkUp() {
		mWindow.putNeedResetElement(this);
		mIsAddReset = true;
	}

	/**
	 * Stops at the first templated entry, so only that entry triggers the reset registration. A
	 * null array returns false.
	 */
	protected boolean isArrayNeedMarkUp(String[] strs) {
		boolean needMarkUp = false;
		if (strs != null) {
			for (String str : strs) {
				if (isNeedMarkUp(str)) {
					return true;
				}
			}
		}
		return needMarkUp;
	}


	public TElement[] getElementsByTagName(String tagName) {
		List<TElement> elementsList = TemplateDocument.getElementsByTagName(this, tagName);
		return elementsList.toArray(new TElement[elementsList.size()]);
	}

	/**
	 * Adds the class at three levels: this element's map, the window, and each ancestor through
	 * recursion.
	 */
	public void putClass(String clazz, TElement element) {
		TemplateDocument.updateClass(mClass2Elements, clazz, element, true);
		mWindow.putClass(clazz, element);
		// 同步添加到父元素
		if (mParent != null) {
			mParent.putClass(clazz, element);
		}
	}

	/**
	 * Removes each of this element's own classes from every level that putClass wrote to, so it
	 * must run before mParent or mWindow is cleared.
	 */
	protected void clearClasses() {
		String[] classes = mProparser.classes;
		if (classes != null) {
			for (String clazz : classes) {
				clearClass(clazz, this);
			}
		}
	}

	public void clearClass(String clazz, TElement element) {
		TemplateDocument.updateClass(mClass2Elements, clazz, element, false);
		mWindow.clearClass(clazz, element);

		// 同步从父元素清除
		if (mParent != null) {
			mParent.clearClass(clazz, element);
		}
	}

	/**
	 * 根据属性的key获取实际的数据结构
	 * 
	 * @param keysStr
	 * @return
	 */
	private String inflateVarJson(String rawStr, String keysStr) {
		// Walks a dotted key path. Every segment except the last steps through a JSONObject with
		// opt or through a JSONArray by numeric index, and the last segment is read with getString
		// from a JSONObject only. With {"user":{"name":"Bob"}}, "user.name" gives "Bob" and
		// "list.0.title" reads element 0 of the array "list". Missing keys, out-of-range indexes
		// and a final value that is not an object all give "".
		String finalVal = "";
		JSONObject data = mWindow.getVarJson();

		try {
			String[] keys = keysStr.split("\\.");
			int size = keys.length;
			if (size != 1) {
				String objSign = data.getClass().getName();
				Object cur = data;
				for (int index = 0; index < size - 1; index++) {
					String key = keys[index];
					if (TextUtils.equals(objSign, JSONObject.class.getName())) {
						JSONObject json = (JSONObject) cur;
						cur = json.opt(key);
					} else if (TextUtils.equals(objSign, JSONArray.class.getName())) {
						// A non-numeric segment such as "list.x" throws NumberFormatException; the
						// catch below turns it into an empty result.
						int intkey = Integer.parseInt(key);
						JSONArray array = (JSONArray) cur;
						if (intkey < array.length()) {
							cur = array.get(intkey);
						} else {
							cur = null;
						}
					}

					// A null step ends the walk early, and the final lookup is then skipped.
					if (cur == null) {
						break;
					}

					objSign = cur.getClass().getName();
				}

				if (cur != null) {
					String key = keys[size - 1];
					// The last segment must name an object key, so a path ending in an array index
					// such as "list.0" resolves to "".
					JSONObject aim = TextUtils.equals(objSign, JSONObject.class.getName()) ? (JSONObject) cur : null;
					if (aim != null && aim.has(key)) {
						finalVal = aim.getString(key);
					}
				}
			} else {
				if (data.has(keys[0])) {
					finalVal = data.getString(keys[0]);
				}
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}

		// The result is cached even when it is empty or the lookup failed, so the same token is
		// not looked up again until the cache is cleared.
		mInflateVarMap.put(rawStr, finalVal);

		return finalVal;
	}
	
	/**
	 * Clears the static cache for all elements, not just this one.
	 */
	public void clearVarMap() {
		mInflateVarMap.clear();
	}

	/**
	 * 填充通过{{}}标示变量
	 * 
	 * @param str 模板
	 * @return
	 */
	protected String markUp(String str) {
		// Returns the input unchanged when there is no variable JSON or no placeholder. Otherwise
		// it returns the cached text, or resolves the string and caches the result under the full
		// template string. The MarkFactory engine is used when it is initialized; otherwise a
		// regex fallback replaces each token.
		JSONObject data = mWindow.getVarJson();
		if (data == null) {
			return str;
		}

		if (!isNeedMarkUp(str)) {
			return str;
		}

		String finalStr = "";
		
		// 从已经标记的地方读取
		if (mInflateVarMap.containsKey(str)) {
			// A cache hit returns the text stored earlier under this exact template string.
			str = mInflateVarMap.get(str);
			return str;
		}
		
		if(MarkFactory.getInstanceSimpleMark().isInited()){
			finalStr = MarkFactory.getInstanceSimpleMark().up(str, data.getFastJsonObject());
		}else{
			// In the fallback, index tracks the end of the previous token so that the literal text
			// between tokens is copied.
			Matcher matcher = VARIABLE_PATTERN.matcher(str);

			int index = 0;
			while (matcher.find()) {
				String find_str = matcher.group(1);
				String key_str = matcher.group(2);
				String preStr = str.substring(index, matcher.start(0));
				index = matcher.end(0);

				if (!TextUtils.isEmpty(key_str)) {
					int strIndex = key_str.indexOf("|");

					// Everything from the first "|" is dropped, so "{{amount|fmt}}" looks up only
					// "amount".
					if (strIndex != -1) {
						key_str = key_str.substring(0, strIndex);
					}

					String inflateVal = inflateVarJson(find_str, key_str);
					// A token that resolves to an empty value contributes nothing, but the
					// literal text before it is kept. Text after the last token is appended
					// below, so "Hi {{name}}!" with name "Bob" becomes "Hi Bob!".
					finalStr += preStr + inflateVal;
				}
			}
			finalStr += str.substring(index);
		}

		// The cache now holds both whole template strings (stored here) and single tokens (stored
		// by inflateVarJson).
		mInflateVarMap.put(str, finalStr);
		str = finalStr;
		return str;
	}
	
	public View getElementView() {
		return mProparser.view;
	}

	public ViewType getElementType() {
		return mProparser.viewType;
	}

	/**
	 * Wires the inflated view to this element. It re-registers the id, sets the content
	 * description (for example "body" plus id "main" gives "bodymain") and the native id, attaches
	 * only the listeners that have scripts, then applies the background and the markup/visibility
	 * pass.
	 */
	public void fillElementView(Activity activity) {
		if (mParent != null) {
			mParent.putElement(mProparser.id, this);
			mWindow.putElement(mProparser.id, this);
		}
		mProparser.view.setContentDescription(mProparser.viewType.name() + mProparser.id);
		initViewId();
		// A handler assigned later through setOnclick attaches the click listener only when this
		// method runs again; setClassName re-runs it after onload.
		if (!TextUtils.isEmpty(mProparser.onClickScript) || !TextUtils.isEmpty(mClickFuncKey)) {
			mProparser.view.setOnClickListener(this);
		}
		if (!TextUtils.isEmpty(mProparser.onLongClickScript)) {
			mProparser.view.setOnLongClickListener(this);
		}
		
		UiUtil.setAlpha(mProparser.view, mProparser.opacity);

		if (!TextUtils.isEmpty(mProparser.onMouseDownScript) || !TextUtils.isEmpty(mProparser.onMouseMoveScript)
				|| !TextUtils.isEmpty(mProparser.onMouseOutScript) || !TextUtils.isEmpty(mProparser.onMouseOverScript)
				|| !TextUtils.isEmpty(mProparser.onMouseUpScript)) {
			mProparser.view.setOnTouchListener(this);
		}
		
		// The background is applied before resetElementView, and resetElementView may then hide
		// the view or change its enabled state.
		initBackground(activity);
		
		resetElementView(activity, true);
		
		if (!TextUtils.isEmpty(mProparser.onKeyDownScript)) {
			mProparser.view.setOnKeyListener(this);
		}
	}
	
	/**
	 * Set on an ACTION_DOWN that the mousedown handler consumed, otherwise 0. onTouch uses it to
	 * decide whether releasing the touch counts as a click.
	 */
	private long mLastTouchDownTime = 0;

	/**
	 * Without background images (payword elements always take this path), it uses the subclass
	 * default when no border or colors are set, or builds a drawable from the border width, color,
	 * radius and three colors. With images, a lone first image is loaded at the measured size;
	 * otherwise a state selector is built.
	 */
	public void initBackground(Activity activity) {
		if (mProparser.bgImages == null || mProparser.viewType == ViewType.payword) {
			if (TextUtils.isEmpty(mProparser.borderColor) && mProparser.borderRadius <= 0 && mProparser.bgColors == null) {
				setDefaultBackground();
			} else {
				final int borderColor = UiUtil.parseColor(markUp(mProparser.borderColor));
				final String[] colors = mProparser.bgColors;
				if (colors != null) {
					// Resolved colors are written back into bgColors, so after the first call the
					// array holds final values rather than templates. At least three entries are
					// expected.
					colors[0] = markUp(colors[0]);
					colors[1] = markUp(colors[1]);
					colors[2] = markUp(colors[2]);
				}
				mProparser.view.setBackgroundDrawable(UiUtil.generateBackGroundDrawable(parseMarginPadding(mProparser.borders[0]),
						borderColor, mProparser.borderRadius, colors, mProparser.opacity));
			}
			return;
		}

		if (mProparser.bgImages != null && mProparser.bgImages[1] == null && mProparser.bgImages[2] == null) {
			UiUtil.loadImage(getElementView(), mProparser.bgImages[0], getWidth(),
					getHeight(), null, activity, true, mProparser.defaultValue, mProparser.blurRadius);
		} else {
			int width = -1;
			int height = -1;
			// DEFAULT_UNITSPEC means no background size was given, and -1 is then passed on to
			// genButtonSelector for that dimension.
			if (mProparser.backgroundWSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
				int widthVal = UiUtil.convertPxToDp(mProparser.widthStr);
				width = UiUtil.getValueByPercent(mProparser.backgroundWSize, widthVal);
			}
			if (mProparser.backgroundHSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
				int heightValue = UiUtil.convertPxToDp(mProparser.heightStr);
				height = UiUtil.getValueByPercent(mProparser.backgroundHSize, heightValue);
			}
			StateListDrawable drawable = UiUtil.genButtonSelector(activity, getElementType(), width, height, mProparser.bgImages);
			// A CompoundButton takes the selector as its button drawable instead of its
			// background.
			if (mProparser.view instanceof CompoundButton) {
				((CompoundButton) mProparser.view).setButtonDrawable(drawable);
			} else {
				mProparser.view.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * Hook for subclasses; the base element leaves the view's background as it is.
	 */
	protected void setDefaultBackground() {

	}

	/**
	 * Decodes a value packed with TemplateUnitSpec. EXACTLY mode is a percentage of the parent's
	 * measured width, or of the screen width when there is no parent, so 10 with a 720 px parent
	 * gives 72. UNSPECIFIED is dp, so 2 at DP 3.0 gives 6 px. Any other mode returns the number as
	 * is.
	 */
	private int parseMarginPadding(int value) {
		int unitSpec = TemplateUnitSpec.getMode(value);
		int spec = TemplateUnitSpec.getValue(value);
		if (unitSpec == View.MeasureSpec.EXACTLY) {
			int denominator = UiUtil.SCREEN_WIDTH;
			if (mParent != null) {
				denominator = mParent.getProparser().view.getMeasuredWidth();
			}
			return spec * denominator / 100;
		} else if (unitSpec == View.MeasureSpec.UNSPECIFIED) {
			return (int) (spec * UiUtil.DP);
		}
		return spec;
	}

	/**
	 * When variable JSON exists, each markable property is re-resolved. Known attribute keys go to
	 * their own fields, and any other key is treated as style text and parsed again. Visibility
	 * and the enabled state are applied afterwards.
	 */
	void resetElementView(Activity activity, boolean resetAll) {
		if (mWindow.getVarJson() != null && !mProparser.markableProps.isEmpty()) {
			Set<Map.Entry<String, String>> entrySet = mProparser.markableProps.entrySet();
			Iterator<Entry<String, String>> it = entrySet.iterator();
			while (it.hasNext()) {
				Entry<String, String> cur = it.next();
				String key = cur.getKey();
				String value = cur.getValue();

				if (TextUtils.equals("onclick", key)) {
					mProparser.onClickScript = markUp(value);
				} else if (TextUtils.equals("src", key)) {
					mProparser.src = markUp(value);
				} else if (TextUtils.equals("defaultvalue", key)) {
					mProparser.defaultValue = markUp(value);
				} else if (TextUtils.equals("disabled", key)) {
					value = markUp(value);
					// Only a resolved value of "disabled" or "true" disables the element; any
					// other value, including "", enables it.
					mProparser.isDisabled = TextUtils.equals(value, "disabled") || TextUtils.equals(value, "true");
				} else if (TextUtils.equals("onmouseup", key)) {
					mProparser.onMouseUpScript = markUp(value);
				} else if (TextUtils.equals("onmousedown", key)) {
					mProparser.onMouseDownScript = markUp(value);
				} else if (TextUtils.equals("onmousemove", key)) {
					mProparser.onMouseMoveScript = markUp(value);
				} else if (TextUtils.equals("onmouseout", key)) {
					mProparser.onMouseOutScript = markUp(value);
				} else if (TextUtils.equals("onmouseover", key)) {
					mProparser.onMouseOverScript = markUp(value);
				} else if (TextUtils.equals("oninput", key)) {
					mProparser.onInputScript = markUp(value);
				} else if (TextUtils.equals("contentMode", key)) {
					value = markUp(value);
					// The resolved value must match a TScaleType constant name exactly; otherwise
					// the error is logged and the previous scale type stays.
					try {
						mProparser.scaleType = TScaleType.valueOf(value);
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
					}
				} else {
					// 所有需要填充的变量在style 里再用一次
					String styleStr = markUp(value);
					mProparser.parseStyle(styleStr);
				}
			}
		}

		// For example, display "{{show}}" with no "show" key resolves to "", and the view becomes
		// GONE. The early return also skips setEnabled.
		if (mProparser.layoutType == LayoutType.NONE || (isNeedMarkUp(mProparser.displayStr) && TextUtils.isEmpty(markUp(mProparser.displayStr)))) {
			mProparser.view.setVisibility(View.GONE);
			return;
		}

		if (TextUtils.equals(mProparser.visibleStr, "hidden")) {
			mProparser.view.setVisibility(View.INVISIBLE);
		} else {
			mProparser.view.setVisibility(View.VISIBLE);
		}

		setEnabled(mProparser.isDisabled ? false : true);
	}

	/**
	 * The layout params object is mProparser itself, so style changes made to it later affect the
	 * view's layout. Children of a dragList keep whatever params the list assigns.
	 */
	public void initView(Activity activity) {
		inflateView(activity);
		View childView = mProparser.view;
		if (mParent == null || mParent.getElementType() != ViewType.dragList) {
			childView.setLayoutParams(mProparser);
		}
	}
	
	/**
	 * Starts from the hashCode-based id and switches to the app resource id named by the element
	 * id when that lookup returns a positive value.
	 */
	private void initViewId(){
        View contentView = mProparser.view;
        contentView.setId(getViewId());
        // The resource id lookup runs only when the id is not empty, so an element without an
        // id keeps the hashCode-based view id.
        if (!TextUtils.isEmpty(mProparser.id)) {
            int elemId = ResUtils.getId(mProparser.id);
            if (elemId > 0) {
                contentView.setId(elemId);
            }
        }
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == null || event == null || mWindow == null) {
			return false;
		}

		// Views with opacity under 0.01 are treated as invisible and do not consume touches.
		if ((mProparser != null) && (mProparser.opacity - 0.01 < 0.0)) {
			return false; // 不会中断
		}

		// 测试代码开始（勿删）
		long start = System.currentTimeMillis();
		// 测试代码结束 （勿删）

		mWindow.getEvent().setX((event.getRawX()) / UiUtil.DP);
		mWindow.getEvent().setY((event.getRawY() - UiUtil.STATUS_BAR_HEIGHT) / UiUtil.DP - mWindow.getNavHeight());
		boolean result = false;
		TemplateLayoutParams params = mProparser;
		if (params != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mWindow.getEvent().setCurrentTarget(this);
				result = mWindow.onTouch(params.onMouseDownScript, mOnMouseDownFuncKey, ScriptPropertyType.onmousedown);
				// A down that no handler consumes records 0, which turns off the tap detection on
				// release below.
				mLastTouchDownTime = result?System.currentTimeMillis():0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				result = mWindow.onTouch(params.onMouseUpScript, mOnMouseUpFuncKey, ScriptPropertyType.onmouseup);
				TBaseComponent body = mWindow.getBodyElement();
				// Releasing the touch re-enables scrolling on a fullscreen body's scroll view; the
				// window must have a body element here.
				if (body.isFullscreen() && body.getScrollView() != null) {
					body.getScrollView().setScrollable(true);
				}
				// For example, a consumed down at time t followed by a release at t+300 ms
				// performs a click, while a release at t+600 does not. A recorded time of 0 never
				// passes the check.
				if(System.currentTimeMillis() - mLastTouchDownTime < 500){  // 超过500ms的touch不触发click
					v.performClick();
				}
				break;
			case MotionEvent.ACTION_OUTSIDE:
				result = mWindow.onTouch(params.onMouseOutScript, mOnMouseOutsideFuncKey, ScriptPropertyType.onmouseout);
				break;
			case MotionEvent.ACTION_MOVE:
				// Move events are always reported as consumed, whatever the handler returns.
				mWindow.onTouch(params.onMouseMoveScript, mOnMouseMoveFuncKey, ScriptPropertyType.onmousemove);
				result = true;
				break;
			default:
				break;
			}
		}

		// 测试代码开始（勿删）
		long end = System.currentTimeMillis();
		// Logs the handling time of every touch event through the window console at error level.
		mWindow.getConsole()
				.error("event type " + event.getAction() + " current Y " + event.getY() + "onTouch time " + (end - start));
		// 测试代码结束 （勿删）
		return result;
	}

	/**
	 * Computed lazily from hashCode and kept, so the value is stable for this instance; -1 marks
	 * it as not yet computed.
	 */
	public int getViewId() {
		if (mViewId == -1) {
			mViewId = this.hashCode();
		}
		return mViewId;
	}

	public int getWidth() {
		return mProparser.view.getMeasuredWidth();
	}

	public int getHeight() {
		return mProparser.view.getMeasuredHeight();
	}

	public void setHref(String href) {
		mProparser.href = href;
	}

	public String getHref() {
		return mProparser.href;
	}

	/**
	 * 每一个element都应该建立一个parent引用，在提取classes与ids部分，可以从第一级
	 * 开始提取
	 * 
	 * @param parent
	 */
	public void setElementParent(TBaseComponent parent) {
		if (mParent != null) {
			throw new IllegalStateException("element parent has been set!");
		}

		mParent = parent;

		if (mProparser.classes != null && mProparser.classes.length > 0) {
			for (String clazz : mProparser.classes) {
				mParent.putClass(clazz, this);
			}
		}

		Set<String> idSet = mId2Elements.keySet();
		for (String key : idSet) {
			mParent.putElement(key, mId2Elements.get(key));
			mWindow.putElement(key, mId2Elements.get(key));
		}
	}

	public TElement[] getElementsByClassName(String className) {
		return TemplateDocument.getElementsByClassName(mClass2Elements, className);
	}

	public TElement getElementById(String id) {
		return TemplateDocument.getElementById(mId2Elements, id);
	}

	/**
	 * Does nothing, not even the onfocus callback, unless the view is VISIBLE. Otherwise it calls
	 * the onfocus function and then requests focus.
	 */
	public void focus() {
		if (mProparser != null && mProparser.view != null
				&& mProparser.view.getVisibility() == View.VISIBLE) {
			mWindow.callJsMethod(mOnfocusFuncKey, null);
			requestFocus();
		}
	}

	public void requestFocus() {
		mProparser.view.requestFocus();
	}

	/**
	 * Unlike focus, this runs the onblur callback whatever the view's visibility.
	 */
	public void blur() {
		if (mProparser != null && mProparser.view != null) {
			mWindow.callJsMethod(mOnblurFuncKey, null);
			clearFocus();
		}
	}

	public void clearFocus() {
		mProparser.view.clearFocus();
	}

	/**
	 * Supports single simple selectors only: "#id" returns zero or one element, ".cls" matches by
	 * class, and anything else is taken as a lowercased tag name, so "div.a" is looked up as the
	 * tag "div.a". A null selector returns null, and the search covers only this subtree.
	 */
	public TElement[] querySelectorAll(String selector) {
		if (selector == null) {
			return null;
		} else {
			if (selector.startsWith("#")) {
				String idKey = selector.substring(1, selector.length());
				TElement element = getElementById(idKey);
				return element == null ? new TElement[0] : new TElement[] { element };
			} else if (selector.startsWith(".")) {
				String classKey = selector.substring(1, selector.length());
				return getElementsByClassName(classKey);
			} else {
				String tagKey = selector.toLowerCase();
				return getElementsByTagName(tagKey);
			}
		}
	}

	public TElement querySelector(String selector) {
		TElement[] elements = querySelectorAll(selector);
		if (elements != null && elements.length > 0)
			return elements[0];
		else
			return null;
	}

	/**
	 * Requires this element to be a TBaseComponent. The child's parent is set before
	 * extendParentProperty, because that method returns early without a parent; the native view is
	 * added last.
	 */
	public void appendChild(TElement element) {
		putElement(element.getProparser().id, element);
		mWindow.putElement(element.getProparser().id, element);
		TBaseComponent component = (TBaseComponent) this;
		element.setElementParent(component);
		element.extendParentProperty(component.getProparser());
		component.addChild(element);
	}

	/**
	 * Removes the id only from this element's own map; the ancestors, the window and the class
	 * maps are not changed here.
	 */
	public void removeChild(TElement element) {
		TemplateDocument.removeElement(mId2Elements, element.getProparser().id);
		TBaseComponent component = (TBaseComponent) this;
		component.removeChild(element);

	}

	/**
	 * return 父元素
	 * */
	public TBaseComponent getParentElement() {
		return mParent;
	}

	/**
	 * Copies unset child values from the parent. Unset means opacity -1, null contentAlign
	 * (skipped for WEBKIT_BOX children), null textOverflow, textSize below 0 and maxLines -1.
	 * Opacity is read from mParent and the other values from the argument; appendChild passes the
	 * same object for both.
	 */
	public void extendParentProperty(TemplateLayoutParams parent) {
		if (mParent == null) {
			return;
		}

		if (mProparser.opacity == -1 && mParent.mProparser.opacity != -1) {
			mProparser.opacity = mParent.mProparser.opacity;
		}

		if (mProparser.contentAlign == null && parent.contentAlign != null 
				&& mProparser.layoutType != LayoutType.WEBKIT_BOX) {
			mProparser.contentAlign = parent.contentAlign;
		}

		if (mProparser.textOverflow == null && parent.textOverflow != null) {
			mProparser.textOverflow = parent.textOverflow;
		}

		// The parent's long-click script is inherited only when neither the child's long-click
		// script nor the parent's click script is set.
		if (TextUtils.isEmpty(mProparser.onLongClickScript) && TextUtils.isEmpty(mParent.mProparser.onClickScript)) {
			mProparser.onLongClickScript = mParent.mProparser.onLongClickScript;
		}
		
		if (mParent.mProparser.textSize > 0 && mProparser.textSize < 0) {
			mProparser.textSize = mParent.mProparser.textSize;
		}

		if (mParent.mProparser.maxLines != -1 && mProparser.maxLines == -1) {
			mProparser.maxLines = mParent.mProparser.maxLines;
		}

		// A child is marked as inside a webkit box when its parent is a horizontal WEBKIT_BOX, or
		// is itself marked, and the parent has a weight below 0.
		boolean webkitBox = mParent.mProparser.layoutType == LayoutType.WEBKIT_BOX
				&& mParent.mProparser.orientation == LinearLayout.HORIZONTAL;
		if (webkitBox || mParent.mProparser.mParentWebkitBox) {
			if (mParent.mProparser.weight < 0) {
				mProparser.mParentWebkitBox = true;
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// 透明度接近0时不响应点击
		if (mProparser.opacity - 0.01 < 0.0) {
			return false;
		}
		Tracker.recordLongClick(mProparser, null);

		return mWindow.onClick(mProparser.onLongClickScript);
	}

	/**
	 * No-argument variants that script calls as "click" and "longpress"; they run the same checks
	 * as real touches.
	 */
	public void onClick() {
		onClick(mProparser.view);
	}
	public void onLongClick(){
		onLongClick(mProparser.view);
	}

	/**
	 * A click is handled only while the window's global click flag is set. The flag is cleared
	 * before the handler runs, so further clicks are dropped until the window sets it again. The
	 * local flag blocks clicks without clearing the global one.
	 */
	@Override
	public void onClick(View v) {
		if (mProparser == null || mWindow == null) {
			return;
		}

		// 透明度接近0时不响应点击
		if (mProparser.opacity - 0.01 < 0.0) {
			return;
		}
		// 全局click防止移动过程中点击click方法
		if (mWindow.getGlobalClick()) {
			
			if(mLocalClickFlag){
				return;
			}
			mWindow.setGlobalClick(false);
			Tracker.recordClick(mProparser, null);

			mWindow.getEvent().setCurrentTarget(this);
			mWindow.onClick(mProparser.onClickScript, mClickFuncKey);
		}
	}

	public void measureBody(View body) {
		measureBody(body, false);
	}

	/**
	 * 底部留出导航栏
	 * 
	 * @param body
	 */
	public void measureBody(View body, boolean ignoreStatus) {
		int bodyW = UiUtil.SCREEN_WIDTH;
		int bodyH = UiUtil.SCREEN_HEIGHT - UiUtil.STATUS_BAR_HEIGHT;
		// 状态栏和顶部都需要单独留出来，其他的高度计算出来减掉就行
		if (!ignoreStatus) {
			TElement nav = mWindow.getNavElement();
			if (nav != null) {
				bodyH -= nav.getOffsetHeight() * UiUtil.DP;
			}
		}
		body.measure(View.MeasureSpec.makeMeasureSpec(bodyW, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(bodyH, View.MeasureSpec.AT_MOST));
	}

	/**
	 * Runs only for the body element and requires UiUtil to have been initialized. The nav is
	 * measured without the nav deduction, then the body. The script runs in this order: rpcData,
	 * console, page script, onload script. Afterwards the window's onload flag is set, and
	 * setDisabled, setId, setClassName and onSetLayoutType use it to decide whether to update live
	 * views.
	 */
	public void onLoad() {
		if (mProparser.viewType == ViewType.body) {
			if (UiUtil.SCREEN_HEIGHT < 0) {
				throw new IllegalStateException("UiUtil\u672a\u521d\u59cb\u5316!");
			}
			TElement nav = mWindow.getNavElement();
			if (nav != null) {
				measureBody(nav.getProparser().view, true);
			}
			measureBody(mProparser.view);
			// 执行脚本----------
			String onLoadScriptStr = "";

			StringBuilder sb = new StringBuilder();

			// 添加data数据
			JSONObject data = mWindow.getVarJson();
			if (data != null) {
				// The var JSON is exposed to scripts as braletro.rpcData before the console, page
				// script and onload script, so those scripts can read it as they start.
				sb.append("var braletro = braletro || {}; braletro.rpcData =");
				sb.append(data.toJSONString());
			}
			
			// 先将Console执行一遍
            sb.append("\n").append(mWindow.getConsole().getConsoleScriptStr(mProparser.view.getContext())).append("\n");

			// 添加页面脚本和onload脚本
			sb.append(mWindow.getPageScriptStr()).append("\n")
					.append(mProparser.onLoadScript);

			onLoadScriptStr = sb.toString();

			if (!TextUtils.isEmpty(onLoadScriptStr)) {
				mWindow.executePropertyScript(onLoadScriptStr.trim(), ScriptPropertyType.onload);
				mWindow.setIsExecutedOnload(true);
			}
		}
	}

	/**
	 * Re-resolves every element in the window's reset list, not just this subtree, and then
	 * requests one layout pass.
	 */
	public void resetElements(Activity activity) {
		List<TElement> needResetElements = mWindow.getNeedResetElements();

		for (TElement element : needResetElements) {
			element.resetElementView(activity, false);
		}
		AnimatorLayoutUtil.getInstance().requestLayout();
	}

	/*-----------------Function definition related with JS------------*/

	@Override
	public String getScriptConfigJson() throws NoSuchMethodException {
		String className = getClass().getSimpleName();
		if (TScriptConfigHelper.sConfigsGroupByClass.containsKey(className)) {
			return TScriptConfigHelper.sConfigsGroupByClass.get(className);
		} else {
			String jsObjName = getJsObjName();
			TScriptConfigHelper configHelper = TScriptConfigHelper.getInstance();
			putJsConfig(configHelper, jsObjName);

			String jsonConfig = configHelper.getScriptJsonString(jsObjName);

			TScriptConfigHelper.sConfigsGroupByClass.put(className, jsonConfig);
			return jsonConfig;
		}
	}

	/**
	 * Maps script-visible properties to public methods looked up by reflection on the runtime
	 * class. A null getter makes the property write-only and a null setter read-only. Any missing
	 * method raises NoSuchMethodException.
	 */
	public void putJsConfig(TScriptConfigHelper configHelper, String jsObjName) throws NoSuchMethodException {
		Class<? extends TElement> clazz = TElement.this.getClass();
		configHelper.putFieldConfig(jsObjName, "style", clazz.getMethod("getProparser"), null);
		configHelper.putFieldConfig(jsObjName, "offsetWidth", clazz.getMethod("getOffsetWidth"), null);
		configHelper.putFieldConfig(jsObjName, "offsetHeight", clazz.getMethod("getOffsetHeight"), null);
		configHelper.putFieldConfig(jsObjName, "type", null, clazz.getMethod("setType", String.class));

		configHelper.putMethodConfig(jsObjName, "getElementById", clazz.getMethod("getElementById", String.class));
		configHelper.putMethodConfig(jsObjName, "getElementsByTagName", clazz.getMethod("getElementsByTagName", String.class));
		configHelper.putMethodConfig(jsObjName, "getElementsByClassName", clazz.getMethod("getElementsByClassName", String.class));
		configHelper.putMethodConfig(jsObjName, "querySelectorAll", clazz.getMethod("querySelectorAll", String.class));
		configHelper.putMethodConfig(jsObjName, "querySelector", clazz.getMethod("querySelector", String.class));
		configHelper.putMethodConfig(jsObjName, "focus", clazz.getMethod("focus"));
		configHelper.putMethodConfig(jsObjName, "blur", clazz.getMethod("blur"));
		configHelper.putMethodConfig(jsObjName, "click", clazz.getMethod("onClick"));
		configHelper.putMethodConfig(jsObjName, "longpress", clazz.getMethod("onLongClick"));
		configHelper.putMethodConfig(jsObjName, "appendChild", clazz.getMethod("appendChild", TElement.class));
		configHelper.putMethodConfig(jsObjName, "removeChild", clazz.getMethod("removeChild", TElement.class));

		configHelper.putFieldConfig(jsObjName, "className", clazz.getMethod("getClassName"), clazz.getMethod("setClassName", String.class));
		configHelper.putFieldConfig(jsObjName, "onclick", null, clazz.getMethod("setOnclick", String.class));
		configHelper.putFieldConfig(jsObjName, "onfocus", clazz.getMethod("getOnfocus"), clazz.getMethod("setOnfocus", String.class));
		configHelper.putFieldConfig(jsObjName, "onblur", clazz.getMethod("getOnblur"), clazz.getMethod("setOnblur", String.class));
		configHelper.putFieldConfig(jsObjName, "id", clazz.getMethod("getId"), clazz.getMethod("setId", String.class));

		configHelper.putMethodConfig(jsObjName, "toString", clazz.getMethod("toString"));
		Method hrefMethod = clazz.getMethod("setHref", String.class);
		configHelper.putFieldConfig(jsObjName, "href", clazz.getMethod("getHref"), hrefMethod, true);
		configHelper.putFieldConfig(jsObjName, "onmousedown", null, clazz.getMethod("setOnMouseDown", String.class));
		configHelper.putFieldConfig(jsObjName, "onmousemove", null, clazz.getMethod("setOnMouseMove", String.class));
		configHelper.putFieldConfig(jsObjName, "onmouseup", null, clazz.getMethod("setOnMouseUp", String.class));
		configHelper.putFieldConfig(jsObjName, "onmouseoutside", null,
				clazz.getMethod("setOnMouseOutside", String.class));


		configHelper.putFieldConfig(jsObjName, "disabled", clazz.getMethod("getDisabled"), clazz.getMethod("setDisabled", Boolean.class));
		configHelper.putMethodConfig(jsObjName, "closest", clazz.getMethod("closest", String.class));

		configHelper.putFieldConfig(jsObjName, "text", clazz.getMethod("getOptionText"), clazz.getMethod("setText", String.class));
		Method setValue = clazz.getMethod("setValue", String.class);
		configHelper.putFieldConfig(jsObjName, "value", getClass().getMethod("getValue"), setValue);
		configHelper.putFieldConfig(jsObjName, "tagName", clazz.getMethod("getTagName"), null);
		configHelper.putFieldConfig(jsObjName, "clientWidth", clazz.getMethod("getClientWidth"), null);
		configHelper.putFieldConfig(jsObjName, "clientHeight", clazz.getMethod("getClientHeight"), null);
		configHelper.putFieldConfig(jsObjName, "scrollTop", null, clazz.getMethod("scrollTop", int.class));
		configHelper.putFieldConfig(jsObjName, "offsetTop", clazz.getMethod("offsetTop"), null);
	}
	
	/**
	 * The argument is in dp and is scaled to px before scrolling the view's content.
	 */
	public void scrollTop(int pxVal) {
		View view = mProparser.view;
		view.scrollTo(0, (int) (pxVal * UiUtil.DP));
	}
	
	/**
	 * Returns the vertical distance in dp between this view's top and its parent's top in window
	 * coordinates; a parent is required.
	 */
	public int offsetTop() {
		int[] loc = new int[4];
		View view = mProparser.view;
		view.getLocationInWindow(loc);
		
		View parent = mParent.mProparser.view;
		int[] parentLoc = new int[4];
		parent.getLocationInWindow(parentLoc);
		return (int) ((loc[1] - parentLoc[1]) / UiUtil.DP);
	}
	
	public int getClientWidth() {
		return (int) (UiUtil.SCREEN_WIDTH / UiUtil.DP);
	}
	
	/**
	 * Returns the usable height in dp: the screen height minus the status bar, minus the nav
	 * height when a nav exists.
	 */
	public int getClientHeight() {
		TElement nav = mWindow.getNavElement();
		int navH = nav != null ? nav.getOffsetHeight() : 0;
		return (int) ((UiUtil.SCREEN_HEIGHT - UiUtil.STATUS_BAR_HEIGHT) / UiUtil.DP - navH);
	}
	
	// 从父元素开始逐级向上查找匹配的元素
	public TElement closest(String selector) {
		if (!TextUtils.isEmpty(selector)) {
			TElement parent;
			if (selector.startsWith("#")) { // id
				String id = selector.substring(1);
				parent = getParentElement();
				while (parent != null) {
					if (TextUtils.equals(parent.getProparser().id, id)) {
						return parent;
					} else {
						parent = parent.getParentElement();
					}
				}
			} else if (selector.startsWith(".")) { // className
				String className = selector.substring(1);
				parent = getParentElement();
				while (parent != null) {
					if (isContainClass(parent.getProparser().classes, className)) {
						return parent;
					} else {
						parent = parent.getParentElement();
					}
				}
			} else { // tagName
				parent = getParentElement();
				while (parent != null) {
					if (TextUtils.equals(parent.getProparser().tagName, selector)) {
						return parent;
					} else {
						parent = parent.getParentElement();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the upper-cased ViewType name, for example ViewType.body gives "BODY".
	 */
	public String getTagName() {
		return getElementType().name().toUpperCase();
	}

	public void setValue(String value) {
		// An empty or null value is ignored, so script cannot set the value to "".
		if (!TextUtils.isEmpty(value)) {
			mProparser.value = value;
		}
	}

	public String getValue() {
		return mProparser.value;
	}
	
	public void setText(String text) {
		mProparser.text = text;
	}
	
	public String getOptionText() {
		return mProparser.text;
	}
	
	private boolean isContainClass(String[] classes, String clazz) {
		if (classes != null) {
			for (int i = 0; i < classes.length; i ++) {
				if (TextUtils.equals(classes[i], clazz)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean getDisabled() {
		return mProparser.isDisabled;
	}

	/**
	 * The flag is always stored, but the live view is updated only after onload; before that,
	 * resetElementView applies it during fillElementView.
	 */
	public void setDisabled(Boolean disabled) {
		mProparser.isDisabled = disabled;
		if (mWindow.isExecutedOnload()) {
			setEnabled(!disabled);
			mProparser.view.setFocusable(disabled ? false : true);
		}
	}
	
	/**
	 * Hook that subclasses can override to change how enablement reaches their views.
	 */
	protected void setEnabled(boolean isEnabled) {
		mProparser.view.setEnabled(isEnabled);
	}

	/**
	 * Key handling prefers the inline onkeydown script; this function key is used only when that
	 * script is empty.
	 */
	public void setOnkeyDown(String key) {
		mOnkeydownKey = key;
		mProparser.view.setOnKeyListener(this);
	}

	/**
	 * Each mouse setter also attaches the touch listener, since fillElementView attaches it only
	 * when inline scripts exist.
	 */
	public void setOnMouseDown(String key) {
		mOnMouseDownFuncKey = key;
		mProparser.view.setOnTouchListener(this);
	}

	public void setOnMouseMove(String key) {
		mOnMouseMoveFuncKey = key;
		mProparser.view.setOnTouchListener(this);
	}

	public void setOnMouseUp(String key) {
		mOnMouseUpFuncKey = key;
		mProparser.view.setOnTouchListener(this);
	}

	public void setOnMouseOutside(String key) {
		mOnMouseOutsideFuncKey = key;
		mProparser.view.setOnTouchListener(this);
	}

	@Override
	public String toString() {
		// The output looks like "classes : a ,b ,; id = x".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("classes : ");
		if (mProparser.classes != null) {
			for (String clazz : mProparser.classes) {
				stringBuilder.append(clazz + " ,");
			}
		}
		stringBuilder.append("; id = " + mProparser.id);
		return stringBuilder.toString();
	}

	public String getId() {
		return mProparser.id;
	}

	/**
	 * The new id is added to this element's map (and so to each ancestor's) and to the window; the
	 * entries under the old id are not removed here. After onload the content description and the
	 * native id are refreshed.
	 */
	public void setId(String id) {
		mProparser.id = id;

		this.putElement(id, this);
		mWindow.putElement(id, this);
		if(mWindow.isExecutedOnload()){
	        mProparser.view.setContentDescription(mProparser.viewType.name() + id);
	        initViewId();
		}
	}
	
	public void setOnclick(String key) {
		mClickFuncKey = key;
	}

	public void setOnfocus(String key) {
		mOnfocusFuncKey = key;
	}

	public String getOnfocus() {
		return mOnfocusFuncKey;
	}

	public void setOnblur(String key) {
		mOnblurFuncKey = key;
	}

	public String getOnblur() {
		return mOnblurFuncKey;
	}

	/**
	 * Joins the classes with single spaces, giving "" when there are none.
	 */
	public String getClassName() {
		StringBuilder sb = new StringBuilder();
		if (mProparser.classes != null && mProparser.classes.length > 0) {
			for (String clazz : mProparser.classes) {
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append("" + clazz);
			}
		}
		return sb.toString();
	}

	/**
	 * An empty argument is ignored. Otherwise the old classes are unregistered everywhere, the
	 * trimmed string is split on runs of spaces, and the stylesheet text of each known class is
	 * concatenated in order and parsed once. The layout type is then re-evaluated, and after
	 * onload fillElementView re-applies listeners, background and visibility.
	 */
	public void setClassName(String classStr) {
		if (TextUtils.isEmpty(classStr)) {
			return;
		}
		Map<String, String> styleMap = mWindow.getStyleSheetMap();
		// 先清除
		if (mProparser.classes != null && mProparser.classes.length > 0) {
			for (String clazz : mProparser.classes) {
				clearClass(clazz, this);
			}
		}

		// 再保存
		String[] classes = classStr.trim().split(" +");
		if (classes != null && classes.length > 0) {
			String styleStr = "";
			for (String clazz : classes) {
				if (styleMap.containsKey(clazz)) {
					styleStr += styleMap.get(clazz);
				}
				putClass(clazz, this);
			}
			mProparser.parseStyle(styleStr);
			mProparser.initLayoutType(mProparser.viewType);
			mProparser.classes = classes;
			
			if (mWindow.isExecutedOnload()) {
                fillElementView((Activity) mProparser.view.getContext());
            }
		}
	}

	/**
	 * Only nav elements are kept out of the parent's layout.
	 */
	protected boolean shouldLayoutByParent() {
		return mProparser.viewType != ViewType.nav;
	}

	public void setType(String type) {
		onSetLayoutType(type);
	}
	
	/**
	 * ViewType.valueOf throws IllegalArgumentException for an unknown name. A change made after
	 * onload is queued for relayout.
	 */
	protected void onSetLayoutType(String type) {
		ViewType viewType = ViewType.valueOf(type);
		if (viewType != getProparser().viewType) {
			getProparser().viewType = viewType;
			if (getWindow().isExecutedOnload()) {
			    AnimatorLayoutUtil.getInstance().addParamToLayout(mProparser);
			}
		}
	}
	
	/**
	 * The first call measures the whole body and then reads this view's width in dp; the result
	 * stays cached afterwards.
	 */
	public int getOffsetWidth() {
		if (mOffsetWidth < 0 ) {
			TBaseComponent body = mWindow.getBodyElement();
			measureBody(body.getElementView());
			
			mOffsetWidth = (int) (mProparser.view.getMeasuredWidth() / UiUtil.DP);
		}
		
		return mOffsetWidth;
	}
	
	/**
	 * Cached in dp. When the measured height is 0 for a TextView, textSize converted to dp plus 4
	 * is returned: 42 px at DP 3 gives 18, and an unset size gives 16 + 4 = 20.
	 */
	public int getOffsetHeight() {
		if (mOffsetHeight < 0) {
			mOffsetHeight = (int) (mProparser.view.getMeasuredHeight() / UiUtil.DP);
		}
		
		/*
		 * div不设置height,也没有宽高需要动态计算的时候， getMeasuredHeight测量出来为0, TextView高度默认为textSize + 4
		 * */
		if (mOffsetHeight == 0 && mProparser.view instanceof TextView) {
			int textSizePx = (int) (mProparser.textSize / UiUtil.DP);
			textSizePx = textSizePx < 0 ? 16 : textSizePx;
			return textSizePx + 4;
		}
		return mOffsetHeight;
	}
	
	 public void setOnTemplateClickListener(OnTemplateClickListener clickListener) {
	        if (mWindow != null) {
	            mWindow.setListener(clickListener);
	        }
	    }

	 @Override
	public String getJsObjName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * Only the body element records the fullscreen state; calls on other elements are ignored.
	 */
	public void setIsFullscreen(boolean isFullscreen) {
		if (mProparser.viewType == ViewType.body) {
			mIsFullScreen = isFullscreen;
		}
	}
	
	public boolean isFullscreen() {
		return mIsFullScreen;
	}

	public TemplateWindow getWindow() {
		return mWindow;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (getWindow() != null && getWindow().getEvent() != null) {
			getWindow().getEvent().setKeycode(keyCode);
		}
		mWindow.hiddenKeyboardService(mWindow.getContext().getWindow()
				.getDecorView(), false); // 收起键盘
		boolean result = false;
		if (!TextUtils.isEmpty(mProparser.onKeyDownScript)) {
			result = mWindow.executePropertyScript(mProparser.onKeyDownScript, ScriptPropertyType.onkeydown);
		} else if (!TextUtils.isEmpty(mOnkeydownKey)) {
            result = mWindow.callJsMethod(mOnkeydownKey, new Object[] { getWindow().getEvent() });
        }

		return result;
	}
	
	/**
	 * Callback method to be invoked when the global layout state or the
	 * visibility of views within the view tree changes
	 */
	@Override
	public void onGlobalLayout() {

	}
	
	/**
	 * The base element always reports the click as handled.
	 */
	public boolean onClickCallback(String clickFunc){
		return true;
	}

	/**
	 * 销毁页面树, 释放资源
	 */
	public void destroy(){
		// Classes are removed from the window and the ancestors first, because that needs mParent
		// and mWindow. The static placeholder cache is cleared for all elements, and the body
		// keeps its window reference. Afterwards mProparser is null, so most methods will fail;
		// isDestroyed reports this state.
		clearClasses();
		mClass2Elements.clear();
		mClass2Elements = null;
		mId2Elements.clear();
		mId2Elements = null;
		mContentDesc = null;
		mParent = null;
		if (mInflateVarMap != null) {
			mInflateVarMap.clear();
		}
		if(this.mProparser.viewType != ViewType.body){
			mWindow = null;
		}
		destroyed = true;
		if(mProparser != null){
			mProparser.destroy();
			mProparser = null;
		}
	}
	
	private boolean destroyed = false;
	
	public boolean isDestroyed(){
		return destroyed;
	}

	/**
	 * 获取 mWindow 的Hash值
	 * 
	 * @return mWindow hashCode
	 */
	@Override
	public int getWindowHashCode() {
		// Requires mWindow, which destroy clears for every element except the body.
		return mWindow.hashCode();
	}
}
