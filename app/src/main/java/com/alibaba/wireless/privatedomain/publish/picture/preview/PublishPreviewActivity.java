/*
 * Shows a swipeable preview of pictures that arrive as a JSON array in the "picList" extra, opens
 * at the "index" extra, and keeps a "current/total" counter in step with the pager. The delete
 * button asks for confirmation, then removes the current entry from the list that the adapter
 * shares and moves the pager and counter to match. The screen closes when the list becomes empty.
 * After at least one deletion, finish puts the remaining list back as JSON under the same
 * "picList" key with RESULT_OK, so the caller gets the shorter list whichever way the screen
 * closes.
 */
package com.alibaba.wireless.privatedomain.publish.picture.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainExitDialog;
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PublishPreviewActivity extends AlibabaBaseLibActivity {
    private ViewPager2 viewPager2;
    private List<PicItemBean> list;
    private PreviewAdapter adapter;
    private TextView indexTv;
    private TextView deleteTv;
    /**
     * Set by the first confirmed deletion; finish reads it, so a preview with no deletions returns
     * no result data.
     */
    private boolean hasDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String listStr = getIntent().getStringExtra("picList");
        // A missing or empty extra closes the screen before any layout is set, and the return
        // skips the rest of setup.
        if (TextUtils.isEmpty(listStr)) {
            ToastUtil.showToast("数据错误");
            finish();
            return;
        }
        int index = getIntent().getIntExtra("index", 0);
        list = JSON.parseArray(listStr, PicItemBean.class);
        setContentView(R.layout.activity_publish_preview);
        viewPager2 = findViewById(R.id.viewpager);
        adapter = new PreviewAdapter(this, list);
        viewPager2.setAdapter(adapter);
        // The jump happens without animation and before the page callback is registered, so the
        // counter's first value is written by hand just below.
        viewPager2.setCurrentItem(index, false);
        indexTv = findViewById(R.id.index);
        indexTv.setText((index + 1) + "/" + list.size());
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is 1-based: position 2 of 5 pages shows "3/5".
                indexTv.setText((position + 1) + "/" + list.size());
            }
        });
        deleteTv = findViewById(R.id.delete);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivateDomainExitDialog dialog = new PrivateDomainExitDialog(PublishPreviewActivity.this, R.style.choose_pic_dialog);
                dialog.setTitle("确认要删除这个素材吗？");
                dialog.setCancelBTN("取消", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        dialog.dismiss();
                        return null;
                    }
                });
                dialog.setConfirmBTN("确定", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        dialog.dismiss();
                        hasDelete = true;
                        int currentIndex = viewPager2.getCurrentItem();
                        // isLast is computed before the removal because the list size changes
                        // afterwards.
                        boolean isLast = currentIndex == list.size() - 1;
                        list.remove(currentIndex);
                        adapter.notifyItemRemoved(currentIndex);
                        adapter.notifyDataSetChanged();
                        // Example: deleting index 4 of 5 is the last entry, so the index becomes 3
                        // of the new 4 and the counter reads "4/4". Deleting index 1 of 5 keeps
                        // index 1, which now holds the entry that came next, and the counter reads
                        // "2/4".
                        int sCurrentIndex = isLast ? list.size() - 1 : currentIndex;

                        // The pager is moved only after the last entry is deleted; after a middle
                        // deletion the same index already shows the following entry.
                        if (isLast) {
                            viewPager2.setCurrentItem(sCurrentIndex, false);
                        }
                        indexTv.setText((sCurrentIndex + 1) + "/" + list.size());
                        // Deleting the only entry empties the list; finish then returns the empty
                        // list, because hasDelete is already true.
                        if (list.size() <= 0) {
                            finish();
                        }
                        return null;
                    }
                });
                dialog.show();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SpmManager.getInstance().addSpmCnt("Page_PublishPreview", "a262eq.27241600.0.0", "custom");
    }

    @Override
    public void finish() {
        // Deletions change the list in place, so the JSON written here holds exactly the entries
        // still shown.
        if (hasDelete) {
            Intent intent = new Intent();
            intent.putExtra("picList", JSON.toJSONString(list));
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
