/*
 * Wraps one top-banner item view for a RecyclerView. create inflates the layout from the parent's
 * context, and the constructor's init looks up the root, frame, card, image, title and price views
 * once, so binding code can set them directly. Each method first asks InstrumentAPI whether the
 * static $surgeonFlag hook handles its key; if it does, the call goes to surgeon$dispatch and the
 * method's own body is skipped.
 */
package com.alibaba.wireless.home.dinamic.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class BannerHolder extends RecyclerView.ViewHolder {
  /**
   * Static hook shared by every holder and checked at the start of each method; a key it handles
   * bypasses the code below that check.
   */
  private static transient ISurgeon $surgeonFlag;
  public AlibabaImageView backgroundImg;
  public TextView title;

  public TextView price;

  public CardView card;
  public FrameLayout bgFl;
  public FrameLayout mRoot;

  public BannerHolder(@NonNull View itemView) {
    super(itemView);

    init(itemView);
  }

  public static BannerHolder create(ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (BannerHolder) surgeon.surgeon$dispatch("2", new Object[]{parent});
    }

    // The layout is inflated without a root, so the parent only supplies the context.
    View itemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.home_top_banner_item, null);
    return new BannerHolder(itemView);
  }

  private void init(View itemView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, itemView});
      return;
    }

    mRoot = itemView.findViewById(R.id.root);
    bgFl = itemView.findViewById(R.id.banner_fl_title);
    card = itemView.findViewById(R.id.banner_card);
    backgroundImg = itemView.findViewById(R.id.banner_img);
    title = itemView.findViewById(R.id.banner_title);
    price = itemView.findViewById(R.id.banner_price);
  }
}
