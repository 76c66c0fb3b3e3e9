package url;

import com.alibaba.wireless.valrilor.parser.AliFlowUrlParser;

/**
 * The flow gateway's link parser: the gateway's own url parsing (AliFlowUrlParser).
 */
public class UrlParser extends AliFlowUrlParser {
}
