/*
 * Keeps an ordered table of fixed name strings and turns an integer index into the matching name.
 * Each public constant holds one literal, and ARRAY lists those constants in a set order. That
 * order alone decides which index yields which name, whatever order the fields are declared in.
 * toString(int) bounds-checks the index against ARRAY and returns the entry on a hit. Otherwise it
 * passes a message to MUSLog.e and returns the empty string. Nothing in this class writes to ARRAY
 * after class initialization, and no call order is needed.
 */
package com.taobao.android.weex_framework.util;

import androidx.annotation.RestrictTo;

/**
 * Atom names shared with the script engine; {@link #toString(int)} maps an atom index to its name.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AtomString {

    /**
     * Slot 0 of ARRAY, so toString(0) returns this empty text. ARRAY lists the same constant again
     * at slot 47, and toString also returns "" after rejecting an index. A caller that gets ""
     * back therefore can't tell from the result alone which of those three cases it hit.
     */
    public static final String ATOM_empty_string = "";
    /**
     * The four-letter text "null", stored at slot 1, so toString(1) returns it. Like every
     * literal-valued constant here, javac copies this value into any class that reads ATOM_null. A
     * changed literal reaches those classes only when they are recompiled, while ARRAY, built
     * inside this class, picks up the new text at once.
     */
    public static final String ATOM_null = "null";
    /**
     * Holds a null reference, not the text that ATOM_null holds. The null literal is not a
     * constant expression in Java, so this field is read at run time rather than copied into
     * callers the way the literal-valued fields are. Concatenating it into a string still yields
     * the text "null".
     */
    public static final String ATOM_NULL = null;
    /**
     * Slot 2, so toString(2) returns "false"; slot 3 holds "true". These slot numbers come from
     * where the entries sit in ARRAY, where this entry directly follows "null", and not from the
     * order of the field declarations.
     */
    public static final String ATOM_false = "false";
    public static final String ATOM_true = "true";
    /**
     * Slots 4 to 6 hold "if", "else" and "return". They begin a run of JavaScript keyword
     * spellings that continues without gaps up to "await" at slot 46, so each keyword's slot is
     * one more than that of the entry before it in ARRAY.
     */
    public static final String ATOM_if = "if";
    public static final String ATOM_else = "else";
    /**
     * Slot 6, the last entry of this group; "var" follows at slot 7. Blank lines between field
     * groups affect nothing, because only the element order inside ARRAY sets slot numbers.
     */
    public static final String ATOM_return = "return";

    /**
     * Slots 7 to 18, from "var" to "break". For example, toString(13) returns "in" and
     * toString(14) returns "instanceof", since those two follow "new" at slot 12 in ARRAY. A new
     * constant declared here changes no index unless it is also listed in ARRAY.
     */
    public static final String ATOM_var = "var";
    public static final String ATOM_this = "this";
    public static final String ATOM_delete = "delete";
    public static final String ATOM_void = "void";
    public static final String ATOM_typeof = "typeof";
    public static final String ATOM_new = "new";
    public static final String ATOM_in = "in";
    public static final String ATOM_instanceof = "instanceof";
    /**
     * Slot 15 holds "do", followed by "while" at 16 and "for" at 17. Inserting a new keyword into
     * ARRAY between any of these would shift every later slot, up to the last one at 887, by one.
     */
    public static final String ATOM_do = "do";
    public static final String ATOM_while = "while";
    public static final String ATOM_for = "for";
    public static final String ATOM_break = "break";

    /**
     * Slots 19 to 28, from "continue" to "debugger". For example, toString(22) returns "default"
     * and toString(25) returns "catch".
     */
    public static final String ATOM_continue = "continue";
    public static final String ATOM_switch = "switch";
    public static final String ATOM_case = "case";
    public static final String ATOM_default = "default";
    public static final String ATOM_throw = "throw";
    public static final String ATOM_try = "try";
    public static final String ATOM_catch = "catch";
    public static final String ATOM_finally = "finally";
    /**
     * Slot 27, so toString(27) returns "function". "debugger" at slot 28 closes this group.
     */
    public static final String ATOM_function = "function";
    public static final String ATOM_debugger = "debugger";

    /**
     * Slots 29 to 36, from "with" to "super". Removing an entry from this part of ARRAY would move
     * the text of every later slot down by one, so toString(36) would then return what slot 37
     * returns today.
     */
    public static final String ATOM_with = "with";
    public static final String ATOM_class = "class";
    public static final String ATOM_const = "const";
    public static final String ATOM_enum = "enum";
    public static final String ATOM_export = "export";
    public static final String ATOM_extends = "extends";
    public static final String ATOM_import = "import";
    /**
     * Slot 36, so toString(36) returns "super"; "implements" follows at 37.
     */
    public static final String ATOM_super = "super";

    /**
     * Slots 37 to 46, "implements" through "await", close the keyword run. toString(39) returns
     * "let" and toString(45) returns "yield".
     */
    public static final String ATOM_implements = "implements";
    public static final String ATOM_interface = "interface";
    public static final String ATOM_let = "let";
    public static final String ATOM_package = "package";
    public static final String ATOM_private = "private";
    public static final String ATOM_protected = "protected";
    public static final String ATOM_public = "public";
    public static final String ATOM_static = "static";
    public static final String ATOM_yield = "yield";
    /**
     * Slot 46. In ARRAY this entry is followed by a second ATOM_empty_string at slot 47, which is
     * why the property names below start at slot 48 rather than 47. Dropping that repeated entry
     * would change the text returned for every index from 47 to the end.
     */
    public static final String ATOM_await = "await";

    /**
     * Slot 48, so toString(48) returns "length". The names from here through "writable" take slots
     * 48 to 62: "message" is 51, "name" is 54 and "prototype" is 59.
     */
    public static final String ATOM_length = "length";
    public static final String ATOM_fileName = "fileName";
    public static final String ATOM_lineNumber = "lineNumber";
    /**
     * Slot 51. "errors" and "stack" follow at 52 and 53, then "name" at 54.
     */
    public static final String ATOM_message = "message";
    public static final String ATOM_errors = "errors";
    public static final String ATOM_stack = "stack";
    public static final String ATOM_name = "name";
    /**
     * Slot 55. The field ATOM_toString holds the text "toString". It is a field, not the static
     * toString(int) method of this class, so the two never resolve to each other: the field is a
     * value and the method does the index lookup.
     */
    public static final String ATOM_toString = "toString";
    public static final String ATOM_toLocaleString = "toLocaleString";
    public static final String ATOM_valueOf = "valueOf";
    public static final String ATOM_eval = "eval";
    public static final String ATOM_prototype = "prototype";
    /**
     * Slots 60 to 62 hold "constructor", "configurable" and "writable". The '#'-prefixed
     * "#constructor" at slot 120 is a separate entry whose text is never equal to the one here.
     */
    public static final String ATOM_constructor = "constructor";
    public static final String ATOM_configurable = "configurable";
    public static final String ATOM_writable = "writable";

    /**
     * Slots 63 to 67 hold "enumerable", "value", "get", "set" and "of". toString(65) returns "get"
     * and toString(66) returns "set".
     */
    public static final String ATOM_enumerable = "enumerable";
    public static final String ATOM_value = "value";
    public static final String ATOM_get = "get";
    public static final String ATOM_set = "set";
    public static final String ATOM_of = "of";
    /**
     * Slot 68. Slot 69 holds "undefined", and slots 70 to 74 hold "number", "boolean", "string",
     * "object" and "symbol" in lower case. These differ from the capitalized class names from slot
     * 143 onward, because String comparison is case-sensitive.
     */
    public static final String ATOM___proto__ = "__proto__";
    public static final String ATOM_undefined = "undefined";
    public static final String ATOM_number = "number";
    public static final String ATOM_boolean = "boolean";
    public static final String ATOM_string = "string";
    public static final String ATOM_object = "object";
    public static final String ATOM_symbol = "symbol";
    /**
     * Slots 75 and 76 hold "integer" and "unknown"; slots 77 to 79 hold "arguments", "callee" and
     * "caller".
     */
    public static final String ATOM_integer = "integer";
    public static final String ATOM_unknown = "unknown";
    public static final String ATOM_arguments = "arguments";
    public static final String ATOM_callee = "callee";
    public static final String ATOM_caller = "caller";
    /**
     * Slot 80. Slots 80 to 84 hold texts wrapped in angle brackets, such as "<ret>" at 81 and
     * "<with>" at 84. A JavaScript identifier can't contain '<', so no variable written in script
     * source spells the same text.
     */
    public static final String ATOM__eval_ = "<eval>";
    public static final String ATOM__ret_ = "<ret>";
    public static final String ATOM__var_ = "<var>";

    public static final String ATOM__arg_var_ = "<arg_var>";
    public static final String ATOM__with_ = "<with>";
    /**
     * Slot 85. Slots 85 to 88 hold "lastIndex", "target", "index" and "input".
     */
    public static final String ATOM_lastIndex = "lastIndex";
    public static final String ATOM_target = "target";
    public static final String ATOM_index = "index";
    public static final String ATOM_input = "input";
    public static final String ATOM_defineProperties = "defineProperties";
    /**
     * Slot 90, so toString(90) returns "apply". "join", "concat" and "split" follow at 91 to 93,
     * and "construct" takes slot 94.
     */
    public static final String ATOM_apply = "apply";
    public static final String ATOM_join = "join";
    public static final String ATOM_concat = "concat";
    public static final String ATOM_split = "split";
    /**
     * Slot 94. The entries from here to "ownKeys" at slot 103 keep the declared order in ARRAY.
     * For example, toString(95) returns "getPrototypeOf" and toString(98) returns
     * "preventExtensions".
     */
    public static final String ATOM_construct = "construct";
    public static final String ATOM_getPrototypeOf = "getPrototypeOf";
    public static final String ATOM_setPrototypeOf = "setPrototypeOf";
    public static final String ATOM_isExtensible = "isExtensible";
    public static final String ATOM_preventExtensions = "preventExtensions";
    public static final String ATOM_has = "has";
    public static final String ATOM_deleteProperty = "deleteProperty";
    /**
     * Slot 101. "getOwnPropertyDescriptor" follows at 102 and "ownKeys" at 103.
     */
    public static final String ATOM_defineProperty = "defineProperty";
    public static final String ATOM_getOwnPropertyDescriptor = "getOwnPropertyDescriptor";
    public static final String ATOM_ownKeys = "ownKeys";
    /**
     * Slots 104 to 107 hold "add", "done", "next" and "values".
     */
    public static final String ATOM_add = "add";
    public static final String ATOM_done = "done";
    public static final String ATOM_next = "next";
    public static final String ATOM_values = "values";

    /**
     * Slots 108 to 112 hold "source", "flags", "global", "unicode" and "raw". Their getter forms,
     * such as "get flags" at slot 843, are separate entries much later in ARRAY.
     */
    public static final String ATOM_source = "source";
    public static final String ATOM_flags = "flags";
    public static final String ATOM_global = "global";
    public static final String ATOM_unicode = "unicode";
    public static final String ATOM_raw = "raw";
    /**
     * Slot 113. Together with "this.active_func" at 114, this text contains a dot, so it can't be
     * a single JavaScript identifier. toString returns it whole, dot included.
     */
    public static final String ATOM_new_target = "new.target";
    public static final String ATOM_this_active_func = "this.active_func";
    /**
     * Slots 115 to 119 hold more angle-bracketed texts, from "<home_object>" to "<brand>".
     * "<computed_field>" is slot 116.
     */
    public static final String ATOM_home_object = "<home_object>";
    public static final String ATOM_computed_field = "<computed_field>";
    public static final String ATOM_static_computed_field = "<static_computed_field>";
    public static final String ATOM_class_fields_init = "<class_fields_init>";
    /**
     * Slot 119. ATOM_Private_brand holds the same text "<brand>" and is listed at slot 196, so
     * toString(119) and toString(196) return equal strings. Both fields come from the same
     * literal, which Java interns, so both slots even hold the same String instance.
     */
    public static final String ATOM_brand = "<brand>";
    /**
     * Slot 120. The leading '#' makes this text differ from "constructor" at slot 60, so the two
     * are never equal under String.equals.
     */
    public static final String ATOM_hash_constructor = "#constructor";
    /**
     * Slots 121 to 124 hold "as", "from", "meta" and "*default*"; "*" follows at 125.
     */
    public static final String ATOM_as = "as";
    public static final String ATOM_from = "from";
    public static final String ATOM_meta = "meta";
    /**
     * Slot 124. The asterisks make this text differ from the keyword "default" at slot 22, so a
     * name compared against one never matches the other.
     */
    public static final String ATOM__default_ = "*default*";

    /**
     * Slot 125, a one-character text. Slots 126 to 130 follow with "Module", "then", "resolve",
     * "reject" and "promise".
     */
    public static final String ATOM__star_ = "*";
    public static final String ATOM_Module = "Module";
    public static final String ATOM_then = "then";
    public static final String ATOM_resolve = "resolve";
    /**
     * Slot 129, so toString(129) returns "reject". The capitalized class-style names, such as
     * "PromiseRejectFunction" at 183, are separate entries.
     */
    public static final String ATOM_reject = "reject";
    public static final String ATOM_promise = "promise";

    /**
     * Slots 131 to 142, from "proxy" to "toJSON". The lower-case "proxy" here at 131 and "promise"
     * at 130 differ from "Proxy" at 180 and "Promise" at 181.
     */
    public static final String ATOM_proxy = "proxy";
    public static final String ATOM_revoke = "revoke";
    public static final String ATOM_async = "async";
    public static final String ATOM_exec = "exec";
    public static final String ATOM_groups = "groups";
    /**
     * Slots 136 and 137 hold "status" and "reason"; "globalThis" follows at 138.
     */
    public static final String ATOM_status = "status";
    public static final String ATOM_reason = "reason";
    public static final String ATOM_globalThis = "globalThis";
    /**
     * Slots 139 and 140 hold hyphenated texts, and "ok" follows at 141. toString(139) returns
     * "not-equal" with the hyphen kept.
     */
    public static final String ATOM_not_equal = "not-equal";
    public static final String ATOM_timed_out = "timed-out";
    public static final String ATOM_ok = "ok";
    public static final String ATOM_toJSON = "toJSON";
    /**
     * Slot 143, the first capitalized class name. The run goes on through "InternalError" at 195
     * and ends with ATOM_Private_brand at 196.
     */
    public static final String ATOM_Object = "Object";

    /**
     * Slots 144 to 154, from "Array" to "Function". toString(151) returns "Math" and toString(152)
     * returns "JSON".
     */
    public static final String ATOM_Array = "Array";
    public static final String ATOM_Error = "Error";
    public static final String ATOM_Number = "Number";
    public static final String ATOM_String = "String";
    public static final String ATOM_Boolean = "Boolean";
    /**
     * Slot 149, the capitalized "Symbol". "symbol" at 74 is lower case and "Symbol.iterator" at
     * 198 carries a suffix, so these are three different strings.
     */
    public static final String ATOM_Symbol = "Symbol";
    public static final String ATOM_Arguments = "Arguments";
    public static final String ATOM_Math = "Math";
    public static final String ATOM_JSON = "JSON";
    public static final String ATOM_Date = "Date";
    public static final String ATOM_Function = "Function";

    /**
     * Slots 155 to 165. The typed array names run from "Uint8ClampedArray" at 160 to
     * "Float64Array" at 168, across this group and the next.
     */
    public static final String ATOM_GeneratorFunction = "GeneratorFunction";
    public static final String ATOM_ForInIterator = "ForInIterator";
    public static final String ATOM_RegExp = "RegExp";
    public static final String ATOM_ArrayBuffer = "ArrayBuffer";
    public static final String ATOM_SharedArrayBuffer = "SharedArrayBuffer";
    public static final String ATOM_Uint8ClampedArray = "Uint8ClampedArray";
    /**
     * Slot 161, so toString(161) returns "Int8Array"; "Uint8Array" is 162 and "Int16Array" is 163.
     */
    public static final String ATOM_Int8Array = "Int8Array";
    public static final String ATOM_Uint8Array = "Uint8Array";
    public static final String ATOM_Int16Array = "Int16Array";
    public static final String ATOM_Uint16Array = "Uint16Array";
    public static final String ATOM_Int32Array = "Int32Array";

    /**
     * Slots 166 to 175. "DataView" is 169, and "Map" to "WeakSet" take 170 to 173.
     */
    public static final String ATOM_Uint32Array = "Uint32Array";
    public static final String ATOM_Float32Array = "Float32Array";
    public static final String ATOM_Float64Array = "Float64Array";
    public static final String ATOM_DataView = "DataView";
    public static final String ATOM_Map = "Map";
    public static final String ATOM_Set = "Set";
    public static final String ATOM_WeakMap = "WeakMap";
    public static final String ATOM_WeakSet = "WeakSet";
    /**
     * Slot 174. This and the other iterator names up to "RegExp String Iterator" at 178 contain
     * spaces, which String.equals compares like any other character.
     */
    public static final String ATOM_Map_Iterator = "Map Iterator";
    public static final String ATOM_Set_Iterator = "Set Iterator";

    public static final String ATOM_Array_Iterator = "Array Iterator";
    public static final String ATOM_String_Iterator = "String Iterator";
    public static final String ATOM_RegExp_String_Iterator = "RegExp String Iterator";
    /**
     * Slots 179 to 185 run from "Generator" to "AsyncFunctionResolve". "Promise" is 181.
     */
    public static final String ATOM_Generator = "Generator";
    public static final String ATOM_Proxy = "Proxy";
    public static final String ATOM_Promise = "Promise";
    public static final String ATOM_PromiseResolveFunction = "PromiseResolveFunction";
    public static final String ATOM_PromiseRejectFunction = "PromiseRejectFunction";
    public static final String ATOM_AsyncFunction = "AsyncFunction";
    public static final String ATOM_AsyncFunctionResolve = "AsyncFunctionResolve";

    /**
     * Slots 186 to 188 hold "AsyncFunctionReject", "AsyncGeneratorFunction" and "AsyncGenerator".
     */
    public static final String ATOM_AsyncFunctionReject = "AsyncFunctionReject";
    public static final String ATOM_AsyncGeneratorFunction = "AsyncGeneratorFunction";
    public static final String ATOM_AsyncGenerator = "AsyncGenerator";
    /**
     * Slots 189 to 195 hold the error class names, "EvalError" through "InternalError". "Error"
     * itself is back at slot 145, and "AggregateError" is far later, at slot 787.
     */
    public static final String ATOM_EvalError = "EvalError";
    public static final String ATOM_RangeError = "RangeError";
    public static final String ATOM_ReferenceError = "ReferenceError";
    public static final String ATOM_SyntaxError = "SyntaxError";
    /**
     * Slot 193, so toString(193) returns "TypeError".
     */
    public static final String ATOM_TypeError = "TypeError";
    public static final String ATOM_URIError = "URIError";
    public static final String ATOM_InternalError = "InternalError";
    /**
     * Slot 196, the last class-name entry. Its text equals ATOM_brand at slot 119, so a search of
     * ARRAY from index 0 for "<brand>" would stop at 119 and never report 196.
     */
    public static final String ATOM_Private_brand = "<brand>";

    /**
     * Slots 197 to 209 hold the "Symbol."-prefixed names, from "Symbol.toPrimitive" to
     * "Symbol.asyncIterator". Each differs from its bare counterpart further down, such as
     * "toPrimitive" at slot 336 or "iterator" at 296.
     */
    public static final String ATOM_Symbol_toPrimitive = "Symbol.toPrimitive";
    public static final String ATOM_Symbol_iterator = "Symbol.iterator";
    public static final String ATOM_Symbol_match = "Symbol.match";
    public static final String ATOM_Symbol_matchAll = "Symbol.matchAll";
    public static final String ATOM_Symbol_replace = "Symbol.replace";
    public static final String ATOM_Symbol_search = "Symbol.search";
    public static final String ATOM_Symbol_split = "Symbol.split";
    public static final String ATOM_Symbol_toStringTag = "Symbol.toStringTag";
    public static final String ATOM_Symbol_isConcatSpreadable = "Symbol.isConcatSpreadable";
    public static final String ATOM_Symbol_hasInstance = "Symbol.hasInstance";
    /**
     * Slot 207. The bare "species" is 287 and "get [Symbol.species]" is 807, so three slots hold
     * related but unequal texts.
     */
    public static final String ATOM_Symbol_species = "Symbol.species";

    public static final String ATOM_Symbol_unscopables = "Symbol.unscopables";
    /**
     * Slot 209, the last "Symbol."-prefixed text. "asyncIterator" without the prefix is slot 840.
     */
    public static final String ATOM_Symbol_asyncIterator = "Symbol.asyncIterator";
    /**
     * Slot 210, the first entry whose field name has the EXT_ prefix; every constant from here to
     * ATOM_EXT_any at 887 carries it. Slots 210 to 219 run from "PI" to "map".
     */
    public static final String ATOM_EXT_PI = "PI";
    public static final String ATOM_EXT_LN2 = "LN2";
    public static final String ATOM_EXT_NaN = "NaN";
    public static final String ATOM_EXT_UTC = "UTC";
    public static final String ATOM_EXT_abs = "abs";
    public static final String ATOM_EXT_all = "all";
    public static final String ATOM_EXT_cos = "cos";
    public static final String ATOM_EXT_exp = "exp";
    public static final String ATOM_EXT_log = "log";
    /**
     * Slot 219, so toString(219) returns "map".
     */
    public static final String ATOM_EXT_map = "map";

    /**
     * Slots 220 to 231 run from "max" to "atan". "now" is 222 and "pow" is 224.
     */
    public static final String ATOM_EXT_max = "max";
    public static final String ATOM_EXT_min = "min";
    public static final String ATOM_EXT_now = "now";
    public static final String ATOM_EXT_pop = "pop";
    public static final String ATOM_EXT_pow = "pow";
    public static final String ATOM_EXT_sin = "sin";
    public static final String ATOM_EXT_tan = "tan";
    public static final String ATOM_EXT_LN10 = "LN10";
    /**
     * Slot 228, capitalized, so it differs from "null" at slot 1 because String comparison is
     * case-sensitive. "Undefined" at 304 relates to "undefined" at 69 in the same way.
     */
    public static final String ATOM_EXT_Null = "Null";
    public static final String ATOM_EXT_acos = "acos";
    public static final String ATOM_EXT_asin = "asin";
    public static final String ATOM_EXT_atan = "atan";

    /**
     * Slots 232 to 248 run from "bind" to "atan2". For example, toString(240) returns "size" and
     * toString(244) returns "test".
     */
    public static final String ATOM_EXT_bind = "bind";
    public static final String ATOM_EXT_call = "call";
    public static final String ATOM_EXT_ceil = "ceil";
    public static final String ATOM_EXT_fill = "fill";
    public static final String ATOM_EXT_keys = "keys";
    public static final String ATOM_EXT_push = "push";
    public static final String ATOM_EXT_race = "race";
    public static final String ATOM_EXT_seal = "seal";
    public static final String ATOM_EXT_size = "size";
    public static final String ATOM_EXT_some = "some";
    public static final String ATOM_EXT_sort = "sort";
    /**
     * Slot 243, so toString(243) returns "sqrt".
     */
    public static final String ATOM_EXT_sqrt = "sqrt";
    public static final String ATOM_EXT_test = "test";
    public static final String ATOM_EXT_trim = "trim";
    public static final String ATOM_EXT_LOG2E = "LOG2E";
    public static final String ATOM_EXT_SQRT2 = "SQRT2";
    public static final String ATOM_EXT_atan2 = "atan2";

    /**
     * Slots 249 to 259 run from "clear" to "buffer". "match" at 253 differs from "Symbol.match" at
     * 199 and "matchAll" at 820.
     */
    public static final String ATOM_EXT_clear = "clear";
    public static final String ATOM_EXT_every = "every";
    public static final String ATOM_EXT_floor = "floor";
    public static final String ATOM_EXT_isNaN = "isNaN";
    public static final String ATOM_EXT_match = "match";
    public static final String ATOM_EXT_parse = "parse";
    public static final String ATOM_EXT_round = "round";
    public static final String ATOM_EXT_shift = "shift";
    public static final String ATOM_EXT_slice = "slice";
    /**
     * Slot 258, so toString(258) returns "LOG10E".
     */
    public static final String ATOM_EXT_LOG10E = "LOG10E";
    public static final String ATOM_EXT_buffer = "buffer";

    /**
     * Slots 260 to 271 run from "charAt" to "splice".
     */
    public static final String ATOM_EXT_charAt = "charAt";
    public static final String ATOM_EXT_create = "create";
    public static final String ATOM_EXT_escape = "escape";
    public static final String ATOM_EXT_filter = "filter";
    public static final String ATOM_EXT_freeze = "freeze";
    public static final String ATOM_EXT_getDay = "getDay";
    public static final String ATOM_EXT_isView = "isView";
    public static final String ATOM_EXT_keyFor = "keyFor";
    public static final String ATOM_EXT_random = "random";
    public static final String ATOM_EXT_reduce = "reduce";
    public static final String ATOM_EXT_search = "search";
    /**
     * Slot 271, the last of this group; "assign" follows at 272.
     */
    public static final String ATOM_EXT_splice = "splice";

    /**
     * Slots 272 to 289 run from "assign" to "unshift". "indexOf" is 280.
     */
    public static final String ATOM_EXT_assign = "assign";
    public static final String ATOM_EXT_substr = "substr";
    public static final String ATOM_EXT_SQRT1_2 = "SQRT1_2";
    public static final String ATOM_EXT_compile = "compile";
    public static final String ATOM_EXT_forEach = "forEach";
    public static final String ATOM_EXT_getDate = "getDate";
    public static final String ATOM_EXT_getTime = "getTime";
    public static final String ATOM_EXT_getYear = "getYear";
    public static final String ATOM_EXT_indexOf = "indexOf";
    /**
     * Slot 281, so toString(281) returns "isArray".
     */
    public static final String ATOM_EXT_isArray = "isArray";
    public static final String ATOM_EXT_replace = "replace";
    public static final String ATOM_EXT_reverse = "reverse";
    public static final String ATOM_EXT_setDate = "setDate";
    public static final String ATOM_EXT_setTime = "setTime";
    public static final String ATOM_EXT_setYear = "setYear";
    /**
     * Slot 287, the bare text "species". "Symbol.species" is slot 207 and "get [Symbol.species]"
     * is slot 807.
     */
    public static final String ATOM_EXT_species = "species";
    public static final String ATOM_EXT_toFixed = "toFixed";
    public static final String ATOM_EXT_unshift = "unshift";

    /**
     * Slots 290 to 313 run from "Infinity" to "byteOffset". "iterator" at 296 is the bare form of
     * "Symbol.iterator" at 198.
     */
    public static final String ATOM_EXT_Infinity = "Infinity";
    public static final String ATOM_EXT_getHours = "getHours";
    public static final String ATOM_EXT_getMonth = "getMonth";
    public static final String ATOM_EXT_isFinite = "isFinite";
    public static final String ATOM_EXT_isFrozen = "isFrozen";
    public static final String ATOM_EXT_isSealed = "isSealed";
    public static final String ATOM_EXT_iterator = "iterator";
    public static final String ATOM_EXT_parseInt = "parseInt";
    public static final String ATOM_EXT_setHours = "setHours";
    public static final String ATOM_EXT_setMonth = "setMonth";
    public static final String ATOM_EXT_subarray = "subarray";
    public static final String ATOM_EXT_unescape = "unescape";
    /**
     * Slots 302 and 303 hold "MAX_VALUE" and "MIN_VALUE". The separate "MAX_SAFE_INTEGER" and
     * "MIN_SAFE_INTEGER" are at 814 and 815.
     */
    public static final String ATOM_EXT_MAX_VALUE = "MAX_VALUE";
    public static final String ATOM_EXT_MIN_VALUE = "MIN_VALUE";
    public static final String ATOM_EXT_Undefined = "Undefined";
    public static final String ATOM_EXT_decodeURI = "decodeURI";
    public static final String ATOM_EXT_encodeURI = "encodeURI";
    public static final String ATOM_EXT_getUTCDay = "getUTCDay";
    public static final String ATOM_EXT_multiline = "multiline";
    public static final String ATOM_EXT_stringify = "stringify";
    public static final String ATOM_EXT_substring = "substring";
    /**
     * Slot 311; "byteLength" is 312 and "byteOffset" is 313. Their getter texts, "get byteLength"
     * and "get byteOffset", are slots 863 and 866.
     */
    public static final String ATOM_EXT_TypedArray = "TypedArray";
    public static final String ATOM_EXT_byteLength = "byteLength";
    public static final String ATOM_EXT_byteOffset = "byteOffset";

    /**
     * Slots 314 to 322 run from "charCodeAt" to "setUTCDate".
     */
    public static final String ATOM_EXT_charCodeAt = "charCodeAt";
    public static final String ATOM_EXT_getMinutes = "getMinutes";
    public static final String ATOM_EXT_getSeconds = "getSeconds";
    public static final String ATOM_EXT_getUTCDate = "getUTCDate";
    public static final String ATOM_EXT_ignoreCase = "ignoreCase";
    public static final String ATOM_EXT_parseFloat = "parseFloat";
    public static final String ATOM_EXT_setMinutes = "setMinutes";
    public static final String ATOM_EXT_setSeconds = "setSeconds";
    /**
     * Slot 322, the end of this group; "getFullYear" follows at 323.
     */
    public static final String ATOM_EXT_setUTCDate = "setUTCDate";

    /**
     * Slots 323 to 340 run from "getFullYear" to "unscopables".
     */
    public static final String ATOM_EXT_getFullYear = "getFullYear";
    public static final String ATOM_EXT_getUTCHours = "getUTCHours";
    public static final String ATOM_EXT_getUTCMonth = "getUTCMonth";
    public static final String ATOM_EXT_hasInstance = "hasInstance";
    public static final String ATOM_EXT_lastIndexOf = "lastIndexOf";
    public static final String ATOM_EXT_reduceRight = "reduceRight";
    public static final String ATOM_EXT_setFullYear = "setFullYear";
    public static final String ATOM_EXT_setUTCHours = "setUTCHours";
    public static final String ATOM_EXT_setUTCMonth = "setUTCMonth";
    /**
     * Slot 332, so toString(332) returns "toGMTString"; "toISOString" is 333.
     */
    public static final String ATOM_EXT_toGMTString = "toGMTString";
    public static final String ATOM_EXT_toISOString = "toISOString";
    public static final String ATOM_EXT_toLowerCase = "toLowerCase";
    public static final String ATOM_EXT_toPrecision = "toPrecision";
    public static final String ATOM_EXT_toPrimitive = "toPrimitive";
    public static final String ATOM_EXT_toStringTag = "toStringTag";
    public static final String ATOM_EXT_toUTCString = "toUTCString";
    public static final String ATOM_EXT_toUpperCase = "toUpperCase";
    /**
     * Slot 340. The bare "unscopables" differs from "Symbol.unscopables" at slot 208.
     */
    public static final String ATOM_EXT_unscopables = "unscopables";

    /**
     * Slots 341 to 350 run from "fromCharCode" to "toExponential".
     */
    public static final String ATOM_EXT_fromCharCode = "fromCharCode";
    public static final String ATOM_EXT_toDateString = "toDateString";
    public static final String ATOM_EXT_toTimeString = "toTimeString";
    public static final String ATOM_EXT_getUTCMinutes = "getUTCMinutes";
    public static final String ATOM_EXT_getUTCSeconds = "getUTCSeconds";
    public static final String ATOM_EXT_isPrototypeOf = "isPrototypeOf";
    public static final String ATOM_EXT_localeCompare = "localeCompare";
    public static final String ATOM_EXT_setUTCMinutes = "setUTCMinutes";
    public static final String ATOM_EXT_setUTCSeconds = "setUTCSeconds";
    public static final String ATOM_EXT_toExponential = "toExponential";

    /**
     * Slots 351 to 359 run from "getUTCFullYear" to "decodeURIComponent".
     */
    public static final String ATOM_EXT_getUTCFullYear = "getUTCFullYear";
    public static final String ATOM_EXT_hasOwnProperty = "hasOwnProperty";
    public static final String ATOM_EXT_setUTCFullYear = "setUTCFullYear";
    public static final String ATOM_EXT_getMilliseconds = "getMilliseconds";
    public static final String ATOM_EXT_setMilliseconds = "setMilliseconds";
    public static final String ATOM_EXT_getTimezoneOffset = "getTimezoneOffset";
    public static final String ATOM_EXT_toLocaleLowerCase = "toLocaleLowerCase";
    public static final String ATOM_EXT_toLocaleUpperCase = "toLocaleUpperCase";
    public static final String ATOM_EXT_decodeURIComponent = "decodeURIComponent";

    /**
     * Slots 360 to 368 run from "encodeURIComponent" to "getOwnPropertySymbols". The next slot,
     * 369, starts the style keywords.
     */
    public static final String ATOM_EXT_encodeURIComponent = "encodeURIComponent";
    public static final String ATOM_EXT_getUTCMilliseconds = "getUTCMilliseconds";
    public static final String ATOM_EXT_isConcatSpreadable = "isConcatSpreadable";
    public static final String ATOM_EXT_setUTCMilliseconds = "setUTCMilliseconds";
    public static final String ATOM_EXT_toLocaleDateString = "toLocaleDateString";
    public static final String ATOM_EXT_toLocaleTimeString = "toLocaleTimeString";
    public static final String ATOM_EXT_getOwnPropertyNames = "getOwnPropertyNames";
    public static final String ATOM_EXT_propertyIsEnumerable = "propertyIsEnumerable";
    public static final String ATOM_EXT_getOwnPropertySymbols = "getOwnPropertySymbols";

    /**
     * Slots 369 to 378 hold style keyword values such as "inherit", "auto" and "none", then
     * "position" and the four side names "top", "left", "bottom" and "right".
     */
    public static final String ATOM_EXT_inherit = "inherit";
    public static final String ATOM_EXT_initial = "initial";
    public static final String ATOM_EXT_unset = "unset";
    public static final String ATOM_EXT_auto = "auto";
    public static final String ATOM_EXT_none = "none";
    public static final String ATOM_EXT_position = "position";
    public static final String ATOM_EXT_top = "top";
    public static final String ATOM_EXT_left = "left";
    public static final String ATOM_EXT_bottom = "bottom";
    /**
     * Slot 378, so toString(378) returns "right"; "z-index" follows at 379.
     */
    public static final String ATOM_EXT_right = "right";

    /**
     * Slot 379. From here most style properties come in adjacent pairs: the hyphenated spelling,
     * then the camel-case spelling in the next slot. So "z-index" is 379 and "zIndex" 380,
     * "align-items" 381 and "alignItems" 382.
     */
    public static final String ATOM_EXT_UDL_z_index = "z-index";
    public static final String ATOM_EXT_zIndex = "zIndex";
    public static final String ATOM_EXT_UDL_align_items = "align-items";
    public static final String ATOM_EXT_alignItems = "alignItems";
    public static final String ATOM_EXT_UDL_justify_content = "justify-content";
    public static final String ATOM_EXT_justifyContent = "justifyContent";
    public static final String ATOM_EXT_UDL_flex_direction = "flex-direction";
    public static final String ATOM_EXT_flexDirection = "flexDirection";
    /**
     * Slot 387 has no hyphenated partner, so the pairs after it begin on an even slot: "flex-grow"
     * 388 and "flexGrow" 389.
     */
    public static final String ATOM_EXT_flex = "flex";
    public static final String ATOM_EXT_UDL_flex_grow = "flex-grow";
    public static final String ATOM_EXT_flexGrow = "flexGrow";
    public static final String ATOM_EXT_UDL_flex_shrink = "flex-shrink";
    public static final String ATOM_EXT_flexShrink = "flexShrink";
    public static final String ATOM_EXT_UDL_flex_basis = "flex-basis";
    public static final String ATOM_EXT_flexBasis = "flexBasis";
    public static final String ATOM_EXT_UDL_flex_wrap = "flex-wrap";
    public static final String ATOM_EXT_flexWrap = "flexWrap";
    /**
     * Slots 396 and 397 hold "flex-flow" and "flexFlow". "align-self" and "alignSelf" follow at
     * 398 and 399.
     */
    public static final String ATOM_EXT_UDL_flex_flow = "flex-flow";
    public static final String ATOM_EXT_flexFlow = "flexFlow";
    public static final String ATOM_EXT_UDL_align_self = "align-self";
    public static final String ATOM_EXT_alignSelf = "alignSelf";
    public static final String ATOM_EXT_UDL_align_content = "align-content";
    public static final String ATOM_EXT_alignContent = "alignContent";
    /**
     * Slots 402 to 405 hold "relative", "absolute", "sticky" and "fixed". The bare "sticky"
     * differs from "get sticky" at slot 851.
     */
    public static final String ATOM_EXT_relative = "relative";
    public static final String ATOM_EXT_absolute = "absolute";
    public static final String ATOM_EXT_sticky = "sticky";
    public static final String ATOM_EXT_fixed = "fixed";
    /**
     * Slots 406 to 412 hold "row", "row-reverse", "column", "column-reverse", "nowrap", "wrap" and
     * "wrap-reverse".
     */
    public static final String ATOM_EXT_row = "row";
    public static final String ATOM_EXT_UDL_row_reverse = "row-reverse";
    public static final String ATOM_EXT_column = "column";
    public static final String ATOM_EXT_UDL_column_reverse = "column-reverse";
    public static final String ATOM_EXT_nowrap = "nowrap";
    public static final String ATOM_EXT_wrap = "wrap";
    public static final String ATOM_EXT_UDL_wrap_reverse = "wrap-reverse";
    /**
     * Slots 413 to 432 hold alignment and sizing values, from "normal" to "fit-content".
     */
    public static final String ATOM_EXT_normal = "normal";
    public static final String ATOM_EXT_stretch = "stretch";
    public static final String ATOM_EXT_center = "center";
    public static final String ATOM_EXT_start = "start";
    public static final String ATOM_EXT_end = "end";
    /**
     * Slots 418 to 421 hold "flex-start", "flex-end", "self-start" and "self-end".
     */
    public static final String ATOM_EXT_UDL_flex_start = "flex-start";
    public static final String ATOM_EXT_UDL_flex_end = "flex-end";
    public static final String ATOM_EXT_UDL_self_start = "self-start";
    public static final String ATOM_EXT_UDL_self_end = "self-end";
    public static final String ATOM_EXT_baseline = "baseline";
    public static final String ATOM_EXT_first = "first";
    public static final String ATOM_EXT_last = "last";
    public static final String ATOM_EXT_safe = "safe";
    public static final String ATOM_EXT_unsafe = "unsafe";
    /**
     * Slots 427 to 429 hold "space-between", "space-around" and "space-evenly".
     */
    public static final String ATOM_EXT_UDL_space_between = "space-between";
    public static final String ATOM_EXT_UDL_space_around = "space-around";
    public static final String ATOM_EXT_UDL_space_evenly = "space-evenly";
    public static final String ATOM_EXT_UDL_max_content = "max-content";
    public static final String ATOM_EXT_UDL_min_content = "min-content";
    public static final String ATOM_EXT_UDL_fit_content = "fit-content";
    public static final String ATOM_EXT_content = "content";
    /**
     * Slot 434 holds "display", after "content" at 433. "height" at 435 and "width" at 440 are
     * each followed by their min and max pairs.
     */
    public static final String ATOM_EXT_display = "display";
    public static final String ATOM_EXT_height = "height";
    public static final String ATOM_EXT_UDL_min_height = "min-height";
    public static final String ATOM_EXT_minHeight = "minHeight";
    public static final String ATOM_EXT_UDL_max_height = "max-height";
    public static final String ATOM_EXT_maxHeight = "maxHeight";
    public static final String ATOM_EXT_width = "width";
    public static final String ATOM_EXT_UDL_min_width = "min-width";
    public static final String ATOM_EXT_minWidth = "minWidth";
    public static final String ATOM_EXT_UDL_max_width = "max-width";
    public static final String ATOM_EXT_maxWidth = "maxWidth";
    /**
     * Slot 445 holds the "margin" shorthand, then four side pairs at 446 to 453. "padding" at 454
     * repeats the same shape up to "paddingLeft" at 462.
     */
    public static final String ATOM_EXT_margin = "margin";
    public static final String ATOM_EXT_UDL_margin_top = "margin-top";
    public static final String ATOM_EXT_marginTop = "marginTop";
    public static final String ATOM_EXT_UDL_margin_right = "margin-right";
    public static final String ATOM_EXT_marginRight = "marginRight";
    public static final String ATOM_EXT_UDL_margin_bottom = "margin-bottom";
    public static final String ATOM_EXT_marginBottom = "marginBottom";
    public static final String ATOM_EXT_UDL_margin_left = "margin-left";
    public static final String ATOM_EXT_marginLeft = "marginLeft";
    public static final String ATOM_EXT_padding = "padding";
    public static final String ATOM_EXT_UDL_padding_top = "padding-top";
    public static final String ATOM_EXT_paddingTop = "paddingTop";
    public static final String ATOM_EXT_UDL_padding_right = "padding-right";
    public static final String ATOM_EXT_paddingRight = "paddingRight";
    public static final String ATOM_EXT_UDL_padding_bottom = "padding-bottom";
    public static final String ATOM_EXT_paddingBottom = "paddingBottom";
    public static final String ATOM_EXT_UDL_padding_left = "padding-left";
    public static final String ATOM_EXT_paddingLeft = "paddingLeft";
    /**
     * Slots 463 to 466 hold "block", "inline", "inline-block" and "inline-flex".
     */
    public static final String ATOM_EXT_block = "block";
    public static final String ATOM_EXT_inline = "inline";
    public static final String ATOM_EXT_UDL_inline_block = "inline-block";
    public static final String ATOM_EXT_UDL_inline_flex = "inline-flex";
    /**
     * Slot 467 holds "font"; the font-size, weight, family and style pairs take 468 to 475.
     */
    public static final String ATOM_EXT_font = "font";
    public static final String ATOM_EXT_UDL_font_size = "font-size";
    public static final String ATOM_EXT_fontSize = "fontSize";
    public static final String ATOM_EXT_UDL_font_weight = "font-weight";
    public static final String ATOM_EXT_fontWeight = "fontWeight";
    public static final String ATOM_EXT_UDL_font_family = "font-family";
    public static final String ATOM_EXT_fontFamily = "fontFamily";
    public static final String ATOM_EXT_UDL_font_style = "font-style";
    public static final String ATOM_EXT_fontStyle = "fontStyle";
    public static final String ATOM_EXT_UDL_text_align = "text-align";
    public static final String ATOM_EXT_testAlign = "testAlign";
    public static final String ATOM_EXT_UDL_line_height = "line-height";
    public static final String ATOM_EXT_lineHeight = "lineHeight";
    public static final String ATOM_EXT_UDL_vertical_align = "vertical-align";
    public static final String ATOM_EXT_verticalAlign = "verticalAlign";
    public static final String ATOM_EXT_UDL_letter_spacing = "letter-spacing";
    public static final String ATOM_EXT_letterSpacing = "letterSpacing";
    public static final String ATOM_EXT_UDL_white_space = "white-space";
    public static final String ATOM_EXT_whiteSpace = "whiteSpace";
    public static final String ATOM_EXT_UDL_word_break = "word-break";
    public static final String ATOM_EXT_wordBreak = "wordBreak";
    public static final String ATOM_EXT_UDL_text_indent = "text-indent";
    public static final String ATOM_EXT_textIndent = "textIndent";
    public static final String ATOM_EXT_UDL_text_decoration = "text-decoration";
    public static final String ATOM_EXT_textDecoration = "textDecoration";
    public static final String ATOM_EXT_UDL_text_decoration_line = "text-decoration-line";
    public static final String ATOM_EXT_textDecorationLine = "textDecorationLine";
    public static final String ATOM_EXT_UDL_text_decoration_color = "text-decoration-color";
    public static final String ATOM_EXT_textDecorationColor = "textDecorationColor";
    public static final String ATOM_EXT_UDL_text_decoration_style = "text-decoration-style";
    public static final String ATOM_EXT_textDecorationStyle = "textDecorationStyle";
    public static final String ATOM_EXT_UDL_text_overflow = "text-overflow";
    public static final String ATOM_EXT_textOverflow = "textOverflow";
    public static final String ATOM_EXT_UDL_text_shadow = "text-shadow";
    public static final String ATOM_EXT_textShadow = "textShadow";
    /**
     * Slots 502 to 507 hold "bold", "light", "italic", "justify", "justify-all" and
     * "match-parent".
     */
    public static final String ATOM_EXT_bold = "bold";
    public static final String ATOM_EXT_light = "light";
    public static final String ATOM_EXT_italic = "italic";
    public static final String ATOM_EXT_justify = "justify";
    public static final String ATOM_EXT_UDL_justify_all = "justify-all";
    public static final String ATOM_EXT_UDL_match_parent = "match-parent";
    /**
     * Slots 508 to 511 hold "sub", "text-top", "text-bottom" and "middle". "sup" is far later, at
     * slot 836.
     */
    public static final String ATOM_EXT_sub = "sub";
    public static final String ATOM_EXT_UDL_text_top = "text-top";
    public static final String ATOM_EXT_UDL_text_bottom = "text-bottom";
    public static final String ATOM_EXT_middle = "middle";
    public static final String ATOM_EXT_pre = "pre";
    public static final String ATOM_EXT_UDL_pre_wrap = "pre-wrap";
    public static final String ATOM_EXT_UDL_pre_line = "pre-line";
    public static final String ATOM_EXT_UDL_break_spaces = "break-spaces";
    public static final String ATOM_EXT_UDL_break_all = "break-all";
    public static final String ATOM_EXT_UDL_keep_all = "keep-all";
    public static final String ATOM_EXT_UDL_break_word = "break-word";
    public static final String ATOM_EXT_UDL_each_line = "each-line";
    public static final String ATOM_EXT_hanging = "hanging";
    /**
     * Slots 521 to 523 hold "underline", "overline" and "line-through"; "wavy", "solid" and
     * "dashed" follow at 524 to 526.
     */
    public static final String ATOM_EXT_underline = "underline";
    public static final String ATOM_EXT_overline = "overline";
    public static final String ATOM_EXT_UDL_line_through = "line-through";
    public static final String ATOM_EXT_wavy = "wavy";
    public static final String ATOM_EXT_solid = "solid";
    public static final String ATOM_EXT_dashed = "dashed";
    public static final String ATOM_EXT_clip = "clip";
    public static final String ATOM_EXT_ellipsis = "ellipsis";
    /**
     * Slots 529 to 544 hold sixteen colour names, from "black" to "aqua". toString(534) returns
     * "red".
     */
    public static final String ATOM_EXT_black = "black";
    public static final String ATOM_EXT_silver = "silver";
    public static final String ATOM_EXT_gray = "gray";
    public static final String ATOM_EXT_white = "white";
    public static final String ATOM_EXT_maroon = "maroon";
    public static final String ATOM_EXT_red = "red";
    public static final String ATOM_EXT_purple = "purple";
    public static final String ATOM_EXT_fuchsia = "fuchsia";
    public static final String ATOM_EXT_green = "green";
    public static final String ATOM_EXT_lime = "lime";
    public static final String ATOM_EXT_olive = "olive";
    public static final String ATOM_EXT_yellow = "yellow";
    public static final String ATOM_EXT_navy = "navy";
    public static final String ATOM_EXT_blue = "blue";
    public static final String ATOM_EXT_teal = "teal";
    public static final String ATOM_EXT_aqua = "aqua";
    /**
     * Slot 545 holds "transform", then the "transform-origin" pair at 546 and 547. "transition" at
     * 548 is followed by four hyphen/camel pairs ending at 556.
     */
    public static final String ATOM_EXT_transform = "transform";
    public static final String ATOM_EXT_UDL_transform_origin = "transform-origin";
    public static final String ATOM_EXT_transformOrigin = "transformOrigin";
    public static final String ATOM_EXT_transition = "transition";
    public static final String ATOM_EXT_UDL_transition_property = "transition-property";
    public static final String ATOM_EXT_transitionProperty = "transitionProperty";
    public static final String ATOM_EXT_UDL_transition_duration = "transition-duration";
    public static final String ATOM_EXT_transitionDuration = "transitionDuration";
    public static final String ATOM_EXT_UDL_transition_delay = "transition-delay";
    public static final String ATOM_EXT_transitionDelay = "transitionDelay";
    public static final String ATOM_EXT_UDL_transition_timing_function = "transition-timing-function";
    public static final String ATOM_EXT_transitionTimingFunction = "transitionTimingFunction";
    /**
     * Slot 557 holds "border". The width, colour and style properties follow as hyphen/camel
     * pairs, each set starting with the all-sides pair and then top, right, bottom and left. For
     * example, "border-top-width" is 560 and "borderTopWidth" is 561.
     */
    public static final String ATOM_EXT_border = "border";
    public static final String ATOM_EXT_UDL_border_width = "border-width";
    public static final String ATOM_EXT_borderWidth = "borderWidth";
    public static final String ATOM_EXT_UDL_border_top_width = "border-top-width";
    public static final String ATOM_EXT_borderTopWidth = "borderTopWidth";
    public static final String ATOM_EXT_UDL_border_right_width = "border-right-width";
    public static final String ATOM_EXT_borderRightWidth = "borderRightWidth";
    public static final String ATOM_EXT_UDL_border_bottom_width = "border-bottom-width";
    public static final String ATOM_EXT_borderBottomWidth = "borderBottomWidth";
    public static final String ATOM_EXT_UDL_border_left_width = "border-left-width";
    public static final String ATOM_EXT_borderLeftWidth = "borderLeftWidth";
    /**
     * Slots 568 and 569 hold "border-color" and "borderColor", opening the colour set that ends
     * with "borderLeftColor" at 577.
     */
    public static final String ATOM_EXT_UDL_border_color = "border-color";
    public static final String ATOM_EXT_borderColor = "borderColor";
    public static final String ATOM_EXT_UDL_border_top_color = "border-top-color";
    public static final String ATOM_EXT_borderTopColor = "borderTopColor";
    public static final String ATOM_EXT_UDL_border_right_color = "border-right-color";
    public static final String ATOM_EXT_borderRightColor = "borderRightColor";
    public static final String ATOM_EXT_UDL_border_bottom_color = "border-bottom-color";
    public static final String ATOM_EXT_borderBottomColor = "borderBottomColor";
    public static final String ATOM_EXT_UDL_border_left_color = "border-left-color";
    public static final String ATOM_EXT_borderLeftColor = "borderLeftColor";
    public static final String ATOM_EXT_UDL_border_style = "border-style";
    public static final String ATOM_EXT_borderStyle = "borderStyle";
    public static final String ATOM_EXT_UDL_border_top_style = "border-top-style";
    public static final String ATOM_EXT_borderTopStyle = "borderTopStyle";
    public static final String ATOM_EXT_UDL_border_right_style = "border-right-style";
    public static final String ATOM_EXT_borderRightStyle = "borderRightStyle";
    public static final String ATOM_EXT_UDL_border_bottom_style = "border-bottom-style";
    public static final String ATOM_EXT_borderBottomStyle = "borderBottomStyle";
    public static final String ATOM_EXT_UDL_border_left_style = "border-left-style";
    public static final String ATOM_EXT_borderLeftStyle = "borderLeftStyle";
    /**
     * Slots 588 to 595 hold the per-side shorthand pairs, from "border-top" to "borderLeft".
     * "border-image" and "borderImage" follow at 596 and 597.
     */
    public static final String ATOM_EXT_UDL_border_top = "border-top";
    public static final String ATOM_EXT_borderTop = "borderTop";
    public static final String ATOM_EXT_UDL_border_right = "border-right";
    public static final String ATOM_EXT_borderRight = "borderRight";
    public static final String ATOM_EXT_UDL_border_bottom = "border-bottom";
    public static final String ATOM_EXT_borderBottom = "borderBottom";
    public static final String ATOM_EXT_UDL_border_left = "border-left";
    public static final String ATOM_EXT_borderLeft = "borderLeft";
    public static final String ATOM_EXT_UDL_border_image = "border-image";
    public static final String ATOM_EXT_borderImage = "borderImage";
    /**
     * Slots 598 and 599 hold "border-radius" and "borderRadius"; the four corner pairs fill 600 to
     * 607.
     */
    public static final String ATOM_EXT_UDL_border_radius = "border-radius";
    public static final String ATOM_EXT_borderRadius = "borderRadius";
    public static final String ATOM_EXT_UDL_border_top_left_radius = "border-top-left-radius";
    public static final String ATOM_EXT_borderTopLeftRadius = "borderTopLeftRadius";
    public static final String ATOM_EXT_UDL_border_top_right_radius = "border-top-right-radius";
    public static final String ATOM_EXT_borderTopRightRadius = "borderTopRightRadius";
    public static final String ATOM_EXT_UDL_border_bottom_left_radius = "border-bottom-left-radius";
    public static final String ATOM_EXT_borderBottomLeftRadius = "borderBottomLeftRadius";
    public static final String ATOM_EXT_UDL_border_bottom_right_radius = "border-bottom-right-radius";
    public static final String ATOM_EXT_borderBottomRightRadius = "borderBottomRightRadius";
    /**
     * Slot 608 holds "dotted"; "color" is 609 and "background" is 610.
     */
    public static final String ATOM_EXT_dotted = "dotted";
    public static final String ATOM_EXT_color = "color";
    public static final String ATOM_EXT_background = "background";
    /**
     * Slot 611, "background-color", with "backgroundColor" at 612. The image, repeat, position and
     * size pairs follow up to 620.
     */
    public static final String ATOM_EXT_UDL_background_color = "background-color";
    public static final String ATOM_EXT_backgroundColor = "backgroundColor";
    public static final String ATOM_EXT_UDL_background_image = "background-image";
    public static final String ATOM_EXT_backgroundImage = "backgroundImage";
    public static final String ATOM_EXT_UDL_background_repeat = "background-repeat";
    public static final String ATOM_EXT_backgroundRepeat = "backgroundRepeat";
    public static final String ATOM_EXT_UDL_background_position = "background-position";
    public static final String ATOM_EXT_backgroundPosition = "backgroundPosition";
    public static final String ATOM_EXT_UDL_background_size = "background-size";
    public static final String ATOM_EXT_backgroundSize = "backgroundSize";
    /**
     * Slots 621 and 622 hold "currentcolor" and "transparent". "contain", "cover" and "scale-down"
     * take 623 to 625.
     */
    public static final String ATOM_EXT_currentcolor = "currentcolor";
    public static final String ATOM_EXT_transparent = "transparent";
    public static final String ATOM_EXT_contain = "contain";
    public static final String ATOM_EXT_cover = "cover";
    public static final String ATOM_EXT_UDL_scale_down = "scale-down";
    public static final String ATOM_EXT_repeat = "repeat";
    public static final String ATOM_EXT_UDL_no_repeat = "no-repeat";
    public static final String ATOM_EXT_UDL_repeat_x = "repeat-x";
    public static final String ATOM_EXT_UDL_repeat_y = "repeat-y";
    /**
     * Slot 630 holds "animation"; its eight hyphen/camel pairs run from 631 to 646.
     */
    public static final String ATOM_EXT_animation = "animation";
    public static final String ATOM_EXT_UDL_animation_name = "animation-name";
    public static final String ATOM_EXT_animationName = "animationName";
    public static final String ATOM_EXT_UDL_animation_duration = "animation-duration";
    public static final String ATOM_EXT_animationDuration = "animationDuration";
    public static final String ATOM_EXT_UDL_animation_delay = "animation-delay";
    public static final String ATOM_EXT_animationDelay = "animationDelay";
    public static final String ATOM_EXT_UDL_animation_fill_mode = "animation-fill-mode";
    public static final String ATOM_EXT_animationFillMode = "animationFillMode";
    public static final String ATOM_EXT_UDL_animation_iteration_count = "animation-iteration-count";
    public static final String ATOM_EXT_animationIterationCount = "animationIterationCount";
    public static final String ATOM_EXT_UDL_animation_timing_function = "animation-timing-function";
    public static final String ATOM_EXT_animationTimingFunction = "animationTimingFunction";
    public static final String ATOM_EXT_UDL_animation_direction = "animation-direction";
    public static final String ATOM_EXT_animationDirection = "animationDirection";
    public static final String ATOM_EXT_UDL_animation_play_state = "animation-play-state";
    public static final String ATOM_EXT_animationPlayState = "animationPlayState";
    /**
     * Slot 647 holds "overflow"; the "box-shadow" pair and "visibility" take 648 to 650.
     */
    public static final String ATOM_EXT_overflow = "overflow";
    public static final String ATOM_EXT_UDL_box_shadow = "box-shadow";
    public static final String ATOM_EXT_boxShadow = "boxShadow";
    public static final String ATOM_EXT_visibility = "visibility";

    /**
     * Slots 651 to 656 hold "opacity" and "object-fit", then "visible", "hidden", "scroll" and
     * "text".
     */
    public static final String ATOM_EXT_opacity = "opacity";
    public static final String ATOM_EXT_UDL_object_fit = "object-fit";
    public static final String ATOM_EXT_visible = "visible";
    public static final String ATOM_EXT_hidden = "hidden";
    public static final String ATOM_EXT_scroll = "scroll";
    public static final String ATOM_EXT_text = "text";

    /**
     * Slot 657 holds "img". The element and attribute names follow; for example, "div" is 660,
     * "style" is 665 and "children" is 666.
     */
    public static final String ATOM_EXT_img = "img";
    public static final String ATOM_EXT_a = "a";
    public static final String ATOM_EXT_span = "span";
    public static final String ATOM_EXT_div = "div";
    public static final String ATOM_EXT_src = "src";
    public static final String ATOM_EXT_url = "url";
    public static final String ATOM_EXT_id = "id";
    public static final String ATOM_EXT_onClick = "onClick";
    public static final String ATOM_EXT_style = "style";
    public static final String ATOM_EXT_children = "children";
    public static final String ATOM_EXT_props = "props";
    public static final String ATOM_EXT_state = "state";
    public static final String ATOM_EXT_ref = "ref";
    public static final String ATOM_EXT_key = "key";
    public static final String ATOM_EXT_context = "context";
    public static final String ATOM_EXT_contextTypes = "contextTypes";
    public static final String ATOM_EXT_getChildContext = "getChildContext";
    public static final String ATOM_EXT_defaultProps = "defaultProps";
    public static final String ATOM_EXT_refs = "refs";
    /**
     * Slot 676, so toString(676) returns "nodeType". "current", "type", "attr" and "exports"
     * follow at 677 to 680.
     */
    public static final String ATOM_EXT_nodeType = "nodeType";
    public static final String ATOM_EXT_current = "current";
    public static final String ATOM_EXT_type = "type";
    public static final String ATOM_EXT_attr = "attr";
    public static final String ATOM_EXT_exports = "exports";
    /**
     * Slots 681 to 690 hold names from "componentWillMount" to "isComponentClass"; "render" and
     * "setState" follow at 691 and 692.
     */
    public static final String ATOM_EXT_componentWillMount = "componentWillMount";
    public static final String ATOM_EXT_componentWillReceiveProps = "componentWillReceiveProps";
    public static final String ATOM_EXT_componentDidMount = "componentDidMount";
    public static final String ATOM_EXT_componentWillUnmount = "componentWillUnmount";
    public static final String ATOM_EXT_componentWillUpdate = "componentWillUpdate";
    public static final String ATOM_EXT_componentDidUpdate = "componentDidUpdate";
    public static final String ATOM_EXT_componentDidCatch = "componentDidCatch";
    public static final String ATOM_EXT_shouldComponentUpdate = "shouldComponentUpdate";
    public static final String ATOM_EXT_isPureComponentClass = "isPureComponentClass";
    public static final String ATOM_EXT_isComponentClass = "isComponentClass";
    public static final String ATOM_EXT_render = "render";
    public static final String ATOM_EXT_setState = "setState";
    public static final String ATOM_EXT__internal = "_internal";
    /**
     * Slot 694 holds "image", distinct from "img" at 657. "del", "em", "strong", "big" and "small"
     * follow at 695 to 699.
     */
    public static final String ATOM_EXT_image = "image";
    public static final String ATOM_EXT_del = "del";
    public static final String ATOM_EXT_em = "em";
    public static final String ATOM_EXT_strong = "strong";
    public static final String ATOM_EXT_big = "big";
    public static final String ATOM_EXT_small = "small";
    public static final String ATOM_EXT_richtext = "richtext";
    public static final String ATOM_EXT_refresh = "refresh";
    /**
     * Slot 702, so toString(702) returns "window".
     */
    public static final String ATOM_EXT_window = "window";
    public static final String ATOM_EXT_module = "module";
    public static final String ATOM_EXT_method = "method";
    public static final String ATOM_EXT_p = "p";
    public static final String ATOM_EXT_button = "button";
    public static final String ATOM_EXT_textarea = "textarea";
    public static final String ATOM_EXT_video = "video";
    /**
     * Slots 709 to 714 hold "h1" to "h6". ARRAY puts a blank line after "h6" and before "args",
     * but blank lines and comments in an array initializer add no element, so "args" is slot 715.
     */
    public static final String ATOM_EXT_h1 = "h1";
    public static final String ATOM_EXT_h2 = "h2";
    public static final String ATOM_EXT_h3 = "h3";
    public static final String ATOM_EXT_h4 = "h4";
    public static final String ATOM_EXT_h5 = "h5";
    public static final String ATOM_EXT_h6 = "h6";
    public static final String ATOM_EXT_args = "args";
    /**
     * Slots 716 to 731 hold double-underscore names, from "__forceUpdate" to "__updateXSList".
     */
    public static final String ATOM_EXT___forceUpdate = "__forceUpdate";
    public static final String ATOM_EXT___setApiLevel = "__setApiLevel";
    public static final String ATOM_EXT___registerReactive = "__registerReactive";
    public static final String ATOM_EXT___getCurrentInstance = "__getCurrentInstance";
    public static final String ATOM_EXT___getNearestParent = "__getNearestParent";
    public static final String ATOM_EXT___isPendingForceUpdate = "__isPendingForceUpdate";
    public static final String ATOM_EXT___isPureComponent = "__isPureComponent";
    public static final String ATOM_EXT___isUpdating = "__isUpdating";
    public static final String ATOM_EXT___scheduleEffect = "__scheduleEffect";
    public static final String ATOM_EXT___flushEffect = "__flushEffect";
    public static final String ATOM_EXT___getComponentRect = "__getComponentRect";
    public static final String ATOM_EXT___LogRenderRoot = "__LogRenderRoot";
    public static final String ATOM_EXT___AddTimeoutJob = "__AddTimeoutJob";
    public static final String ATOM_EXT___PopErrQueue = "__PopErrQueue";
    public static final String ATOM_EXT___PushErrQueue = "__PushErrQueue";
    public static final String ATOM_EXT___updateXSList = "__updateXSList";
    /**
     * Slots 732 to 737 hold "data", "dataId", "tpl", "tplId", "md5" and "colspan".
     */
    public static final String ATOM_EXT_data = "data";
    public static final String ATOM_EXT_dataId = "dataId";
    public static final String ATOM_EXT_tpl = "tpl";
    public static final String ATOM_EXT_tplId = "tplId";
    public static final String ATOM_EXT_md5 = "md5";
    public static final String ATOM_EXT_colspan = "colspan";
    /**
     * Slot 738, so toString(738) returns "getBoundingClientRect".
     */
    public static final String ATOM_EXT_getBoundingClientRect = "getBoundingClientRect";
    public static final String ATOM_EXT___printWarn = "__printWarn";
    public static final String ATOM_EXT___printError = "__printError";
    public static final String ATOM_EXT___MUSGetEnv = "__MUSGetEnv";
    public static final String ATOM_EXT__forwardRef = "_forwardRef";
    /**
     * Slot 743 holds "sessionStorage". "Event" to "className" take 744 to 753, with "CustomEvent"
     * at 750.
     */
    public static final String ATOM_EXT_sessionStorage = "sessionStorage";
    public static final String ATOM_EXT_Event = "Event";
    public static final String ATOM_EXT_EventTarget = "EventTarget";
    public static final String ATOM_EXT_detail = "detail";
    public static final String ATOM_EXT_bubbles = "bubbles";
    public static final String ATOM_EXT_cancelable = "cancelable";
    public static final String ATOM_EXT_composed = "composed";
    public static final String ATOM_EXT_CustomEvent = "CustomEvent";
    /**
     * Slots 751 and 752 hold "MediaQueryList" and "matchMedia".
     */
    public static final String ATOM_EXT_MediaQueryList = "MediaQueryList";
    public static final String ATOM_EXT_matchMedia = "matchMedia";
    public static final String ATOM_EXT_className = "className";
    public static final String ATOM_EXT___setDocumentElementUserAgentStyle = "__setDocumentElementUserAgentStyle";
    public static final String ATOM_EXT_print = "print";
    public static final String ATOM_EXT___start = "__start";
    public static final String ATOM_EXT___end = "__end";
    public static final String ATOM_EXT__init_data = "_init_data";
    /**
     * Slots 759 and 760 hold "__weex_data__" and "__weex_options__". The underscores on both ends
     * are part of the text that toString returns.
     */
    public static final String ATOM_EXT___weex_data__ = "__weex_data__";
    public static final String ATOM_EXT___weex_options__ = "__weex_options__";
    /**
     * Slots 761 to 780 hold double-underscore names from "__callNativeModule" to
     * "__registerDocumentEventHandler". For example, "__createElement" is 769.
     */
    public static final String ATOM_EXT___callNativeModule = "__callNativeModule";
    public static final String ATOM_EXT___callNativeComponent = "__callNativeComponent";
    public static final String ATOM_EXT___getLastCallbackIds = "__getLastCallbackIds";
    public static final String ATOM_EXT___requireModule = "__requireModule";
    public static final String ATOM_EXT___print = "__print";
    public static final String ATOM_EXT___isRegisteredModule = "__isRegisteredModule";
    public static final String ATOM_EXT___removeCallBackId = "__removeCallBackId";
    public static final String ATOM_EXT___isRegisteredComponent = "__isRegisteredComponent";
    public static final String ATOM_EXT___createElement = "__createElement";
    public static final String ATOM_EXT___cloneElement = "__cloneElement";
    public static final String ATOM_EXT___render = "__render";
    public static final String ATOM_EXT___setState = "__setState";
    public static final String ATOM_EXT___createRef = "__createRef";
    public static final String ATOM_EXT___setNativeProps = "__setNativeProps";
    public static final String ATOM_EXT___findDOMNode = "__findDOMNode";
    public static final String ATOM_EXT___isValidElement = "__isValidElement";
    public static final String ATOM_EXT___saveSubtreeState = "__saveSubtreeState";
    public static final String ATOM_EXT___restoreSubtreeState = "__restoreSubtreeState";
    public static final String ATOM_EXT___registerComponentMethodFactory = "__registerComponentMethodFactory";
    public static final String ATOM_EXT___registerDocumentEventHandler = "__registerDocumentEventHandler";
    /**
     * Slot 781. "print" at 755, "__print" at 765 and "__print__" at 782 are three distinct texts
     * in three slots.
     */
    public static final String ATOM_EXT___to_address = "__to_address";
    public static final String ATOM_EXT___print__ = "__print__";
    public static final String ATOM_EXT_assert = "assert";
    public static final String ATOM_EXT___build_in_create_err = "__build_in_create_err";
    public static final String ATOM_EXT___wlasm_stub = "__wlasm_stub";
    public static final String ATOM_EXT___wlasm_raxtext = "__wlasm_raxtext";
    /**
     * Slot 787 holds "AggregateError"; "entries" is 788 and "getOwnPropertyDescriptors" 789.
     */
    public static final String ATOM_EXT_AggregateError = "AggregateError";
    public static final String ATOM_EXT_entries = "entries";
    public static final String ATOM_EXT_getOwnPropertyDescriptors = "getOwnPropertyDescriptors";
    public static final String ATOM_EXT_is = "is";
    public static final String ATOM_EXT___getClass = "__getClass";
    public static final String ATOM_EXT_fromEntries = "fromEntries";
    /**
     * Slots 793 and 794 hold "get __proto__" and "set __proto__". These texts contain a space
     * after the accessor word, unlike "__proto__" at slot 68.
     */
    public static final String ATOM_EXT_get$__proto__ = "get __proto__";
    public static final String ATOM_EXT_set$__proto__ = "set __proto__";
    public static final String ATOM_EXT___defineGetter__ = "__defineGetter__";
    public static final String ATOM_EXT___defineSetter__ = "__defineSetter__";
    public static final String ATOM_EXT___lookupGetter__ = "__lookupGetter__";
    public static final String ATOM_EXT___lookupSetter__ = "__lookupSetter__";
    public static final String ATOM_EXT_get$fileName = "get fileName";
    public static final String ATOM_EXT_get$lineNumber = "get lineNumber";
    /**
     * Slots 801 to 806 hold "find", "findIndex", "includes", "copyWithin", "flatMap" and "flat".
     */
    public static final String ATOM_EXT_find = "find";
    public static final String ATOM_EXT_findIndex = "findIndex";
    public static final String ATOM_EXT_includes = "includes";
    public static final String ATOM_EXT_copyWithin = "copyWithin";
    public static final String ATOM_EXT_flatMap = "flatMap";
    public static final String ATOM_EXT_flat = "flat";
    public static final String ATOM_EXT_get$$Symbol$species$ = "get [Symbol.species]";
    public static final String ATOM_EXT___date_clock = "__date_clock";
    public static final String ATOM_EXT_isInteger = "isInteger";
    public static final String ATOM_EXT_isSafeInteger = "isSafeInteger";
    /**
     * Slots 811 to 815 hold "NEGATIVE_INFINITY", "POSITIVE_INFINITY", "EPSILON",
     * "MAX_SAFE_INTEGER" and "MIN_SAFE_INTEGER".
     */
    public static final String ATOM_EXT_NEGATIVE_INFINITY = "NEGATIVE_INFINITY";
    public static final String ATOM_EXT_POSITIVE_INFINITY = "POSITIVE_INFINITY";
    public static final String ATOM_EXT_EPSILON = "EPSILON";
    public static final String ATOM_EXT_MAX_SAFE_INTEGER = "MAX_SAFE_INTEGER";
    public static final String ATOM_EXT_MIN_SAFE_INTEGER = "MIN_SAFE_INTEGER";
    public static final String ATOM_EXT_fromCodePoint = "fromCodePoint";
    public static final String ATOM_EXT_codePointAt = "codePointAt";
    public static final String ATOM_EXT_endsWith = "endsWith";
    public static final String ATOM_EXT_startsWith = "startsWith";
    /**
     * Slot 820 holds "matchAll", distinct from "Symbol.matchAll" at 200 and "match" at 253.
     */
    public static final String ATOM_EXT_matchAll = "matchAll";
    public static final String ATOM_EXT_replaceAll = "replaceAll";
    public static final String ATOM_EXT_padEnd = "padEnd";
    public static final String ATOM_EXT_padStart = "padStart";
    public static final String ATOM_EXT_trimEnd = "trimEnd";
    public static final String ATOM_EXT_trimRight = "trimRight";
    public static final String ATOM_EXT_trimStart = "trimStart";
    public static final String ATOM_EXT_trimLeft = "trimLeft";
    /**
     * Slot 828 holds "__quote". "anchor" through "sup" follow at 829 to 836.
     */
    public static final String ATOM_EXT___quote = "__quote";
    public static final String ATOM_EXT_anchor = "anchor";
    public static final String ATOM_EXT_blink = "blink";
    public static final String ATOM_EXT_fontcolor = "fontcolor";
    public static final String ATOM_EXT_fontsize = "fontsize";
    public static final String ATOM_EXT_italics = "italics";
    public static final String ATOM_EXT_link = "link";
    public static final String ATOM_EXT_strike = "strike";
    public static final String ATOM_EXT_sup = "sup";
    public static final String ATOM_EXT_Reflect = "Reflect";
    public static final String ATOM_EXT_description = "description";
    public static final String ATOM_EXT_get$description = "get description";
    public static final String ATOM_EXT_asyncIterator = "asyncIterator";
    /**
     * Slot 841, so toString(841) returns "__qking__".
     */
    public static final String ATOM_EXT___qking__ = "__qking__";
    public static final String ATOM_EXT_normalize = "normalize";
    /**
     * Slots 843 to 851 hold getter texts from "get flags" to "get sticky", with the bare "dotAll"
     * at 848 between them.
     */
    public static final String ATOM_EXT_get$flags = "get flags";
    public static final String ATOM_EXT_get$source = "get source";
    public static final String ATOM_EXT_get$global = "get global";
    public static final String ATOM_EXT_get$ignoreCase = "get ignoreCase";
    public static final String ATOM_EXT_get$multiline = "get multiline";
    public static final String ATOM_EXT_dotAll = "dotAll";
    public static final String ATOM_EXT_get$dotAll = "get dotAll";
    public static final String ATOM_EXT_get$unicode = "get unicode";
    public static final String ATOM_EXT_get$sticky = "get sticky";
    /**
     * Slots 852 to 860 hold "$1" to "$9", so toString(851 + n) returns "$n" for n from 1 to 9. For
     * example, toString(856) returns "$5".
     */
    public static final String ATOM_EXT_$1 = "$1";
    public static final String ATOM_EXT_$2 = "$2";
    public static final String ATOM_EXT_$3 = "$3";
    public static final String ATOM_EXT_$4 = "$4";
    public static final String ATOM_EXT_$5 = "$5";
    public static final String ATOM_EXT_$6 = "$6";
    public static final String ATOM_EXT_$7 = "$7";
    public static final String ATOM_EXT_$8 = "$8";
    public static final String ATOM_EXT_$9 = "$9";
    /**
     * Slot 861 holds "revocable". Slots 862 to 867 hold the getter texts from "get size" to "get
     * [Symbol.toStringTag]".
     */
    public static final String ATOM_EXT_revocable = "revocable";
    public static final String ATOM_EXT_get$size = "get size";
    public static final String ATOM_EXT_get$byteLength = "get byteLength";
    public static final String ATOM_EXT_get$length = "get length";
    public static final String ATOM_EXT_get$buffer = "get buffer";
    public static final String ATOM_EXT_get$byteOffset = "get byteOffset";
    public static final String ATOM_EXT_get$$Symbol$toStringTag$ = "get [Symbol.toStringTag]";
    /**
     * Slot 868 holds "BYTES_PER_ELEMENT". The eight getter names from "getInt8" at 869 to
     * "getFloat64" at 876 follow.
     */
    public static final String ATOM_EXT_BYTES_PER_ELEMENT = "BYTES_PER_ELEMENT";
    public static final String ATOM_EXT_getInt8 = "getInt8";
    public static final String ATOM_EXT_getUint8 = "getUint8";
    public static final String ATOM_EXT_getInt16 = "getInt16";
    public static final String ATOM_EXT_getUint16 = "getUint16";
    public static final String ATOM_EXT_getInt32 = "getInt32";
    public static final String ATOM_EXT_getUint32 = "getUint32";
    public static final String ATOM_EXT_getFloat32 = "getFloat32";
    public static final String ATOM_EXT_getFloat64 = "getFloat64";
    /**
     * Slots 877 to 884 hold the setter names from "setInt8" to "setFloat64", in the same type
     * order as the getters at 869 to 876.
     */
    public static final String ATOM_EXT_setInt8 = "setInt8";
    public static final String ATOM_EXT_setUint8 = "setUint8";
    public static final String ATOM_EXT_setInt16 = "setInt16";
    public static final String ATOM_EXT_setUint16 = "setUint16";
    public static final String ATOM_EXT_setInt32 = "setInt32";
    public static final String ATOM_EXT_setUint32 = "setUint32";
    public static final String ATOM_EXT_setFloat32 = "setFloat32";
    public static final String ATOM_EXT_setFloat64 = "setFloat64";
    /**
     * Slots 885 and 886 hold "Atomics" and "allSettled".
     */
    public static final String ATOM_EXT_Atomics = "Atomics";
    public static final String ATOM_EXT_allSettled = "allSettled";
    /**
     * Slot 887, the last entry, so ARRAY.length is 888 and toString accepts 0 to 887.
     * toString(888) takes the rejection path.
     */
    public static final String ATOM_EXT_any = "any";

    /**
     * Maps index to name by position: entry i is what toString(i) returns, so the order of this
     * list is the contract. Inserting, removing or reordering an entry changes the text for every
     * later index. It holds 888 entries, each one of the literal-valued constants above, and none
     * of them is null. final only stops the field from being reassigned, not its elements from
     * being written, and since toString reads elements directly, any such write would change
     * results for every caller.
     */
    public static final String ARRAY[] = new String[]{
            ATOM_empty_string,
            ATOM_null,
            ATOM_false,
            ATOM_true,
            ATOM_if,
            ATOM_else,
            ATOM_return,
            ATOM_var,
            ATOM_this,
            ATOM_delete,
            ATOM_void,
            ATOM_typeof,
            ATOM_new,
            ATOM_in,
            ATOM_instanceof,
            ATOM_do,
            ATOM_while,
            ATOM_for,
            ATOM_break,
            ATOM_continue,
            ATOM_switch,
            ATOM_case,
            ATOM_default,
            ATOM_throw,
            ATOM_try,
            ATOM_catch,
            ATOM_finally,
            ATOM_function,
            ATOM_debugger,
            ATOM_with,
            ATOM_class,
            ATOM_const,
            ATOM_enum,
            ATOM_export,
            ATOM_extends,
            ATOM_import,
            ATOM_super,
            ATOM_implements,
            ATOM_interface,
            ATOM_let,
            ATOM_package,
            ATOM_private,
            ATOM_protected,
            ATOM_public,
            ATOM_static,
            ATOM_yield,
            ATOM_await,
            ATOM_empty_string,
            ATOM_length,
            ATOM_fileName,
            ATOM_lineNumber,
            ATOM_message,
            ATOM_errors,
            ATOM_stack,
            ATOM_name,
            ATOM_toString,
            ATOM_toLocaleString,
            ATOM_valueOf,
            ATOM_eval,
            ATOM_prototype,
            ATOM_constructor,
            ATOM_configurable,
            ATOM_writable,
            ATOM_enumerable,
            ATOM_value,
            ATOM_get,
            ATOM_set,
            ATOM_of,
            ATOM___proto__,
            ATOM_undefined,
            ATOM_number,
            ATOM_boolean,
            ATOM_string,
            ATOM_object,
            ATOM_symbol,
            ATOM_integer,
            ATOM_unknown,
            ATOM_arguments,
            ATOM_callee,
            ATOM_caller,
            ATOM__eval_,
            ATOM__ret_,
            ATOM__var_,
            ATOM__arg_var_,
            ATOM__with_,
            ATOM_lastIndex,
            ATOM_target,
            ATOM_index,
            ATOM_input,
            ATOM_defineProperties,
            ATOM_apply,
            ATOM_join,
            ATOM_concat,
            ATOM_split,
            ATOM_construct,
            ATOM_getPrototypeOf,
            ATOM_setPrototypeOf,
            ATOM_isExtensible,
            ATOM_preventExtensions,
            ATOM_has,
            ATOM_deleteProperty,
            ATOM_defineProperty,
            ATOM_getOwnPropertyDescriptor,
            ATOM_ownKeys,
            ATOM_add,
            ATOM_done,
            ATOM_next,
            ATOM_values,
            ATOM_source,
            ATOM_flags,
            ATOM_global,
            ATOM_unicode,
            ATOM_raw,
            ATOM_new_target,
            ATOM_this_active_func,
            ATOM_home_object,
            ATOM_computed_field,
            ATOM_static_computed_field,
            ATOM_class_fields_init,
            ATOM_brand,
            ATOM_hash_constructor,
            ATOM_as,
            ATOM_from,
            ATOM_meta,
            ATOM__default_,
            ATOM__star_,
            ATOM_Module,
            ATOM_then,
            ATOM_resolve,
            ATOM_reject,
            ATOM_promise,
            ATOM_proxy,
            ATOM_revoke,
            ATOM_async,
            ATOM_exec,
            ATOM_groups,
            ATOM_status,
            ATOM_reason,
            ATOM_globalThis,
            ATOM_not_equal,
            ATOM_timed_out,
            ATOM_ok,
            ATOM_toJSON,
            // class names
            ATOM_Object,
            ATOM_Array,
            ATOM_Error,
            ATOM_Number,
            ATOM_String,
            ATOM_Boolean,
            ATOM_Symbol,
            ATOM_Arguments,
            ATOM_Math,
            ATOM_JSON,
            ATOM_Date,
            ATOM_Function,
            ATOM_GeneratorFunction,
            ATOM_ForInIterator,
            ATOM_RegExp,
            ATOM_ArrayBuffer,
            ATOM_SharedArrayBuffer,
            ATOM_Uint8ClampedArray,
            ATOM_Int8Array,
            ATOM_Uint8Array,
            ATOM_Int16Array,
            ATOM_Uint16Array,
            ATOM_Int32Array,
            ATOM_Uint32Array,
            ATOM_Float32Array,
            ATOM_Float64Array,
            ATOM_DataView,
            ATOM_Map,
            ATOM_Set,
            ATOM_WeakMap,
            ATOM_WeakSet,
            ATOM_Map_Iterator,
            ATOM_Set_Iterator,
            ATOM_Array_Iterator,
            ATOM_String_Iterator,
            ATOM_RegExp_String_Iterator,
            ATOM_Generator,
            ATOM_Proxy,
            ATOM_Promise,
            ATOM_PromiseResolveFunction,
            ATOM_PromiseRejectFunction,
            ATOM_AsyncFunction,
            ATOM_AsyncFunctionResolve,
            ATOM_AsyncFunctionReject,
            ATOM_AsyncGeneratorFunction,
            ATOM_AsyncGenerator,
            ATOM_EvalError,
            ATOM_RangeError,
            ATOM_ReferenceError,
            ATOM_SyntaxError,
            ATOM_TypeError,
            ATOM_URIError,
            ATOM_InternalError,
            ATOM_Private_brand,
            // public symbols
            ATOM_Symbol_toPrimitive,
            ATOM_Symbol_iterator,
            ATOM_Symbol_match,
            ATOM_Symbol_matchAll,
            ATOM_Symbol_replace,
            ATOM_Symbol_search,
            ATOM_Symbol_split,
            ATOM_Symbol_toStringTag,
            ATOM_Symbol_isConcatSpreadable,
            ATOM_Symbol_hasInstance,
            ATOM_Symbol_species,
            ATOM_Symbol_unscopables,
            ATOM_Symbol_asyncIterator,
            ATOM_EXT_PI,
            ATOM_EXT_LN2,
            ATOM_EXT_NaN,
            ATOM_EXT_UTC,
            ATOM_EXT_abs,
            ATOM_EXT_all,
            ATOM_EXT_cos,
            ATOM_EXT_exp,
            ATOM_EXT_log,
            ATOM_EXT_map,
            ATOM_EXT_max,
            ATOM_EXT_min,
            ATOM_EXT_now,
            ATOM_EXT_pop,
            ATOM_EXT_pow,
            ATOM_EXT_sin,
            ATOM_EXT_tan,
            ATOM_EXT_LN10,
            ATOM_EXT_Null,
            ATOM_EXT_acos,
            ATOM_EXT_asin,
            ATOM_EXT_atan,
            ATOM_EXT_bind,
            ATOM_EXT_call,
            ATOM_EXT_ceil,
            ATOM_EXT_fill,
            ATOM_EXT_keys,
            ATOM_EXT_push,
            ATOM_EXT_race,
            ATOM_EXT_seal,
            ATOM_EXT_size,
            ATOM_EXT_some,
            ATOM_EXT_sort,
            ATOM_EXT_sqrt,
            ATOM_EXT_test,
            ATOM_EXT_trim,
            ATOM_EXT_LOG2E,
            ATOM_EXT_SQRT2,
            ATOM_EXT_atan2,
            ATOM_EXT_clear,
            ATOM_EXT_every,
            ATOM_EXT_floor,
            ATOM_EXT_isNaN,
            ATOM_EXT_match,
            ATOM_EXT_parse,
            ATOM_EXT_round,
            ATOM_EXT_shift,
            ATOM_EXT_slice,
            ATOM_EXT_LOG10E,
            ATOM_EXT_buffer,
            ATOM_EXT_charAt,
            ATOM_EXT_create,
            ATOM_EXT_escape,
            ATOM_EXT_filter,
            ATOM_EXT_freeze,
            ATOM_EXT_getDay,
            ATOM_EXT_isView,
            ATOM_EXT_keyFor,
            ATOM_EXT_random,
            ATOM_EXT_reduce,
            ATOM_EXT_search,
            ATOM_EXT_splice,
            ATOM_EXT_assign,
            ATOM_EXT_substr,
            ATOM_EXT_SQRT1_2,
            ATOM_EXT_compile,
            ATOM_EXT_forEach,
            ATOM_EXT_getDate,
            ATOM_EXT_getTime,
            ATOM_EXT_getYear,
            ATOM_EXT_indexOf,
            ATOM_EXT_isArray,
            ATOM_EXT_replace,
            ATOM_EXT_reverse,
            ATOM_EXT_setDate,
            ATOM_EXT_setTime,
            ATOM_EXT_setYear,
            ATOM_EXT_species,
            ATOM_EXT_toFixed,
            ATOM_EXT_unshift,
            ATOM_EXT_Infinity,
            ATOM_EXT_getHours,
            ATOM_EXT_getMonth,
            ATOM_EXT_isFinite,
            ATOM_EXT_isFrozen,
            ATOM_EXT_isSealed,
            ATOM_EXT_iterator,
            ATOM_EXT_parseInt,
            ATOM_EXT_setHours,
            ATOM_EXT_setMonth,
            ATOM_EXT_subarray,
            ATOM_EXT_unescape,
            ATOM_EXT_MAX_VALUE,
            ATOM_EXT_MIN_VALUE,
            ATOM_EXT_Undefined,
            ATOM_EXT_decodeURI,
            ATOM_EXT_encodeURI,
            ATOM_EXT_getUTCDay,
            ATOM_EXT_multiline,
            ATOM_EXT_stringify,
            ATOM_EXT_substring,
            ATOM_EXT_TypedArray,
            ATOM_EXT_byteLength,
            ATOM_EXT_byteOffset,
            ATOM_EXT_charCodeAt,
            ATOM_EXT_getMinutes,
            ATOM_EXT_getSeconds,
            ATOM_EXT_getUTCDate,
            ATOM_EXT_ignoreCase,
            ATOM_EXT_parseFloat,
            ATOM_EXT_setMinutes,
            ATOM_EXT_setSeconds,
            ATOM_EXT_setUTCDate,
            ATOM_EXT_getFullYear,
            ATOM_EXT_getUTCHours,
            ATOM_EXT_getUTCMonth,
            ATOM_EXT_hasInstance,
            ATOM_EXT_lastIndexOf,
            ATOM_EXT_reduceRight,
            ATOM_EXT_setFullYear,
            ATOM_EXT_setUTCHours,
            ATOM_EXT_setUTCMonth,
            ATOM_EXT_toGMTString,
            ATOM_EXT_toISOString,
            ATOM_EXT_toLowerCase,
            ATOM_EXT_toPrecision,
            ATOM_EXT_toPrimitive,
            ATOM_EXT_toStringTag,
            ATOM_EXT_toUTCString,
            ATOM_EXT_toUpperCase,
            ATOM_EXT_unscopables,
            ATOM_EXT_fromCharCode,
            ATOM_EXT_toDateString,
            ATOM_EXT_toTimeString,
            ATOM_EXT_getUTCMinutes,
            ATOM_EXT_getUTCSeconds,
            ATOM_EXT_isPrototypeOf,
            ATOM_EXT_localeCompare,
            ATOM_EXT_setUTCMinutes,
            ATOM_EXT_setUTCSeconds,
            ATOM_EXT_toExponential,
            ATOM_EXT_getUTCFullYear,
            ATOM_EXT_hasOwnProperty,
            ATOM_EXT_setUTCFullYear,
            ATOM_EXT_getMilliseconds,
            ATOM_EXT_setMilliseconds,
            ATOM_EXT_getTimezoneOffset,
            ATOM_EXT_toLocaleLowerCase,
            ATOM_EXT_toLocaleUpperCase,
            ATOM_EXT_decodeURIComponent,
            ATOM_EXT_encodeURIComponent,
            ATOM_EXT_getUTCMilliseconds,
            ATOM_EXT_isConcatSpreadable,
            ATOM_EXT_setUTCMilliseconds,
            ATOM_EXT_toLocaleDateString,
            ATOM_EXT_toLocaleTimeString,
            ATOM_EXT_getOwnPropertyNames,
            ATOM_EXT_propertyIsEnumerable,
            ATOM_EXT_getOwnPropertySymbols,
            ATOM_EXT_inherit,
            ATOM_EXT_initial,
            ATOM_EXT_unset,
            ATOM_EXT_auto,
            ATOM_EXT_none,
            ATOM_EXT_position,
            ATOM_EXT_top,
            ATOM_EXT_left,
            ATOM_EXT_bottom,
            ATOM_EXT_right,
            ATOM_EXT_UDL_z_index,
            ATOM_EXT_zIndex,
            ATOM_EXT_UDL_align_items,
            ATOM_EXT_alignItems,
            ATOM_EXT_UDL_justify_content,
            ATOM_EXT_justifyContent,
            ATOM_EXT_UDL_flex_direction,
            ATOM_EXT_flexDirection,
            ATOM_EXT_flex,
            ATOM_EXT_UDL_flex_grow,
            ATOM_EXT_flexGrow,
            ATOM_EXT_UDL_flex_shrink,
            ATOM_EXT_flexShrink,
            ATOM_EXT_UDL_flex_basis,
            ATOM_EXT_flexBasis,
            ATOM_EXT_UDL_flex_wrap,
            ATOM_EXT_flexWrap,
            ATOM_EXT_UDL_flex_flow,
            ATOM_EXT_flexFlow,
            ATOM_EXT_UDL_align_self,
            ATOM_EXT_alignSelf,
            ATOM_EXT_UDL_align_content,
            ATOM_EXT_alignContent,
            ATOM_EXT_relative,
            ATOM_EXT_absolute,
            ATOM_EXT_sticky,
            ATOM_EXT_fixed,
            ATOM_EXT_row,
            ATOM_EXT_UDL_row_reverse,
            ATOM_EXT_column,
            ATOM_EXT_UDL_column_reverse,
            ATOM_EXT_nowrap,
            ATOM_EXT_wrap,
            ATOM_EXT_UDL_wrap_reverse,
            ATOM_EXT_normal,
            ATOM_EXT_stretch,
            ATOM_EXT_center,
            ATOM_EXT_start,
            ATOM_EXT_end,
            ATOM_EXT_UDL_flex_start,
            ATOM_EXT_UDL_flex_end,
            ATOM_EXT_UDL_self_start,
            ATOM_EXT_UDL_self_end,
            ATOM_EXT_baseline,
            ATOM_EXT_first,
            ATOM_EXT_last,
            ATOM_EXT_safe,
            ATOM_EXT_unsafe,
            ATOM_EXT_UDL_space_between,
            ATOM_EXT_UDL_space_around,
            ATOM_EXT_UDL_space_evenly,
            ATOM_EXT_UDL_max_content,
            ATOM_EXT_UDL_min_content,
            ATOM_EXT_UDL_fit_content,
            ATOM_EXT_content,
            ATOM_EXT_display,
            ATOM_EXT_height,
            ATOM_EXT_UDL_min_height,
            ATOM_EXT_minHeight,
            ATOM_EXT_UDL_max_height,
            ATOM_EXT_maxHeight,
            ATOM_EXT_width,
            ATOM_EXT_UDL_min_width,
            ATOM_EXT_minWidth,
            ATOM_EXT_UDL_max_width,
            ATOM_EXT_maxWidth,
            ATOM_EXT_margin,
            ATOM_EXT_UDL_margin_top,
            ATOM_EXT_marginTop,
            ATOM_EXT_UDL_margin_right,
            ATOM_EXT_marginRight,
            ATOM_EXT_UDL_margin_bottom,
            ATOM_EXT_marginBottom,
            ATOM_EXT_UDL_margin_left,
            ATOM_EXT_marginLeft,
            ATOM_EXT_padding,
            ATOM_EXT_UDL_padding_top,
            ATOM_EXT_paddingTop,
            ATOM_EXT_UDL_padding_right,
            ATOM_EXT_paddingRight,
            ATOM_EXT_UDL_padding_bottom,
            ATOM_EXT_paddingBottom,
            ATOM_EXT_UDL_padding_left,
            ATOM_EXT_paddingLeft,
            ATOM_EXT_block,
            ATOM_EXT_inline,
            ATOM_EXT_UDL_inline_block,
            ATOM_EXT_UDL_inline_flex,
            ATOM_EXT_font,
            ATOM_EXT_UDL_font_size,
            ATOM_EXT_fontSize,
            ATOM_EXT_UDL_font_weight,
            ATOM_EXT_fontWeight,
            ATOM_EXT_UDL_font_family,
            ATOM_EXT_fontFamily,
            ATOM_EXT_UDL_font_style,
            ATOM_EXT_fontStyle,
            ATOM_EXT_UDL_text_align,
            ATOM_EXT_testAlign,
            ATOM_EXT_UDL_line_height,
            ATOM_EXT_lineHeight,
            ATOM_EXT_UDL_vertical_align,
            ATOM_EXT_verticalAlign,
            ATOM_EXT_UDL_letter_spacing,
            ATOM_EXT_letterSpacing,
            ATOM_EXT_UDL_white_space,
            ATOM_EXT_whiteSpace,
            ATOM_EXT_UDL_word_break,
            ATOM_EXT_wordBreak,
            ATOM_EXT_UDL_text_indent,
            ATOM_EXT_textIndent,
            ATOM_EXT_UDL_text_decoration,
            ATOM_EXT_textDecoration,
            ATOM_EXT_UDL_text_decoration_line,
            ATOM_EXT_textDecorationLine,
            ATOM_EXT_UDL_text_decoration_color,
            ATOM_EXT_textDecorationColor,
            ATOM_EXT_UDL_text_decoration_style,
            ATOM_EXT_textDecorationStyle,
            ATOM_EXT_UDL_text_overflow,
            ATOM_EXT_textOverflow,
            ATOM_EXT_UDL_text_shadow,
            ATOM_EXT_textShadow,
            ATOM_EXT_bold,
            ATOM_EXT_light,
            ATOM_EXT_italic,
            ATOM_EXT_justify,
            ATOM_EXT_UDL_justify_all,
            ATOM_EXT_UDL_match_parent,
            ATOM_EXT_sub,
            ATOM_EXT_UDL_text_top,
            ATOM_EXT_UDL_text_bottom,
            ATOM_EXT_middle,
            ATOM_EXT_pre,
            ATOM_EXT_UDL_pre_wrap,
            ATOM_EXT_UDL_pre_line,
            ATOM_EXT_UDL_break_spaces,
            ATOM_EXT_UDL_break_all,
            ATOM_EXT_UDL_keep_all,
            ATOM_EXT_UDL_break_word,
            ATOM_EXT_UDL_each_line,
            ATOM_EXT_hanging,
            ATOM_EXT_underline,
            ATOM_EXT_overline,
            ATOM_EXT_UDL_line_through,
            ATOM_EXT_wavy,
            ATOM_EXT_solid,
            ATOM_EXT_dashed,
            ATOM_EXT_clip,
            ATOM_EXT_ellipsis,
            ATOM_EXT_black,
            ATOM_EXT_silver,
            ATOM_EXT_gray,
            ATOM_EXT_white,
            ATOM_EXT_maroon,
            ATOM_EXT_red,
            ATOM_EXT_purple,
            ATOM_EXT_fuchsia,
            ATOM_EXT_green,
            ATOM_EXT_lime,
            ATOM_EXT_olive,
            ATOM_EXT_yellow,
            ATOM_EXT_navy,
            ATOM_EXT_blue,
            ATOM_EXT_teal,
            ATOM_EXT_aqua,
            ATOM_EXT_transform,
            ATOM_EXT_UDL_transform_origin,
            ATOM_EXT_transformOrigin,
            ATOM_EXT_transition,
            ATOM_EXT_UDL_transition_property,
            ATOM_EXT_transitionProperty,
            ATOM_EXT_UDL_transition_duration,
            ATOM_EXT_transitionDuration,
            ATOM_EXT_UDL_transition_delay,
            ATOM_EXT_transitionDelay,
            ATOM_EXT_UDL_transition_timing_function,
            ATOM_EXT_transitionTimingFunction,
            ATOM_EXT_border,
            ATOM_EXT_UDL_border_width,
            ATOM_EXT_borderWidth,
            ATOM_EXT_UDL_border_top_width,
            ATOM_EXT_borderTopWidth,
            ATOM_EXT_UDL_border_right_width,
            ATOM_EXT_borderRightWidth,
            ATOM_EXT_UDL_border_bottom_width,
            ATOM_EXT_borderBottomWidth,
            ATOM_EXT_UDL_border_left_width,
            ATOM_EXT_borderLeftWidth,
            ATOM_EXT_UDL_border_color,
            ATOM_EXT_borderColor,
            ATOM_EXT_UDL_border_top_color,
            ATOM_EXT_borderTopColor,
            ATOM_EXT_UDL_border_right_color,
            ATOM_EXT_borderRightColor,
            ATOM_EXT_UDL_border_bottom_color,
            ATOM_EXT_borderBottomColor,
            ATOM_EXT_UDL_border_left_color,
            ATOM_EXT_borderLeftColor,
            ATOM_EXT_UDL_border_style,
            ATOM_EXT_borderStyle,
            ATOM_EXT_UDL_border_top_style,
            ATOM_EXT_borderTopStyle,
            ATOM_EXT_UDL_border_right_style,
            ATOM_EXT_borderRightStyle,
            ATOM_EXT_UDL_border_bottom_style,
            ATOM_EXT_borderBottomStyle,
            ATOM_EXT_UDL_border_left_style,
            ATOM_EXT_borderLeftStyle,
            ATOM_EXT_UDL_border_top,
            ATOM_EXT_borderTop,
            ATOM_EXT_UDL_border_right,
            ATOM_EXT_borderRight,
            ATOM_EXT_UDL_border_bottom,
            ATOM_EXT_borderBottom,
            ATOM_EXT_UDL_border_left,
            ATOM_EXT_borderLeft,
            ATOM_EXT_UDL_border_image,
            ATOM_EXT_borderImage,
            ATOM_EXT_UDL_border_radius,
            ATOM_EXT_borderRadius,
            ATOM_EXT_UDL_border_top_left_radius,
            ATOM_EXT_borderTopLeftRadius,
            ATOM_EXT_UDL_border_top_right_radius,
            ATOM_EXT_borderTopRightRadius,
            ATOM_EXT_UDL_border_bottom_left_radius,
            ATOM_EXT_borderBottomLeftRadius,
            ATOM_EXT_UDL_border_bottom_right_radius,
            ATOM_EXT_borderBottomRightRadius,
            ATOM_EXT_dotted,
            ATOM_EXT_color,
            ATOM_EXT_background,
            ATOM_EXT_UDL_background_color,
            ATOM_EXT_backgroundColor,
            ATOM_EXT_UDL_background_image,
            ATOM_EXT_backgroundImage,
            ATOM_EXT_UDL_background_repeat,
            ATOM_EXT_backgroundRepeat,
            ATOM_EXT_UDL_background_position,
            ATOM_EXT_backgroundPosition,
            ATOM_EXT_UDL_background_size,
            ATOM_EXT_backgroundSize,
            ATOM_EXT_currentcolor,
            ATOM_EXT_transparent,
            ATOM_EXT_contain,
            ATOM_EXT_cover,
            ATOM_EXT_UDL_scale_down,
            ATOM_EXT_repeat,
            ATOM_EXT_UDL_no_repeat,
            ATOM_EXT_UDL_repeat_x,
            ATOM_EXT_UDL_repeat_y,
            ATOM_EXT_animation,
            ATOM_EXT_UDL_animation_name,
            ATOM_EXT_animationName,
            ATOM_EXT_UDL_animation_duration,
            ATOM_EXT_animationDuration,
            ATOM_EXT_UDL_animation_delay,
            ATOM_EXT_animationDelay,
            ATOM_EXT_UDL_animation_fill_mode,
            ATOM_EXT_animationFillMode,
            ATOM_EXT_UDL_animation_iteration_count,
            ATOM_EXT_animationIterationCount,
            ATOM_EXT_UDL_animation_timing_function,
            ATOM_EXT_animationTimingFunction,
            ATOM_EXT_UDL_animation_direction,
            ATOM_EXT_animationDirection,
            ATOM_EXT_UDL_animation_play_state,
            ATOM_EXT_animationPlayState,
            ATOM_EXT_overflow,
            ATOM_EXT_UDL_box_shadow,
            ATOM_EXT_boxShadow,
            ATOM_EXT_visibility,
            ATOM_EXT_opacity,
            ATOM_EXT_UDL_object_fit,
            ATOM_EXT_visible,
            ATOM_EXT_hidden,
            ATOM_EXT_scroll,
            ATOM_EXT_text,
            ATOM_EXT_img,
            ATOM_EXT_a,
            ATOM_EXT_span,
            ATOM_EXT_div,
            ATOM_EXT_src,
            ATOM_EXT_url,
            ATOM_EXT_id,
            ATOM_EXT_onClick,
            ATOM_EXT_style,
            ATOM_EXT_children,
            ATOM_EXT_props,
            ATOM_EXT_state,
            ATOM_EXT_ref,
            ATOM_EXT_key,
            ATOM_EXT_context,
            ATOM_EXT_contextTypes,
            ATOM_EXT_getChildContext,
            ATOM_EXT_defaultProps,
            ATOM_EXT_refs,
            ATOM_EXT_nodeType,
            ATOM_EXT_current,
            ATOM_EXT_type,
            ATOM_EXT_attr,
            ATOM_EXT_exports,
            ATOM_EXT_componentWillMount,
            ATOM_EXT_componentWillReceiveProps,
            ATOM_EXT_componentDidMount,
            ATOM_EXT_componentWillUnmount,
            ATOM_EXT_componentWillUpdate,
            ATOM_EXT_componentDidUpdate,
            ATOM_EXT_componentDidCatch,
            ATOM_EXT_shouldComponentUpdate,
            ATOM_EXT_isPureComponentClass,
            ATOM_EXT_isComponentClass,
            ATOM_EXT_render,
            ATOM_EXT_setState,
            ATOM_EXT__internal,
            ATOM_EXT_image,
            ATOM_EXT_del,
            ATOM_EXT_em,
            ATOM_EXT_strong,
            ATOM_EXT_big,
            ATOM_EXT_small,
            ATOM_EXT_richtext,
            ATOM_EXT_refresh,
            ATOM_EXT_window,
            ATOM_EXT_module,
            ATOM_EXT_method,
            ATOM_EXT_p,
            ATOM_EXT_button,
            ATOM_EXT_textarea,
            ATOM_EXT_video,
            ATOM_EXT_h1,
            ATOM_EXT_h2,
            ATOM_EXT_h3,
            ATOM_EXT_h4,
            ATOM_EXT_h5,
            ATOM_EXT_h6,

            ATOM_EXT_args,
            ATOM_EXT___forceUpdate,
            ATOM_EXT___setApiLevel,
            ATOM_EXT___registerReactive,
            ATOM_EXT___getCurrentInstance,
            ATOM_EXT___getNearestParent,
            ATOM_EXT___isPendingForceUpdate,
            ATOM_EXT___isPureComponent,
            ATOM_EXT___isUpdating,
            ATOM_EXT___scheduleEffect,
            ATOM_EXT___flushEffect,
            ATOM_EXT___getComponentRect,
            ATOM_EXT___LogRenderRoot,
            ATOM_EXT___AddTimeoutJob,
            ATOM_EXT___PopErrQueue,
            ATOM_EXT___PushErrQueue,
            ATOM_EXT___updateXSList,
            ATOM_EXT_data,
            ATOM_EXT_dataId,
            ATOM_EXT_tpl,
            ATOM_EXT_tplId,
            ATOM_EXT_md5,
            ATOM_EXT_colspan,
            ATOM_EXT_getBoundingClientRect,
            ATOM_EXT___printWarn,
            ATOM_EXT___printError,
            ATOM_EXT___MUSGetEnv,
            ATOM_EXT__forwardRef,
            ATOM_EXT_sessionStorage,
            ATOM_EXT_Event,
            ATOM_EXT_EventTarget,
            ATOM_EXT_detail,
            ATOM_EXT_bubbles,
            ATOM_EXT_cancelable,
            ATOM_EXT_composed,
            ATOM_EXT_CustomEvent,
            ATOM_EXT_MediaQueryList,
            ATOM_EXT_matchMedia,
            ATOM_EXT_className,
            ATOM_EXT___setDocumentElementUserAgentStyle,
            ATOM_EXT_print,
            ATOM_EXT___start,
            ATOM_EXT___end,
            ATOM_EXT__init_data,
            ATOM_EXT___weex_data__,
            ATOM_EXT___weex_options__,
            ATOM_EXT___callNativeModule,
            ATOM_EXT___callNativeComponent,
            ATOM_EXT___getLastCallbackIds,
            ATOM_EXT___requireModule,
            ATOM_EXT___print,
            ATOM_EXT___isRegisteredModule,
            ATOM_EXT___removeCallBackId,
            ATOM_EXT___isRegisteredComponent,
            ATOM_EXT___createElement,
            ATOM_EXT___cloneElement,
            ATOM_EXT___render,
            ATOM_EXT___setState,
            ATOM_EXT___createRef,
            ATOM_EXT___setNativeProps,
            ATOM_EXT___findDOMNode,
            ATOM_EXT___isValidElement,
            ATOM_EXT___saveSubtreeState,
            ATOM_EXT___restoreSubtreeState,
            ATOM_EXT___registerComponentMethodFactory,
            ATOM_EXT___registerDocumentEventHandler,
            ATOM_EXT___to_address,
            ATOM_EXT___print__,
            ATOM_EXT_assert,
            ATOM_EXT___build_in_create_err,
            ATOM_EXT___wlasm_stub,
            ATOM_EXT___wlasm_raxtext,
            ATOM_EXT_AggregateError,
            ATOM_EXT_entries,
            ATOM_EXT_getOwnPropertyDescriptors,
            ATOM_EXT_is,
            ATOM_EXT___getClass,
            ATOM_EXT_fromEntries,
            ATOM_EXT_get$__proto__,
            ATOM_EXT_set$__proto__,
            ATOM_EXT___defineGetter__,
            ATOM_EXT___defineSetter__,
            ATOM_EXT___lookupGetter__,
            ATOM_EXT___lookupSetter__,
            ATOM_EXT_get$fileName,
            ATOM_EXT_get$lineNumber,
            ATOM_EXT_find,
            ATOM_EXT_findIndex,
            ATOM_EXT_includes,
            ATOM_EXT_copyWithin,
            ATOM_EXT_flatMap,
            ATOM_EXT_flat,
            ATOM_EXT_get$$Symbol$species$,
            ATOM_EXT___date_clock,
            ATOM_EXT_isInteger,
            ATOM_EXT_isSafeInteger,
            ATOM_EXT_NEGATIVE_INFINITY,
            ATOM_EXT_POSITIVE_INFINITY,
            ATOM_EXT_EPSILON,
            ATOM_EXT_MAX_SAFE_INTEGER,
            ATOM_EXT_MIN_SAFE_INTEGER,
            ATOM_EXT_fromCodePoint,
            ATOM_EXT_codePointAt,
            ATOM_EXT_endsWith,
            ATOM_EXT_startsWith,
            ATOM_EXT_matchAll,
            ATOM_EXT_replaceAll,
            ATOM_EXT_padEnd,
            ATOM_EXT_padStart,
            ATOM_EXT_trimEnd,
            ATOM_EXT_trimRight,
            ATOM_EXT_trimStart,
            ATOM_EXT_trimLeft,
            ATOM_EXT___quote,
            ATOM_EXT_anchor,
            ATOM_EXT_blink,
            ATOM_EXT_fontcolor,
            ATOM_EXT_fontsize,
            ATOM_EXT_italics,
            ATOM_EXT_link,
            ATOM_EXT_strike,
            ATOM_EXT_sup,
            ATOM_EXT_Reflect,
            ATOM_EXT_description,
            ATOM_EXT_get$description,
            ATOM_EXT_asyncIterator,
            ATOM_EXT___qking__,
            ATOM_EXT_normalize,
            ATOM_EXT_get$flags,
            ATOM_EXT_get$source,
            ATOM_EXT_get$global,
            ATOM_EXT_get$ignoreCase,
            ATOM_EXT_get$multiline,
            ATOM_EXT_dotAll,
            ATOM_EXT_get$dotAll,
            ATOM_EXT_get$unicode,
            ATOM_EXT_get$sticky,
            ATOM_EXT_$1,
            ATOM_EXT_$2,
            ATOM_EXT_$3,
            ATOM_EXT_$4,
            ATOM_EXT_$5,
            ATOM_EXT_$6,
            ATOM_EXT_$7,
            ATOM_EXT_$8,
            ATOM_EXT_$9,
            ATOM_EXT_revocable,
            ATOM_EXT_get$size,
            ATOM_EXT_get$byteLength,
            ATOM_EXT_get$length,
            ATOM_EXT_get$buffer,
            ATOM_EXT_get$byteOffset,
            ATOM_EXT_get$$Symbol$toStringTag$,
            ATOM_EXT_BYTES_PER_ELEMENT,
            ATOM_EXT_getInt8,
            ATOM_EXT_getUint8,
            ATOM_EXT_getInt16,
            ATOM_EXT_getUint16,
            ATOM_EXT_getInt32,
            ATOM_EXT_getUint32,
            ATOM_EXT_getFloat32,
            ATOM_EXT_getFloat64,
            ATOM_EXT_setInt8,
            ATOM_EXT_setUint8,
            ATOM_EXT_setInt16,
            ATOM_EXT_setUint16,
            ATOM_EXT_setInt32,
            ATOM_EXT_setUint32,
            ATOM_EXT_setFloat32,
            ATOM_EXT_setFloat64,
            ATOM_EXT_Atomics,
            ATOM_EXT_allSettled,
            ATOM_EXT_any
    };

    /**
     * Returns ARRAY[index] when 0 <= index < 888, and the empty string otherwise. It never throws
     * and never returns null, because every ARRAY entry is a non-null literal. Examples:
     * toString(3) yields "true", toString(48) yields "length" and toString(887) yields "any",
     * while toString(888) or toString(-1) yields "" after the log call.
     */
    public static String toString(int index) {
        // Both bounds must hold before the array is read, so every int, including
        // Integer.MIN_VALUE and Integer.MAX_VALUE, is handled here without an
        // ArrayIndexOutOfBoundsException. The test reads ARRAY.length rather than a fixed count,
        // so it follows the table if entries are added.
        if (index < ARRAY.length && index >= 0) {
            // Returns the stored element itself, not a copy. Strings are immutable, so a caller
            // can't alter the table through the returned reference.
            return ARRAY[index];
        }
        // Reached for any index outside 0 to 887. The tag passed is "AtomicString", not the class
        // name AtomString, so log searches need that spelling. The message appends the index in
        // decimal; for example, toString(-5) produces "invalid atomic string: -5".
        MUSLog.e("AtomicString", "invalid atomic string: " + index);
        // Rejection yields the same "" that slots 0 and 47 hold. Callers that must tell these
        // cases apart have to check the index range themselves before calling.
        return "";
    }

}
