// Stand-in for the PHA (progressive hybrid app) adapter's broadcast handler (under the renamed package phaadapter). The PHA
// engine is not here, so no page broadcast is ever handed to it.
package phaadapter;

import com.taobao.pha.core.IBroadcastHandler;

public class PhaBroadcastHandler implements IBroadcastHandler {
}
