/*
 * Base activity that reports page entry and exit to UTWrapper from onResume and onPause, unless
 * stopActivityTrack has been set. createPage stores a page name for subclasses. needTBS is only
 * stored and returned here.
 */
package com.alibaba.mobileim.kit.common;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class TBSActivity extends FragmentActivity{
	protected String mPageName;
    private boolean needTBS = false;
    private boolean stopActivityTrack = false;//停止页面跳转事件跟踪

    static {
        ReportUtil.addClassCallTime(756396337);
    }

	public boolean isStopActivityTrack() {
        return stopActivityTrack;
    }

    public void setStopActivityTrack(boolean stopActivityTrack) {
        this.stopActivityTrack = stopActivityTrack;
    }

    protected void createPage(String pageName){
		this.mPageName = pageName;//使用精确名称
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
	protected void onPause() {
		super.onPause();
        // onPause and onResume read the same flag, so changing it while the activity is resumed
        // leaves an enter without a matching leave, or a leave without a matching enter.
        if(!stopActivityTrack){
		    UTWrapper.leavePage(this);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
        if(!stopActivityTrack){
		    UTWrapper.enterPage(this);
        }
	}

    public boolean isNeedTBS() {
        return needTBS;
    }

    public void setNeedTBS(boolean needTBS) {
        this.needTBS = needTBS;
    }
}
