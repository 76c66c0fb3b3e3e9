package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import app.util.core.SpmcUtil;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderViewV4 extends FrameLayout implements INativeComponent, View.OnClickListener {
  public static final String TAG = "MyOrderViewV4";
  protected TextView waitPayCount;
  protected TextView waitDeliveryCount;
  protected TextView waitTakeCount;
  protected TextView waitEvaluationCount;
  protected TextView waitRefundCount;
  private View tipBar;
  private ImageView tipIcon;
  private TextView tipText;
  private TextView tipActionText;
  public static final String BACKGROUND_COLOR = "#F3F4F6";
  protected String spmc;
  /**
   * Prefix joined with a key to form the exposure name, e.g. "BbuyerWorkbench_myorder_" +
   * "daifukuan".
   */
  protected String trackExpoMark = "BbuyerWorkbench_myorder_";
  private String trackClickMark = "BbuyerWorkbench_myorder_";
  /**
   * These strings hold the exact value from the last bindCount, "0" for non-positive counts, and
   * null before any count is bound.
   */
  protected String waitPayCountString;
  protected String waitDeliveryCountString;
  protected String waitTakeCountString;
  protected String waitRefundCountString;
  protected String waitEvaluationCountString;
  protected Component itemModel;
  /**
   * Set by bindTip even when the bar is hidden, so onTipClick and onTipExpo always read the most
   * recent tip, possibly null.
   */
  private TodoListBean todoList;

  public MyOrderViewV4(@NonNull Context context) {
    super(context);
    // Inflating with this as root attaches the layout, so the findViewById calls below resolve ids
    // from it.
    LayoutInflater.from(context).inflate(R.layout.workbench_my_order_v13, this);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setLayoutParams(params);
    findViewById(R.id.btn_payment).setOnClickListener(this);
    findViewById(R.id.btn_delivery).setOnClickListener(this);
    findViewById(R.id.btn_take).setOnClickListener(this);
    findViewById(R.id.btn_evaluation).setOnClickListener(this);
    findViewById(R.id.btn_refund).setOnClickListener(this);
    findViewById(R.id.my_order_all).setOnClickListener(this);
    waitPayCount = (TextView) findViewById(R.id.txt_count_payment);
    waitDeliveryCount = (TextView) findViewById(R.id.txt_deliveryCount);
    waitTakeCount = (TextView) findViewById(R.id.txt_takeCount);
    waitEvaluationCount = (TextView) findViewById(R.id.txt_evaluationCount);
    waitRefundCount = (TextView) findViewById(R.id.txt_refundCount);
    tipBar = findViewById(R.id.tip_bar);
    tipIcon = (ImageView) findViewById(R.id.tip_icon);
    tipText = (TextView) findViewById(R.id.tip_text);
    tipActionText = (TextView) findViewById(R.id.tip_action_text);
    tipBar.setOnClickListener(this);
  }

  /**
   * Positive counts show a badge capped at "999+", while the cached string keeps the exact number:
   * 1500 shows "999+" but stores "1500". Zero or negative hides the badge with INVISIBLE, which
   * keeps its layout space, and stores "0".
   */
  private void bindCount(long value, TextView tv, String key) {
    if (value > 0) {
      tv.setVisibility(VISIBLE);
      if (value > 999) {
        tv.setText("999+");
      } else {
        tv.setText(String.valueOf(value));
      }
      setCountString(key, String.valueOf(value));
    } else {
      tv.setVisibility(INVISIBLE);
      setCountString(key, "0");
    }
  }

  private void bindTip(@Nullable TodoListBean todo) {
    todoList = todo;
    if (todo == null || !todo.shouldShow()) {
      tipBar.setVisibility(GONE);
      return;
    }
    // shouldShow guarantees texts is non-null and non-empty, so buildTipText can iterate it.
    tipText.setText(buildTipText(todo.texts));
    // With no button text, the action label keeps whatever it showed before.
    if (todo.buttons != null && !TextUtils.isEmpty(todo.buttons.text)) {
      tipActionText.setText(todo.buttons.text);
    }
    if (todo.images != null && !TextUtils.isEmpty(todo.images.url)) {
      ImageService imageService = ServiceLocator.get(ImageService.class);
      // The icon only loads when the locator returns an ImageService; otherwise it keeps its
      // previous image.
      if (imageService != null) {
        imageService.bindImage(tipIcon, todo.images.url);
      }
    }
    tipBar.setVisibility(VISIBLE);
    onTipExpo();
  }

  /**
   * Concatenates the items into one string, with each item's spans covering only its own
   * start-to-end range; null items or null text add nothing.
   */
  private CharSequence buildTipText(List<TodoListBean.TextItem> texts) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    for (TodoListBean.TextItem item : texts) {
      if (item == null || item.text == null) {
        continue;
      }
      int start = builder.length();
      builder.append(item.text);
      int end = builder.length();
      if (!TextUtils.isEmpty(item.textColor)) {
        // Color.parseColor throws on an invalid color string; catching it leaves that item in the
        // default color.
        try {
          builder.setSpan(new ForegroundColorSpan(Color.parseColor(item.textColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignore) {
        }
      }
      // Bold only when the string equals "true", ignoring case; any other value, including null,
      // leaves it regular.
      if ("true".equalsIgnoreCase(item.bold)) {
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (!TextUtils.isEmpty(item.textSize)) {
        try {
          // The size is parsed as a float and truncated, then applied in dip because the second
          // argument is true: "13.8" becomes 13dp. Non-numeric text throws and is skipped.
          int px = (int) Float.parseFloat(item.textSize);
          builder.setSpan(new AbsoluteSizeSpan(px, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignore) {
        }
      }
    }
    return builder;
  }

  private void expo(String key, String count) {
    HashMap<String, String> map = new HashMap<>();
    // spm-cnt joins the current spmc with the key; count is added only when non-null.
    map.put("spm-cnt", SpmcUtil.joinSpmc(spmc, key));
    if (count != null) {
      map.put("count", count);
    }
    DataTrack.getInstance().viewExpose("", trackExpoMark + key, 0L, map);
  }

  private void onTipClick() {
    // Without an action URL, neither navigation nor click tracking happens.
    if (todoList == null || todoList.buttons == null || TextUtils.isEmpty(todoList.buttons.actionUrl)) {
      return;
    }
    Navn.from().to(Uri.parse(todoList.buttons.actionUrl));

    TodoListBean.TrackInfo2 trackInfo = todoList.trackInfo;
    HashMap<String, String> map = new HashMap<>();
    String arg1 = null;
    // Only the first tracking child supplies arg1 and spm-cnt; without children the map has no
    // spm-cnt.
    if (trackInfo != null && trackInfo.children != null && !trackInfo.children.isEmpty()) {
      // The cast is needed because children is a raw ArrayList.
      TodoListBean.TrackChild child = (TodoListBean.TrackChild) trackInfo.children.get(0);
      arg1 = child.arg1;
      map.put("spm-cnt", child.spmCnt);
    }
    map.put("arg1_none_prefix", "true");
    // A missing or null arg1 falls back to the click mark plus "daiban".
    DataTrack.getInstance().viewClick("", arg1 == null ? (trackClickMark + "daiban") : arg1, map);
  }

  private void onTipExpo() {
    if (todoList == null || todoList.trackInfo == null || todoList.trackInfo.children == null) {
      return;
    }
    // Sends one exposure per child that has a non-empty arg1, using that child's own spm-cnt.
    for (TodoListBean.TrackChild child : (ArrayList<TodoListBean.TrackChild>) todoList.trackInfo.children) {
      if (child == null || TextUtils.isEmpty(child.arg1)) {
        continue;
      }
      HashMap<String, String> map = new HashMap<>();
      map.put("spm-cnt", child.spmCnt);
      DataTrack.getInstance().viewExpose("", child.arg1, 0L, map);
    }
  }

  private void onTrackExpo(MyOrderV13Model.OrderCounts record) {
    if (TextUtils.isEmpty(spmc)) {
    }
    // Sends seven exposures in a fixed order. "tuikuanshouhou" takes fifth and "daipingjia" takes
    // fourth, the same slots that parseData fills from the refund and rated counts.
    expo("quanbudingdan", null);
    expo("daifukuan", String.valueOf(record.first));
    expo("daifahuo", String.valueOf(record.second));
    expo("daishouhuo", String.valueOf(record.third));
    expo("tuikuanshouhou", String.valueOf(record.fifth));
    expo("daipingjia", String.valueOf(record.fourth));
    expo("head", null);
  }

  private MyOrderV13Model parseData(JSONObject data) {
    MyOrderV13Model model = new MyOrderV13Model();
    // getLongValue yields 0 for missing keys. If "model" itself is absent, model.model stays null,
    // which onUpdate treats as a parse failure.
    JSONObject counts = data.getJSONObject("model");
    if (counts != null) {
      MyOrderV13Model.OrderCounts record = new MyOrderV13Model.OrderCounts();
      record.first = counts.getLongValue("waitBuyerPayCount");
      record.second = counts.getLongValue("waitSellerSendGoodCount");
      record.third = counts.getLongValue("waitBuyerReceiveCount");
      record.fourth = counts.getLongValue("waitBuyerRatedCount");
      record.fifth = counts.getLongValue("waitSellerAgreeCount");
      model.model = record;
    }
    // The tip is optional and is parsed apart from the counts, so a tip can still be bound when
    // the counts are missing.
    JSONObject todoJson = data.getJSONObject("todoList");
    if (todoJson != null) {
      model.todoList = parseTodoList(todoJson);
    }
    return model;
  }

  private TodoListBean parseTodoList(JSONObject json) {
    TodoListBean dto = new TodoListBean();
    dto.spmd = json.getString("spmd");
    dto.isBlank = json.getString("isBlank");
    dto.type = json.getString("type");
    // shouldShow checks this value and hides the bar when it is "true".
    dto.hasError = json.getString("__hasError__");

    JSONObject imageJson = json.getJSONObject("images");
    if (imageJson != null) {
      TodoListBean.ImageInfo2 img = new TodoListBean.ImageInfo2();
      img.url = imageJson.getString("url");
      dto.images = img;
    }

    JSONObject buttonsJson = json.getJSONObject("buttons");
    if (buttonsJson != null) {
      TodoListBean.ButtonInfo btn = new TodoListBean.ButtonInfo();
      btn.text = buttonsJson.getString("text");
      // The action URL comes from the "actionUrlH5" key.
      btn.actionUrl = buttonsJson.getString("actionUrlH5");
      dto.buttons = btn;
    }

    JSONArray texts = json.getJSONArray("texts");
    if (texts != null) {
      List<TodoListBean.TextItem> list = new ArrayList<>();
      for (int i = 0; i < texts.size(); i++) {
        JSONObject item = texts.getJSONObject(i);
        if (item == null) {
          continue;
        }
        TodoListBean.TextItem ti = new TodoListBean.TextItem();
        // isBold stays a string; buildTipText compares it with "true".
        ti.bold = item.getString("isBold");
        ti.text = item.getString("text");
        ti.textColor = item.getString("textColor");
        ti.textSize = item.getString("textSize");
        list.add(ti);
      }
      dto.texts = list;
    }

    JSONObject track = json.getJSONObject("trackInfo");
    if (track != null) {
      TodoListBean.TrackInfo2 info = new TodoListBean.TrackInfo2();
      // read but not kept
      track.getString("expoData");
      track.getString("spmd");
      // From the tracking block, only childExpoList entries end up in the bean; null entries are
      // skipped.
      JSONArray children = track.getJSONArray("childExpoList");
      if (children != null) {
        ArrayList<TodoListBean.TrackChild> list = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
          JSONObject child = children.getJSONObject(i);
          if (child == null) {
            continue;
          }
          TodoListBean.TrackChild tc = new TodoListBean.TrackChild();
          tc.arg1 = child.getString("arg1");
          tc.spmCnt = child.getString("spm-cnt");
          list.add(tc);
        }
        info.children = list;
      }
      dto.trackInfo = info;
    }
    return dto;
  }

  /**
   * Keys must match those passed in updateView; an unknown key changes nothing.
   */
  private void setCountString(String key, String value){
    switch (key){
      case "waitPay":
        waitPayCountString = value;
        break;
      case "waitDelivery":
        waitDeliveryCountString = value;
        break;
      case "waitTake":
        waitTakeCountString = value;
        break;
      case "waitRefund":
        waitRefundCountString = value;
        break;
      case "waitEvaluation":
        waitEvaluationCountString = value;
        break;
    }
  }

  /**
   * Works like expo but sends a click event and always adds arg1_none_prefix.
   */
  private void trackClick(String key, String count) {
    HashMap<String, String> map = new HashMap<>();
    map.put("spm-cnt", SpmcUtil.joinSpmc(spmc, key));
    map.put("arg1_none_prefix", "true");
    if (count != null) {
      map.put("count", count);
    }
    DataTrack.getInstance().viewClick("", trackClickMark + key, map);
  }

  @Override
  public void onClick(View v) {
    // A tip bar click returns early and sends no order click tracking.
    int id = v.getId();
    if (id == R.id.tip_bar) {
      onTipClick();
      return;
    }
    if (TextUtils.isEmpty(spmc)) {
    }
    if (id == R.id.btn_payment) {
      // spmc and the key fill the two %s slots at the end of the spm parameter. Each button opens
      // its page first, then tracks with its cached count.
      String url = String.format("https://orders.example/page/buyerOrderList.html?status=waitbuyerpay&spm=a262eq.24440791.%s.%s", spmc, "daifukuan");
      Navn.from().to(Uri.parse(url));
      trackClick("daifukuan", waitPayCountString);
    } else if (id == R.id.btn_delivery) {
      String url = String.format("https://orders.example/page/buyerOrderList.html?status=waitsellersend&spm=a262eq.24440791.%s.%s", spmc, "daifahuo");
      Navn.from().to(Uri.parse(url));
      trackClick("daifahuo", waitDeliveryCountString);
    } else if (id == R.id.btn_take) {
      String url = String.format("https://orders.example/page/buyerOrderList.html?status=waitbuyerreceive&spm=a262eq.24440791.%s.%s", spmc, "daishouhuo");
      Navn.from().to(Uri.parse(url));
      trackClick("daishouhuo", waitTakeCountString);
    } else if (id == R.id.btn_refund) {
      String url = String.format("https://pages.example/app/ctf-m-page/refund/buyer-refund-list.html?__removesafearea__=1&__existtitle__=1&spm=a262eq.24440791.%s.%s", spmc, "tuikuanshouhou");
      Navn.from().to(Uri.parse(url));
      trackClick("tuikuanshouhou", waitRefundCountString);
    } else if (id == R.id.btn_evaluation) {
      String url = String.format("https://pages.example/app/ctf-m-page/trade-m-rate/rate-list.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.%s.%s", spmc, "daipingjia");
      Navn.from().to(Uri.parse(url));
      trackClick("daipingjia", waitEvaluationCountString);
    } else if (id == R.id.my_order_all) {
      String url = String.format("https://orders.example/page/buyerOrderList.html?spm=a262eq.24440791.%s.%s", spmc, "quanbu");
      Navn.from().to(Uri.parse(url));
      // The URL uses "quanbu", but the event uses "quanbudingdan" and carries no count.
      trackClick("quanbudingdan", null);
    }
  }

  @Override
  public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component component) {
    itemModel = component;
    // Null or empty data leaves the card as last bound.
    if (component.getData() != null && component.getData().size() > 0) {
      MyOrderV13Model model = null;
      MyOrderV13Model.OrderCounts record = null;
      try {
        // The data is serialized and re-parsed, and any exception leaves model null after logging.
        model = parseData(JSON.parseObject(component.getData().toString()));
      } catch (Exception e) {
        Log.e(TAG, "parse MyOrderV13Model error", e);
      }
      if (model != null) {
        record = model.model;
      }
      if (record == null) {
        Log.e(TAG, "transferData error " + component.getData().toJSONString());
      }
      // spmc is set before either return below, so clicks after a partial update still use the new
      // value.
      spmc = SpmcUtil.stripLastSegment(SpmcUtil.getSpmc2(component));
      // When the counts are missing, only the tip is rebound: badges keep their old values and no
      // order exposures are sent.
      if (record == null) {
        if (model != null) {
          bindTip(model.todoList);
        }
        return;
      }
      // Counts are bound before the tip and before exposures, so the cached strings are current by
      // the time anything is tracked.
      updateView(record);
      bindTip(model.todoList);
      onTrackExpo(record);
    }
  }

  /**
   * A null record is ignored. fourth maps to evaluation and fifth to refund, matching parseData.
   */
  public void updateView(@Nullable MyOrderV13Model.OrderCounts record) {
    if (record == null) {
      return;
    }
    bindCount(record.first, waitPayCount, "waitPay");
    bindCount(record.second, waitDeliveryCount, "waitDelivery");
    bindCount(record.third, waitTakeCount, "waitTake");
    bindCount(record.fourth, waitEvaluationCount, "waitEvaluation");
    bindCount(record.fifth, waitRefundCount, "waitRefund");
  }

  /**
   * Nothing here is held that needs releasing.
   */
  @Override
  public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
  }
}
