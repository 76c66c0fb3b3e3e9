// Stand-in for the PHA (progressive hybrid app) adapter's user-track handler (under the renamed package phaadapter). The
// PHA engine is not here, so nothing is tracked through it.
package phaadapter;

import com.taobao.pha.core.IUserTrack;

public class PhaUserTrack implements IUserTrack {
}
