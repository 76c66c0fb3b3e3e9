/*
 * Holds the parsed layout and style state of one template element and lets script change that
 * state later. parse reads a JSON node's attributes, joins the CSS of its classes from cssMap with
 * its inline style, and passes the result to parseStyle, which fills margins, paddings, colours,
 * sizes and alignment; initLayoutType then picks a display type when none was set. Attribute or
 * style values that contain both {{ and }} are kept in markableProps instead of being applied, and
 * setTemplateElement flags the element when any exist. Once the element's window has run onload,
 * setters either hand the new value to the animator or queue this object with AnimatorLayoutUtil
 * for relayout. getScriptConfigJson exposes the setters to script under the object name "style".
 */
package com.alipay.android.app.template.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TScriptable;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.anim.ITemplateAnimator;
import com.alipay.android.app.template.anim.TemplateAnimatorFactory;
import com.alipay.android.app.template.view.AlignType;
import com.alipay.android.app.template.view.DecorationType;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.OverflowType;
import com.alipay.android.app.template.view.PositionType;
import com.alipay.android.app.template.view.StyleEnum;
import com.alipay.android.app.template.view.TScaleType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用于AT下AP标签的View.LayoutParams，除了系统提供的基本属性，还需要兼容iframe端css属性、template标签属性。
 * 
 * 针对普通view和AP容器view，只需要设置该view自身的布局属性和事件即可，数据属性设置Element即可。
 * 
 */
