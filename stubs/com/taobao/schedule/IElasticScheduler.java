// Stand-in for the outside class IElasticScheduler (com.taobao.schedule, not served): the members that the app calls, with plain default answers.
package com.taobao.schedule;

public class IElasticScheduler {
    public IElasticScheduler() {
    }

    public void initialize(android.content.Context context) {
    }
}
