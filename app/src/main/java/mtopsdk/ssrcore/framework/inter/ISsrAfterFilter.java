/*
 * Filter hook that reads the shared SsrContext and returns a String result.
 */
package mtopsdk.ssrcore.framework.inter;

import mtopsdk.framework.filter.IMtopFilter;
import mtopsdk.ssrcore.SsrContext;

public interface ISsrAfterFilter extends IMtopFilter {
    String doAfter(SsrContext context);
}
