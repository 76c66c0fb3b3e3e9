// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserRegisterChoiceRegionActivity:
// the region picker. It lists the regions its caller passes ("region", RegionInfo list) and answers
// the tapped one as the result's "region". A caller that passes none (the login page's picker, whose
// list comes from the account server) gets an empty list: no server is here.
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUBladeView;
import com.ali.user.mobile.ui.widget.AUPinnedHeaderListView;
import com.ali.user.mobile.ui.widget.AUTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AliUserRegisterChoiceRegionActivity extends AppCompatActivity {

    protected AUPinnedHeaderListView mListView;
    protected AUBladeView mLetterView;
    protected AUTitleBar mRegisterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimember_register_region);
        // A subclass that binds its views on setContentView has done so; else they are bound here.
        if (mListView == null) {
            mListView = findViewById(R.id.register_list);
            mLetterView = findViewById(R.id.contacts_letters_list);
            mRegisterTitle = findViewById(R.id.register_region_title);
            init();
        }
    }

    void init() {
        final List<RegionInfo> regions = getIntent().getParcelableArrayListExtra("region");
        List<String> names = new ArrayList<>();
        if (regions != null) {
            for (RegionInfo region : regions) {
                names.add(region.mRegionName + " " + region.mRegionNumber);
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("region", regions.get(position)));
                finish();
            }
        });
    }
}
