/*
 * Floating fps label that subscribes to MUSFpsTracker while attached to a window and shows each
 * reported value. Attaching registers it, which starts the tracker if it is the first listener;
 * detaching unregisters it, which stops the tracker if none remain.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.text.DecimalFormat;

public class MUSFpsView extends FrameLayout implements IMUSFpsListener {
  private TextView tvFps;

  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
  }

  public MUSFpsView(@NonNull Context context) {
    super(context);
    init();
  }

  /**
   * Pattern ".00" keeps two decimals and no forced integer digit: 58.5 shows as "58.50", 0.5 as
   * ".50".
   */
  private static final DecimalFormat FORMAT = new DecimalFormat(".00");

  public MUSFpsView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.mus_view_fps_window, this, true);
    tvFps = (TextView) findViewById(R.id.tv_fps);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    MUSFpsTracker.registerFpsListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    MUSFpsTracker.unregisterFpsListener(this);
  }

  @Override
  public void sendFps(double fps) {
    // Called on the main looper via the tracker's handler, so the TextView is updated on the UI
    // thread.
    tvFps.setText(FORMAT.format(fps));
  }

  @Override
  public void heartBeat() {}
}
