/*
 * Drives a click captcha for one session. onCreateView reads the session id from the arguments,
 * and getCheckCode fills the shared fields imgurl, imgid, tag1 and tag2 from the server before
 * display. Each tap sends imgid, the session id and the tap point to
 * YWAuthCheckHelper.authCheckCode, and the reply either greys a matched tag, finishes with
 * RESULT_OK, fetches a fresh captcha, or shows the fallback screen. Server callbacks are posted
 * through mHandler to the main looper before views are touched, and each new captcha overwrites
 * the shared fields that later taps read.
 */
package com.alibaba.mobileim.kit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAuthCheckHelper;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.kit.common.IMAsyncLoadImageViewTask;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Click captcha screen: the user taps the image at the places named by one or two tags until the
 * server confirms; the host activity gets RESULT_OK or RESULT_CANCELED.
 */
public class CheckCodeFragment extends IMBaseFragment {
    private static final String CHECK_CODE_IDENTITY = "wangxin_click";
    private static final String CHECK_CODE_STYLE = "wangxin_click";
    /**
     * Argument key holding the captcha session id; onCreateView reads it before the first request.
     */
    public final static String EXTRA_SESSION_ID = "sessionId";
    /**
     * Argument key for the integer request code read in onCreateView.
     */
    public final static String REQUEST_CODE = "requestCode";
    private TextView checkCode1;
    private TextView checkCode2;
    private TextView checkCodeClick;
    private TextView checkCodeAnd;
    private TextView checkCodeComplete;
    private TextView checkCodeFail;
    private ImageView failImage;
    private ImageView image;
    private Button cancel;
    private Button change;
    private String sessionid;
    /**
     * Image id returned by the last successful getAuthCaptcha call; each tap sends it back so the
     * server knows which image was clicked.
     */
    private String imgid;
    /**
     * Bound to the main looper, so every Runnable posted from a server callback runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first successful fetch; each fetch overwrites tag1, tag2 and imgurl together.
     */
    private String tag1 = null;
    /**
     * Stays null for a single-tag captcha, and the display code hides the second tag and the
     * joining word in that case.
     */
    private String tag2 = null;
    private String imgurl = null;
    /**
     * Captured in onCreate only when the conversation manager check passes; used for resources and
     * toasts inside callbacks.
     */
    private Activity mActivity;
    private int mRequestCode;

    static {
        ReportUtil.addClassCallTime(932586180);
    }

