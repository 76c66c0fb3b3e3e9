// Stand-in for the mini-app container SDK (triver video) class com.alibaba.triver.embed.video.album.GridViewAdapter:
// the grid of local videos to choose from: each cell shows the video's first frame with its
// duration over it (views made in code; the engine's cell layout is not here).
package com.alibaba.triver.embed.video.album;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapts a list of VideoInfo to grid cells: a recycled view is reused only when it is a
 * FrameLayout with exactly two children; otherwise a new cell is built whose height is a quarter
 * of the screen width, so a 1080 px wide screen gives 270 px.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoInfo> videoInfos;

    public GridViewAdapter(Context context, List<VideoInfo> videoInfos) {
        this.context = context;
        this.videoInfos = videoInfos;
    }

    @Override
    public int getCount() {
        return videoInfos == null ? 0 : videoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return videoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView frameView;
        TextView durationView;
        if (convertView instanceof FrameLayout && ((FrameLayout) convertView).getChildCount() == 2) {
            cell = (FrameLayout) convertView;
            frameView = (ImageView) cell.getChildAt(0);
            durationView = (TextView) cell.getChildAt(1);
        } else {
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            frameView = new ImageView(context);
            frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(frameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            durationView = new TextView(context);
            durationView.setTextColor(Color.WHITE);
            cell.addView(durationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        }
        VideoInfo info = videoInfos.get(position);
        frameView.setImageBitmap(info.frame);
        durationView.setText(info.duration);
        return cell;
    }
}
