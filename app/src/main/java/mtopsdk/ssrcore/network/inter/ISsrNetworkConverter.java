/*
 * Turns an SsrContext into a Request for the network layer.
 */
package mtopsdk.ssrcore.network.inter;

import mtopsdk.network.domain.Request;
import mtopsdk.ssrcore.SsrContext;

public interface ISsrNetworkConverter {
    Request convert(SsrContext context);
}
