/*
 * Declares public long keys, grouped by widget type, view attribute, event and parser name, that
 * other code reads as numbers to compare against or switch on. The class has no methods and no
 * mutable state. Each field is a primitive static final set from a literal, so javac copies its
 * value into every class that references it, and editing a value here has no effect on those
 * classes until they are recompiled. Several names share one value, so any lookup keyed by these
 * numbers treats them as the same key.
 */
package com.taobao.android.pelrito.template.loader.binary;

/**
 * 提取全局预编译的 hash 常量
 */
public class DXHashConstant {

    // region 常量
    public static final long DX_WIDGET_CHECKBOX = -7675176749284896753L;
    /**
     * The widget-type keys in this group are pairwise distinct, so a switch over a node's type can
     * give each its own case label. They must be compared as long: casting to int keeps only the
     * low 32 bits, so two different keys could then compare equal.
     */
    public static final long DX_WIDGET_COUNTDOWNVIEW = -3496644918488563383L;
    public static final long DX_WIDGET_FASTTEXTVIEW = 6637736565700605658L;
    public static final long DX_WIDGET_FRAMELAYOUT = 8095935013984139892L;
    public static final long DX_WIDGET_IMAGEVIEW = 7700670404894374791L;
    public static final long DX_WIDGET_LINEARLAYOUT = 5971992526290704869L;
    public static final long DX_WIDGET_SWITCH = 7821310614898040L;
    public static final long DX_WIDGET_TEXTINPUT = 4596163952226405054L;
    public static final long DX_WIDGET_TEXTVIEW = -2672364288628517304L;
    public static final long DX_WIDGET_VIEW = 29525406863L;
    public static final long DX_WIDGET_LISTLAYOUT = 2372426597927978788L;

    /**
     * The checkbox keys mix attributes and an event. The name's prefix only groups them in source,
     * and the number alone is what matching code compares.
     */
    public static final long DX_CHECKBOX_CHECKED = 4729585112602995918L;
    public static final long DX_CHECKBOX_UNCHECKIMG = -2878833559981654264L;
    public static final long DX_CHECKBOX_CHECKIMG = 1748192772052832291L;
    /**
     * DX_CHECKBOX_ONCHANGE, DX_CHECKBOXEVENT_ONCHANGE, DX_TEXTINPUT_ONCHANGE and
     * DX_SWITCHEVENT_ONCHANGE all hold the same value. A switch with two of them as separate case
     * labels fails to compile with a duplicate-label error, and a map keyed by them holds one
     * entry for all four.
     */
    public static final long DX_CHECKBOX_ONCHANGE = 5288679823228297259L;
    public static final long DX_CHECKBOX_DISCHECKIMG = -6932240350857271226L;
    public static final long DX_CHECKBOX_DISUNCHKIMG = 1972862905129200737L;
    /**
     * Same value as DX_IMAGEVIEW_ASYNC_IMAGE_LOAD, so code that checks for either name also
     * matches the other.
     */
    public static final long DX_CHECKBOX_ASYNC_IMAGE_LOAD = -273786109416499313L;
    public static final long DX_CHECKBOX_DISABLEDEFAULTSTYLE = 841016511269201341L;
    public static final long DX_CHECKBOXEVENT_ONCHANGE = 5288679823228297259L;

