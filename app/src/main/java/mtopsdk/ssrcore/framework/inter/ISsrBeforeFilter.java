/*
 * Filter hook, run through doBefore, that takes the SsrContext and returns a String.
 */
package mtopsdk.ssrcore.framework.inter;

import mtopsdk.framework.filter.IMtopFilter;
import mtopsdk.ssrcore.SsrContext;

public interface ISsrBeforeFilter extends IMtopFilter {
    String doBefore(SsrContext context);
}
