/*
 * Builds a tree of Box and BoxItem objects from a JSON card template. getViewFromTmp walks a node
 * and its "sv" array, recursing into children whose "cs" is "box" and turning every other child
 * into a BoxItem leaf. Each node gets two property passes: first from its own keys, then, when its
 * style name is set, from the matching entry in a style sheet, so the named entry overrides any
 * key it repeats. Boxes read layout and colour from layoutStyle, while leaves read layout from
 * layoutStyle and colour from tmpStyle. The resolve helpers copy only keys that are present.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexGridTemplateMsg extends BaseTemplateMsg {

	/**
	 * getViewFromTmp returns the tree it builds without assigning it here, so this field changes
	 * only through setView.
	 */
	private Box view = null;

	static {
		ReportUtil.addClassCallTime(-183836695);
	}
	
	public Box getView() {
		return view;
	}

	public void setView(Box view) {
		this.view = view;
	}

	/**
	 * Returns null only when tmp is null; otherwise it returns a new Box whose root flag mirrors
	 * isRoot, with children appended in the order of the "sv" array. tmpStyle is only passed down
	 * for the leaves.
	 */
	public Box getViewFromTmp( JSONObject tmpStyle,
			JSONObject layoutStyle, 
			JSONObject tmp,
			boolean isRoot) {
		if ( null == tmp ) {
			return null;
		}
		
		Box box = new Box();
		
		if ( isRoot ) {
			box.setRoot(true);
		} else {
			box.setRoot(false);
		}
		
		if ( tmp.has(STYLE) ) {
			// The style name is stored before the passes because the named passes look it up again
			// through getStyle.
			box.setStyle(tmp.optString(STYLE));
		}
		
		if ( tmp.has(ACTION)) {
			box.setAction(tmp.optJSONArray(ACTION));
		}
		
		// resolve class style
		this.resolveBoxLayout(tmp, box, false);
		this.resolveBoxStyle(tmp, box, false);
		
		//  resolve id style
		if ( box.getStyle() != null) {
			// The named pass runs after the inline one so that its values win; a style name
			// missing from layoutStyle makes optJSONObject return null, and the helpers then
			// change nothing.
			this.resolveBoxLayout(layoutStyle, box, true);
			this.resolveBoxStyle(layoutStyle, box, true);
		}
		
		if ( tmp.has(SUBVIEWS) ) {
			JSONArray array = tmp.optJSONArray(SUBVIEWS);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				// A "cs" equal to "box", ignoring case, recurses with isRoot false; any other
				// value, or no "cs" at all (optString gives ""), becomes a BoxItem. The continue
				// keeps a nested box from also being added as a leaf.
				if ( item.optString(CLASS).equalsIgnoreCase(BOX) ) {
					Box subBox = this.getViewFromTmp(tmpStyle, layoutStyle, item, false);
					if ( subBox != null ) {
						box.addItem(subBox);
					}
					continue;
				}
				BoxItem boxItem = new BoxItem();
				
				if ( item.has(STYLE) ) {
					boxItem.setStyle(item.optString(STYLE));
				}
				if ( item.has(CLASS) ) {
					boxItem.setType(item.optString(CLASS));
				}
				// Content takes the first present key among "url", "text" and "tt", so an item
				// with both "text" and "tt" gets the text.
				if ( item.has(URL)) {
					boxItem.setContent(item.optString(URL));
				} else if ( item.has(TEXT) ) {
					boxItem.setContent(item.optString(TEXT));
				} else if (item.has(TITLE)) {
					boxItem.setContent(item.optString(TITLE));
				}
				if(item.has(LOCAL_IMG)){
					boxItem.setLocalImg(item.optString(LOCAL_IMG));
				}
				
				if ( item.has(ACTION)) {
					boxItem.setAction(item.optJSONArray(ACTION));
				}
				
				// resolve class style
				this.resolveBoxItemLayout(item, boxItem, false);
				this.resolveBoxItemStyle(item, boxItem, false);
				if ( boxItem.getStyle() != null ) {
					// resolve id style
					this.resolveBoxItemLayout(layoutStyle, boxItem, true);
					// Leaf colour and text properties come from tmpStyle here, while leaf layout
					// comes from layoutStyle; boxes use layoutStyle for both.
					this.resolveBoxItemStyle(tmpStyle, boxItem, true);
				}
				
				box.addItem(boxItem);
			}
		}
		return box;
	}
	
	/**
	 * With byClass true, tmpStyle is first replaced by the sheet entry named by the item's style.
	 * A missing sheet or a missing entry returns early with no change, and the other three
	 * resolvers follow the same pattern.
	 */
	private void resolveBoxItemStyle(JSONObject tmpStyle, BoxItem boxItem, boolean byClass) {
		if ( null == tmpStyle ) {
			return;
		}
		if ( byClass ) {
			tmpStyle = tmpStyle.optJSONObject(boxItem.getStyle());
		}
		if ( null == tmpStyle ) {
			return;
		}
			
		// "tc" wins over "lc"; a style with only "lc" still sets the same colour field.
		if ( tmpStyle.has(TEXT_COLOR) ) {
			boxItem.setColor(tmpStyle.optString(TEXT_COLOR));
		} else if ( tmpStyle.has(LINE_COLOR) ) {
			boxItem.setColor(tmpStyle.optString(LINE_COLOR));
		}
		
		if ( tmpStyle.has(TEXT_DECORATION) ) {
			boxItem.setTextDecoration(tmpStyle.optString(TEXT_DECORATION));
		}
		
		if ( tmpStyle.has(TEXT_SIZE) ) {
			boxItem.setTextSize(tmpStyle.optString(TEXT_SIZE));
		}
		if(tmpStyle.has(TEXT_FONT_SIZE)){
			boxItem.setTextFontSize(tmpStyle.optString(TEXT_FONT_SIZE));
		}
		
		if ( tmpStyle.has(RADIUS) ) {
			boxItem.setRadius(tmpStyle.optString(RADIUS));
		}
		
		if ( tmpStyle.has(IMAGE_RENDER) ) {
			boxItem.setImageRender(tmpStyle.optString(IMAGE_RENDER));
		}
		
		if ( tmpStyle.has(BUTTON_STYLE) ) {
			boxItem.setButtonStyle(tmpStyle.optString(BUTTON_STYLE));
		}
		
		if ( tmpStyle.has(LINE_STYLE) ) {
			boxItem.setLineStyle(tmpStyle.optString(LINE_STYLE));
		}
		
		if ( tmpStyle.has(BACKGROUND_COLOR) ) {
			boxItem.setBgColor(tmpStyle.optString(BACKGROUND_COLOR));
		}
	}
	
	private void resolveBoxItemLayout(JSONObject tmpStyle, BoxItem boxItem, boolean byClass) {
		if ( null == tmpStyle ) {
			return;
		}
		if ( byClass ) {
			tmpStyle = tmpStyle.optJSONObject(boxItem.getStyle());
		}
		if ( null == tmpStyle ) {
			return;
		}
		
		if ( tmpStyle.has(GRID_FRAME) ) {
			JSONArray frame = tmpStyle.optJSONArray(GRID_FRAME);
			// The frame must have exactly four entries, read as x, y, x span and y span, so
			// [0,0,2,1] places the item at 0,0 spanning 2 by 1; any other length is ignored.
			if ( frame.length() == 4 ) {
				boxItem.setxLocation(frame.optString(0));
				boxItem.setyLocation(frame.optString(1));
				boxItem.setxSpan(frame.optString(2));
				boxItem.setySpan(frame.optString(3));
			}
		}
		
		if ( tmpStyle.has(GRID_VECTOR) ) {
			JSONArray frame = tmpStyle.optJSONArray(GRID_VECTOR);
			// The vector is two pairs, start then end, such as [[0,1],[4,1]]. It is read after the
			// frame, so an item with both keys keeps the vector's start as its x and y.
			if ( frame.length() == 2 ) {
				JSONArray start = frame.optJSONArray(0);
				boxItem.setxLocation(start.optString(0));
				boxItem.setyLocation(start.optString(1));
				JSONArray end = frame.optJSONArray(1);
				boxItem.setxLocationEnd(end.optString(0));
				boxItem.setyLocationEnd(end.optString(1));
			}
		}
		
		if ( tmpStyle.has(Z_INDEX) ) {
			boxItem.setzIndex(tmpStyle.optString(Z_INDEX));
		}
		
		if ( tmpStyle.has(PADDING)) {
			JSONArray padding = tmpStyle.optJSONArray(PADDING);
			// Padding is read in the order top, left, down, right; lengths other than four are
			// skipped.
			if ( padding.length() == 4 ) {
				boxItem.setPaddingTop(padding.optString(0));
				boxItem.setPaddingLeft(padding.optString(1));
				boxItem.setPaddingDown(padding.optString(2));
				boxItem.setPaddingRight(padding.optString(3));
			}
		}
		// Only items take "as"; boxes read the flex keys "fd", "jc" and "ai" in resolveBoxLayout
		// instead.
		if(tmpStyle.has(ALIGN_SELF)){
			boxItem.setAlign(tmpStyle.optString(ALIGN_SELF));
		}
	}
	
	// parse layout attributes
	private void resolveBoxLayout( JSONObject tmpStyle, Box box, boolean byClass) {
		if ( null == tmpStyle ) {
			return;
		}
		if ( byClass ) {
			tmpStyle = tmpStyle.optJSONObject(box.getStyle());
		}
		
		if ( null == tmpStyle ) {
			return;
		}
		
		// A missing "ds" key resets the type to "fix" on the inline pass; the named pass keeps it.
		if ( tmpStyle.has(DISPLAY) ) {
			box.setType(tmpStyle.optString(DISPLAY, FIX));
		} else if ( !byClass ) {
			box.setType(FIX);
		}
		
		if ( tmpStyle.has(FLEX_DIRECTION)) {
			box.setFlexDirection(tmpStyle.optString(FLEX_DIRECTION, COLUMN));
		}
		
		if ( tmpStyle.has(JUSTIFY_CONTENT)) {
			box.setJustifyContent(tmpStyle.optString(JUSTIFY_CONTENT));
		}
		
		if ( tmpStyle.has(ALIGN_ITEMS)) {
			box.setAlignItems(tmpStyle.optString(ALIGN_ITEMS));
		}
		
		if ( tmpStyle.has(GRID_FRAME) ) {
			JSONArray frame = tmpStyle.optJSONArray(GRID_FRAME);
			if ( frame.length() == 4 ) {
				box.setxLocation(frame.optString(0));
				box.setyLocation(frame.optString(1));
				box.setxSpan(frame.optString(2));
				box.setySpan(frame.optString(3));
			}
		}
		
		if ( tmpStyle.has(Z_INDEX) ) {
			box.setzIndex(tmpStyle.optString(Z_INDEX));
		}
		
		if ( tmpStyle.has(PADDING)) {
			JSONArray padding = tmpStyle.optJSONArray(PADDING);
			if ( padding.length() == 4 ) {
				box.setPaddingTop(padding.optString(0));
				box.setPaddingLeft(padding.optString(1));
				box.setPaddingDown(padding.optString(2));
				box.setPaddingRight(padding.optString(3));
			}
		}
	}

	/**
	 * Boxes take only background colour and radius from styles; text, image, button and line keys
	 * are not read for them.
	 */
	private void resolveBoxStyle(JSONObject tmpStyle, Box box, boolean byClass) {
		if ( null == tmpStyle ) {
			return;
		}
		if ( byClass ) {
			tmpStyle = tmpStyle.optJSONObject(box.getStyle());
		}
		
		if ( null == tmpStyle ) {
			return;
		}
		
		if ( tmpStyle.has(BACKGROUND_COLOR)) {
			box.setBgColor(tmpStyle.optString(BACKGROUND_COLOR));
		}
		
		if ( tmpStyle.has(RADIUS) ) {
			box.setRadius(tmpStyle.optString(RADIUS));
		}
	}

	
	
	
	// layout tag
	public static final String DISPLAY = "ds";
	public static final String FIX = "fix";
	public static final String FLEX = "flex";
	// flex direct tag
	public static final String FLEX_DIRECTION = "fd";
	public static final String ROW = "row";
	public static final String COLUMN = "column";
	// flex justify-content tag
	public static final String JUSTIFY_CONTENT = "jc";
	public static final String FLEX_START = "fs";
	public static final String CENTER = "ct";
	public static final String FLEX_END = "fe";
	public static final String SPACE_BETWEEN = "sb";
	public static final String SPACE_AROUND = "sa";
	// flex align-items tag
	public static final String ALIGN_ITEMS = "ai";
	public static final String STRETCH = "st";
	// flex sub item align tag
	public static final String ALIGN_SELF = "as";

	// grid tag
	public static final String GRID_FRAME = "f";
	public static final String GRID_VECTOR = "v";
	public static final String Z_INDEX = "z-index";
	// padding tag
	public static final String PADDING = "p";
	
	// common tag
	public static final String STYLE = "style";
	public static final String BACKGROUND_COLOR = "bc";
	public static final String LINE_COLOR = "lc";
	public static final String BOLD = "bold";
	public static final String UNDERLINE = "ul";
	public static final String LINE_THROUGH = "lt";
	public static final String EM = "em";
	public static final String SIZE_MINI = "xs";
	public static final String SIZE_SMALL = "s";
	public static final String SIZE_MIDDLE = "m";
	public static final String SIZE_LARGE = "l";
	public static final String SIZE_HUGE = "xl";
	// action tag
	public static final String ACTION = "ac";
	public static final String URL = "url";
	// image tag
	public static final String FIT = "FIT";
	public static final String IAMGE_ASPECT_FIT = "at";
	public static final String IMAGE_ASPECT_FILL = "al";
	public static final String IMAGE_CENTER = "ct";
	public static final String IMAGE_FILL = "fill";
	// tmp tag
	public static final String SUBVIEWS = "sv";
	public static final String BODY = "body";
	// text tag
	public static final String LABEL = "lbl";
	public static final String TEXT = "text";
	// box info tag
	public static final String ID = "id";
	public static final String CLASS = "cs";
	public static final String BOX = "box";
	public static final String TEXT_FONT_SIZE = "tfs";
	// mutil text tag
	public static final String STOCK = "stock";
	public static final String FROM = "from";
	public static final String SIDE = "side";
	// button
	public static final String BUTTON = "btn";
	// img
	public static final String IMAGE = "img";
	public static final String TITLE = "tt";
	public static final String BUTTON_THEME = "bt";
	public static final String TEXT_COLOR = "tc";
	public static final String TEXT_DECORATION = "td";
	public static final String TEXT_SIZE = "mts";
	public static final String RADIUS = "rds";
	public static final String IMAGE_RENDER = "ir";
	public static final String BUTTON_STYLE = "bs";
	public static final String BUTTON_BLUE = "bb";
	public static final String BUTTON_GRAY = "bg";
	public static final String BUTTON_NAKED = "bn";
	// line tag
	public static final String LINE = "line";
	public static final String LINE_STYLE = "ls";
	public static final String DOT = "dot";
	// background
	public static final String LAYOUT = "layout";
	public static final String LOCAL_IMG = "localImg";
	public static final String BACKGROUND_LEFT = "bgl";
	public static final String BACKGROUND_RIGHT = "bgr";
	public static final String BACKGROUND_CENTER = "bgc";
}