    /**
     * The modifier order "final static" used here means exactly the same as "static final"
     * elsewhere in the class. These values are still compile-time constants and are inlined the
     * same way.
     */
    public final static long DX_IMAGEVIEW_IMAGE = 18039699017736L;
    public final static long DX_IMAGEVIEW_IMAGENAME = 8842287408427345805L;
    /**
     * Equal to DX_TEXTINPUT_PLACEHOLDER. Image and text-input placeholder attributes therefore
     * arrive under one key, and a consumer must tell them apart by the widget it is handling, not
     * by the key.
     */
    public final static long DX_IMAGEVIEW_PLACEHOLDER = 5980555813819279758L;
    public final static long DX_IMAGEVIEW_PLACEHOLDERNAME = 5362226530917353491L;
    public final static long DX_IMAGEVIEW_IMAGEURL = 3520785955321526846L;
    public final static long DX_IMAGEVIEW_SCALETYPE = 1015096712691932083L;
    public final static long DX_IMAGEVIEW_FILTERTYPE = -7195088064603432654L;
    public final static long DX_IMAGEVIEW_USECDNADAPT = -6324301417109475497L;
    public final static long DX_IMAGEVIEW_EXPECTEDIMAGEWIDTH = -5982835989037571513L;
    public final static long DX_IMAGEVIEW_EXPECTEDIMAGEHEIGHT = 3833148244587386529L;
    public final static long DX_IMAGEVIEW_ANIMATED = 1166125168016292427L;
    public final static long DX_IMAGEVIEW_AUTORELEASE = -2989625047271068027L;
    public final static long DX_IMAGEVIEW_ASPECTRATIO = 7594222789952419722L;
    /**
     * Shares its value with DX_CHECKBOX_ASYNC_IMAGE_LOAD.
     */
    public final static long DX_IMAGEVIEW_ASYNC_IMAGE_LOAD = -273786109416499313L;

    public static final long DXIMAGEGIFVIEW_IMAGEGIFVIEW = 8840950490744612256L;

    /**
     * Equal to DX_PARSER_LISTDATA in the parser region, so the list-layout attribute and that
     * parser name are one number.
     */
    public static final long DX_LISTLAYOUT_LISTDATA = 4399723831998020670L;

    /**
     * Names in this group drop the underscore after DX. That does not affect matching, since only
     * the long value is compared.
     */
    public static final long DXSCROLLLAYOUTBASE_ONREPEATEXPOSE =  7221816040243224000L;
    public static final long DXCOUNTDOWNVIEW_COLONINCLUDEFONTPADDING_ANDROID = -1618928292660898964L;
    public static final long DXCOUNTDOWNVIEW_FONTSTYLE = -435593654112940591L;
    public static final long DXCOUNTDOWNVIEW_SECONDMILLISECONDSEPARATOR = -7803598294486378310L;
    public static final long DXCOUNTDOWNVIEW_USEREMOTETIME = -1047143332071710891L;

    /**
     * The countdown keys from here on, together with the DXCOUNTDOWNVIEW_ ones above and the later
     * milli-second and finish keys, are pairwise distinct. All of them can appear as separate case
     * labels in one switch.
     */
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTSIZE = 5087222913038931822L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTCOLOR = 3586614778875286483L;
    public static final long DX_COUNTDOWNVIEW_TIMERBACKGROUNDCOLOR = -2066932502216216012L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTWIDTH = 3588042683016644308L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTHEIGHT = -5195705055003868114L;
    public static final long DX_COUNTDOWNVIEW_TIMERCORNERRADIUS = -7541914668888054013L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTSIZE = 9031654720231161192L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTCOLOR = -7569082268550024243L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXT = 4189101800495477120L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTCOLOR = 836506953899434884L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTSIZE = -5268712888762272737L;
    public static final long DX_COUNTDOWNVIEW_CURRENTTIME = 8195572952744500637L;
    public static final long DX_COUNTDOWNVIEW_FUTURETIME = 8766053855851211060L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINTOP = -3498357187900469143L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINLEFT = 4975799217651406530L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINRIGHT = -5434794314794449098L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINBOTTOM = 4113718844605699246L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINTOP = 2974479846771431523L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINLEFT = -2349968600282703684L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINRIGHT = -4097512581907102928L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINBOTTOM = -5446467777356887384L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINTOP = -1982127542287307750L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINLEFT = -991465590347635341L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINRIGHT = 6878642454060075239L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINBOTTOM = -6389039416330352289L;
    /**
     * A boolean-style key that sits among the numeric and text countdown attributes. Its value is
     * not shared with any other key in the class.
     */
    public static final long DX_COUNTDOWNVIEW_SHOWSEEMORETEXT = -502340563974947291L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXT = 7523271490450403529L;

