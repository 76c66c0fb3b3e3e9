/*
 * Builds a request's string key-value parameters from its SsrContext.
 */
package mtopsdk.ssrcore.framework.inter;

import java.util.Map;

import mtopsdk.ssrcore.SsrContext;

public interface ISsrProtocolParamBuilder {
    Map<String, String> buildParams(SsrContext context);
}
