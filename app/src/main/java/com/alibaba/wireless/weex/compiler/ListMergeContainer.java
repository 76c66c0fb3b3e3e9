/*
 * Holds a list container bundle and three cell snippets as fixed strings for the merge step. The
 * bundle is a webpack bootstrap whose entry module 0 defines a container with a single list child.
 * It carries marker tokens where component code and cells are to go. The header, normal and fixed
 * snippets each contain one holder type entry for a later replacement. Nothing here substitutes
 * the markers, so callers receive the raw text.
 */
package com.alibaba.wireless.weex.compiler;

/**
 * 用于对List组件中的组件的合并处理
 *
 */
public class ListMergeContainer implements IMergeContainer {
    //fixedholder替换在child中，normalholder替换在cellContainer中，hederholder替换在headerContainer中
    private static final String JS_BUNDLE = "/******/ (function(modules) { // webpackBootstrap\n" +
            "/******/ \t// The module cache\n" +
            "/******/ \tvar installedModules = {};\n" +
            "\n" +
            "/******/ \t// The require function\n" +
            "/******/ \tfunction __webpack_require__(moduleId) {\n" +
            "\n" +
            "/******/ \t\t// Check if module is in cache\n" +
            "/******/ \t\tif(installedModules[moduleId])\n" +
            "/******/ \t\t\treturn installedModules[moduleId].exports;\n" +
            "\n" +
            "/******/ \t\t// Create a new module (and put it into the cache)\n" +
            "/******/ \t\tvar module = installedModules[moduleId] = {\n" +
            "/******/ \t\t\texports: {},\n" +
            "/******/ \t\t\tid: moduleId,\n" +
            "/******/ \t\t\tloaded: false\n" +
            "/******/ \t\t};\n" +
            "\n" +
            "/******/ \t\t// Execute the module function\n" +
            "/******/ \t\tmodules[moduleId].call(module.exports, module, module.exports, __webpack_require__);\n" +
            "\n" +
            "/******/ \t\t// Flag the module as loaded\n" +
            "/******/ \t\tmodule.loaded = true;\n" +
            "\n" +
            "/******/ \t\t// Return the exports of the module\n" +
            "/******/ \t\treturn module.exports;\n" +
            "/******/ \t}\n" +
            "\n" +
            "\n" +
            "/******/ \t// expose the modules object (__webpack_modules__)\n" +
            "/******/ \t__webpack_require__.m = modules;\n" +
            "\n" +
            "/******/ \t// expose the module cache\n" +
            "/******/ \t__webpack_require__.c = installedModules;\n" +
            "\n" +
            "/******/ \t// __webpack_public_path__\n" +
            "/******/ \t__webpack_require__.p = \"\";\n" +
            "\n" +
            "/******/ \t// Load entry module and return exports\n" +
            "/******/ \treturn __webpack_require__(0);\n" +
            "/******/ })\n" +
            "/************************************************************************/\n" +
            "/******/ ([\n" +
            "/* 0 */\n" +
            "/***/ function(module, exports, __webpack_require__) {\n" +
            "\n" +
            "\t;__weex_define__(\"@weex-component/acc438db9c0602c44fbf049e1438bf42\", [], function(__weex_require__, __weex_exports__, __weex_module__){\n" +
            "    _holder_webpack_require\n" +
            "\t;__weex_module__.exports.template = __weex_module__.exports.template || {}\n" +
            "\t;Object.assign(__weex_module__.exports.template, {\n" +
            "\t  \"type\": \"container\",\n" +
            "\t  \"classList\": [\n" +
            "\t    \"offer-list\"\n" +
            "\t  ],\n" +
            "\t  \"children\": [\n" +
            "\t    {\n" +
            "\t      \"type\": \"list\",\n" +
            "\t      \"classList\": [\n" +
            "\t        \"offer-list\"\n" +
            "\t      ],\n" +
            "\t      \"children\": [\n" +
            "            _holder_children_type\n" +
            "            _holder_footer_children_type\n" +
            "\t      ]\n" +
            "\t    }\n" +
            "\t  ]\n" +
            "\t})\n" +
            "\t;__weex_module__.exports.style = __weex_module__.exports.style || {}\n" +
            "\t;Object.assign(__weex_module__.exports.style, {\n" +
            "\t  \"offer-list\": {\n" +
            "\t    \"backgroundColor\": \"#ffff00\",\n" +
            "\t    \"width\": 750\n" +
            "\t  }\n" +
            "\t})\n" +
            "\t})\n" +
            "\t;__weex_bootstrap__(\"@weex-component/acc438db9c0602c44fbf049e1438bf42\", {\n" +
            "\t  \"transformerVersion\": \"0.3.1\"\n" +
            "\t},undefined)\n" +
            "\n" +
            "/***/ },\n" +
            "        _holder_children_function\n" +
            "/******/ ]);";

    /**
     * A header element whose only child is a headerholder. Like the other snippets, it starts with
     * tab indentation and has no trailing comma, so several snippets placed in one children array
     * need commas between them.
     */
    public final static String HEADER_CELL = "\t        {\n" +
            "\t          \"type\": \"header\",\n" +
            "\t          \"children\": [\n" +
            "\t            {\n" +
            "\t              \"type\": \"headerholder\"\n" +
            "\t            }\n" +
            "\t          ]\n" +
            "\t        }";

    /**
     * A cell with append set to tree and a single normalholder child.
     */
    public final static String NORMAL_CELL = "\t        {\n" +
            "\t          \"type\": \"cell\",\n" +
            "\t          \"append\": \"tree\",\n" +
            "\t          \"children\": [\n" +
            "\t            {\n" +
            "\t              \"type\": \"normalholder\"\n" +
            "\t            }\n" +
            "\t          ]\n" +
            "\t        }";

    /**
     * A bare fixedholder object with no header or cell wrapper around it.
     */
    public final static String FIXED_CELL = "\t        {\n" +
            "\t          \"type\": \"fixedholder\"\n" +
            "\t        }";

    /**
     * Returns the bundle with its markers intact. _holder_webpack_require sits inside the define
     * callback, before the template is assigned. _holder_children_type and then
     * _holder_footer_children_type sit in the list's children array. _holder_children_function
     * follows module 0 in the module array, so text put there becomes modules 1, 2 and so on,
     * reachable through __webpack_require__(1) onward. The bootstrap itself runs only module 0 and
     * returns its exports.
     */
    public String getMergeContainer() {
        return JS_BUNDLE;
    }

    /**
     * The snippet getters are not part of IMergeContainer, so callers need a ListMergeContainer
     * reference to reach them.
     */
    public String getHeaderCell(){
        return HEADER_CELL;
    }

    public String getFixedCell(){
        return FIXED_CELL;
    }

    public String getNormalCell(){
        return NORMAL_CELL;
    }
}