    /**
     * Twelve fast-text keys hold the same values as their DX_TEXTVIEW_ namesakes: TEXT, TEXTSIZE,
     * TEXTCOLOR, MAXWIDTH, MAXLINES, LINEBREAKMODE, TEXTGRAVITY, ISBOLD, ISITALIC, ISUNDERLINE,
     * ISSTRIKETHROUGH and ENABLE_TEXTSIZE_STRATEGY. LINEHEIGHT and LINESPACING have no text-view
     * counterpart here. A literal such as 38178040921 is beyond int range, so the L suffix is
     * required for it to compile.
     */
    public static final long DX_FASTTEXT_TEXT = 38178040921L;
    public static final long DX_FASTTEXT_TEXTSIZE = 6751005219504497256L;
    public static final long DX_FASTTEXT_TEXTCOLOR = 5737767606580872653L;
    public static final long DX_FASTTEXT_MAXWIDTH = 4685059378591825230L;
    public static final long DX_FASTTEXT_MAXLINES = 4685059187929305417L;
    public static final long DX_FASTTEXT_LINEBREAKMODE = 1650157837879951391L;
    public static final long DX_FASTTEXT_TEXTGRAVITY = -1564827143683948874L;
    public static final long DX_FASTTEXT_LINEHEIGHT = 6086495633913771275L;
    public static final long DX_FASTTEXT_LINESPACING = -2369181291898902408L;
    public static final long DX_FASTTEXT_ISBOLD = 9423384817756195L;
    public static final long DX_FASTTEXT_ISITALIC = 3527554185889034042L;
    public static final long DX_FASTTEXT_ISUNDERLINE = -8089424158689439347L;
    public static final long DX_FASTTEXT_ISSTRIKETHROUGH = -1740854880214056386L;
    public static final long DX_FASTTEXT_ENABLE_TEXTSIZE_STRATEGY = 4822617398935994384L;
    /**
     * This value differs from DX_TEXTVIEW_FONT, so a font-weight key and a font key are never
     * confused.
     */
    public static final long DXFASTTEXTVIEW_FONTWEIGHT = -1589356413427545047L;

    public static final long DX_LAYOUT_DISABLEFLATTEN = -7485666501444237648L;

    /**
     * TEXT, TEXTSIZE, TEXTCOLOR and TEXTGRAVITY in this group reuse the text-view values, and
     * PLACEHOLDER reuses the image-view value. KEYBOARD, MAXLENGTH and PLACEHOLDERCOLOR are the
     * text-input keys that have values of their own.
     */
    public static final long DX_TEXTINPUT_KEYBOARD = 4100686809917705561L;
    public static final long DX_TEXTINPUT_ONCHANGE = 5288679823228297259L;
    public static final long DX_TEXTINPUT_MAXLENGTH = -2628107586387168847L;
    public static final long DX_TEXTINPUT_TEXT = 38178040921L;
    public static final long DX_TEXTINPUT_TEXTSIZE = 6751005219504497256L;
    public static final long DX_TEXTINPUT_TEXTCOLOR = 5737767606580872653L;
    public static final long DX_TEXTINPUT_PLACEHOLDER = 5980555813819279758L;
    public static final long DX_TEXTINPUT_PLACEHOLDERCOLOR = 1205272363096125842L;
    public static final long DX_TEXTINPUT_TEXTGRAVITY = -1564827143683948874L;

    /**
     * Every text-view key except TEXTSTYLE and FONT also appears under a fast-text name with the
     * same number. Changing one of these values without the matching fast-text value would split
     * what is currently a single key.
     */
    public static final long DX_TEXTVIEW_TEXT = 38178040921L;
    public static final long DX_TEXTVIEW_TEXTSIZE = 6751005219504497256L;
    public static final long DX_TEXTVIEW_TEXTCOLOR = 5737767606580872653L;
    public static final long DX_TEXTVIEW_TEXTSTYLE = 5737803457717833695L;
    public static final long DX_TEXTVIEW_MAXWIDTH = 4685059378591825230L;
    public static final long DX_TEXTVIEW_MAXLINES = 4685059187929305417L;
    public static final long DX_TEXTVIEW_LINEBREAKMODE = 1650157837879951391L;
    public static final long DX_TEXTVIEW_TEXTGRAVITY = -1564827143683948874L;
    /**
     * A small positive literal still needs the L suffix here, because it exceeds the int range.
     */
    public static final long DX_TEXTVIEW_FONT = 34149272427L;
    public static final long DX_TEXTVIEW_ISBOLD = 9423384817756195L;
    public static final long DX_TEXTVIEW_ISITALIC = 3527554185889034042L;
    public static final long DX_TEXTVIEW_ISUNDERLINE = -8089424158689439347L;
    public static final long DX_TEXTVIEW_ISSTRIKETHROUGH = -1740854880214056386L;
    public static final long DX_TEXTVIEW_ENABLE_TEXTSIZE_STRATEGY = 4822617398935994384L;

