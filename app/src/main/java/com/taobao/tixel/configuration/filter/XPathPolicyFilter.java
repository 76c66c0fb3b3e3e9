/*
 * Resolves configuration keys whose value can depend on runtime variables. For each source in
 * order, it looks up numbered XPath selectors stored beside the key and evaluates them as
 * booleans. It returns the value tied to the first true selector, otherwise the key's plain value.
 * Variables are read from the map given to setVariableSet each time an expression is evaluated, so
 * later changes to that map take effect.
 */
package com.taobao.tixel.configuration.filter;

import com.taobao.tixel.api.function.Function;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

public class XPathPolicyFilter implements Function<String, String> {
    private static final String TAG = "XPathPolicyFilter";

    public static final String SELECTOR_SEPARATOR = "#";
    public static final String SELECTOR_SUFFIX = SELECTOR_SEPARATOR + "selector";

    private final XPath mXPath;
    private final Function<String, String>[] mSourceList;

    public XPathPolicyFilter(XPathFactory xPathFactory, Function<String, String>... sources) {
        mXPath = xPathFactory.newXPath();
        mSourceList = sources;
    }

    public void setVariableSet(final Map<String, Object> variableSet) {
        // 直接覆盖原始 variable set
        mXPath.setXPathVariableResolver(
                (QName variableName) -> {
                    String localPart = variableName.getLocalPart();
                    Object value = variableSet.get(localPart);
                    // Unknown variables evaluate as the empty string instead of failing the
                    // expression.
                    return null != value ? value : "";
                }
        );
    }

    @Override
    public String apply(String key) {
        for (Function<String, String> source : mSourceList) {
            String value = getValue(source, key);
            if (null != value) {
                return value;
            }
        }
        return null;
    }

    private String getValue(Function<String, String> source, String key) {
        // Example for key fps: fps#0#selector, fps#1#selector and so on are tried in turn, and if
        // selector 1 is the first true one, fps#1 is returned. The loop stops at the first missing
        // selector and falls back to fps itself.
        for (int i = 0; ; ++i) {
            String xpath = source.apply(key + SELECTOR_SEPARATOR + i + SELECTOR_SUFFIX);

            if (null == xpath) {
                return source.apply(key);
            }

            boolean result = false;
            try {
                // A malformed selector counts as false, and the next index is tried.
                result = (boolean) mXPath.evaluate(xpath, "", XPathConstants.BOOLEAN);
            } catch (XPathExpressionException e) {
            }
            if (result) {
                return source.apply(key + SELECTOR_SEPARATOR + i);
            }
        }

    }

    @SuppressWarnings("unchecked")
    public static XPathPolicyFilter create(Function<String, String>... sourceList) {
        XPathFactory xPathFactory = XPathFactory.newInstance();
        return new XPathPolicyFilter(xPathFactory, sourceList);
    }
}
