// Stand-in for the outside interface IPublishAdapter (com.taobao.android.publisher.service.export.ayscpublish.core, not served): the members that the app calls, with plain default answers.
package com.taobao.android.publisher.service.export.ayscpublish.core;

public interface IPublishAdapter {

}
