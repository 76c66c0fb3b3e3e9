package sj;

import com.alibaba.wireless.divine_repid.mtop.net.ComponentRequireLoginListens;

import de.greenrobot.event.EventBus;

/** Listens to a replenish request and posts the data that arrives to the page's bus. */
public class RepidEventListener extends ComponentRequireLoginListens {

    public RepidEventListener(EventBus eventBus) {
        super(eventBus);
    }
}