public class TemplateLayoutParams extends FrameLayout.LayoutParams implements
		TScriptable, Cloneable {

	/**
	 * 表明该layout是否销毁了
	 */
	private boolean destroyed = false;

	/**
	 * 代表该 View 的类型。View 的渲染最终是要根据这个标签来渲染的。例如 tag=text 时，当前视图需要渲染成一段文字
	 */
	public ViewType viewType;

	/**
	 * 标签名，取自tag属性
	 */
	public String tagName;

	/**
	 * 对应的view
	 */
	public View view;

	/**
	 * 图片路径
	 */
	public String src = "";

	/**
	 * input：h5标签 默认值，绑定值，ap:default
	 */
	public String defaultValue;

	/**
	 * 标签默认选中
	 */
	public boolean defaultChecked = false;

	/**
	 * 失败值
	 */
	public String failureValue;

	/**
	 * Stays null until a display style or initLayoutType sets it; initLayoutType only fills it
	 * while it is still null, so a CSS display value takes precedence over the tag default.
	 */
	public LayoutType layoutType = null; // display样式

	public LayoutType parentLayoutType; // the layoutType attribute of the
										// parent of this element

	/**
	 * border: left,top,right,bottom
	 */
	public int[] borders = { DEFAULT_UNITSPEC, DEFAULT_UNITSPEC,
			DEFAULT_UNITSPEC, DEFAULT_UNITSPEC };

	/**
	 * Set from border-radius, first converted with UiUtil.convertUnit and then passed through
	 * UiUtil.convertPxToDp.
	 */
	public int borderRadius = DEFAULT_UNITSPEC; // 边框半径

	/**
	 * Holds either a colour normalised by UiUtil.parseStandarColor from border-color, or a raw
	 * token starting with "#" or "rgba" taken verbatim from a border shorthand.
	 */
	public String borderColor = ""; // 边框颜色

	/**
	 * Created lazily with three slots: 0 default, 1 active, 2 disabled. The slot comes from the
	 * StyleEnum index of the property being parsed.
	 */
	public String[] textColors = null; // 字体颜色

	/**
	 * Same three-slot layout as textColors; the public setBackgroundColor resets it to null, so
	 * active and disabled colours are dropped.
	 */
	public String[] bgColors = null; // 背景颜色

	/**
	 * Same three-slot layout; each entry is the text inside url(...) with every ")" removed.
	 */
	public String[] bgImages = null; // 背景图片

	/**
	 * Class names from the class or css attribute, trimmed and split on runs of spaces.
	 */
	public String[] classes = null;

	/**
	 * 背景图单独拉伸时x轴拉伸尺寸
	 */
	public int backgroundWSize = DEFAULT_UNITSPEC;

	/**
	 * 背景图单独拉伸时y轴拉伸尺寸
	 */
	public int backgroundHSize = DEFAULT_UNITSPEC;

	/**
	 * 带有单位的高、宽属性，支持iframe中设置高、宽时的单位dp、px等
	 */
	public int heightStr = DEFAULT_UNITSPEC;

	/**
	 * Unit spec for width; DEFAULT_UNITSPEC means unset. initLayoutType gives input-like views a
	 * default when it is still unset.
	 */
	public int widthStr = DEFAULT_UNITSPEC;

	/**
	 * 带有单位的最大宽、高属性
	 */
	public int maxHeightStr = DEFAULT_UNITSPEC;

	/**
	 * Written by setMaxWidth, which CSS max-width and the script property maxWidth both reach.
	 */
	public int maxWidthStr = DEFAULT_UNITSPEC;

	/**
	 * 支持min-height属性
	 */
	public int minHeightStr = DEFAULT_UNITSPEC;

	/**
	 * 支持min-width属性
	 */
	public int minWidthStr = DEFAULT_UNITSPEC;

	/**
	 * True only when font-size-adjust is exactly "auto".
	 */
	public boolean mFontSizeAdjust=false;
	/**
	 * left,top,right,bottom
	 */
	public int[] margins = { DEFAULT_UNITSPEC, DEFAULT_UNITSPEC,
			DEFAULT_UNITSPEC, DEFAULT_UNITSPEC };

	/**
	 * Same side order as margins: left, top, right, bottom, each a unit spec or DEFAULT_UNITSPEC.
	 */
	public int[] paddings = { DEFAULT_UNITSPEC, DEFAULT_UNITSPEC,
			DEFAULT_UNITSPEC, DEFAULT_UNITSPEC };

	/**
	 * From text-align; an unknown value is logged and leaves this unchanged.
	 */
	public AlignType contentAlign = null;

	/**
	 * From -webkit-box-pack in CSS or setWebkitBoxPack from script.
	 */
	public AlignType contentAlignH = null;

	/**
	 * From -webkit-box-align in CSS or setWebkitBoxAlign from script.
	 */
	public AlignType contentAlignV = null;

	public DecorationType textDecoration = null;

	public OverflowType textOverflow = null;

	/**
	 * -1 means no line limit; -webkit-line-clamp sets it with Integer.parseInt.
	 */
	public int maxLines = -1;

	public OverflowType contentOverflow = null;

	/**
	 * Raw white-space value, kept as text without validation.
	 */
	public String whiteSpace = "normal";

	/**
	 * For a text tag, the text attribute; for select, input and checkbox, the value attribute with
	 * one leading and one trailing curly quote removed; for tags in noNeedToParseChildren, the
	 * children merged into an HTML string.
	 */
	public String text = "";

	public String id = "";

	/**
	 * 弹性盒子下子组件的比例
	 */
	public float weight = -1;// logic

	/**
	 * Script strings are kept verbatim. Those containing {{ and }} are also put into markableProps
	 * under their attribute name.
	 */
	public String onClickScript = "";

	public String onLongClickScript = "";

	public String onLoadScript = "";

	public String onMouseDownScript = "";

	public String onMouseMoveScript = "";

	public String onMouseOutScript = "";

	public String onMouseOverScript = "";

	public String onMouseUpScript = "";

	public String onInputScript = "";

	public String onKeyDownScript = "";

	public String onKeyUpScript = "";

	/**
	 * Parsed with Float.valueOf; setOpacity also applies it to the view once onload has run.
	 */
	public float opacity = 1;// logic

	public String fontWeight = "";// logic

	public String fontFamily = ""; // logic

	public String hint = "";

	public String href = "";

	/**
	 * From font-size via UiUtil.convertUnit(right, false), or from script via setFontSize.
	 */
	public int textSize = DEFAULT_UNITSPEC;

	/**
	 * From the contentMode attribute; an unknown name is logged and this default stays.
	 */
	public TScaleType scaleType = TScaleType.ScaleToFill;

	public String name = "";

	public String value = "";

	public boolean selected = false;

	/**
	 * Unknown names given to setPosition fall back to staticc.
	 */
	public PositionType positionType = PositionType.staticc;// logic

	/**
	 * Unit specs in the order left, top, right, bottom, filled by the top, left, right and bottom
	 * styles or by the matching setters.
	 */
	public int[] positions = { DEFAULT_UNITSPEC, DEFAULT_UNITSPEC,
			DEFAULT_UNITSPEC, DEFAULT_UNITSPEC };// left&top&right&bottom

	/**
	 * -1 means no line height was given.
	 */
	public int lineHeight = -1;// logic

	/**
	 * Read by getLeft, getTop, getRight and getBottom, which divide each entry by UiUtil.DP.
	 */
	public int[] positionsInt = new int[4];

	/**
	 * Last non-empty display value, kept even when LayoutType does not recognise it, and returned
	 * to script by getDisplay.
	 */
	public String displayStr;

	/**
	 * Raw visibility value from CSS.
	 */
	public String visibleStr;

	/**
	 * 当class或具体属性值被{{}}标记时，会把标签的属性和属性值进行保存
	 */
	public HashMap<String, String> markableProps = new HashMap<String, String>();

	/**
	 * True only when the disabled attribute is exactly "disabled" or "true".
	 */
	public boolean isDisabled = false;

	public boolean needWrap = false;

	public boolean mParentWebkitBox = false;

	public boolean isSingleLine = false;

	/**
	 * 动画持续时间，由transition定义
	 */
	public int mTransition = -1;

	/**
	 * 当需要进行动画时，设为true
	 */
	public boolean mNeedAnim = false;

	/**
	 * 水平垂直标记
	 */
	public int orientation = 0;

	/**
	 * Each instance gets its own animator; clone creates a new one so a copy never shares
	 * animation state with its source.
	 */
	private ITemplateAnimator mAnimator = null;

	/**
	 * May be null; every setter that reads the window checks this first.
	 */
	private TElement mElement = null;

	/**
	 * 层级
	 */
	public int zIndex = 0;

	/**
	 * -webkit-filter blur 半径
	 */
	public int blurRadius = -1;

	/**
	 * html中自定义的样式
	 */
	public String cssText = "";

	public boolean fontSizeAdjust = false;

	/**
	 * Raw keyboard attribute, read with getString.
	 */
	public String keyboard = "";
	// 是否需要设置焦点
	public boolean isFocus = false;

	/**
	 * Starts as match-parent width and wrap-content height; parsed width and height are kept apart
	 * in widthStr and heightStr.
	 */
	public TemplateLayoutParams() {
		super(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		mAnimator = TemplateAnimatorFactory.getTemplateIcecreamAnimator(); // 创建template的动画器
	}

	/**
	 * Copies the base layout values from layoutParams and creates a fresh animator.
	 */
	public TemplateLayoutParams(ViewGroup.LayoutParams layoutParams) {
		super(layoutParams);
		mAnimator = TemplateAnimatorFactory.getTemplateIcecreamAnimator();
	}

	/**
	 * @param element
	 */
	public void setTemplateElement(TElement element) {
		this.mElement = element;
		// markableProps is filled during parse, so calling this after parse is what lets the
		// element learn that it needs markup.
		if (!markableProps.isEmpty()) {
			mElement.setNeedMarkUp();
		}
	}

	/**
	 * 可能为null
	 * 
	 * @return
	 */
	public TElement getTemplateElement() {
		return mElement;
	}

	/**
	 * The animated path needs all four of mNeedAnim, an element, an executed onload and an
	 * animator; otherwise the view is laid out straight away, and nothing happens while no view is
	 * attached.
	 */
	public void requestLayout() {
		if (view != null) {
			if (mNeedAnim && mElement != null
					&& mElement.getWindow().isExecutedOnload() && mAnimator != null) {
				mAnimator.requestLayout(mTransition, view);
			} else {
				view.requestLayout();
			}
		}
	}

	/**
	 * Reads one node's attributes into fields. For a "script" tag only tagName is set. Otherwise
	 * the steps run in order: view type, text, plain attributes and events, class merging into
	 * attrs' style, style parsing, and finally layout type.
	 */
	public void parse(JSONObject attrs, Map<String, String> cssMap) {
		// handle all attribute
		if (attrs.has("tag")) {
			tagName = attrs.optString("tag");
		}

		if (!TextUtils.equals(tagName, "script")) {
			try {
				// The type attribute overrides the tag, so tag "input" with type "password" gives
				// ViewType.password. An unknown name throws, is logged, and leaves viewType as it
				// was, which can be null.
				viewType = ViewType.valueOf(tagName);
				if (attrs.has("type")) {
					String type2 = attrs.optString("type");
					viewType = ViewType.valueOf(type2);
				}
			} catch (Exception ex) {
				LogUtils.printExceptionStackTrace(ex);
			}

			// text标签直接取text属性
			if (TextUtils.equals("text", tagName)) {
				text = attrs.optString("text").trim();
			} else if (viewType == ViewType.select
					|| viewType == ViewType.input
					|| viewType == ViewType.checkbox) {
				if (attrs.has("value")) {
					String formValue = attrs.optString("value").trim();
					// 去除中文引号
					if (formValue.startsWith("\u201c")) {
						formValue = formValue.substring(1);
					}
					if (formValue.endsWith("\u201d")) {
						formValue = formValue
								.substring(0, formValue.length() - 1);
					}
					this.text = formValue;
				}
			} else if (noNeedToParseChildren(viewType)) {
				// 特定标签忽略其子标签，直接合并成一个大的文本串
				JSONArray children = attrs.optJSONArray("children");
				if (null != children && children.length() > 0) {
					text = mergeDomIntoHtml(children).trim();
				}
			}

			if (attrs.has("autofocus")) {
				isFocus = attrs.optBoolean("autofocus");
			}

			// handle id
			if (attrs.has("id")) {
				id = attrs.optString("id");
			}

			if (attrs.has("src")) {
				src = attrs.optString("src");
				if (isNeedMarkUp(src)) {
					markableProps.put("src", src);
				}
			}

			if (attrs.has("defaultvalue")) {
				defaultValue = attrs.optString("defaultvalue");
				if (isNeedMarkUp(defaultValue)) {
					markableProps.put("defaultvalue", defaultValue);
				}
			}
			// keyboard
			if (attrs.has("keyboard")) {
				keyboard = attrs.getString("keyboard");
			}

			if (attrs.has("defaultChecked")) {
				defaultChecked = attrs.optBoolean("defaultChecked");
			}

			if (attrs.has("failurevalue")) {
				failureValue = attrs.optString("failurevalue");
			}

			if (attrs.has("disabled")) {
				String disabledAttr = attrs.optString("disabled");
				// A markup value such as "{{x}}" leaves isDisabled false while the raw value is
				// kept in markableProps.
				isDisabled = TextUtils.equals(disabledAttr, "disabled")
						|| TextUtils.equals(disabledAttr, "true");

				if (isNeedMarkUp(disabledAttr)) {
					markableProps.put("disabled", disabledAttr);
				}
			}

			// onClick
			if (attrs.has("onclick")) {
				onClickScript = attrs.optString("onclick");
				if (isNeedMarkUp(onClickScript)) {
					markableProps.put("onclick", onClickScript);
				}
			}

			if (attrs.has("onmousedown")) {
				onMouseDownScript = attrs.optString("onmousedown");
				if (isNeedMarkUp(onMouseDownScript)) {
					markableProps.put("onmousedown", onMouseDownScript);
				}
			}

			if (attrs.has("onmousemove")) {
				onMouseMoveScript = attrs.optString("onmousemove");
				if (isNeedMarkUp(onMouseMoveScript)) {
					markableProps.put("onmousemove", onMouseMoveScript);
				}
			}

			if (attrs.has("onmouseout")) {
				onMouseOutScript = attrs.optString("onmouseout");
				if (isNeedMarkUp(onMouseOutScript)) {
					markableProps.put("onmouseout", onMouseOutScript);
				}
			}

			if (attrs.has("onmouseover")) {
				onMouseOverScript = attrs.optString("onmouseover");
				if (isNeedMarkUp(onMouseOverScript)) {
					markableProps.put("onmouseover", onMouseOverScript);
				}
			}

			if (attrs.has("onmouseup")) {
				onMouseUpScript = attrs.optString("onmouseup");
				if (isNeedMarkUp(onMouseUpScript)) {
					markableProps.put("onmouseup", onMouseUpScript);
				}
			}

			if (attrs.has("oninput")) {
				onInputScript = attrs.optString("oninput");
				if (isNeedMarkUp(onInputScript)) {
					markableProps.put("oninput", onInputScript);
				}
			}

			// Unlike the mouse and click handlers, onkeydown, onkeyup and onload are not checked
			// for markup.
			if (attrs.has("onkeydown")) {
				onKeyDownScript = attrs.optString("onkeydown");
			}

			if (attrs.has("onkeyup")) {
				onKeyUpScript = attrs.optString("onkeyup");
			}

			// onLongClick
			if (attrs.has("onlongpress")) {
				onLongClickScript = attrs.optString("onlongpress");
				if (isNeedMarkUp(onLongClickScript)) {
					markableProps.put("onlongpress", onLongClickScript);
				}
			}

			if (attrs.has("onload")) {
				onLoadScript = attrs.optString("onload");
			}

			if (attrs.has("placeholder")) {
				hint = attrs.optString("placeholder");
			}

			// href
			if (attrs.has("href")) {
				href = attrs.optString("href");
				if (isNeedMarkUp(href)) {
					markableProps.put("href", href);
				}
			}

			if (attrs.has("contentMode")) {
				String contentMode = attrs.optString("contentMode");
				// A markup value is only stored; scaleType keeps its default until the value is
				// resolved.
				if (isNeedMarkUp(contentMode)) {
					markableProps.put("contentMode", contentMode);
				} else {
					try {
						scaleType = TScaleType.valueOf(contentMode);
					} catch (Exception ex) {
						LogUtils.printExceptionStackTrace(ex);
					}
				}
			}

			if (attrs.has("name")) {
				name = attrs.getString("name");
			}

			if (attrs.has("value")) {
				value = attrs.getString("value");
			}

			if (attrs.has("selected")) {
				// Only the exact value "selected" sets this true.
				selected = TextUtils
						.equals(attrs.getString("selected"), "selected");
			}

			if (attrs.has("class") && attrs.has("css")) {
				Log.e("TemplateLayoutParams",
						"should't specify both class and css attribute");
			}

			// class
			if (attrs.has("class") || attrs.has("css")) {
				String classAttr = null;
				// When both attributes are present, class is used and css is ignored after the
				// logged error.
				if (attrs.has("class")) {
					classAttr = attrs.optString("class");
				} else {
					classAttr = attrs.optString("css");
				}

				// handle class
				if (!TextUtils.isEmpty(classAttr) && cssMap != null) {
					StringBuffer mergeStyle = new StringBuffer();
					// Trimming first means leading spaces do not produce an empty first name: " a
					// b" gives ["a", "b"].
					classes = classAttr.trim().split(" +");
					if (classes != null && classes.length > 0) {
						for (String cls : classes) {
							// These class names switch the view type, and they are still looked up
							// in cssMap like any other class.
							if (TextUtils.equals(cls, "dragList")) {
								viewType = ViewType.dragList;
							} else if (TextUtils.equals(cls, "templatelist")) {
								viewType = ViewType.templatelist;
							} else if (TextUtils.equals(cls, "progresswheel")) {
								viewType = ViewType.progresswheel;
							}

							// Class CSS is concatenated in class order, so a later class's
							// declaration comes later in the string and overwrites an earlier one
							// in parseStyle.
							if (cssMap.containsKey(cls)) {
								String css = cssMap.get(cls);
								mergeStyle.append(css);
							}
						}
					}

					// 通过class引入时，如果同时存在style标签，style标签中的属性优先级高于class属性
					if (attrs.has("style")) {
						String style = attrs.optString("style");
						mergeStyle.append(style);
					}

					try {
						// Replaces the caller's style attribute with the merged string, so the
						// style handling below parses class and inline CSS together.
						if (!TextUtils.isEmpty(mergeStyle)) {
							// 覆盖原attrs的style属性，以便下面的style标签属性解析
							attrs.put("style", mergeStyle.toString());
						}
					} catch (JSONException e) {
						LogUtils.printExceptionStackTrace(e);
					}
				}
			}

			// handle style
			if (attrs.has("style")) {
				String style = attrs.optString("style");
				// Must run before initLayoutType so that a display value from CSS is already in
				// layoutType.
				parseStyle(style);
			}

			// 根据tag和style的display属性，生成LayoutType属性
			initLayoutType(viewType);
		}
	}

	/**
	 * 合并节点组成html串
	 * 
	 * @param children
	 * @return
	 */
	public static String mergeDomIntoHtml(JSONArray children) {
		// Recursively rebuilds the node list as HTML text. Text nodes add their text, nodes with
		// an empty tag are skipped, and other nodes become <tag key=value ...>children</tag> with
		// unquoted values. Example: a node whose only key is tag "br" gives "<br></br>".
		String textContent;
		if (null != children && children.length() != 0) {
			StringBuilder html = new StringBuilder();
			for (int i = 0; i < children.length(); i++) {
				JSONObject node = null;
				try {
					// A JSONException on one node is logged and the loop moves on; anything
					// already appended for that node stays in the output.
					node = children.get(i);
					String tag = node.optString("tag");
					if (TextUtils.equals(tag, "text")) {
						html.append(node.optString("text"));
					} else if (TextUtils.isEmpty(tag)) {
						continue;
					} else {
						html.append("<");
						html.append(tag);
						html.append(" ");

						// 添加属性
						Iterator<?> iter = node.keys();
						while (iter.hasNext()) {
							String key = (String) iter.next();
							if (!TextUtils.equals(key, "tag")) {
								String text = node.getString(key);
								html.append(key);
								html.append("=");
								html.append(text);
								html.append(" ");
							}
						}

						// Drops the space left after the last attribute, or after the tag name
						// when there are no attributes.
						if (' ' == html.charAt(html.length() - 1)) {
							html.deleteCharAt(html.length() - 1);
						}

						html.append(">");

						if (node.has("children")) {
							JSONArray childNodes = node
									.optJSONArray("children");
							String childNodeContent = mergeDomIntoHtml(childNodes);
							html.append(childNodeContent);
						}

						// Removes one trailing space left at the end of the child content before
						// the closing tag.
						if (' ' == html.charAt(html.length() - 1)) {
							html.deleteCharAt(html.length() - 1);
						}

						html.append("</").append(tag).append(">");
					}
				} catch (JSONException e) {
					LogUtils.printExceptionStackTrace(e);
				}
			}
			textContent = html.toString();
		} else {
			textContent = "";
		}

		return textContent;
	}

	/**
	 * Fills layoutType from the view type only when no display value was parsed. Container-like
	 * tags become BLOCK, form controls, images and text become INLINE_BLOCK, and everything else
	 * becomes INLINE.
	 */
	public void initLayoutType(ViewType viewType) {
		if (layoutType == null) {
			if (viewType == ViewType.div || viewType == ViewType.nav
					|| viewType == ViewType.body || viewType == ViewType.p
					|| viewType == ViewType.span
					|| viewType == ViewType.marquee) {
				layoutType = LayoutType.BLOCK;
			} else if ((viewType == ViewType.button) || (viewType == ViewType.img)
					|| (viewType == ViewType.input)
					|| (viewType == ViewType.password)
					|| (viewType == ViewType.text)
					|| (viewType == ViewType.payword)
					|| (viewType == ViewType.select)
					|| (viewType == ViewType.month)
					|| (viewType == ViewType.num)) {
				layoutType = LayoutType.INLINE_BLOCK;
			} else {
				layoutType = LayoutType.INLINE;
			}
		}

		// Input-like views with no width get a fixed default built by
		// TemplateUnitSpec.makeUnitSpec(169, 0); an explicit width is never replaced.
		if ((viewType == ViewType.input) || (viewType == ViewType.password)
				|| (viewType == ViewType.month) || (viewType == ViewType.text) || (viewType == ViewType.num)||(viewType == ViewType.payword)) {
			if (widthStr == DEFAULT_UNITSPEC) {
				widthStr = TemplateUnitSpec.makeUnitSpec(169, 0);
			}
		}

	}

	/**
	 * Tags listed here keep their children as merged HTML text in parse instead of having them
	 * parsed as child views.
	 */
	public static boolean noNeedToParseChildren(ViewType viewType) {
		return viewType == ViewType.label
				|| viewType == ViewType.button || viewType == ViewType.p
				|| viewType == ViewType.span || viewType == ViewType.form
				|| viewType == ViewType.a || viewType == ViewType.option;
	}

	/**
	 * parse margin,padding,border style
	 * 
	 * @param style
	 * @param styleEnum
	 * @param needSetStyles
	 */
	private void parseMarginPaddingBorder(String style, StyleEnum styleEnum,
			int[] needSetStyles) {
		// Writes into needSetStyles in the order left, top, right, bottom, while CSS shorthand
		// lists top, right, bottom, left. Example "1px 2px": top 1px, right 2px, left copies
		// right, bottom copies top. With three values the third is bottom; a fourth is left; extra
		// values are ignored.
		if (styleEnum == StyleEnum.MARGIN || styleEnum == StyleEnum.PADDING
				|| styleEnum == StyleEnum.BORDER
				|| styleEnum == StyleEnum.BORDER_WIDTH) {
			String[] split = style.trim().split(" +");
			// One value sets all four sides.
			if (split.length == 1) {// 四边的值相同
				int styleValue = UiUtil.convertUnit(split[0]);
				needSetStyles[0] = styleValue;
				needSetStyles[1] = styleValue;
				needSetStyles[2] = styleValue;
				needSetStyles[3] = styleValue;
			} else {
				String[] strArray = new String[] { "", "", "", "" };
				System.arraycopy(split, 0, strArray, 0,
						Math.min(split.length, strArray.length));
				String styleLeft = strArray[3];
				String styleBottom = strArray[2];
				int styleTop = UiUtil.convertUnit(strArray[0]);
				int styleRight = UiUtil.convertUnit(strArray[1]);
				needSetStyles[1] = styleTop;
				needSetStyles[2] = styleRight;

				if (TextUtils.isEmpty(styleLeft)) {
					needSetStyles[0] = styleRight;
				} else {
					needSetStyles[0] = UiUtil.convertUnit(styleLeft);
				}

				if (TextUtils.isEmpty(styleBottom)) {
					needSetStyles[3] = styleTop;
				} else {
					needSetStyles[3] = UiUtil.convertUnit(styleBottom);
				}
			}
		} else if (styleEnum == StyleEnum.MARGIN_BOTTOM
				|| styleEnum == StyleEnum.POSITION_BOTTOM
				|| styleEnum == StyleEnum.PADDING_BOTTOM
				|| styleEnum == StyleEnum.BORDER_BOTTOM) {
			// Single-side properties touch only their own slot and leave the other three as they
			// were.
			needSetStyles[3] = UiUtil.convertUnit(style);
		} else if (styleEnum == StyleEnum.MARGIN_LEFT
				|| styleEnum == StyleEnum.POSITION_LEFT
				|| styleEnum == StyleEnum.PADDING_LEFT
				|| styleEnum == StyleEnum.BORDER_LEFT) {
			needSetStyles[0] = UiUtil.convertUnit(style);
		} else if (styleEnum == StyleEnum.MARGIN_RIGHT
				|| styleEnum == StyleEnum.POSITION_RIGHT
				|| styleEnum == StyleEnum.PADDING_RIGHT
				|| styleEnum == StyleEnum.BORDER_RIGHT) {
			needSetStyles[2] = UiUtil.convertUnit(style);
		} else if (styleEnum == StyleEnum.MARGIN_TOP
				|| styleEnum == StyleEnum.POSITION_TOP
				|| styleEnum == StyleEnum.PADDING_TOP
				|| styleEnum == StyleEnum.BORDER_TOP) {
			needSetStyles[1] = UiUtil.convertUnit(style);
		}
	}

	public void parseStyle(String style) {
		if (!TextUtils.isEmpty(style)) {
			String[] array = style.split(";");
			if (array.length > 0) {
				for (String stylePair : array) {
					String[] subArray = stylePair.split(":", 2);
					if (subArray.length > 1) {
						String left = subArray[0].trim();
						String right = subArray[1].trim();
						StyleEnum styleEnum = StyleEnum.valuesOf(left);// left不在StyleEnum定义中，则返回null
						if (styleEnum != null) {
							// The whole "name:value" pair is stored under the enum's name so it
							// can be parsed again once the markup is resolved.
							if (isNeedMarkUp(right)) // 属性值被{{}}标记，先保存
							{
								markableProps.put(styleEnum.toString(),
										stylePair);
							} else {
								switch (styleEnum) {
								case FONT_SIZE:
									textSize = UiUtil
											.convertUnit(right, false);
									break;
								case DISPLAY:
									setDisplay(right);
									break;
								case VISIBILITY:
									visibleStr = right;
									break;
								case BORDER_RADIUS:
								case WEBKIT_BORDER_RADIUS:
									int originalValue = UiUtil
											.convertUnit(right);
									borderRadius = UiUtil
											.convertPxToDp(originalValue);
									break;

								case BORDER_COLOR:
									borderColor = UiUtil
											.parseStandarColor(right);
									break;
								case BORDER_LEFT:
								case BORDER_RIGHT:
								case BORDER_TOP:
								case BORDER_BOTTOM:
								case BORDER_WIDTH:
								case BORDER:
									// Only shorthands with more than one token are used; a single
									// token such as "none" or "1px" is ignored. Example "1px solid
									// #ccc" with BORDER: #ccc becomes the colour, solid is
									// skipped, and all four borders become 1px.
									String[] boderStyles = right.split(" +");
									if (boderStyles.length > 1) {
										for (String boderStyle : boderStyles) {
											if (boderStyle.startsWith("#")
													|| boderStyle
															.startsWith("rgba")) {
												borderColor = boderStyle;
											} else if (!boderStyle
													.contains("solid")) {
												parseMarginPaddingBorder(
														boderStyle, styleEnum,
														borders);
											}
										}
									}
									// 其他属性忽略，如：border:none
									break;
								case COLOR:
								case ACTIVE_COLOR:
								case DISABLED_COLOR:
									// styleEnum.index selects the default, active or disabled
									// slot.
									setColor(right, styleEnum.index);
									break;
								case BACKGROUND_COLOR:
								case ACTIVE_BACKGROUND_COLOR:
								case DISABLED_BACKGROUND_COLOR:
									setBackgroundColor(right, styleEnum.index);
									break;
								case HEIGHT:
									setHeight(UiUtil.convertUnit(right));
									break;
								// The enum index decides between one side and the whole shorthand;
								// see setMarginWhenParseStyle.
								case MARGIN:
								case MARGIN_BOTTOM:
								case MARGIN_LEFT:
								case MARGIN_RIGHT:
								case MARGIN_TOP:
									setMarginWhenParseStyle(right,
											styleEnum.index);
									break;
								case PADDING:
								case PADDING_LEFT:
								case PADDING_RIGHT:
								case PADDING_BOTTOM:
								case PADDING_TOP:
									setPaddingWhenParseStyle(right,
											styleEnum.index);
									break;
								case OVERFLOW:
									setOverflow(right);
									break;
								case TEXT_ALIGN:
									// The box valueOf calls below throw IllegalArgumentException for a
									// value that is not a constant, and nothing here catches it.
									// So one unknown box alignment aborts the rest of the style
									// string. An unknown text alignment is logged and skipped.
									try {
										contentAlign = AlignType.valueOf(right);
									} catch (IllegalArgumentException ex) {
										LogUtils.printExceptionStackTrace(ex);
									}
									break;
								case WEBKIT_BOX_PACK:
									contentAlignH = AlignType.valueOf(right);
									break;
								case WEBKIT_BOX_ALIGN:
									contentAlignV = AlignType.valueOf(right);
									break;
								case WEBKIT_BOX_FLEX:
									// The cast drops the fraction, so "1.5" gives weight 1,
									// whereas setWebkitBoxFlex from script keeps 1.5.
									weight = (int) Float.valueOf(right)
											.floatValue();
									break;
								case TEXT_DECORATION:
									textDecoration = DecorationType
											.valuesOf(right);
									break;
								case TEXT_OVERFLOW:
									textOverflow = OverflowType.valueOf(right);
									break;
								case WHITE_SPACE:
									whiteSpace = right;
									break;
								case WIDTH:
									setWidth(UiUtil.convertUnit(right));
									break;
								case OPACITY:
									opacity = Float.valueOf(right);
									break;
								case FONT_WEIGHT:
									fontWeight = right;
									break;
								case TRANSITION:
									setTransition(right);
									break;
								case BACKGROUND:
								case CHECKED_BACKGROUND_IMAGE:
								case ACTIVE_BACKGROUND_IMAGE:
								case DISABLED_BACKGROUND_IMAGE:
								case BACKGROUND_IMAGE:
									// Takes the text after the first "(" and removes every ")":
									// "url(a.png)" gives "a.png". Without a "(" the whole value is
									// used, so "red" is stored as an image.
									String value = right.substring(right
											.indexOf("(") + 1);
									setBackgroundImage(
											value.replace(")", ""),
											styleEnum.index);
									break;
								case POSITION:
									setPosition(right);
									break;
								case POSITION_BOTTOM:
								case POSITION_LEFT:
								case POSITION_RIGHT:
								case POSITION_TOP:
									// Uses the same side mapping as margins, writing into
									// positions.
									parseMarginPaddingBorder(right, styleEnum,
											positions);
									break;
								case WEBKIT_BOX_ORIENT:
									// Any value other than "vertical" leaves orientation
									// unchanged, and the field starts at 0, which is
									// LinearLayout.HORIZONTAL.
									if (TextUtils.equals(right, "vertical")) {
										orientation = LinearLayout.VERTICAL;
									}
									break;
								case LINE_HEIGHT:
									lineHeight = UiUtil.convertUnit(right);
									break;
								case MAX_HEIGHT:
									setMaxHeight(UiUtil.convertUnit(right));
									break;
								case MAX_WIDTH:
									setMaxWidth(UiUtil.convertUnit(right));
									break;
								case WEBKIT_LINE_CLAM:
									maxLines = Integer.parseInt(right);
									break;
								case WEBKIT_FILTER:
									// "blur(4px)" becomes "4px)", then "4px", then is converted to
									// a unit value and passed through UiUtil.convertPxToDp.
									if (right.startsWith("blur")) {
										int index = right.indexOf("(");
										if (index > 0) {
											right = right.substring(index + 1);
										}
										int valueWithUnitWithoutBracket = UiUtil
												.convertUnit(right.replace(
														")", ""));
										blurRadius = UiUtil
												.convertPxToDp(valueWithUnitWithoutBracket);
									}
									break;

								case BACKGROUND_SIZE:
									// One token sets only the width size; a second sets the height
									// size.
									String[] strWidhAndHeight = right
											.split(" +");
									if (strWidhAndHeight != null) {
										if (strWidhAndHeight.length > 0) {
											backgroundWSize = UiUtil
													.convertUnit(strWidhAndHeight[0]);
										}
										if (strWidhAndHeight.length > 1) {
											backgroundHSize = UiUtil
													.convertUnit(strWidhAndHeight[1]);
										}
									}

									break;
								// css3兼容性
								case FONT_SIZE_ADJUST:
									mFontSizeAdjust = TextUtils.equals("auto", right);
									break;
								// 解析min-height属性
								case MIN_HEIGHT:
									setMinHeight(UiUtil.convertUnit(right));
									break;

								default:
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True when both markers occur anywhere in the text, in either order; null and empty give
	 * false.
	 */
	public boolean isNeedMarkUp(String text) {
		if (!TextUtils.isEmpty(text) && text.contains("{{")
				&& text.contains("}}")) {
			return true;
		}
		return false;
	}

	/**
	 * During an animation widthStr keeps its old value and the animator receives the target;
	 * otherwise the field is set straight away.
	 */
	public void setWidth(int width) {
		if (!checkAndAddHolder("width", width, false)) {
			widthStr = width;
		}
	}

	/**
	 * 需要动画时把新值交给TemplateAnimator
	 * 
	 * @param type
	 *            属性名
	 * @param value
	 *            新的属性值
	 * @param isBuffer
	 *            是否为数组值
	 * @return 是否需要进行动画
	 */
	private boolean checkAndAddHolder(String type, Object value,
			boolean isBuffer) {
		// addToLayout runs first whatever the result, so the params are queued for relayout after
		// onload even when the value goes to the animator. A true result tells the caller not to
		// write the field itself.
		boolean isHolder = false;
		addToLayout();
		if (checkAnimFlag() && mAnimator != null) {
			mAnimator.checkAndAddHolder(type, value, isBuffer);
			isHolder = true;
		}
		return isHolder;
	}

	/**
	 * 需要动画、SDK版本不低于API14且onload已执行
	 * 
	 * @return
	 */
	private boolean checkAnimFlag() {
		// Animation needs a positive transition to have left mNeedAnim set, API level 14 or
		// higher, an element and an executed onload.
		return mNeedAnim && Build.VERSION.SDK_INT >= 14
				&& mElement != null && mElement.getWindow().isExecutedOnload();
	}

	public void setHeight(int height) {
		if (!checkAndAddHolder("height", height, false)) {
			heightStr = height;
		}
	}

	/**
	 * @param padding
	 */
	public void setPadding(String padding) {
		// Starts from DEFAULT_UNITSPEC and parses as shorthand, which always writes all four
		// sides, so every earlier padding is replaced.
		int[] newPaddings = new int[] { DEFAULT_UNITSPEC, DEFAULT_UNITSPEC,
				DEFAULT_UNITSPEC, DEFAULT_UNITSPEC };
		parseMarginPaddingBorder(padding, StyleEnum.PADDING, newPaddings);
		if (!checkAndAddHolder("paddings", newPaddings, true)) {
			paddings = newPaddings;
		}
	}

	/**
	 * Builds a full four-side copy with one slot changed so the animator gets a complete target,
	 * while src is written in place only on the direct path.
	 */
	private void setPaddingsAndMargins(int newValue, int[] src, int index,
			String holderType) {
		int[] newPaddingOrMargin = getMarginOrPadding(src, index, newValue);
		if (!checkAndAddHolder(holderType, newPaddingOrMargin, true)) {
			src[index] = newValue;
		}
	}

	/**
	 * @param paddingLeft
	 */
	public void setPaddingLeft(int paddingLeft) {
		setPaddingsAndMargins(paddingLeft, paddings, 0, "paddings");
	}

	/**
	 * @param paddingTop
	 */
	public void setPaddingTop(int paddingTop) {
		setPaddingsAndMargins(paddingTop, paddings, 1, "paddings");
	}

	/**
	 * @param paddingRight
	 */
	public void setPaddingRight(int paddingRight) {
		setPaddingsAndMargins(paddingRight, paddings, 2, "paddings");
	}

	/**
	 * left&top&right&bottom
	 * 
	 * @param oneStr
	 */
	public void setMargin(String oneStr) {
		int[] newMargins = new int[] { DEFAULT_UNITSPEC, DEFAULT_UNITSPEC,
				DEFAULT_UNITSPEC, DEFAULT_UNITSPEC };
		parseMarginPaddingBorder(oneStr, StyleEnum.MARGIN, newMargins);
		if (!checkAndAddHolder("margins", newMargins, true)) {
			margins = newMargins;
		}
	}

	/**
	 * @param paddingBottom
	 */
	public void setPaddingBottom(int paddingBottom) {
		setPaddingsAndMargins(paddingBottom, paddings, 3, "paddings");
	}

	/**
	 * @param paddingStr
	 * @param index
	 */
	private void setMarginWhenParseStyle(String paddingStr, int index) {
		// An index of -1 marks the shorthand property, which replaces all four margins; any other
		// index is a single side.
		if (index != -1) {
			int newValue = UiUtil.convertUnit(paddingStr);
			setPaddingsAndMargins(newValue, margins, index, "margins");
		} else {
			setMargin(paddingStr);
		}
	}

	/**
	 * @param paddingStr
	 * @param index
	 */
	private void setPaddingWhenParseStyle(String paddingStr, int index) {
		// Same split as margins: index -1 is the padding shorthand, any other index updates one
		// side in place.
		if (index != -1) {
			int newValue = UiUtil.convertUnit(paddingStr);
			setPaddingsAndMargins(newValue, paddings, index, "paddings");
		} else {
			setPadding(paddingStr);
		}
	}

	/**
	 * @param left
	 */
	public void setMarginLeft(int left) {
		setPaddingsAndMargins(left, margins, 0, "margins");
	}

	/**
	 * @param top
	 */
	public void setMarginTop(int top) {
		setPaddingsAndMargins(top, margins, 1, "margins");
	}

	/**
	 * @param right
	 */
	public void setMarginRight(int right) {
		setPaddingsAndMargins(right, margins, 2, "margins");
	}

	/**
	 * @param bottom
	 */
	public void setMarginBottom(int bottom) {
		setPaddingsAndMargins(bottom, margins, 3, "margins");
	}

	/**
	 * @param src
	 * @param index
	 *            0left,1top,2right,3bottom
	 * @param newValue
	 * @return
	 */
	private int[] getMarginOrPadding(int[] src, int index, int newValue) {
		// Returns a new array so the caller's array is not changed before it is known whether an
		// animation will take the value.
		int[] result = new int[src.length];
		System.arraycopy(src, 0, result, 0, src.length);
		result[index] = newValue;
		return result;
	}

	/**
	 * Static, so it is shared by every instance and built only once per process.
	 */
	private static String mConfigJson = "";

	/**
	 * Sentinel meaning "not set"; widths, margins, paddings, borders and positions are compared
	 * with it by equality.
	 */
	public static final int DEFAULT_UNITSPEC = TemplateUnitSpec
			.makeUnitSpec(0, -1073741824);

	/**
	 * Registers each script-visible property with its getter and setter found by reflection, then
	 * caches the JSON. If any getMethod throws NoSuchMethodException, the exception propagates and
	 * the cache stays empty, so the next call tries again.
	 */
	@Override
	public String getScriptConfigJson() throws NoSuchMethodException {

		if (TextUtils.isEmpty(mConfigJson)) {
			String jsObjName = getJsObjName();
			TScriptConfigHelper configHelper = TScriptConfigHelper
					.getInstance();
			Class<?> clazz = getClass();

			configHelper.putFieldConfig(jsObjName, "width", null,
					clazz.getMethod("setWidth", int.class), true);
			configHelper.putFieldConfig(jsObjName, "height", null,
					clazz.getMethod("setHeight", int.class), true);
			configHelper.putFieldConfig(jsObjName, "margin", null,
					clazz.getMethod("setMargin", String.class));
			configHelper.putFieldConfig(jsObjName, "marginLeft", null,
					clazz.getMethod("setMarginLeft", int.class), true);
			configHelper.putFieldConfig(jsObjName, "marginTop", null,
					clazz.getMethod("setMarginTop", int.class), true);
			configHelper.putFieldConfig(jsObjName, "marginRight", null,
					clazz.getMethod("setMarginRight", int.class), true);
			configHelper.putFieldConfig(jsObjName, "marginBottom", null,
					clazz.getMethod("setMarginBottom", int.class), true);

			configHelper.putFieldConfig(jsObjName, "padding", null,
					clazz.getMethod("setPadding", String.class));
			configHelper.putFieldConfig(jsObjName, "paddingLeft", null,
					clazz.getMethod("setPaddingLeft", int.class), true);
			configHelper.putFieldConfig(jsObjName, "paddingTop", null,
					clazz.getMethod("setPaddingTop", int.class), true);
			configHelper.putFieldConfig(jsObjName, "paddingRight", null,
					clazz.getMethod("setPaddingRight", int.class), true);
			configHelper.putFieldConfig(jsObjName, "paddingBottom", null,
					clazz.getMethod("setPaddingBottom", int.class), true);
			configHelper.putFieldConfig(jsObjName, "display",
					clazz.getMethod("getDisplay"),
					clazz.getMethod("setDisplay", String.class));
			configHelper.putFieldConfig(jsObjName, "opacity", null,
					clazz.getMethod("setOpacity", String.class));
			configHelper.putFieldConfig(jsObjName, "transition", null,
					clazz.getMethod("setTransition", String.class));
			configHelper.putFieldConfig(jsObjName, "overflow", null,
					clazz.getMethod("setOverflow", String.class));
			configHelper.putFieldConfig(jsObjName, "zIndex", null,
					clazz.getMethod("setzIndex", int.class));
			configHelper.putFieldConfig(jsObjName, "position", null,
					clazz.getMethod("setPosition", String.class));
			configHelper.putFieldConfig(jsObjName, "top",
					clazz.getMethod("getTop"),
					clazz.getMethod("setTop", int.class), true);
			configHelper.putFieldConfig(jsObjName, "left",
					clazz.getMethod("getLeft"),
					clazz.getMethod("setLeft", int.class), true);
			configHelper.putFieldConfig(jsObjName, "right",
					clazz.getMethod("getRight"),
					clazz.getMethod("setRight", int.class), true);
			configHelper.putFieldConfig(jsObjName, "bottom",
					clazz.getMethod("getBottom"),
					clazz.getMethod("setBottom", int.class), true);

			configHelper.putFieldConfig(jsObjName, "textAlign", null,
					clazz.getMethod("setTextAlign", String.class));
			configHelper.putFieldConfig(jsObjName, "webkitBoxOrient", null,
					clazz.getMethod("setOrientation", String.class));
			configHelper.putFieldConfig(jsObjName, "webkitBoxPack", null,
					clazz.getMethod("setWebkitBoxPack", String.class));
			configHelper.putFieldConfig(jsObjName, "webkitBoxFlex", null,
					clazz.getMethod("setWebkitBoxFlex", float.class));
			configHelper.putFieldConfig(jsObjName, "webkitBoxAlign", null,
					clazz.getMethod("setWebkitBoxAlign", String.class));
			configHelper.putFieldConfig(jsObjName, "color",
					clazz.getMethod("getColor"),
					clazz.getMethod("setColor", String.class));
			configHelper.putFieldConfig(jsObjName, "backgroundColor", null,
					clazz.getMethod("setBackgroundColor", String.class));

			clazz.getMethod("getCssText");
			configHelper.putFieldConfig(jsObjName, "cssText", null,
					clazz.getMethod("setCssText", String.class));

			configHelper.putFieldConfig(jsObjName, "maxWidth", null,
					clazz.getMethod("setMaxWidth", int.class), true);
			configHelper.putFieldConfig(jsObjName, "maxHeight", null,
					clazz.getMethod("setMaxHeight", int.class), true);

			configHelper.putFieldConfig(jsObjName, "fontSize", null,
					clazz.getMethod("setFontSize", int.class), true);

			mConfigJson = configHelper.getScriptJsonString(jsObjName);

		}
		return mConfigJson;
	}

	/**
	 * Unlike setWidth this never goes through the animator; after onload it queues a relayout and
	 * sets the field in the same call.
	 */
	public void setFontSize(int fontSize) {
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
		textSize = fontSize;
	}

	public void setMaxWidth(int maxWidth) {
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
		maxWidthStr = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
		maxHeightStr = maxHeight;
	}

	/**
	 * 支持min-height属性
	 */
	public void setMinHeight(int minHeight) {
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
		minHeightStr = minHeight;
	}
	public String getCssText() {
		return cssText;
	}

	/**
	 * Appends to cssText but parses only the new fragment, so earlier declarations stay in force
	 * unless the fragment overrides them.
	 */
	public void setCssText(String mCssText) {
		cssText += mCssText;
		parseStyle(mCssText);
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}

	public void setColor(String color) {
		setColor(color, 0);
	}

	/**
	 * The stored value is normalised by parseStandarColor, while a TextView after onload receives
	 * UiUtil.parseColor of the raw input.
	 */
	private void setColor(String color, int index) {
		if (textColors == null) {
			textColors = new String[3]; // 0-default,1-active,2-disabled
		}
		textColors[index] = UiUtil.parseStandarColor(color);
		if (view instanceof TextView && mElement != null
				&& mElement.getWindow().isExecutedOnload()) {
			TextView textView = (TextView) view;
			textView.setTextColor(UiUtil.parseColor(color));
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}

	public void setBackgroundImage(String image) {
		setBackgroundImage(image, 0);
	}

	/**
	 * The background is rebuilt at once only when the view is a TextView and onload has run.
	 */
	public void setBackgroundImage(String image, int index) {
		if (bgImages == null) {
			bgImages = new String[3]; // 0-default,1-active,2-disabled
		}
		bgImages[index] = image;
		if (view instanceof TextView && mElement != null
				&& mElement.getWindow().isExecutedOnload()) {
			mElement.initBackground(mElement.getWindow().getContext());
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}

	/**
	 * Clearing first means a script colour drops any active and disabled background colours set
	 * from CSS.
	 */
	public void setBackgroundColor(String backgroundColor) {
		bgColors = null; // 如果设置了默认背景色则清空之前设置的disable和active背景色
		setBackgroundColor(backgroundColor, 0);
	}

	/**
	 * Used by parseStyle, which keeps the other slots, so default, active and disabled colours can
	 * all be set from one style string.
	 */
	private void setBackgroundColor(String backgroundColor, int index) {
		if (bgColors == null) {
			bgColors = new String[3]; // 0-default,1-active,2-disabled bgcolor
		}
		bgColors[index] = backgroundColor;
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			mElement.initBackground(mElement.getWindow().getContext());
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}

	/**
	 * AlignType.valueOf throws IllegalArgumentException to the caller for an unknown name, before
	 * any relayout is queued.
	 */
	public void setTextAlign(String align) {
		contentAlign = AlignType.valueOf(align);
		addToLayout();
	}

	/**
	 * Before onload nothing is queued, because the first layout will read the fields anyway.
	 */
	private void addToLayout() {
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}

	/**
	 * Unlike the CSS path, any value other than "vertical" sets horizontal here.
	 */
	public void setOrientation(String orientation) {
		this.orientation = TextUtils.equals("vertical", orientation) ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL;
		addToLayout();
	}

	public void setWebkitBoxFlex(float webkitBoxFlex) {
		// Relayout depends on the window having an onreload function, not on onload having run.
		if (mElement != null && mElement.getWindow().hasOnreloadFunc()) {
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
		weight = webkitBoxFlex;
	}

	public void setWebkitBoxPack(String webkitBoxPack) {
		contentAlignH = AlignType.valueOf(webkitBoxPack);
		addToLayout();
	}

	public void setWebkitBoxAlign(String webkitBoxAlign) {
		contentAlignV = AlignType.valueOf(webkitBoxAlign);
		addToLayout();
	}

	/**
	 * Any unknown name, including null, falls back to staticc.
	 */
	public void setPosition(String positon) {
		try {
			positionType = PositionType.valueOf(positon);
		} catch (Exception ignore) {
			positionType = PositionType.staticc;
		}
	}

	/**
	 * Converts the stored pixel value to dp by dividing by UiUtil.DP; the cast truncates the
	 * result.
	 */
	public int getLeft() {
		return (int) (positionsInt[0] / UiUtil.DP);
	}

	public int getTop() {
		return (int) (positionsInt[1] / UiUtil.DP);
	}

	public int getRight() {
		return (int) (positionsInt[2] / UiUtil.DP);
	}

	public int getBottom() {
		return (int) (positionsInt[3] / UiUtil.DP);
	}

	/**
	 * Goes through the animator like width; on the direct path it writes slot 1 of positions.
	 */
	public void setTop(int top) {
		if (!checkAndAddHolder("top", top, false)) {
			positions[1] = top;
		}
	}

	public void setLeft(int left) {
		if (!checkAndAddHolder("left", left, false)) {
			positions[0] = left;
		}
	}

	public void setBottom(int bottom) {
		if (!checkAndAddHolder("bottom", bottom, false)) {
			positions[3] = bottom;
		}
	}

	public void setRight(int right) {
		if (!checkAndAddHolder("right", right, false)) {
			positions[2] = right;
		}
	}

	/**
	 * Only the field is set; no relayout is queued.
	 */
	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	/**
	 * Every "s" is removed before parsing, so "0.3s" gives 0.3 and mTransition 300 ms. Zero or a
	 * negative time turns animation off; a positive time does not turn it on. Text that is not a
	 * number throws NumberFormatException.
	 */
	public void setTransition(String transition) {
		if (transition.contains("s")) {
			transition = transition.replace("s", "");
		}
		float time = Float.valueOf(transition);
		if (time > 0) {
			mTransition = (int) (time * 1000);
		} else {
			mNeedAnim = false;
		}
	}

	/**
	 * An unknown value is ignored and the previous overflow stays.
	 */
	public void setOverflow(String overflow) {
		try {
			contentOverflow = OverflowType.valueOf(overflow);
		} catch (Exception ignore) {

		}
	}

	/**
	 * After onload the alpha is applied directly; a body view also sets the alpha on its parent,
	 * and a relayout is queued only on API level 11 or higher.
	 */
	public void setOpacity(String opacityStr) {
		opacity = Float.valueOf(opacityStr);
		if (opacity >= 0 && mElement != null
				&& mElement.getWindow().isExecutedOnload()) {
			UiUtil.setAlpha(view, opacity);
			if (viewType == ViewType.body) {
				UiUtil.setAlpha((View)view.getParent(), opacity);
			}
			if (Build.VERSION.SDK_INT >= 11) {
				AnimatorLayoutUtil.getInstance().addParamToLayout(this);
			}
		}
	}

	/**
	 * An unrecognised value is still stored in displayStr but leaves layoutType unchanged. After
	 * onload NONE hides the view with GONE and any other type makes it VISIBLE.
	 */
	public void setDisplay(String displayStr) {
		if (!TextUtils.isEmpty(displayStr)) {
			this.displayStr = displayStr;
			LayoutType layout = LayoutType.valuesOf(displayStr);
			if (layout != null) {
				layoutType = layout;
				if (mElement != null
						&& mElement.getWindow().isExecutedOnload()) {
					if (layoutType == LayoutType.NONE) {
						view.setVisibility(View.GONE);
					} else {
						view.setVisibility(View.VISIBLE);
					}
					AnimatorLayoutUtil.getInstance().addParamToLayout(this);
				}
			}
		}
	}

	public String getDisplay() {
		return displayStr;
	}

	/**
	 * Returns "default" when no default text colour has been set.
	 */
	public String getColor() {
		String color = "default";
		if (textColors != null && textColors.length > 0) {
			color = textColors[0] == null ? "default" : textColors[0];
		}
		return color;
	}

	@Override
	public String getJsObjName() {
		return "style";
	}

	/**
	 * Drops references to views, the element and strings and marks the params destroyed; numeric
	 * fields and the margin, padding and position arrays are kept.
	 */
	public void destroy() {
		viewType = null;
		src = null;
		defaultValue = null;
		layoutType = null;
		textColors = null;
		borderColor = null;
		bgColors = null;
		contentAlign = null;
		contentAlignH = null;
		contentAlignV = null;
		textDecoration = null;
		textOverflow = null;
		whiteSpace = null;
		text = null;
		id = null;
		onClickScript = null;
		onLoadScript = null;
		onLongClickScript = null;
		fontWeight = null;
		hint = null;
		href = null;
		view = null;
		visibleStr = null;
		displayStr = null;
		parentLayoutType = null;
		scaleType = null;
		mElement = null;
		classes = null;
		destroyed = true;
	}

	/**
	 * 判断layoutParam是否已被销毁，如果为true，表明布局参数已旧，不能使用
	 */
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * Requires an attached element, so it cannot be used after destroy.
	 */
	@Override
	public int getWindowHashCode() {
		return mElement.getWindow().hashCode();
	}

	/**
	 * super.clone copies fields shallowly, so the arrays and the map are copied here to keep later
	 * edits of the clone from reaching the source. The clone has no view and gets its own
	 * animator, but it still refers to the same element.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		TemplateLayoutParams cloneLayout = null;
		cloneLayout = (TemplateLayoutParams) super.clone();
		cloneLayout.view = null;
		cloneLayout.mAnimator = TemplateAnimatorFactory.getTemplateIcecreamAnimator();
		cloneLayout.markableProps = new HashMap<String, String>(markableProps);
		cloneLayout.borders = new int[borders.length];
		System.arraycopy(borders, 0, cloneLayout.borders, 0, borders.length);
		cloneLayout.margins = new int[margins.length];
		System.arraycopy(margins, 0, cloneLayout.margins, 0, margins.length);
		cloneLayout.paddings = new int[paddings.length];
		System.arraycopy(paddings, 0, cloneLayout.paddings, 0, paddings.length);
		cloneLayout.positions = new int[positions.length];
		System.arraycopy(positions, 0, cloneLayout.positions, 0,
				positions.length);
		cloneLayout.positionsInt = new int[positionsInt.length];
		System.arraycopy(positionsInt, 0, cloneLayout.positionsInt, 0,
				positionsInt.length);
		if (textColors != null) {
			cloneLayout.textColors = new String[textColors.length];
			System.arraycopy(textColors, 0, cloneLayout.textColors, 0,
					textColors.length);
		}
		if (bgColors != null) {
			cloneLayout.bgColors = new String[bgColors.length];
			System.arraycopy(bgColors, 0, cloneLayout.bgColors, 0,
					bgColors.length);
		}
		if (bgImages != null) {
			cloneLayout.bgImages = new String[bgImages.length];
			System.arraycopy(bgImages, 0, cloneLayout.bgImages, 0,
					bgImages.length);
		}
		if (classes != null) {
			cloneLayout.classes = new String[classes.length];
			System.arraycopy(classes, 0, cloneLayout.classes, 0,
					classes.length);
		}
		if (contentAlign != null) {
			cloneLayout.contentAlign = AlignType.valueOf(contentAlign.name());
		}
		if (contentAlignH != null) {
			cloneLayout.contentAlignH = AlignType
					.valueOf(contentAlignH.name());
		}
		if (contentAlignV != null) {
			cloneLayout.contentAlignV = AlignType
					.valueOf(contentAlignV.name());
		}
		if (textDecoration != null) {
			cloneLayout.textDecoration = DecorationType.valueOf(textDecoration
					.name());
		}
		if (textOverflow != null) {
			cloneLayout.textOverflow = OverflowType.valueOf(textOverflow.name());
		}
		if (contentOverflow != null) {
			cloneLayout.contentOverflow = OverflowType.valueOf(contentOverflow
					.name());
		}
		if (positionType != null) {
			cloneLayout.positionType = PositionType
					.valueOf(positionType.name());
		}
		return cloneLayout;
	}
}
