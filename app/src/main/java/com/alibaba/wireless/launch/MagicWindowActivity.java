/*
 * Opens a fixed web page in the container. The address goes into the intent's "URL" extra before
 * super.onCreate runs, which replaces any URL the caller passed.
 */
package com.alibaba.wireless.launch;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.container.zenlarex.AliZenlarexActivity;

public class MagicWindowActivity extends AliZenlarexActivity {
    @Override
    public void onCreate(final Bundle icicle) {
        Intent intent = this.getIntent();
        String url = "https://mindx.market.example/yanxuan/channel/do6408sbj/index.html?wh_pha=true&wh_pid=2402731&__existtitle__=1&__removesafearea__=1&disableNav=YES&__immersive__=1&crowd=older";
        intent.putExtra("URL", url);
        setIntent(intent);
        super.onCreate(icicle);
    }
}
