// Stand-in for the mtop SDK interface mtopsdk.framework.filter.IBeforeFilter: a step run before the request
// is sent; returns "CONTINUE" to go on or "STOP" when it has answered the request itself.
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IBeforeFilter extends IMtopFilter {
    String doBefore(MtopContext context);
}
