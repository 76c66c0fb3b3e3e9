package com.alibaba.wireless.common.modules.ui.weapp.sticky;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sticky tab bar selects its first tab when tabs are set and reports it to the listener. */
@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    @Test
    public void settingTabsReportsTheFirstTabToTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        TabAdapter adapter = new TabAdapter(context) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout item = new LinearLayout(context);
                TextView text = new TextView(context);
                text.setId(R.id.tab_text);
                text.setText(getItem(position).get("title"));
                ImageView image = new ImageView(context);
                image.setId(R.id.tab_image);
                item.addView(text);
                item.addView(image);
                return item;
            }
        };
        for (String title : new String[] {"新品", "热卖"}) {
            HashMap<String, String> tab = new HashMap<>();
            tab.put("title", title);
            adapter.addObject(tab);
        }
        final List<Integer> clicked = new ArrayList<>();
        TabLayout tabs = new TabLayout(context, null);
        tabs.setStyleParams(new StickBarStyleParam(40, 0, 14, "#333333", "#ff7300", 0, 0));
        tabs.setListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                clicked.add(position);
            }
        });

        tabs.setAdapter(adapter);

        assertEquals(1, clicked.size());
        assertEquals(0, (int) clicked.get(0));
    }
}
