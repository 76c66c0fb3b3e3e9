/*
 * Hosts the slice list screen. It copies the query parameters of the "URL" intent extra into a map
 * and passes that map to a SliceListFrag added to the frame container. It also shows a title image
 * taken from remote config. onCreate's order matters: init must find the views before
 * configureTitle uses titleImage, and initArgs must fill argsFromUrl before initFragment hands it
 * to the fragment.
 */
package com.alibaba.wireless.live.business.slice.cybert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.util.BitmapUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SliceListActivity extends AlibabaBaseLibActivity {

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private SliceListFrag mFragment;

    private AlibabaTitleBarView titleBarView;
    private ImageView titleImage;

    /**
     * Query parameters of the launching URL, one value per name; filled by initArgs before the
     * fragment is created.
     */
    private Map<String,String> argsFromUrl = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slice_list);
        init();
        initArgs(getIntent());
        configureTitle();
        initFragment();
        loadBuoy();
    }

    private void init(){
        titleBarView = findViewById(R.id.title_bar);
        titleBarView.setTitle("");
        titleBarView.setBarUIElementColorStyle(1);
        titleBarView.setBarBackgroundAlpha(0);
        titleImage = findViewById(R.id.slice_title_img);
    }

    private void initArgs(Intent intent){

        if(intent==null){
            return;
        }

        // Any exception, for example from a missing URL extra or an opaque URI with no query
        // parts, is swallowed; the map is then left empty or with the pairs read so far.
        try{
            Uri uri = Uri.parse(intent.getStringExtra("URL"));
            Set<String> params = uri.getQueryParameterNames();
            for(String p:params){
                // For a repeated name such as ?a=1&a=2, getQueryParameter returns the first value,
                // so the map keeps a=1.
                String value = uri.getQueryParameter(p);
                argsFromUrl.put(p,value);
            }

        } catch (Exception e){

        }
    }

    private void initFragment(){
        mFragment = SliceListFrag.newInstance(argsFromUrl);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.slice_frame_container, mFragment, "slicelist");
        fragmentTransaction.commit();
    }

    private void configureTitle(){
        // The image URL is read from the base group of the live config; with no config or an empty
        // URL the title shows no image.
        JSONObject jo = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.androidlive", "base");
        if(jo!=null){
            String url = jo.getString("slice_video_list_title_img");
        if(!TextUtils.isEmpty(url)){
            titleImage.setTag(url);
            BitmapUtil.asyncImageDisplay(imageService,url,titleImage, true);
        }
        }
    }

    private void loadBuoy(){
    }
}
