/*
 * Shows a guide screen of screenshots for one phone brand, chosen by the "brand" intent extra. It
 * also shows a button that calls WhiteListUtils.toSelfActivity and logs the tap. onCreate sets the
 * layout, fills a map from brand key to image URL list, then builds the views from that map. The
 * RecyclerView adapter loads each URL into a row through the image service. A missing or unknown
 * brand stops setup early, leaving the layout without a button listener, title or list content.
 */
package com.alibaba.wireless.msg.messagev2.extend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.msg.messagev2.utils.WhiteListUtils;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartWhitelistActivity extends AlibabaBaseLibActivity {

    /**
     * Fetched from ServiceManager when the activity object is constructed, before onCreate.
     * Despite its name, it holds the image service that loads every row.
     */
    private ImageService serviceManager = ServiceManager.get(ImageService.class);
    /**
     * Maps a brand key to its ordered screenshot URLs. It is filled once in initData and only read
     * afterwards.
     */
    private Map<String, List<String>> imgs = new HashMap<String, List<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_start);
        // initData must run first. initViews looks the brand up in imgs, and with an empty map
        // every brand would return early.
        initData();
        initViews();

    }

    /**
     * Each list's order is the order rows appear on screen; a brand key with five URLs gives an
     * adapter of five items. The keys are upper-case and matched exactly.
     */
    private void initData() {
        List<String> vivolst = new ArrayList<String>();
        vivolst.add("https://gw.cdn.example/tfs/TB11fKkj22H8KJjy0FcXXaDlFXa-352-709.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1GaB.j0zJ8KJjSspkXXbF7VXa-356-713.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1AfKkj22H8KJjy0FcXXaDlFXa-358-713.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1YGB.j0zJ8KJjSspkXXbF7VXa-357-710.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1zRx2j3vD8KJjSsplXXaIEFXa-355-710.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1OLKkj22H8KJjy0FcXXaDlFXa-354-709.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1_iJ2j4TI8KJjSspiXXbM4FXa-355-712.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1puu7j3DD8KJjy0FdXXcjvXXa-354-709.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1cjq6j_vI8KJjSspjXXcgjXXa-354-707.png");
        vivolst.add("https://gw.cdn.example/tfs/TB1APq6j_vI8KJjSspjXXcgjXXa-355-709.png");
        imgs.put("VIVO",vivolst);

        List<String> opplst = new ArrayList<String>();
        opplst.add("https://gw.cdn.example/tfs/TB1vuu7j3DD8KJjy0FdXXcjvXXa-401-709.png");
        opplst.add("https://gw.cdn.example/tfs/TB1KPm6j_vI8KJjSspjXXcgjXXa-401-711.png");
        opplst.add("https://gw.cdn.example/tfs/TB1RRacj0fJ8KJjy0FeXXXKEXXa-396-708.png");
        opplst.add("https://gw.cdn.example/tfs/TB1Xuu7j3DD8KJjy0FdXXcjvXXa-398-709.png");
        opplst.add("https://gw.cdn.example/tfs/TB1ZBacj0fJ8KJjy0FeXXXKEXXa-403-710.png");
        imgs.put("OPPO",opplst);

        List<String> huaweilst = new ArrayList<String>();
        huaweilst.add("https://gw.cdn.example/tfs/TB1u2QUkhTI8KJjSspiXXbM4FXa-358-632.png");
        huaweilst.add("https://gw.cdn.example/tfs/TB1WKrch5qAXuNjy1XdXXaYcVXa-357-631.png");
        huaweilst.add("https://gw.cdn.example/tfs/TB1EXX7kx6I8KJjy0FgXXXXzVXa-354-630.png");
        huaweilst.add("https://gw.cdn.example/tfs/TB1UStdksrI8KJjy0FhXXbfnpXa-356-628.png");
        huaweilst.add("https://gw.cdn.example/tfs/TB1cAV.krYI8KJjy0FaXXbAiVXa-357-635.png");
        huaweilst.add("https://gw.cdn.example/tfs/TB1cQV.krYI8KJjy0FaXXbAiVXa-358-633.png");
        huaweilst.add("https://gw.cdn.example/tfs/TB1cFp5kwDD8KJjy0FdXXcjvXXa-359-636.png");
        huaweilst.add("https://gw.cdn.example/tfs/TB1hkV.krYI8KJjy0FaXXbAiVXa-358-634.png");
        imgs.put("HUAWEI",huaweilst);

        ArrayList<String> xiaomilist = new ArrayList<String>();
        xiaomilist.add("https://img.cdn.example/tfs/TB1D1lpFrr1gK0jSZR0XXbP8XXa-676-1314.png");
        xiaomilist.add("https://img.cdn.example/tfs/TB1W7xoFEH1gK0jSZSyXXXtlpXa-682-1252.png");
        xiaomilist.add("https://img.cdn.example/tfs/TB1ZFJtFrY1gK0jSZTEXXXDQVXa-672-1232.png");
        imgs.put("XIAOMI",xiaomilist);
    }

    private void initViews() {
        // Read from the launching intent. A null or empty value ends setup before any view is
        // touched.
        final String brand = getIntent().getStringExtra("brand");
        if (TextUtils.isEmpty(brand)){
            return;
        }
        // HashMap lookup is exact and case-sensitive, so a brand value differing only in case
        // finds no list and setup stops.
        List<String> lst = imgs.get(brand);
        if (CollectionUtil.isEmpty(lst)){
            return;
        }
        final  Button btn_setting = (Button) findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhiteListUtils.toSelfActivity(StartWhitelistActivity.this);
                // Logged after the navigation call, with WhiteListUtils.getBrandInfo supplying the
                // event's parameters.
                UTLog.customEvent("self_start_dialog_go_setting",WhiteListUtils.getBrandInfo());
            }
        });
        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        titleView.setTitle("启动管理");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_img);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the same list object stored in imgs rather than a copy, so any later
        // change to that list is what the rows read.
        recyclerView.setAdapter(new MyAdapter(lst));
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        private List<String> imgsList;

        public MyAdapter(List<String> ims){
            imgsList = ims;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, so the row gets the RecyclerView's
            // layout params while RecyclerView itself attaches the view.
            View item = LayoutInflater.from(StartWhitelistActivity.this).inflate(R.layout.start_item, parent, false);
            return new MyHolder(item);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Position runs from 0 to getItemCount minus 1, each index picking the URL in list
            // order for the row's image view.
            serviceManager.bindImage(holder.img, imgsList.get(position));
        }

        @Override
        public int getItemCount() {
            return imgsList.size();
        }
        public class MyHolder extends RecyclerView.ViewHolder {

            private AlibabaImageView img;

            public MyHolder(View itemView) {
                super(itemView);
                // Looked up once per holder, so binding a recycled row does not search its view
                // tree again.
                img = (AlibabaImageView) itemView.findViewById(R.id.start_item_img);
            }
        }
    }
}
