// Stand-in for the mtop RemoteBusiness SDK class MtopBaseListener (com.taobao.tao.remotebusiness.listener, not in the
// tree): the base of the adapters that pass mtop's callbacks on to a RemoteBusiness's listener; it keeps the two.
package com.taobao.tao.remotebusiness.listener;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopListener;

class MtopBaseListener {
    protected RemoteBusiness remoteBusiness;

    protected MtopListener listener;

    protected MtopBaseListener(RemoteBusiness remoteBusiness, MtopListener listener) {
        this.remoteBusiness = remoteBusiness;
        this.listener = listener;
    }
}
