// Stand-in for the outside class Scheduler (com.taobao.rxm.schedule, not served): the type that the app's schedulers implement.
package com.taobao.rxm.schedule;

public interface Scheduler {
}
