/*
 * Abstract base for the kit's fragments that resolves the signed-in UserContext and the matching
 * YWIMKit before any subclass code runs. Every lifecycle override calls super and then notifies
 * each callback in a process-wide static set, which registerFragmentLifeCycleCallback fills and
 * all instances share. The context must be resolvable in onCreate, from arguments, the host intent
 * or saved state, or the fragment throws. It is saved again in onSaveInstanceState so a recreated
 * fragment can recover it. Helpers read extras from both the host intent and the arguments, hide
 * the keyboard, wire back buttons and cache display metrics.
 */
package com.alibaba.mobileim.kit.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.widget.CustomCommonWidgetAdvice;
import com.alibaba.mobileim.utility.FragmentLifeCycleCallback;
import com.alibaba.mobileim.utility.LeakCanaryHandler;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class IMBaseFragment extends Fragment implements Pointcut {
	
	/**
	 * Key used for the UserContext parcelable in fragment arguments, the host intent extras and
	 * the saved-state bundle alike.
	 */
	private static final String KEY_USERCONTEXT = "user_context";
    protected UserContext mUserContext;
    protected CustomCommonWidgetAdvice mCommonWidgetAdvice;
    protected YWIMKit mIMKit;
    /**
     * Set in onResume, after the lifecycle callbacks have run.
     */
    private FragmentActivity mContext;
    /**
     * Static, so the metrics measured from the first activity that asks are reused by every
     * fragment afterwards.
     */
    private static DisplayMetrics sDm;
    protected String mPageName;
    
	/**
	 * Shared by all instances and created lazily, so it stays null until the first registration;
	 * each notifying loop checks for null first.
	 */
	private static Set<FragmentLifeCycleCallback> fragmentLifeCycleCallbackSet;
	private static FragmentLifeCycleCallback fragmentLifeCycleCallback;

    static {
        ReportUtil.addClassCallTime(-1291088120);
        ReportUtil.addClassCallTime(1126836199);
    }
	
    @Override
    public void registerAdvice(Advice advice) {
    }
    
    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lookup order is arguments, then the host activity's intent, then saved state; the first
        // non-null value wins and later sources are not read.
        Bundle bundle = getArguments();
        if(bundle != null) {
        	mUserContext = bundle.getParcelable(KEY_USERCONTEXT);
        }
    	if (mUserContext == null) {
            // Calls getActivity() without a null check, so this path needs the fragment to be
            // attached.
            mUserContext = getActivity().getIntent().getParcelableExtra(KEY_USERCONTEXT);
        }
        if (mUserContext == null && savedInstanceState != null) {
            mUserContext = savedInstanceState.getParcelable(KEY_USERCONTEXT);
        }
        if (mUserContext == null) {
			throw new RuntimeException("mUserContext is null，需要传UserContext作为参数,具体设置方式请参考demo的FragmentTabs,mTabHost.addTab方法");
        }

        // The kit is looked up by short user id plus app key; elsewhere in the kit the long user
        // id alone is used.
        mIMKit = YWAPI.getIMKitInstance(mUserContext.getShortUserId(),
                mUserContext.getAppkey());
		
		// Callbacks run only after the context and kit are resolved, so they can read both from
		// the fragment.
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentCreate(this);
			}
		}
    }

    /**
     * Only records the page name; subclasses that override it must call super or mPageName stays
     * unset.
     */
    @CallSuper
	protected void createPage(String pageName) {
        mPageName = pageName;
		
	}


    
    @Override
	public void onSaveInstanceState(Bundle outState) {
		// Writing the context here is what lets the saved-state fallback in onCreate find it after
		// the process is recreated.
		if (mUserContext != null && outState != null) {
			outState.putParcelable(KEY_USERCONTEXT, mUserContext);
		}
		super.onSaveInstanceState(outState);
	}

	@Nullable
	@Override
	@CallSuper
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentCreateView(this);
			}
		}
    	// The arguments refresh the context only when they carry one; otherwise the value that
    	// onCreate resolved from the intent or saved state is kept.
    	Bundle bundle = getArguments();
		if (bundle != null && bundle.getParcelable(KEY_USERCONTEXT) != null)
			mUserContext = bundle.getParcelable(KEY_USERCONTEXT);
		if(mUserContext == null)
			throw new WXRuntimeException("userContext is null");
        // Returns whatever the base Fragment returns, so subclasses supply the actual view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
	@Override
	@CallSuper
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentViewCreated(this);
			}
		}
	}

	@Override
	@CallSuper
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentActivityCreated(this);
			}
		}
	}

	@Override
	@CallSuper
	public void onStart() {
		super.onStart();
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentStart(this);
			}
		}
	}

	@Override
	@CallSuper
	public void onStop() {
		super.onStop();
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentStop(this);
			}
		}
		
	}

	@Override
	@CallSuper
	public void onDetach() {
		super.onDetach();
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentDetach(this);
			}
		}
	}

	@Override
	@CallSuper
	public void onDestroyView() {
		super.onDestroyView();
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentDestroyView(this);
			}
		}
	}

	@Override
	@CallSuper
	public void onDestroy() {
		super.onDestroy();
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentDestroy(this);
			}
		}
        // Watching is started last, after the callbacks have had their destroy notice.
        LeakCanaryHandler.getInstance().watch(this);
	}

	@Override
	@CallSuper
	public void onPause() {
		super.onPause();
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentPause(this);
			}
		}

	}

	@Override
	@CallSuper
	public void onResume() {
		super.onResume();
		if(fragmentLifeCycleCallbackSet != null) {
			for(FragmentLifeCycleCallback callback :fragmentLifeCycleCallbackSet) {
				callback.onFragmentResume(this);
			}
		}
		// Assigned only after the callbacks, so any callback that reads mContext in its first
		// onResume still sees null.
		mContext = getActivity();
	}

	/**
	 * Needs an attached activity the first time it runs; later calls return the cached instance
	 * without touching the activity.
	 */
	protected DisplayMetrics getDisplayMetrics() {
        if (sDm == null) {
            sDm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(sDm);
        }
        return sDm;

    }


    /**
     * 客户端可通过此回调，通知Fragment自身已经显示，做一些相应的操作
     */
    public abstract void onShow();
    
    /**
     * 当后退键被按下时回调，若处理了后退事件，返回true，否则返回false
     * @return
     */
    public abstract boolean onBackPressed();
    /**
     * @param intent
     * @return 处理了要返回true
     */
    public boolean onNewIntent(Intent intent) {
		// The default handles nothing; subclasses return true once they have consumed the intent.
		return false;
    	
    };
    
    /**
     * The passed view itself becomes the back button: it is made visible, and a tap hides the
     * keyboard and then finishes the host activity.
     */
    protected void setBackListener(View rootView) {
        if (rootView != null) {
        	View back = rootView;
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	hideKeyBoard();
                	getActivity().finish();
                }
            });
        }
    }

    protected void hideKeyBoard() {
        // Nothing is hidden when no view holds focus, because the focused view's window token is
        // needed for the call.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The back view is looked up by id; if absent, no listener is set. A tap scrolls the list to
     * its first row only when the list has an adapter.
     */
    protected void setBackToListTop(final AbsListView aListView,View rootView, int backId ) {
        View back = rootView.findViewById(backId);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View v) {
                    if (aListView != null && aListView.getAdapter() != null)
                        if(aListView!=null ){
                            if(aListView.getAdapter()!=null) {
                                aListView.setSelection(0);
                            }
                        }
                }
            });
        }
    }

    protected boolean isFinished() {
		Activity activity = getActivity();
		View view = getView();
		// Treated as finished when detached, when the activity is finishing, or when no view
		// exists yet or any longer.
		if (activity == null || activity.isFinishing() || view == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A HashSet, so registering an equal callback twice notifies it once; registration affects
	 * fragments already alive as well as new ones.
	 */
	public static void registerFragmentLifeCycleCallback(FragmentLifeCycleCallback callback) {
		if(fragmentLifeCycleCallbackSet == null) {
			fragmentLifeCycleCallbackSet = new HashSet<FragmentLifeCycleCallback>();
		}
		fragmentLifeCycleCallbackSet.add(callback);
	}
	
	/**
     * 获取Intent的String类型参数和Arguments对应的参数
     * @param stringExtra
     * @return
     */
    protected String getStringExtra(String stringExtra) {
        // The intent extra takes priority; arguments are consulted only when it is null or empty.
        String result = getActivity().getIntent() != null ? getActivity().getIntent().getStringExtra(stringExtra) : null;
        if(TextUtils.isEmpty(result) && getArguments() != null)
            result = getArguments().getString(stringExtra);
        return result;
    }
    
    /**
     * 获取Intent的byte[]类型参数和Arguments对应的参数
     * @param byteArrayExtra
     * @return
     */
    protected byte[] getByteArrayExtra(String byteArrayExtra) {
        // Same order as getStringExtra, but only a null array, not an empty one, falls through to
        // the arguments.
        byte[] result = getActivity().getIntent() != null ? getActivity().getIntent().getByteArrayExtra(byteArrayExtra) : null;
        if(result == null && getArguments() != null)
            result = getArguments().getByteArray(byteArrayExtra);
        return result;
    }

    protected boolean getBooleanExtra(String extra, boolean defaultValue) {
        boolean result = getActivity().getIntent() != null ? getActivity().getIntent().getBooleanExtra(extra, defaultValue) : false;
        // When arguments exist they win; the intent value serves only as their default. Example:
        // the intent holds true and the arguments lack the key, so the result is true; the
        // arguments hold false, so the result is false.
        if(getArguments() != null)
            result = getArguments().getBoolean(extra,result);
        return result;
    }

    protected int getIntExtra(String extra, int defaultValue) {
        int result = getActivity().getIntent() != null ? getActivity().getIntent().getIntExtra(extra, defaultValue) : -1;
        // Same precedence as getBooleanExtra: arguments override, the intent value is their
        // default.
        if(getArguments() != null)
            result = getArguments().getInt(extra,result);
        return result;
    }
    
    public UserContext getUserContext() {
		// Unlike onCreate, existing arguments overwrite the field even when they lack the key,
		// which leaves null for the intent fallback; saved state is not consulted here.
		if(getArguments() != null) {
	    	 mUserContext = getArguments().getParcelable(KEY_USERCONTEXT);
	    }
	    if (mUserContext == null && getActivity() != null) {
	    	mUserContext  = getActivity().getIntent().getParcelableExtra(KEY_USERCONTEXT);
	    }
		return mUserContext;
	}
}
