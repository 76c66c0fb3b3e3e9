/*
 * A process-wide relay that forwards Event objects to whichever EventBus was supplied through
 * initEventBus. Posts made before that call, or while the bus is null, are silently dropped.
 */
package com.alibaba.wireless.home.homepage;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.event.Event;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

public class EventCenterManager {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EventCenterManager sEventCenterManager = new EventCenterManager();

    private EventBus eventBus;


    public static EventCenterManager getInstance(){
        return sEventCenterManager;
    }

    public void initEventBus(EventBus eventBus){
        this.eventBus = eventBus;
    }

    public static void destroy(){

    }

    public void postEvent(final Event event){
        if(eventBus != null){
            eventBus.post(event);
        }
    }

    /**
     * The bus is read when the runnable runs, not when it is scheduled, so a bus set during the
     * delay still receives the event.
     */
    public void postEventDelayed(final Event event, int delay){
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(eventBus != null){
                    eventBus.post(event);
                }
            }
        }, delay);
    }


}
