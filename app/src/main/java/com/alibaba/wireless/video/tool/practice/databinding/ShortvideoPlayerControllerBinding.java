/*
 * Binds the player control strip layout, holding typed references to its play button, its seek bar
 * and the two text views named for start and end. The inflate methods create the layout and hand
 * it to bind, and bind also accepts a root inflated elsewhere. bind checks the four IDs in the
 * order bt_play, player_end, player_seekbar, player_start and throws for the first that is absent.
 * So a constructed instance always has all four views.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btPlay;

  @NonNull
  public final TextView playerEnd;

  @NonNull
  public final SeekBar playerSeekbar;

  @NonNull
  public final TextView playerStart;

  private ShortvideoPlayerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btPlay, @NonNull TextView playerEnd, @NonNull SeekBar playerSeekbar,
      @NonNull TextView playerStart) {
    this.rootView = rootView;
    this.btPlay = btPlay;
    this.playerEnd = playerEnd;
    this.playerSeekbar = playerSeekbar;
    this.playerStart = playerStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters suited to parent. The
    // explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.shortvideo_player_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoPlayerControllerBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; break out with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.bt_play;
      ImageView btPlay = rootView.findViewById(id);
      if (btPlay == null) {
        break missingId;
      }

      id = R.id.player_end;
      TextView playerEnd = rootView.findViewById(id);
      if (playerEnd == null) {
        break missingId;
      }

      id = R.id.player_seekbar;
      // A view under player_seekbar that is not a SeekBar throws ClassCastException at this
      // assignment instead of being reported as missing.
      SeekBar playerSeekbar = rootView.findViewById(id);
      if (playerSeekbar == null) {
        break missingId;
      }

      id = R.id.player_start;
      TextView playerStart = rootView.findViewById(id);
      if (playerStart == null) {
        break missingId;
      }

      return new ShortvideoPlayerControllerBinding((ConstraintLayout) rootView, btPlay, playerEnd,
          playerSeekbar, playerStart);
    }
    // The message carries the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
