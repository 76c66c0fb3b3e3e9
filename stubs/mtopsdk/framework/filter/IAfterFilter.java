// Stand-in for the mtop SDK interface mtopsdk.framework.filter.IAfterFilter: a step run on the response;
// returns "CONTINUE" to go on or "STOP" to end the chain.
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IAfterFilter extends IMtopFilter {
    String doAfter(MtopContext context);
}
