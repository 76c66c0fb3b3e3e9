/*
 * Holds regex patterns that pick pieces out of compiled Weex bundles and JSON layouts, the literal
 * placeholder tokens that WeexMerge replaces inside container templates, and ready-made JSON
 * fragments for list header and footer cells.
 */
package com.alibaba.wireless.weex.compiler;

public class WeexRegUtil {

    public static final String COMPONENT_CONTENT_REG = "([\\s\\S]*?)(bootstrap\\('@weex-component/)";

    public static final String BOOTSTRAP_REG = "(__weex_define__\\(\"@weex-component/)([\\s\\S]*?)(\",)";

    public static final String COMPONENT_REG = "(define\\('@weex-component[\\s\\S]*?;\\}\\))";

    public static final String HOLDER_REG = "(\"children\": \\[)([\\s\\S]*?)(\\])";

    /**
     * Greedy middle group: it spans from the first '{' to the last '}' in the input, not to the
     * matching brace.
     */
    public static final String JSON_REG = "(\\{)([\\s\\S]*)(\\})";

    /**
     * Placeholder tokens are matched as plain text with String.replace, so they must appear
     * verbatim in the template.
     */
    public static final String WEBPACK_REQUIRE = "_holder_webpack_require";

    public static final String CHILD_TYPE = "_holder_children_type";

    public static final String CHILD_FOOTER_TYPE = "_holder_footer_children_type";

    public static final String CHILD_FUNCTION = "_holder_children_function";

    /**
     * Group 1 runs from the "aliheader" type to the nearest following "children" array, which
     * group 2 captures up to its first ']'.
     */
    public static final String LIST_HOLDER_REG = "(\"type\": \"aliheader\"[\\s\\S]*?)(\"children\": \\[[\\s\\S]*?\\])";

    public static final String LIST_CELL_REG = "(\"type\": \"alicell\")";

    public static final String LIST_REG = "(\"type\": \"alilist\")|(\"type\": \"list\")";

    /**
     * Starts partway through a JSON object and ends with a newly opened cell object, so it is
     * meant to be spliced into an existing object rather than parsed alone.
     */
    public static final String LIST_HEAD = "\"type\": \"cell\",\n" +
            "      \"append\": \"tree\",\n" +
            "      \"attr\": {\n" +
            "        \"scope\": \"header\"\n" +
            "      },\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"type\": \"aliheader\",\n" +
            "          \"children\": [\n" +
            "            {\n" +
            "              \"type\": \"text\"\n" +
            "            },\n" +
            "            {\n" +
            "              \"type\": \"text\"\n" +
            "            }\n" +
            "          ]\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"type\": \"cell\"";

    /**
     * A complete footer cell object with leading indentation and no trailing comma; the caller
     * supplies any separator.
     */
    public static final String LIST_FOOTER = "    {\n" +
            "      \"type\": \"cell\",\n" +
            "      \"append\": \"tree\",\n" +
            "      \"attr\": {\n" +
            "        \"scope\": \"footer\"\n" +
            "      },\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"type\": \"nomore\",\n" +
            "          \"style\": {\n" +
            "            \"height\": 80\n" +
            "          }\n" +
            "        }\n" +
            "      ]\n" +
            "    }";
}
