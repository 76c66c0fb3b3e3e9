/*
 * Shows a full-width drop-down popup that lists categories in a four-column grid. The constructor
 * inflates the layout, loads the arrow image and makes the mask, the close area and the root view
 * dismiss the popup. A tap on a cell goes through the adapter to the listener set by
 * setItemClickListener, and the popup then closes. The expose manager reports visible cells to
 * onItemViewVisible, which sends one exposure event per Category. Callers fill it with setData and
 * place it with setMarginTop before calling showAsDropDown, which grows the panel's height from
 * zero.
 */
package com.alibaba.wireless.home.mro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.mro.dto.Category;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;

import service.ServiceLocator;

public class MroTabsPop extends PopupWindow implements OnItemExposeListener {


  private RecyclerView recyclerView;
  private RelativeLayout totalRl;
  private FrameLayout closeFl;
  /**
   * Mask area next to the panel; a tap on it dismisses the popup.
   */
  private FrameLayout maskFl;

  private ImageView downIv;

  private HHPopTabsItemClickListener itemClickListener;

  private com.alibaba.wireless.home.mro.MroTabsPopAdapter hhTabsAdapter;

  private Context mContent;

  /**
   * Built in initRv and bound to the grid, with this popup as its listener, so onItemViewVisible
   * receives the visibility reports.
   */
  private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager = null;

  /**
   * Only stored and returned by this class; it starts empty.
   */
  private String popType = "";

  public MroTabsPop(Context context) {
    super(context);
    mContent = context;
    View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_hh_tabs, null);
    totalRl = contentView.findViewById(R.id.hh_pop_total_rl);
    recyclerView = contentView.findViewById(R.id.hh_pop_rv);
    maskFl = contentView.findViewById(R.id.hh_pop_mask_bg_fl);
    closeFl = contentView.findViewById(R.id.hh_pop_close_fl);
    downIv = contentView.findViewById(R.id.hh_pop_down_iv);
    ImageService imageService = ServiceLocator.get(ImageService.class);
    imageService.bindImage(downIv,
        "https://gw.alicdn.com/imgextra/i2/O1CN01QXk9SA1Irm8ai4Rsg_!!6000000000947-2-tps-64-64.png");

    maskFl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        reset();
        dismiss();
      }
    });

    closeFl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        reset();
        dismiss();
      }
    });

    // The root also dismisses the popup, so a tap on any part of the layout that no clickable
    // child handles closes it.
    contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        reset();
        dismiss();
      }
    });

    // Runs after the views are looked up, because initRv uses recyclerView.
    initRv();

    // Width is the screen width in pixels. Height matches the parent, so the mask can fill the
    // space below the panel.
    this.setWidth(DisplayMetrics.getwidthPixels(mContent.getResources().getDisplayMetrics()));
    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setContentView(contentView);
    // Being focusable lets the popup take key events, so the back key closes it.
    this.setFocusable(true);
    // No window animation is used; showAsDropDown runs its own height animation instead.
    this.setAnimationStyle(0);
    this.setBackgroundDrawable(new ColorDrawable(0x00000000));
  }

  private JSONObject getCategoryArgs(JSONObject pageProperty, String key) {
    if (pageProperty != null) {
      JSONObject params = pageProperty.getJSONObject("uiTrackInfo");
      if (params != null) {
        JSONObject category = params.getJSONObject(key);
        if(category != null){
          JSONObject args = category.getJSONObject("args");
          if (args != null) {
            return args;
          }
        }
      }
    }
    return null;
  }

  private String getCategoryPosition(String
      categoryUrl) {
    Uri uri = Uri.parse(categoryUrl);
    String m = uri.getQueryParameter("position");
    if (TextUtils.isEmpty(m)) {
      return "";
    } else {
      return m;
    }
  }

  @Override
  public void onItemViewVisible(RecyclerView parent, boolean isVisibleToUser, int position) {
    // The position indexes the adapter's live list, which is the same list object that setData
    // refills.
    ArrayList<Category> dataList = hhTabsAdapter.getData();
    if (dataList != null) {
      Category category = dataList.get(position);
      // The isExpo flag sits on the Category itself, so a cell that scrolls out and back in is
      // reported only once. Objects loaded by a later setData start with their own flag.
      if (!category.isExpo) {
        category.isExpo = true;
        HashMap<String, String> map = new HashMap<>();
        // spm-cnt is added only when both trackInfo and spmd are present. Otherwise the event is
        // sent with an empty map.
        if (category.trackInfo != null) {
          String spmD = category.trackInfo.spmd;
          if (spmD != null) {
            map.put("spm-cnt", spmD);
          }
        }
        DataTrack.getInstance().viewExpose(null, "home_find_mro_swap_top_hole_expo",0, map);
      }
    }
  }

  private void initRv() {
    // The adapter starts with an empty list, which setData later fills in place.
    hhTabsAdapter = new com.alibaba.wireless.home.mro.MroTabsPopAdapter(new ArrayList<Category>(), new HHPopTabsItemClickListener() {
      @Override
      public void itemClick(int position, View v) {
        // The outer listener is optional, but the popup closes on every cell tap whether or not
        // one is set.
        if (itemClickListener != null) {
          itemClickListener.itemClick(position, v);
        }
        dismiss();
      }
    });
    // Four columns per row, so for example ten categories fill three rows, the last holding two.
    GridLayoutManager layoutManager = new GridLayoutManager(mContent, 4);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(hhTabsAdapter);
    hhTabsAdapter.notifyDataSetChanged();

    mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(recyclerView);
    mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  public String getPopType() {
    return popType;
  }

  /**
   * The adapter ignores a null or empty list, so the items shown before stay on screen.
   */
  public void setData(ArrayList<Category> data) {
    hhTabsAdapter.setData(data);
  }

  public void setItemClickListener(HHPopTabsItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * The mask and the panel get the same top margin, so both begin at the same offset below the
   * anchor.
   */
  public void setMarginTop(int heght) {
    RelativeLayout.LayoutParams maskLayoutParams = (RelativeLayout.LayoutParams) maskFl.getLayoutParams();
    maskLayoutParams.topMargin = heght;
    maskFl.setLayoutParams(maskLayoutParams);
    RelativeLayout.LayoutParams totalLayoutParams = (RelativeLayout.LayoutParams) totalRl.getLayoutParams();
    totalLayoutParams.topMargin = heght;
    // Setting the height back to WRAP_CONTENT undoes the fixed height left by an earlier
    // animation. The next measurement then reflects the content again.
    totalLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    totalRl.setLayoutParams(totalLayoutParams);
  }

  private void reset() {
  }

  public void setPopType(String popType) {
    this.popType = popType;
  }

  public interface HHPopTabsItemClickListener {
    void itemClick(int position, View v);
  }

  @Override
  public void showAsDropDown(View anchor) {
    super.showAsDropDown(anchor);
    if (totalRl != null) {
      // Posting delays the work until after layout, so getMeasuredHeight returns the real panel
      // height rather than zero.
      totalRl.post(new Runnable() {
        @Override
        public void run() {
          // The height is animated from 0 up to the measured height. For a panel measured at 400
          // px, it grows from 0 to 400 over 300 ms and stays fixed at 400 afterwards.
          ValueAnimator va = ValueAnimator.ofInt(0, totalRl.getMeasuredHeight());
          va.addUpdateListener(animation -> {
            ViewGroup.LayoutParams layoutParams = totalRl.getLayoutParams();
            layoutParams.height = (Integer) animation.getAnimatedValue();
            totalRl.setLayoutParams(layoutParams);
          });
          va.setDuration(300);
          va.start();
        }
      });
    }
  }
}