    public static final long DX_SWITCH_ONCOLOR = 5176469557014791523L;
    public static final long DX_SWITCH_OFFCOLOR = 5279668588453924930L;
    public static final long DX_SWITCH_SWITCHON = 6477083193262386775L;

    /**
     * Fourth name for the shared on-change value. See the checkbox on-change key.
     */
    public static final long DX_SWITCHEVENT_ONCHANGE = 5288679823228297259L;

    /**
     * The DXTEXTVIEW_ prefix differs from DX_TEXTVIEW_, but these values are distinct from the
     * text-view keys above. They are extra attributes, not aliases.
     */
    public static final long DXTEXTVIEW_INCLUDEFONTPADDING_ANDROID = 1046654090308105836L;
    public static final long DXTEXTVIEW_AUTOSIZE = 1174195049226651996L;
    public static final long DXTEXTVIEW_AUTOSIZEMAXTEXTSIZE = -7175398628172498739L;
    public static final long DXTEXTVIEW_AUTOSIZEMINTEXTSIZE = 5734523154528465099L;

    /**
     * The view keys apply to every widget. A consumer can check an attribute against this group
     * whatever the widget type is.
     */
    public static final long DX_VIEWEVENT_ONTAP = 18903999933159L;
    public static final long DX_VIEWEVENT_ONLONGTAP = -6544685697300501093L;
    public static final long DX_VIEWEVENT_ON_BIND_DATA = 2683803675109176030L;
    public static final long DX_VIEW_ENABLED = 4804789929613330386L;
    public static final long DX_VIEW_USERID = 10297924263834610L;
    public static final long DX_VIEW_WIDTH = 20052926345925L;
    public static final long DX_VIEW_HEIGHT = 9346582897824575L;
    public static final long DX_VIEW_MINWIDTH = 4694181495334893900L;
    /**
     * The name is used as spelled. Any reference must use this exact identifier.
     */
    public static final long DX_VIEW_MINHEIHT = 2051502660558186662L;
    public static final long DX_VIEW_WEIGHT = 10439708918555150L;
    public static final long DX_VIEW_ALPHA = 16887479372907L;
    public static final long DX_VIEW_VISIBILITY = 5802348655878590802L;
    public static final long DX_VIEW_MARGINLEFT = -916628110244908525L;
    public static final long DX_VIEW_MARGINTOP = -2641581645694792774L;
    public static final long DX_VIEW_MARGINRIGHT = -4674119579031497081L;
    public static final long DX_VIEW_MARGINBOTTOM = 6506044224063169535L;
    public static final long DX_VIEW_PADDINGLEFT = -378913133726214547L;
    public static final long DX_VIEW_PADDINGTOP = -2632461973017864940L;
    public static final long DX_VIEW_PADDINGRIGHT = 3229586316762092001L;
    public static final long DX_VIEW_PADDINGBOTTOM = -4745829179314597287L;
    public static final long DX_VIEW_GRAVITY = 4879707785646574221L;
    public static final long DX_VIEW_CHILDGRAVITY = -3218010051991756042L;
    public static final long DX_VIEW_BACKGROUNDCOLOR = -2819959685970048978L;
    public static final long DX_VIEW_BACKGROUND_GRADIENT = 3436950829494956384L;
    public static final long DX_VIEW_EVENTRESPONSEMODE = -5241271604340946425L;
    public static final long DX_VIEW_ON_EXPOSE = 5288689083281052505L;
    public static final long DX_VIEW_EVENT_ON_APPEAR = 5288671110273408574L;
    public static final long DX_VIEW_EVENT_ON_DISAPPEAR = 5388973340095122049L;
    /**
     * Declared as "final static", which is equivalent to the "static final" form used around it.
     */
    public final static long DX_VIEW_BIGANIMATION = -8952773332738010306L;
    public final static long DX_VIEW_ANIMATION = -60331626368423735L;
    public static final long DX_VIEW_CORNERRADIUS = 6313115730157071869L;
    public static final long DX_VIEW_CORNERRADIUSLEFTTOP = -7043958449911898942L;
    public static final long DX_VIEW_CORNERRADIUSRIGHTTOP = 8679583519247168310L;
    public static final long DX_VIEW_CORNERRADIUSLEFTBOTTOM = -3738348576243028217L;
    public static final long DX_VIEW_CORNERRADIUSRIGHTBOTTOM = 1691221861925381243L;
    public static final long DX_VIEW_BORDERCOLOR = -8020113231441560440L;
    public static final long DX_VIEW_BORDERDASHGAP = 5384687760714897699L;
    public static final long DX_VIEW_BORDERDASHWIDTH = 3657130712798351885L;
    public static final long DX_VIEW_BORDERTYPE = 1844153004063100714L;
    public static final long DX_VIEW_BORDERWIDTH = -8019934667170236535L;
    public static final long DX_VIEW_DARKMODECOLORMAP = -396946557348092076L;
    public static final long DX_VIEW_ACCESSIBLILLITY = -6716070147120443019L;
    public static final long DX_VIEW_ACCESSIBLECHILDREN = 5852543754310925385L;
    public static final long DX_VIEW_ACCESSIBILITYROLE = 6301824781620251403L;
    public static final long DX_VIEW_ACCESSIBILITYTEXT = 6301829145275697438L;
    public static final long DX_VIEW_DISABLEDARKMODE = -6579663421190292502L;
    /**
     * Same value as DX_ADAPTIVELINERALAYOUT_ORIENTATION, so orientation reads the same whichever
     * of the two names a caller uses.
     */
    public static final long DX_VIEW_ORIENTATION = -7199229155167727177L;
    public static final long DX_VIEW_DIRECTION = 7504432960089273802L;
    public static final long DX_VIEW_CLIPSTOBOUNDS = -8044124925891189930L;
    public static final long DX_VIEW_SOFTWARE_RENDER = 3998176004939777025L;

