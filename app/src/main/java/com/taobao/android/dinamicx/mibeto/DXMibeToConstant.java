/*
 * Holds shared int codes and string keys for the mibeto binding code; in the code shown, the view
 * finder compares element user ids against THIS.
 */
package com.taobao.android.dinamicx.mibeto;

public class DXMibeToConstant {
    /**
     * Distinct int codes, 1 and 2; code that switches on them relies on the two values staying
     * different.
     */
    public static final int SYNC_DATA_FROM_VIEW_TO_WIDGET = 1;
    public static final int RESET_PROPERTY_FROM_WIDGET_TO_VIEW = 2;

    public static final String PROPS = "props";
    public static final String VALUE = "value";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String ELEMENT = "element";
    public static final String REPEAT = "repeat";
    public static final String TIMING = "timing";

    public static final String TYPE = "type";
    public static final String STRING_LITERRAL = "StringLiteral";
    public static final String NUMERIC_LITERRAL = "NumericLiteral";
    public static final String CHILDREN = "children";

    public static final String EXIT_EXPRESSION = "exitExpression";
    /**
     * A one-character String holding a dollar sign, not a char, so it works directly with String
     * methods.
     */
    public static final String START_ID = "$";
    /**
     * Matched case-insensitively by the view finder, so an element whose user id is this, THIS or
     * This resolves to the root view itself.
     */
    public static final String THIS = "this";
    public static final String ARG = "ARG";
    public static final String ORIGIN_VALUE = "origin_value";
    public static final String TRANSFORMED = "transformed";
    public static final String RESET_ON_FINISH = "resetOnFinish";
    public static final String RESET_ON_STOP = "resetOnStop";
    public static final String RESET_ON_CANCEL = "resetOnCancel";
    public static final String TOKEN = "token";
    public static final String PROPERTY = "property";
    public static final String EXPRESSION = "expression";
    public static final String STATE = "state";
    public static final String STATE_START = "start";
    public static final String STATE_END = "end";
    public static final String STATE_EXIT = "exit";
    public static final String STATE_SCROLL_START = "scrollStart";
    public static final String STATE_SCROLL_END = "scrollEnd";

    public static final String SCROLL = "scroll";
    public static final String RESET = "reset";
    public static final String REALTIME = "realTime";

    public static final String ELEMENT_WIDGETNODE = "element_widgetnode";


    public static final String AP = "ap";
    public static final String NP = "np";


    /**
     * A one-character String holding a single quote, not a char, so it can be passed to String
     * methods such as startsWith or replace.
     */
    public static final String SINGLE_QUOTE = "'";

}
