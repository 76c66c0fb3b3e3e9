package tips;

import com.alibaba.wireless.valrilor.tips.TipsFetcherSupportBySpaceX;

/**
 * The tips source the flow gateway installs: the tips delivered through SpaceX.
 */
public class TipsFetcherImpl extends TipsFetcherSupportBySpaceX {
}