    /**
     * This value differs from DX_WIDGET_LINEARLAYOUT. Code that matches one of these keys does not
     * match the other.
     */
    public static final long DX_ADAPTIVELINEARLAYOUT = -7401881896881775333L;
    /**
     * An alias of DX_VIEW_ORIENTATION by value, kept under its own name.
     */
    public static final long DX_ADAPTIVELINERALAYOUT_ORIENTATION = -7199229155167727177L;

    /**
     * The dark-mode and download image keys are all distinct from the earlier image-view keys.
     */
    public static final long DX_IMAGEVIEW_NEED_DARK_MODE_OVERLAY = -6984348415839913320L;
    public static final long DX_IMAGEVIEW_DARK_MODE_IMAGEURL = 6852849553340606541L;
    public static final long DX_IMAGEVIEW_DARK_MODE_OVERLAYOPACITY = 1360906811535693304L;
    public static final long DX_IMAGEVIEW_DOWNLOAD_TYPE = -699001992808524026L;
    public static final long DX_IMAGEVIEW_FORCE_ORIGINAL = -6490331624039946159L;

    /**
     * Parser-name keys. The literals that fit in int, such as 516230118 further down, compile with
     * or without the L suffix, but they are still long constants and widen when compared.
     */
    public static final long DX_DATAPARSER_CONCAT = 8985048662794750L;
    public static final long DX_DATAPARSER_SUBSTR = 10152737943856105L;

