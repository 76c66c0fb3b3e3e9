// Stand-in for the message SDK interface com.taobao.message.kit.provider.IOpenTracingProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface IOpenTracingProvider {
    boolean complete(String p0, String... p1);
    boolean error(String p0, String p1, String p2, String... p3);
    void generatorContinuousSpan(String p0, String p1, String... p2);
    void generatorIndependentSpan(String p0, String... p1);
    java.util.Map<String, String> getContextByScene(String p0);
    java.util.Map<String, String> getContextLatest();
    boolean next(String p0, String p1, String p2, String... p3);
    boolean next(String p0, String p1, String... p2);
}
