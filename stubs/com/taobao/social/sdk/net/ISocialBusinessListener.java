// Stand-in for the outside interface ISocialBusinessListener (com.taobao.social.sdk.net, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk.net;

import mtopsdk.mtop.domain.MtopResponse;

public interface ISocialBusinessListener {
    void onSuccess(MtopResponse a0, Object a1);
}
