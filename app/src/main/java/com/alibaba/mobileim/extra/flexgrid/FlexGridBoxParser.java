/*
 * Turns a flex-grid template message into a tree of Box containers and BoxItem leaves. The message
 * is JSON text with a body tree and optional shared layout and style maps. parseFlexGridMsg reads
 * the three objects and hands them to getViewFromTmp, which walks the body recursively. For each
 * node, keys written inline are applied first. Then, when the node names a style, the entry of
 * that name in the shared maps is applied over them. The constants are the short JSON keys and
 * value codes of the format.
 */
package com.alibaba.mobileim.extra.flexgrid;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexGridBoxParser {

    public static final String FROM = "from";

    public static final String TITLE = "tt";

    public static final String STYLE  = "style";

    public static final String SIDE = "side";


    public static final String URL = "url";

    public static final String ACTION = "ac";

    public static final String LAYOUT = "layout";

    public static final String BODY = "body";

    public static final String ID = "id";

    /**
     * f holds four grid values: x, y, x span, y span.
     */
    public static final String GRID_FRAME = "f";

    /**
     * v holds two [x, y] points: start, then end.
     */
    public static final String GRID_VECTOR = "v";

    /**
     * p holds four values in the order top, left, down, right.
     */
    public static final String PADDING = "p";

    public static final String Z_INDEX = "z-index";

    public static final String ALIGN_SELF = "as";

    public static final String BACKGROUND_COLOR = "bc";

    /**
     * sv is the array of child nodes of a box.
     */
    public  static final String SUBVIEWS = "sv";

    public static final String TEXT = "text";

    public static final String LINE = "line";

    public static final String IMAGE = "img";

    public static final String BUTTON = "btn";

    public static final String BOX = "box";

    public static final String FLEX =  "flex";

    /**
     * Image render codes; "al" is BoxItem's default.
     */
    public static final String IAMGE_ASPECT_FIT ="at";
    public static final String IMAGE_ASPECT_FILL ="al";
    public static final String IMAGE_CENTER ="ct";
    public static final String IMAGE_FILL ="fill";

    /**
     * Button style codes; "bb" is BoxItem's default.
     */
    public static final String BUTTON_BLUE = "bb";
    public static final String BUTTON_GRAY = "bg";
    public static final String BUTTON_NAKED = "bn";

    public static final String FLEX_DIRECTION =  "fd";
    public static final String FIX =  "fix";
    public static final String JUSTIFY_CONTENT =  "jc";
    public static final String SPACE_BETWEEN =  "sb";
    public static final String SPACE_AROUND =  "sa";

    public static final String FLEX_START =  "fs";
    public static final String FLEX_END =  "fe";

    public static final String ALIGN_ITEMS =  "ai";

    /**
     * Shares its string with IMAGE_CENTER, so the two are told apart only by the key they appear
     * under.
     */
    public static final String CENTER =  "ct";
    public static final String STRETCH =  "st";

    public static final String FIT = "FIT";

    public static final String STOCK =  "stock";

    public static final String TEXT_DECORATION =  "td";
    public static final String LINE_THROUGH =  "lt";
    public static final String UNDERLINE =  "ul";


    /**
     * cs is the node class. Only "box", matched case-insensitively, produces a nested Box; any
     * other value, or none, produces a BoxItem.
     */
    public static final String CLASS = "cs";

    /**
     * ds sets a box's type; an inline node without it falls back to fix.
     */
    public static final String DISPLAY = "ds";

    public static final String ROW = "row";

    public static final String COLUMN = "column";

    public static final String TEXT_COLOR = "tc";

    public static final String TEXT_SIZE = "ts";

    public static final String SIZE_SMALL = "s";
    public static final String SIZE_MINI = "xs";
    public static final String SIZE_LARGE = "l";
    public static final String SIZE_HUGE = "xl";
    public static final String SIZE_MIDDLE = "m";

    public static final String LABEL = "lbl";

    public static final String IMAGE_RENDER = "ir";

    public static final String BUTTON_STYLE = "bs";

    public static final String BOLD = "bold";

    public static final String EM = "em";


    public static final String LINE_STYLE = "ls";

    public static final String LINE_COLOR = "lc";

    public static final String DOT = "dot";


    /**
     * 	解析自渲染模板消息
     * @param response		自渲染消息原始内容
     * @return	自渲染模板消息实例对象
     * @throws FlexGridViewException
     */
    public static FlexGridTemplateMsg parseFlexGridMsg(String response) throws FlexGridViewException {

        // Every failure inside is caught below and rethrown as one FlexGridViewException with the
        // message "flexgrid parse error!". This covers a missing body, bad JSON and a malformed
        // node alike.
        try {

            FlexGridTemplateMsg msg = new FlexGridTemplateMsg();

            JSONObject json = new JSONObject(response);

            JSONObject style = null;

            JSONObject layout = null;

            JSONObject body = null;



            // optJSONObject yields null when the key holds a non-object value, so a body of the
            // wrong type counts as missing.
            if (json.has(BODY)) {
                body = json.optJSONObject(BODY);
            }
            // layout and style may stay null; each resolver skips a null map.
            if (json.has(LAYOUT)) {
                layout = json.optJSONObject(LAYOUT);
            }
            if (json.has(STYLE)) {
                style = json.optJSONObject(STYLE);
            }

            if(body == null){
                throw new FlexGridViewException("json parse error!");
            }



            // The body is the root node, and its inline keys and sv children drive the whole tree.
            Box view = getViewFromTmp(style,layout,body,true);

            msg.setView(view);

            return msg;
        } catch (Exception e) {
            throw new FlexGridViewException("flexgrid parse error!");
        }

    }

    /**
     * Builds one Box from a node and recurses into its sv children, returning null only when item
     * is null. The style and layout maps are passed unchanged down every level, and isRoot is true
     * only for the top call's Box.
     */
    public static Box getViewFromTmp(JSONObject style,JSONObject layout,JSONObject item,boolean isRoot){

        Box tmp = null;



        if (item != null) {

            tmp = new Box();

            if(isRoot == true){
                tmp.setRoot(true);

            }else{
                tmp.setRoot(false);

            }

            if(item.has(STYLE)){
                tmp.setStyle(item.optString(STYLE));
            }

            if (item.has(ACTION)) {
                tmp.setAction(item.optJSONArray(ACTION));
            }

            // Inline keys go first so that a named style applied next overrides them. For example,
            // inline f [0,0,1,1] plus a named entry with f [0,0,2,1] leaves x span "2".
            resolveBoxLayout(item,tmp,false);
            resolveBoxStyle(item,tmp,false);

            //if there is a style define in the tmp json ,need resov it
            if(tmp.getStyle() != null){
                resolveBoxLayout(layout,tmp,true);
                resolveBoxStyle(layout,tmp,true);
            }



            // Each sv element must be a JSON object, or optJSONObject returns null and the next
            // call throws. parseFlexGridMsg turns that into its parse error. A missing cs reads as
            // "", so such an element becomes a BoxItem.
            if (item.has(SUBVIEWS)) {

                JSONArray itemsTmp = item.optJSONArray(SUBVIEWS);
                for (int i = 0; i < itemsTmp.length(); i++) {
                    JSONObject itemExTmp = itemsTmp.optJSONObject(i);

                    if(itemExTmp.optString(CLASS).equalsIgnoreCase(BOX)){

                        // Nested boxes get the same shared maps and are marked non-root.
                        Box boxitem = getViewFromTmp(style,layout,itemExTmp,false);

                        if(boxitem != null){
                           tmp.addItem(boxitem);
                        }

                    }else{
                        // For a leaf node, cs becomes the type and the content comes from the
                        // first present key among url, text and tt. For example,
                        // {"cs":"btn","text":"OK","tt":"Go"} gives content "OK".
                        BoxItem boxItem = new BoxItem();
                        if(itemExTmp.has(STYLE)){
                            boxItem.setStyle(itemExTmp.optString(STYLE));
                        }
                        if(itemExTmp.has(CLASS)) {
                            boxItem.setType(itemExTmp.optString(CLASS));
                        }

                        if(itemExTmp.has(URL)) {
                            boxItem.setContent(itemExTmp.optString(URL));
                        }else if(itemExTmp.has(TEXT)) {
                          boxItem.setContent(itemExTmp.optString(TEXT));
                        }else if(itemExTmp.has(TITLE)) {
                            boxItem.setContent(itemExTmp.optString(TITLE));
                        }


                        if (itemExTmp.has(ACTION)) {
                            boxItem.setAction(itemExTmp.optJSONArray(ACTION));
                        }


                        // Inline keys first again. A named style then reads position from the
                        // layout map and colour and text settings from the style map.
                        resolveBoxItemLayout(itemExTmp,boxItem,false);
                        resolveBoxItemStyle(itemExTmp,boxItem,false);


                        //if there is a style define in the tmp json ,need resov it
                        if(boxItem.getStyle() != null){
                            resolveBoxItemLayout(layout,boxItem,true);
                            resolveBoxItemStyle(style,boxItem,true);
                        }


                        // Children are added in sv order, whether boxes or leaves.
                        tmp.addItem(boxItem);
                    }
                }

            }
        }

        return tmp;

    }
    /**
     * Copies text, image, button and line settings plus background colour onto a leaf. With
     * isNeedId false it reads the given object directly; with true it reads the entry named by the
     * item's style. Absent keys keep the current values, and an unknown style name changes
     * nothing.
     */
    private static void resolveBoxItemStyle(JSONObject style, BoxItem tmp,boolean isNeedId){
        if (style != null) {



            JSONObject st = null;

            if (isNeedId == true) {
                st = style.optJSONObject(tmp.getStyle());
            }else{
                st = style;
            }

            if(st != null){
                // tc wins over lc, e.g. {"tc":"#f00","lc":"#0f0"} sets colour "#f00"; lc is read
                // only when tc is missing.
                if (st.has(TEXT_COLOR)) {
                    tmp.setColor(st.optString(TEXT_COLOR));
                }else if(st.has(LINE_COLOR)){
                    tmp.setColor(st.optString(LINE_COLOR));

                }
                if (st.has(TEXT_DECORATION)) {
                    tmp.setTextDecoration(st.optString(TEXT_DECORATION));
                }
                if (st.has(TEXT_SIZE)) {
                    tmp.setTextSize(st.optString(TEXT_SIZE));
                }
                if(st.has(IMAGE_RENDER)){
                    tmp.setImageRender(st.optString(IMAGE_RENDER));
                }
                if(st.has(BUTTON_STYLE)){
                    tmp.setButtonStyle(st.optString(BUTTON_STYLE));
                }
                if(st.has(LINE_STYLE)){
                    tmp.setLineSyle(st.optString(LINE_STYLE));
                }

                if(st.has(BACKGROUND_COLOR)){
                    tmp.setBgColor(st.optString(BACKGROUND_COLOR));
                }
            }

        }
    }

    /**
     * Uses the same direct-or-named lookup as resolveBoxItemStyle, here for grid position, vector
     * end points, z-index, padding and align-self.
     */
    private static void resolveBoxItemLayout(JSONObject layout, BoxItem tmp,boolean isNeedId){

        if (layout != null) {
            JSONObject item = null;

            if (isNeedId == true) {
                item = layout.optJSONObject(tmp.getStyle());
            }else{
                item = layout;
            }

            if(item != null){

                if (item.has(GRID_FRAME)) {
                    JSONArray arrayTmp = item.optJSONArray(GRID_FRAME);
                    // Only a four-element f array is used; any other length is ignored. For
                    // example, [1,2,3,4] sets x 1, y 2, x span 3, y span 4.
                    if (arrayTmp.length() == 4) {
                        tmp.setxLocation(arrayTmp.optString(0));
                        tmp.setyLocation(arrayTmp.optString(1));
                        tmp.setxSpan(arrayTmp.optString(2));
                        tmp.setySpan(arrayTmp.optString(3));
                    }
                }

                //起点和终点
                if (item.has(GRID_VECTOR)) {
                    JSONArray arrayTmp = item.optJSONArray(GRID_VECTOR);
                    // Applied after f, so a v start point overwrites the x and y an f array set.
                    // An inner element that is not an array makes the next call throw.
                    if (arrayTmp.length() == 2) {
                        JSONArray array = arrayTmp.optJSONArray(0);
                        tmp.setxLocation(array.optString(0));
                        tmp.setyLocation(array.optString(1));
                        array = arrayTmp.optJSONArray(1);
                        tmp.setxLocationEnd(array.optString(0));
                        tmp.setyLocationEnd(array.optString(1));
                    }
                }

                //显示层级
                if (item.has(Z_INDEX)) {

                    tmp.setzIndex(item.optString(Z_INDEX));
                }

                //内边距
                if (item.has(PADDING)) {
                    JSONArray arrayTmp = item.optJSONArray(PADDING);
                    // Four values map to top, left, down, right in that order, e.g. [4,8,4,8]
                    // gives top 4, left 8, down 4, right 8. Other lengths are ignored.
                    if (arrayTmp.length() == 4) {
                        tmp.setPaddingTop(arrayTmp.optString(0));
                        tmp.setPaddingLeft(arrayTmp.optString(1));
                        tmp.setPaddingDown(arrayTmp.optString(2));
                        tmp.setPaddingRight(arrayTmp.optString(3));
                    }
                }



                //align-self
                if (item.has(ALIGN_SELF)) {
                    tmp.setAlign(item.optString(ALIGN_SELF));
                }




            }





        }
    }



    /**
     * Box counterpart of resolveBoxItemLayout, with the same lookup rule. It also reads the box
     * type and the flex settings fd, jc and ai.
     */
    private static void resolveBoxLayout(JSONObject layout, Box tmp,boolean isNeedId){
        if (layout != null) {

            JSONObject item = null;

            if (isNeedId == true) {
                item = layout.optJSONObject(tmp.getStyle());
            }else{
                item = layout;
            }

            if(item != null){

                //box 类型
                if (item.has(DISPLAY)) {
                    tmp.setType(item.optString(DISPLAY,FIX));
                }else if(!isNeedId){
                    tmp.setType(FIX);
                }


                //子元素的位
                // 置和大小
                if (item.has(GRID_FRAME)) {
                    JSONArray arrayTmp = item.optJSONArray(GRID_FRAME);
                    // Same four-value rule as for leaves: x, y, x span, y span, with other lengths
                    // ignored.
                    if (arrayTmp.length() == 4) {
                        tmp.setxLocation(arrayTmp.optString(0));
                        tmp.setyLocation(arrayTmp.optString(1));
                        tmp.setxSpan(arrayTmp.optString(2));
                        tmp.setySpan(arrayTmp.optString(3));
                    }
                }



                //显示层级
                if (item.has(Z_INDEX)) {

                    tmp.setzIndex(item.optString(Z_INDEX));
                }

                //内边距
                if (item.has(PADDING)) {
                    JSONArray arrayTmp = item.optJSONArray(PADDING);
                    if (arrayTmp.length() == 4) {
                        tmp.setPaddingTop(arrayTmp.optString(0));
                        tmp.setPaddingLeft(arrayTmp.optString(1));
                        tmp.setPaddingDown(arrayTmp.optString(2));
                        tmp.setPaddingRight(arrayTmp.optString(3));
                    }
                }



                // fd, jc and ai are copied only when present; absent keys leave the Box's values
                // as they were.
                if (item.has(FLEX_DIRECTION)) {
                    tmp.setFlexDirection(item.optString(FLEX_DIRECTION,COLUMN));
                }


                if (item.has(JUSTIFY_CONTENT)) {
                    tmp.setJustifyContent(item.optString(JUSTIFY_CONTENT,FLEX_START));
                }


                if (item.has(ALIGN_ITEMS)) {
                    tmp.setAlignItems(item.optString(ALIGN_ITEMS));
                }


            }


        }
    }
    /**
     * Copies only the background colour, using the same direct-or-named lookup as the other
     * resolvers.
     */
    private static void resolveBoxStyle(JSONObject style, Box tmp,boolean isNeedId){

        if (style != null) {

            JSONObject item = null;

            if (isNeedId == true) {
                item = style.optJSONObject(tmp.getStyle());
            }else{
                item = style;
            }

            if(item != null){

                //背景颜色
                if (item.has(BACKGROUND_COLOR)) {
                    tmp.setBgColor(item.optString(BACKGROUND_COLOR));
                }
            }

        }
    }

}
