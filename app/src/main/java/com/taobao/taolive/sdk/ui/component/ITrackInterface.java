/*
 * Lets a host Activity supply the parameters the player sends with its start and end traces.
 */
package com.taobao.taolive.sdk.ui.component;

import java.util.HashMap;

public interface ITrackInterface {

    HashMap<String,String> getTrackParams();
}
