/*
 * Serves as the base for the two at-message list fragments: it inflates a shared list layout and
 * keeps it in contentView for subclasses. Each subclass must implement onShow, which the host
 * calls on every tab switch and on resume, and back handling.
 */
package com.alibaba.mobileim.ui.atmessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AtMsgListFragment extends IMBaseFragment{

    /**
     * Null until onCreateView runs.
     */
    public View contentView ;

    static {
        ReportUtil.addClassCallTime(-1029493202);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.aliwx_fragment_at_msg_list,container,false);
        return contentView;
    }

    @Override
    public abstract void onShow();

    @Override
    public abstract boolean onBackPressed() ;

}
