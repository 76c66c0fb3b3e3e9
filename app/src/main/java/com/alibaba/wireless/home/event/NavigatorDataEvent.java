/*
 * Event that carries a NavigatorPOJO and an optional spmc string from the poster to its
 * subscribers. Both fields can be replaced through setters after construction. The single-argument
 * constructor leaves spmc null, so readers of getSpmc must handle null.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;

public class NavigatorDataEvent implements Event {
    private NavigatorPOJO pojo;
    private String spmc;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public NavigatorDataEvent(NavigatorPOJO pojo) {
        this.pojo = pojo;
    }

    public NavigatorDataEvent(NavigatorPOJO pojo, String spmc){
        this.pojo = pojo;
        this.spmc = spmc;
    }

    public NavigatorPOJO getPojo() {
        return pojo;
    }

    public void setPojo(NavigatorPOJO pojo) {
        this.pojo = pojo;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc){
        this.spmc = spmc;
    }
}
