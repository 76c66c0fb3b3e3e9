/*
 * Contract for a component that is handed an EventBus through a setter.
 */
package com.alibaba.wireless.roc.mvvm;

import de.greenrobot.event.EventBus;

public interface ILoadMoreListComponent {

    void setEventBus(EventBus eventBus);

}
