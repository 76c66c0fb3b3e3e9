/*
 * Watches the network state from the YWChannel singleton and, optionally, IM connection events,
 * and tells the view whether to show or hide its network warning. The view is held through a weak
 * reference, so the presenter does not keep it alive. Once it has been collected, checks do
 * nothing. Every callback is posted to a Handler, so checkNetWorkState runs on the thread that
 * built the presenter. registerListener and recycle bracket the connection listener's lifetime.
 */
package com.alibaba.mobileim.kit.common;

import android.content.Context;
import android.os.Handler;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class StateTitlePresenter implements IYWConnectionListener {
	private UserContext mUserContext;
	private WeakReference<IStateTitleView> mWeakRefView;
    private NetWorkState mNetState;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the presenter has to be created
	 * on a thread that has one, usually the main thread.
	 */
	private Handler handler=new Handler();

    static {
        ReportUtil.addClassCallTime(-314849186);
        ReportUtil.addClassCallTime(1514715243);
    }

	public StateTitlePresenter(UserContext userContext, IStateTitleView view, Context context) {
        this.mUserContext = userContext;
        mWeakRefView = new WeakReference<IStateTitleView>(view);
        // Field initializers run before the constructor body, so mNetListener and handler are
        // already set when the listener is registered here.
        mNetState = YWChannel.getInstance().getNetWorkState();
        mNetState.removeNetWorkChangeListener(mNetListener);
        mNetState.addNetWorkChangeListener(mNetListener);
	}

	public void loadInfo() {
        checkNetWorkState();
	}

    public void registerListener() {
		mUserContext.getIMCore().addConnectionListener(this);
	}

	public void unregisterListener() {
    	mUserContext.getIMCore().removeConnectionListener(this);
	}

    private void checkNetWorkState() {
        IStateTitleView view = mWeakRefView.get();
        if (view == null) {
            return;
        }
        // If there is no network, the banner is shown. Any other state hides it.
        if (mNetState.isNetWorkNull())
            view.showNetWarn();
        else
            view.hiderNetWarn();
    }

    private NetWorkState.INetWorkStateChangeListener mNetListener = new NetWorkState.INetWorkStateChangeListener() {

        @Override
        public void onNetWorkChange() {
            // Network callbacks may arrive on another thread, so the check is posted back to the
            // handler's thread before it touches views.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    checkNetWorkState();
                }
            });
        }
    };


    public void recycle() {
        unregisterListener();
        mNetState.removeNetWorkChangeListener(mNetListener);
    }

	/**
	 * A disconnect alone triggers no check. The banner is refreshed only while reconnecting or
	 * once reconnected.
	 */
	@Override
	public void onDisconnect(int i, String s) {
	}

	@Override
	public void onReConnecting() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadInfo();
			}
		});
	}

	@Override
	public void onReConnected() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadInfo();
			}
		});
	}
}