    /**
     * The caller must put EXTRA_SESSION_ID and REQUEST_CODE into the arguments before the fragment
     * is shown, because onCreateView reads them with getArguments().
     */
    public static CheckCodeFragment newInstance() {
        return new CheckCodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a conversation manager the fragment removes itself before any view is built.
        if (mUserContext.getIMCore().getConversationManager() == null) {
            finish();
            return;
        }
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.aliwx_check_code, container, false);
        failImage = (ImageView) rootView.findViewById(R.id.check_code_tip);
        checkCode1 = (TextView) rootView.findViewById(R.id.check_code_tag1);
        checkCode2 = (TextView) rootView.findViewById(R.id.check_code_tag2);
        checkCodeClick = (TextView) rootView.findViewById(R.id.check_code_click);
        checkCodeAnd = (TextView) rootView.findViewById(R.id.check_code_and);
        checkCodeComplete = (TextView) rootView.findViewById(R.id.check_code_complete);
        checkCodeFail = (TextView) rootView.findViewById(R.id.check_code_fail);
        cancel = (Button) rootView.findViewById(R.id.cancel_button);
        change = (Button) rootView.findViewById(R.id.change_button);
        image = (ImageView) rootView.findViewById(R.id.check_image);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set on the host activity before the fragment removes itself, so
                // the activity can still read it after removal.
                getActivity().setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any type other than "error" resets the screen to the normal prompt with the new
                // image.
                changeCheckImage("change");
            }
        });

        // Only ACTION_DOWN is checked, and returning true consumes every event so later gestures
        // do not reach the image.
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Sends the tap position together with the view's size so the server can scale
                    // the point to the image.
                    YWAuthCheckHelper.authCheckCode(mUserContext.getIMCore(), sessionid, imgid, v.getWidth(),
                            v.getHeight(), event.getX(), event.getY(), new IWxCallback() {
                                @Override
                                public void onSuccess(Object... result) {
                                    // An empty result means every tag was matched and the check
                                    // passed.
                                    if (result.length == 0) {
                                        //完全正确
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A full pass greys both tags, then shows a success
                                                // toast before returning RESULT_OK.
                                                checkCode1.setTextColor(getResources().getColor(
                                                        R.color.aliwx_second_grade_color));
                                                // checkCode2 may be null here, so it is guarded; the
                                                // index branch below uses it without a guard.
                                                if (checkCode2 != null) {
                                                    checkCode2.setTextColor(getResources().getColor(
                                                            R.color.aliwx_second_grade_color));
                                                }
                                                IMNotificationUtils.getInstance().showToast(mActivity.getResources()
                                                                .getString(R.string.aliwx_checkcode_success),
                                                        mActivity);
                                                //验证码成功
                                                getActivity().setResult(Activity.RESULT_OK);
                                                // Only the fragment is removed; closing the activity
                                                // is left to whoever reads the result.
                                                finish();
                                            }
                                        });
                                    } else {
                                        //第几个点中了
                                        final int index = (Integer) result[0];
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (index == 0) {
                                                    checkCode1.setTextColor(getResources().getColor(
                                                            R.color.aliwx_second_grade_color));
                                                } else if (index == 1) {
                                                    checkCode2.setTextColor(getResources().getColor(
                                                            R.color.aliwx_second_grade_color));
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int code, final String message) {
                                    // With no network only a toast is shown and the captcha stays
                                    // as it is.
                                    if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
                                        IMNotificationUtils.getInstance().showToast(mActivity.getResources()
                                                .getString(R.string.aliwx_net_null), mActivity);
                                        return;
                                    }
                                    // Code 5 fetches a new captcha; a non-empty message is stored
                                    // first as the new session id so the next request uses it.
                                    if (code == 5) {
                                        // Posted to the main thread because both setSessionId and
                                        // changeCheckImage lead to view updates.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An empty message keeps the old session id, so the
                                                // refresh request reuses it.
                                                if (!TextUtils.isEmpty(message)) {
                                                    setSessionId(message);
                                                }
                                                changeCheckImage("error");
                                            }
                                        });
                                    } else {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Any other error code replaces the image with the
                                                // fallback and the message line instead of retrying.
                                                getCheckCodeError();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {

                                }
                            });
                }
                return true;
            }
        });

        // Initial state: the click prompt and completion text are visible, while the failure hint,
        // failure image and joining word stay hidden until later steps show them.
        failImage.setVisibility(View.GONE);
        checkCodeFail.setVisibility(View.GONE);
        checkCodeAnd.setVisibility(View.GONE);
        checkCodeClick.setVisibility(View.VISIBLE);
        checkCodeComplete.setVisibility(View.VISIBLE);
        // Session id and request code must be in the arguments before the first captcha request
        // below.
        sessionid = getArguments().getString(EXTRA_SESSION_ID);
        mRequestCode = getArguments().getInt(REQUEST_CODE);
        getCheckCode(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // A usable captcha needs an image URL and at least tag1; tag2 is optional,
                // otherwise it is treated as an error.
                if (imgurl != null && tag1 != null) {
                    // Passes the freshly filled fields; when tag2 is null only the first tag is
                    // shown.
                    displayCheckCode(tag1, tag2, imgurl);
                } else {
                    // Routes an incomplete result into the same fallback screen as a server error,
                    // with code 0 and an empty message.
                    onError(0, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                getCheckCodeError();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        return rootView;
    }

    /**
     * Fills imgurl, imgid, tag1 and tag2 from the first four result items, then calls back on the
     * main thread so the callback can touch views.
     */
    private void getCheckCode(final IWxCallback callback) {
        // sessionid is read when the request starts, so a setSessionId call just before
        // changeCheckImage changes which session the new captcha belongs to.
        YWAuthCheckHelper.getAuthCaptcha(sessionid, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // The result is expected to hold at least four items in this order: image URL,
                // image id, first tag, second tag.
                imgurl = (String) result[0];
                imgid = (String) result[1];
                tag1 = (String) result[2];
                tag2 = (String) result[3];
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onSuccess is called with no arguments; callers read the fields set above
                        // instead of the result array.
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(final int code, final String info) {
                // Errors are also posted to the main thread, so every callback of getCheckCode may
                // update views directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(code, info);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Used for the first captcha only. It does not hide checkCode2 when tag2 is null, so it relies
     * on the visibility set by the layout.
     */
    private void displayCheckCode(String tag1, String tag2, String url) {
        checkCode1.setText("\ufffd\ufffd" + tag1 + "\ufffd\ufffd");
        checkCode1.setVisibility(View.VISIBLE);
        // A null tag2 means a single-tag captcha, so the second tag and the joining word stay
        // hidden.
        if (tag2 != null) {
            checkCode2.setText("\ufffd\ufffd" + tag2 + "\ufffd\ufffd");
            checkCode2.setVisibility(View.VISIBLE);
            checkCodeAnd.setVisibility(View.VISIBLE);
        }
        setImageView(image, url);
    }

    /**
     * Shows a fallback image and a single message line, with the network-missing text taking
     * priority over the generic failure text.
     */
    private void getCheckCodeError() {
        // The fallback bitmap is decoded from resources again on every error.
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.aliwx_emptystate_fail_image);
        image.setImageBitmap(bitmap);
        checkCodeClick.setVisibility(View.GONE);
        checkCodeAnd.setVisibility(View.GONE);
        checkCodeComplete.setVisibility(View.GONE);
        // Every prompt element is hidden so that only checkCode1 stays visible, carrying the error
        // text chosen below.
        checkCode2.setVisibility(View.GONE);
        checkCodeFail.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        // The network-missing text wins over the generic failure text when both could apply.
        if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
            checkCode1.setText(mActivity.getResources()
                    .getString(R.string.aliwx_net_null));
        } else {
            checkCode1.setText(mActivity.getResources()
                    .getString(R.string.aliwx_checkcode_fail));
        }
        checkCode1.setVisibility(View.VISIBLE);
    }

    /**
     * "error" shows the failure hint with the new image; any other type resets to the normal
     * prompt. Tag colours are reset to black because hits had greyed them.
     */
    private void changeCheckImage(final String type) {
        // Each call fetches a brand-new captcha, replacing imgurl, imgid and both tags before this
        // callback runs.
        getCheckCode(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Compared ignoring case, so "Error" or "ERROR" also selects the failure layout.
                if (type.equalsIgnoreCase("error")) {
                    failImage.setVisibility(View.VISIBLE);
                    checkCodeFail.setVisibility(View.VISIBLE);
                    // In the error layout checkCodeClick keeps whatever visibility it already had.
                    checkCodeComplete.setVisibility(View.GONE);
                } else {
                    failImage.setVisibility(View.GONE);
                    checkCodeFail.setVisibility(View.GONE);
                    checkCodeClick.setVisibility(View.VISIBLE);
                    checkCodeComplete.setVisibility(View.VISIBLE);
                }

                // Tag colours return to black because earlier hits may have greyed them.
                checkCode1.setText("“" + tag1 + "”");
                checkCode1.setTextColor(getResources().getColor(R.color.aliwx_black));
                // Unlike displayCheckCode, this branch hides the second tag and the joining word
                // explicitly when the new captcha has only one tag.
                if (tag2 != null) {
                    checkCode2.setText("“" + tag2 + "”");
                    checkCode2.setTextColor(getResources().getColor(R.color.aliwx_black));
                    checkCode2.setVisibility(View.VISIBLE);
                    checkCodeAnd.setVisibility(View.VISIBLE);
                } else {
                    checkCode2.setVisibility(View.GONE);
                    checkCodeAnd.setVisibility(View.GONE);
                }
                // Uses the imgurl field just set by getCheckCode, not a value captured before the
                // refresh.
                setImageView(image, imgurl);
            }

            @Override
            public void onError(int code, String message) {
                getCheckCodeError();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private void setImageView(ImageView imageView, String url) {
        // A cache hit shows the bitmap at once; otherwise the image is loaded through
        // IMAsyncLoadImageViewTask.
        IMBitmapCache cache = IMBitmapCache.getInstance(2);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            IMAsyncLoadImageViewTask asy = new IMAsyncLoadImageViewTask(cache, null);
            asy.execute(new String[]{url});
        }
    }

    /**
     * Called only from the code-5 error path, on the main thread, just before a new captcha is
     * requested.
     */
    private void setSessionId(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * Removes only this fragment; the host activity is not finished here.
     */
    private void finish() {
        // commit() schedules the removal, so the fragment stays attached until the fragment
        // manager runs the transaction.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        return false;

    }

    @Override
    public void onShow() {

    }
}
