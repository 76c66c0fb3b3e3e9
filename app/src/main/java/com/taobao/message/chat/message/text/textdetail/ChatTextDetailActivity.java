/*
 * Hosts ChatTextDetailFragment in a full-screen window with the action bar hidden, building the
 * fragment from four string extras of the launching intent. The fragment is added only on first
 * creation, because after recreation the fragment manager restores the existing one.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;

public class ChatTextDetailActivity extends AppCompatActivity {

    private Fragment createFragment(Intent intent) {
        return ChatTextDetailFragment.newInstance(
                intent.getStringExtra(ChatTextDetailFragment.ARG_IDENTIFIER),
                intent.getStringExtra(ChatTextDetailFragment.ARG_BIZ_TYPE),
                intent.getStringExtra(ChatTextDetailFragment.ARG_DETAIL_CONTENT),
                intent.getStringExtra(ChatTextDetailFragment.ARG_DETAIL_PAGE_NAME));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that this closing transition uses no entering animation
        // and the dialog popup exit animation.
        overridePendingTransition(0, R.anim.uik_dialog_popup_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alimp_activity_chat_text_detail);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        //全屏显示，隐藏状态栏
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even if state was already saved, in
            // which case the add is not kept in the saved state.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mp_chat_text_detail_container, createFragment(getIntent()))
                    .commitAllowingStateLoss();
        }
    }
}
