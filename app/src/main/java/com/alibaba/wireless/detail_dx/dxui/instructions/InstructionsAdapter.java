/*
 * Feeds a list view with one row per document entry from a JSON array, showing each entry's title.
 * Tapping a row sends a tracking click when the entry has trackInfo, then opens its downloadUrl
 * through an ACTION_VIEW intent. The array stays null until bind stores it and refreshes the list.
 * Rows are recycled through a holder that remembers which position each row currently shows.
 */
package com.alibaba.wireless.detail_dx.dxui.instructions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;

public class InstructionsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;//布局填充器
    /**
     * Null until bind is called; getCount and getItem treat null as an empty list.
     */
    private JSONArray list;//list数据

    public InstructionsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final JSONObject item = list.getJSONObject(position);
        final VH holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_instructions_item, parent, false);
            // The listener is attached only when a row is first inflated, so it cannot capture
            // position. It reads the holder's position from the tag at click time, which makes a
            // recycled row open the entry it now displays.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final JSONObject clicked = list.getJSONObject(((VH) view.getTag()).position);
                    if (clicked.containsKey("trackInfo")) {
                        ClickHelper.clickComponent("document_window",clicked.getObject("trackInfo", TrackInfoDo.class));
                    }
                    openPDFInBrowser(parent.getContext(), clicked.getString("downloadUrl"));
                }

            });
            holder = new VH();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Set on every call, including for reused rows, so the shared click listener above
        // resolves the right entry.
        holder.position = position;
        holder.tvTitle.setText(item.getString("title"));

        return convertView;
    }

    public void bind(JSONArray list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public static void openPDFInBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Passing this app's own package as the application id lets the browser route links opened
        // from this app into the same window.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                context.getPackageName());
        try {
            IntentPackageAdapter.startActivity(context, intent);
        } catch (ActivityNotFoundException ex) {
            Log.w("error", "Activity was not found for intent, "
                    + intent.toString());
        }
    }

    private static final class VH {
        public TextView tvTitle;
        public int position;
    }
}
