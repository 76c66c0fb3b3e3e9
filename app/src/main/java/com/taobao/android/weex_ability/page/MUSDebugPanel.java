/*
 * Shows a floating debug overlay on an activity's content view and, for bundle URLs whose path
 * marks them as dev or scan pages, fetches mock JSON and hands it to the host through two
 * callbacks. The constructor inflates the panel and wires its buttons. It then either reports no
 * mock at once or calls requestMock, which fetches a newline-separated name list from the wlm host
 * and then one JSON file per name in onMockListSucc; once every reply is in, useMock(0) delivers
 * the first. mRequstReload, set by the refresh button, decides whether a result goes to the
 * refresh callback or the preparation callback. HTTP replies are posted to the main thread and
 * dropped once mMockGeneration has moved on, so only the latest fetch round changes the shared
 * lists.
 */
package com.taobao.android.weex_ability.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSDebugPanel implements View.OnTouchListener {
  private final GestureDetector mGestureDetector;
  private final String mBundleUrl;
  private final String mWlmUrl;
  private final Activity mActivity;
  /**
   * Mock names in list order; index i matches slot i of mMockContent and row i of the mock picker
   * dialog.
   */
  private final List<String> mMockUrls = new ArrayList<>();
  /**
   * Parsed mock bodies, one slot per name; a slot stays null when its request fails or its body
   * does not parse as JSON.
   */
  private final List<JSONObject> mMockContent = new ArrayList<>();
  private final OnMockDataReady mRefreshCallback;
  private final OnMockDataReady mMockPrepared;
  /**
   * The mock_list.txt URL built in requestMock; onMockListSucc keeps its scheme, host and query
   * and only swaps the path to build each mock URL.
   */
  private String mMockUrl;
  /**
   * Set by the refresh button and consumed by the next useMock or failure report, which sends the
   * result to mRefreshCallback instead of mMockPrepared and clears the flag.
   */
  private boolean mRequstReload;
  private JSONObject mCurrentMock = null;
  /**
   * Main-looper handler that every HTTP callback posts onto, so the lists and views are only
   * touched on the UI thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private boolean mIsShown = false;
  private boolean mIsLogShown = false;
  private View mRoot;
  private ViewGroup mRootContainer;
  private FrameLayout mLogContainer;
  private View mButtonContainer;
  private MUSInstance mInstance;
  private TextView mMockName;
  private boolean mIsDebugUrl;
  /**
   * Set by detach; the delayed re-add scheduled in the constructor checks it so a detached panel
   * is not put back.
   */
  private boolean mDetached = false;
  /**
   * Raised by each requestMock; replies remember the value they started with and are ignored when
   * it no longer matches, e.g. a refresh moving it from 1 to 2 drops late replies from round 1.
   */
  private int mMockGeneration = 0;

  /**
   * Uses the activity's content view as the container.
   */
  public MUSDebugPanel(Activity activity, String bundleUrl, String wlmUrl, OnMockDataReady refreshCallback, OnMockDataReady mockPrepared) {
    this(activity,(ViewGroup) activity.findViewById(android.R.id.content), bundleUrl, wlmUrl, refreshCallback, mockPrepared);
  }

  public MUSDebugPanel(Activity activity,ViewGroup rootContainer, String bundleUrl, String wlmUrl, OnMockDataReady refreshCallback, OnMockDataReady mockPrepared) {
    mGestureDetector = new GestureDetector(activity, new GesListener());
    mActivity = activity;
    mWlmUrl = wlmUrl;
    mBundleUrl = bundleUrl;
    mRefreshCallback = refreshCallback;
    mMockPrepared = mockPrepared;
    mRootContainer = rootContainer;
    // Only one panel may exist per container; if one is already tagged there the constructor
    // returns early after reporting no mock, leaving mRoot and the other views null.
    if (mRootContainer.findViewWithTag(MUSDebugPanel.class) != null) {
      mockPrepared.onMockDataReady(null);
      return;
    }
    mRoot = LayoutInflater.from(activity).inflate(R.layout.alimus_debug_panel, null, false);
    mRoot.setTag(MUSDebugPanel.class);
    // Both -1 arguments are MATCH_PARENT, so the overlay spans the whole container.
    rootContainer.addView(mRoot, -1, -1);
    mLogContainer = (FrameLayout) mRoot.findViewById(R.id.log_container);
    mButtonContainer = mRoot.findViewById(R.id.button_panel);
    mRoot.findViewById(R.id.button_mock).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onMockClick();
      }
    });
    mRoot.findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRefreshClick();
      }
    });
    mRoot.findViewById(R.id.button_event).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onEventClick();
      }
    });

    mRoot.findViewById(R.id.button_log).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onLogClick();
      }
    });
    mMockName = (TextView) mRoot.findViewById(R.id.button_mock_name);
    View roundButton = mRoot.findViewById(R.id.button_round);
    roundButton.setOnTouchListener(this);
    try {
      Uri parse = Uri.parse(bundleUrl);
      String path = parse.getPath();
      if (path != null && (path.startsWith("/muise_scan_dev") || path.startsWith("/muise_dev") || path.startsWith("/muise_scan"))) {
        mIsDebugUrl = true;
      } else {
        mIsDebugUrl = false;
      }
    } catch (Exception e) {
      Log.e("[Weex]", "MUSDebugPanel path err", e);
    }
    if (!mIsDebugUrl) {
      // Non-debug pages get a null mock synchronously, so the host never waits on a fetch; the
      // panel stays collapsed.
      mockPrepared.onMockDataReady(null);
      // After 500 ms the panel is moved to the end of the content view's children, so it is drawn
      // over views the page added since construction.
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!mDetached && !mActivity.isFinishing()) {
            makeSureAdded();
          }
        }
      }, 500);
    } else {
      // Debug pages start the mock fetch and open the panel expanded.
      requestMock();
      pop();
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!mDetached && !mActivity.isFinishing()) {
            makeSureAdded();
          }
        }
      }, 500);
    }
  }

  public boolean isDebugUrl(){ return mIsDebugUrl; }

  private void onMockListSucc(String list) {
    // The split is on newlines and blank entries are skipped, so "a.json\n\nb.json\n" yields two
    // names and two request URLs. Names are appended, relying on requestMock having cleared both
    // lists.
    String[] mockNames = list.split("\\n");
    // Reads the current generation without raising it, so these replies belong to the same round
    // as the list request.
    final int generation = mMockGeneration;
    Uri parse = Uri.parse(mMockUrl);
    final List<String> urls = new ArrayList<>();
    for (String name : mockNames) {
      if (!TextUtils.isEmpty(name)) {
        String url = parse.buildUpon().path("/mock/" + name).toString();
        urls.add(url);
        mMockUrls.add(name);
      }
    }
    if (urls.size() == 0) {
      onMockListOrDataFailed("Mock list empty");
      return;
    }
    MUSLog.i("[DEBUG]", "Requiring mock data of: \n" + list);
    // Counts outstanding replies; it reaches zero once every request has answered, whether it
    // succeeded or not.
    final AtomicInteger count = new AtomicInteger(urls.size());
    int pos = 0;
    for (final String url : urls) {
      // Reserves slot finalPos so replies arriving out of order still land at the index matching
      // their name.
      mMockContent.add(null);
      final int finalPos = pos;
      MUSRequest request = new MUSRequest();
      request.url = url;
      MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {

        }

        @Override
        public void onHttpFinish(final MUSResponse response) {
          mHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
              if (generation != mMockGeneration) {
                return;
              }
              // Decremented before the status check, so failed replies also count toward
              // completion.
              int val = count.decrementAndGet();
              if ("200".equals(response.statusCode)) {
                if (response.originalData != null) {
                  String jsonStr = new String(response.originalData);
                  JSONObject json = null;
                  try {
                    json = JSON.parseObject(jsonStr);
                  } catch (Exception e) {
                    MUSLog.w("[DEBUG]", "Parse of ock data of: " + url + " failed");
                  }
                  mMockContent.set(finalPos, json);
                }
              } else {
                MUSLog.w("[DEBUG]", "Request of mock data of: " + url + " failed");
              }
              // After the last reply the first mock is selected even when its slot is null, in
              // which case the callback receives null.
              if (val == 0) {
                useMock(0);
              }
            }
          });
        }

        @Override
        public void onHttpResponseProgress(int downloadProgress) {

        }
      });
      pos++;
    }
  }

  /**
   * An index past the end (e.g. after a failure emptied the lists) only logs and fires no
   * callback; otherwise it updates the label and delivers the JSON to exactly one callback.
   */
  private void useMock(int select) {
    if (select >= mMockContent.size()) {
      MUSLog.w("[DEBUG]", "Invalid mock, please rescan");
      return;
    }
    mCurrentMock = mMockContent.get(select);
    String name = mMockUrls.get(select);
    mMockName.setText(name);
    MUSLog.i("[DEBUG]", "Using mock: " + name);
    if (mRequstReload) {
      mRequstReload = false;
      mRefreshCallback.onMockDataReady(mCurrentMock);
    } else {
      mMockPrepared.onMockDataReady(mCurrentMock);
    }
  }

  /**
   * Empties both lists so the picker shows nothing, and reports null through whichever callback
   * mRequstReload selects, so the host still gets an answer.
   */
  private void onMockListOrDataFailed(String err) {
    mMockContent.clear();
    mMockUrls.clear();
    if(err != null){
      MUSLog.e("[DEBUG]", "Using mock data failed for error: " + err);
    }
    if (mRequstReload) {
      mRequstReload = false;
      mRefreshCallback.onMockDataReady(null);
    } else {
      mMockPrepared.onMockDataReady(null);
    }
  }

  /**
   * Reached from a single tap on the round button, toggling the expanded panel.
   */
  private void onRoundButtonClick() {
    if (mIsShown) {
      hide();
    } else {
      pop();
    }
  }

  private void onLogClick() {
    Toast.makeText(mActivity, "Not supported anymore", Toast.LENGTH_SHORT).show();
  }

  /**
   * Each choice forwards a lifecycle or state message to the instance given through setInstance;
   * nothing is sent before one is set.
   */
  private void onEventClick() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    final String[] strings = {
        "appear",
        "disappear",
        "visibilitychange: hidden, true",
        "visibilitychange: hidden, false",
        "videoState: play",
        "videoState: stop"
    };
    builder.setAdapter(
        new BaseAdapter() {
          @Override
          public int getCount() {
            return strings.length;
          }

          @Override
          public Object getItem(int position) {
            return position;
          }

          @Override
          public long getItemId(int position) {
            return position;
          }

          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
              convertView = new TextView(mActivity);
            }
            ((TextView) convertView).setText(strings[position]);
            convertView.setPadding(20, 20, 20, 20);
            return convertView;
          }
        },
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            String str = strings[which];
            switch (str) {
              case "appear":
                if (mInstance != null) {
                  mInstance.sendInstanceMessage("appear", null);
                  mInstance.updateNativeState("visibility", "appear");
                }
                break;
              case "disappear":
                if (mInstance != null) {
                  mInstance.sendInstanceMessage("disappear", null);
                  mInstance.updateNativeState("visibility", "disappear");
                }
                break;
              case "visibilitychange: hidden, true":
                if (mInstance != null) {
                  JSONObject param = new JSONObject();
                  param.put("hidden", true);
                  mInstance.sendInstanceMessage("document", "visibilitychange", param);
                }
                break;
              case "visibilitychange: hidden, false":
                if (mInstance != null) {
                  JSONObject param = new JSONObject();
                  param.put("hidden", false);
                  mInstance.sendInstanceMessage("document", "visibilitychange", param);
                }
                break;
              case "videoState: play":
                if (mInstance != null) {
                  mInstance.updateNativeState("videostatus", "play");
                }
                break;
              case "videoState: stop":
                if (mInstance != null) {
                  mInstance.updateNativeState("videostatus", "stop");
                }
                break;
            }
          }
        });
    builder.show();
  }

  private void requestMock() {
    mMockContent.clear();
    mMockUrls.clear();
    mCurrentMock = null;
    mMockName.setText("[none]");
    // Raising the generation here makes every reply from earlier rounds stale.
    final int generation = ++mMockGeneration;
    try {
      Uri parse = Uri.parse(mWlmUrl);
      // Replaces only the path of the wlm URL, keeping its scheme, host and query.
      Uri.Builder mockReqUrl = parse.buildUpon().path("/mock/mock_list.txt");
      mMockUrl = mockReqUrl.build().toString();
      MUSRequest request = new MUSRequest();
      request.url = mMockUrl;
      MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {

        }

        @Override
        public void onHttpFinish(final MUSResponse response) {
          mHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
              if (generation != mMockGeneration) {
                return;
              }
              if ("200".equals(response.statusCode)) {
                String list;
                if(response.originalData == null){
                  list = "";
                } else {
                  list = new String(response.originalData);
                }
                // An empty body, or one starting with "<" and so markup rather than a name list,
                // is treated as a failure.
                if(TextUtils.isEmpty(list) || list.startsWith("<")) {
                  onMockListOrDataFailed("no valid mock list content");
                } else {
                  onMockListSucc(list);
                }
              } else {
                onMockListOrDataFailed("http failed, code: " + response.errorCode + ", msg: " + response.errorMsg);
              }
            }
          });
        }

        @Override
        public void onHttpResponseProgress(int downloadProgress) {

        }
      });
    } catch (Exception e) {
      // A bad wlm URL or a failure while sending is reported as a failed fetch at once, so a
      // callback still fires.
      Log.e("[Weex]", "MUSDebugPanel wlm url err", e);
      onMockListOrDataFailed("exception: " + e.getMessage());
    }
  }

  private void onRefreshClick() {
    // The flag routes the coming result to mRefreshCallback; debug pages refetch every mock,
    // others get null right away.
    mRequstReload = true;
    if(mIsDebugUrl){
      requestMock();
    } else {
      mRefreshCallback.onMockDataReady(null);
    }
  }

  /**
   * Lists the current mock names; choosing row i calls useMock(i).
   */
  private void onMockClick() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    builder.setAdapter(
        new BaseAdapter() {
          @Override
          public int getCount() {
            return mMockUrls.size();
          }

          @Override
          public Object getItem(int position) {
            return position;
          }

          @Override
          public long getItemId(int position) {
            return position;
          }

          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
              convertView = new TextView(mActivity);
            }
            ((TextView) convertView).setText(mMockUrls.get(position));
            convertView.setPadding(20, 20, 20, 20);
            return convertView;
          }
        },
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            useMock(which);
          }
        });
    builder.show();
  }

  /**
   * Does nothing when already shown or when the constructor returned early and mRoot is null.
   */
  public void pop() {
    if (mIsShown || mRoot == null) {
      return;
    }
    mIsShown = true;
    mLogContainer.setVisibility(View.VISIBLE);
    mButtonContainer.setVisibility(View.VISIBLE);
    makeSureAdded();
  }

  /**
   * Detaches the panel from any parent, re-reads the activity's content view into mRootContainer,
   * and appends the panel last with MATCH_PARENT size. Callers reach it only when mRoot is set.
   */
  private void makeSureAdded() {
    if (mRoot.getParent() instanceof ViewGroup) {
      ((ViewGroup) mRoot.getParent()).removeView(mRoot);
    }
    mRootContainer = mActivity.findViewById(android.R.id.content);
    mRootContainer.removeView(mRoot);
    mRootContainer.addView(mRoot, -1, -1);
  }

  /**
   * Hides only the button and log containers; the round button stays visible so the panel can be
   * reopened.
   */
  public void hide() {
    if (!mIsShown || mRoot == null) {
      return;
    }
    mIsShown = false;
    mLogContainer.setVisibility(View.GONE);
    mButtonContainer.setVisibility(View.GONE);
  }

  public void detach(){
    // Set before the null check so a pending delayed re-add is skipped even when no panel was
    // inflated.
    mDetached = true;
    if(mRoot == null){
      return;
    }
    if (mRoot.getParent() instanceof ViewGroup) {
      ((ViewGroup) mRoot.getParent()).removeView(mRoot);
    }
  }

  /**
   * Turns a tap without a drag on the round button into a toggle of the panel.
   */
  public class GesListener extends GestureDetector.SimpleOnGestureListener {
    public boolean onSingleTapUp(MotionEvent e) {
      onRoundButtonClick();
      return true;
    }
  }

  private int mLastTouchX;
  private int mLastTouchY;

  public void setInstance(MUSInstance instance) {
    mInstance = instance;
  }

  /**
   * Drags the round button. DOWN records the raw finger position; MOVE shifts the button by the
   * raw delta since the last event, clamps it inside the parent and lays it out directly; UP
   * stores the spot as left and bottom margins so a later layout pass keeps it.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // parentWidth is read from the parent's height and bounds the vertical position below;
    // parentHeight is the parent's width and bounds the horizontal position.
    int parentWidth = ((View) v.getParent()).getHeight();
    int parentHeight = ((View) v.getParent()).getWidth();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastTouchX = (int) event.getRawX();
        mLastTouchY = (int) event.getRawY();
        break;

      case MotionEvent.ACTION_UP:
        int marginLeft = v.getLeft();
        // E.g. with parentWidth 1000, a 100-pixel-high button at top 850 gets a bottom margin of
        // 1000 - 950 = 50.
        int marginBottom = parentWidth - (v.getTop() + v.getHeight());
        FrameLayout.LayoutParams temp = (FrameLayout.LayoutParams) v.getLayoutParams();
        temp.setMargins(marginLeft, 0, 0, marginBottom);
        break;

      case MotionEvent.ACTION_MOVE:
        // Raw screen coordinates are used so the delta is not skewed by the button moving under
        // the finger.
        int dx = (int) (event.getRawX() - mLastTouchX);
        int dy = (int) (event.getRawY() - mLastTouchY);
        int finalTop = v.getTop() + dy;
        int finalLeft = v.getLeft() + dx;
        // Clamping keeps the button fully inside, e.g. a computed top of -30 becomes 0.
        if (finalTop <= 0) {
          finalTop = 0;
        }
        if (finalTop >= parentWidth - v.getHeight()) {
          finalTop = parentWidth - v.getHeight();
        }
        if (finalLeft <= 0) {
          finalLeft = 0;
        }
        if (finalLeft >= parentHeight - v.getWidth()) {
          finalLeft = parentHeight - v.getWidth();
        }
        v.layout(finalLeft, finalTop, finalLeft + v.getWidth(), finalTop + v.getHeight());
        mLastTouchX = (int) event.getRawX();
        mLastTouchY = (int) event.getRawY();
        break;

      default:
        break;
    }
    // Every event also goes to the gesture detector so taps reach onSingleTapUp; returning true
    // keeps the rest of the gesture coming to this listener.
    mGestureDetector.onTouchEvent(event);
    return true;
  }

  /**
   * Receives the selected mock JSON, or null when none is available; the shown code ignores the
   * returned boolean.
   */
  public interface OnMockDataReady {
    public boolean onMockDataReady(JSONObject json);
  }

  /**
   * Converts density-independent pixels to pixels using the display metrics, truncating toward
   * zero.
   */
  private int dipToPx(Context context, float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}