    public static final long DX_DATAPARSER_PLATFORM = 5581002430686265197L;
    public static final long DX_DATAPARSER_GET_CHAIN_STORAGE = -7155988592997126393L;
    public static final long DX_DATAPARSER_GET_ENGINE_STORAGE = -8601334994478314885L;
    public static final long DX_DATAPARSER_TRIPLE = 10224770040602390L;
    /**
     * The DX_PARSER_ and DX_DATAPARSER_ prefixes sit side by side in this group. The prefix plays
     * no part in matching.
     */
    public static final long DX_PARSER_STRSPLIT = 6473685290962691181L;
    public static final long DX_DATAPARSER_ARRAY_CONTAINS = -3695355688016560275L;
    public static final long DX_DATAPARSER_ARRAY_FIND = -1423751599996947415L;
    public static final long DX_DATAPARSER_ARRAY_GET = 2311459087270464967L;
    public static final long DX_DATAPARSER_DICT_GET = 2043810233379508043L;
    public static final long DX_DATAPARSER_TRIM = 38192572096L;
    public static final long DX_DATAPARSER_INDEX_OF = 3521945216952772436L;
    public static final long DX_DATAPARSER_INDEX_OF_VALUE = 7193167627824317654L;
    public static final long DX_DATAPARSER_UPPERCASE = -2766900241128002095L;
    public static final long DX_DATAPARSER_LOWERCASE = 2104823241333621454L;
    public static final long DX_PARSER_ARRAY_REMOVE = 6743940140328071192L;
    public static final long DX_PARSER_SUBDATAINDEX = -7608311581340923672L;

    /**
     * These short values are still compared as full longs, so a value such as 795925L equals only
     * a long holding exactly that number.
     */
    public static final long DX_DATAPARSER_AND = 516230118L;
    public static final long DX_DATAPARSER_CONST = 17177078638764L;
    public static final long DX_DATAPARSER_DATA = 33556442494L;
    public static final long DX_DATAPARSER_EQUAL = 17466137112765L;
    public static final long DX_DATAPARSER_IF = 795925L;
    public static final long DX_DATAPARSER_ISRTL = 18043027130931L;
    public static final long DX_DATAPARSER_LASTDATA = 4390557269728183382L;
    public static final long DX_DATAPARSER_LEN = 522748242L;
    public static final long DX_DATAPARSER_NOT = 523960308L;
    public static final long DX_DATAPARSER_OR = 803695L;
    public static final long DX_DATAPARSER_SUBDATA = 5326177973899923051L;
    public static final long DX_DATAPARSER_ELSE = 33857357437L;

    public static final long DX_COUNTDOWNVIEW_MILLI_SECOND_TEXT_SELF_ADAPTION = -8574960089337605395L;
    public static final long DX_COUNTDOWNVIEW_MILLI_SECOND_DIGIT_COUNT = -7371269035395216254L;
    public static final long DX_COUNTDOWNVIEW_SHOW_MILLI_SECOND = -2361257553306292445L;
    public static final long DX_COUNTDOWNVIEW_ONCOUNTDOWNFINISH = -6786364507638278416L;

    /**
     * Fits in int range, like several parser keys, but is declared long so that it can be compared
     * with the other keys without any conversion.
     */
    public static final long DX_VIEW_REF = 526314816L;
    public static final long DXVIEW_SHOULDUPDATE = -6311293910063768578L;
    public static final long DXVIEW_OPENNEWFASTRETURNLOGIC = 9037937761546515694L;
    /**
     * The last key in the first region. It has no alias elsewhere in the class.
     */
    public static final long DX_VIEW_EVENT_ON_MSG_CENTER_EVENT = -1747756056147111305L;
    // endregion

    // region Parser 常量
    public static final long DX_PARSER_EVENTCHAINDATA = 1597069669224900237L;
    /**
     * The parser-region keys are looked up in the same value space as the attribute keys above. A
     * collision between a parser name and an attribute would make the two indistinguishable.
     */
    public static final long DX_PARSER_EVENTCHAINEVENTDATA = 5680234302234270868L;
    /**
     * Same value as DX_LISTLAYOUT_LISTDATA, so this parser name and the list-layout attribute
     * share one key.
     */
    public static final long DX_PARSER_LISTDATA = 4399723831998020670L;
    /**
     * Distinct from the other parser keys in this region and from every attribute key.
     */
    public static final long DX_PARSER_ROOTDATA = 6173462809577930310L;
    // endregion
}
