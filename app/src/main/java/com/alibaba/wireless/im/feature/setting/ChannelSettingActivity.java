/*
 * Shows the top, do-not-disturb and push switches for one message category and keeps them in step
 * with the server through SystemMessageService. onCreate binds the views first. It then resolves
 * the category id from the intent, logs an exposure and fetches the channel's current settings,
 * and the fetch callback posts the switch images to the main thread. Each switch tap sends the
 * inverse of its cached flag. Only a successful reply flips the flag, swaps the image on the main
 * thread and logs a click; a failure shows a toast and leaves the flag as it was.
 */
package com.alibaba.wireless.im.feature.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.feature.setting.widget.MsgSettingGuideDialog;
import com.alibaba.wireless.im.feature.system.model.MsgCategoryEntity;
import com.alibaba.wireless.im.feature.system.model.MsgChannelStatusSettingEntity;
import com.alibaba.wireless.im.feature.system.service.SystemMessageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ChannelSettingActivity extends AlibabaBaseLibActivity {
    /**
     * Category id resolved in initData. It is 0 when the intent's id is neither a long nor a
     * parseable string.
     */
    long cateId;
    String name;

    /**
     * Cached server values for the three switches. They are false until the fetch callback fills
     * them, and each tap requests the opposite of the current value.
     */
    boolean isTop;
    boolean isNotify;
    boolean isSubscribe;

    TextView titleBarView;
    ImageView buttonTop;
    ImageView buttonNotify;
    ImageView buttonSubscribe;

    ImageView pushDes;
    ImageView msgDes;

    LinearLayout topLayout;
    LinearLayout notifyLayout;
    LinearLayout settingLayout;

    MsgCategoryEntity category;

    /**
     * Id used by the push switch, separate from cateId. It stays 0 until the fetch returns an
     * entity, and taps on the push switch are ignored while it is 0.
     */
    long pushChannelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_setting);

        // initView must run first, because initData touches settingLayout and titleBarView, which
        // would still be null otherwise.
        initView();
        initData();
    }

    private void initData() {
        // getLongExtra yields the -1 default when the key is missing or holds another type, so -1
        // triggers a second read as a string. For example, a string extra of "123" ends as cateId
        // 123, while a missing or non-numeric one throws in parseLong and ends as 0.
        long idExtra = getIntent().getLongExtra("id", -1);
        cateId = idExtra;
        if (idExtra == -1) {
            String idStr = getIntent().getStringExtra("id");
            try {
                cateId = Long.parseLong(idStr);
            } catch (Exception e) {
                cateId = 0;
            }
        }

        // The layout check and the exposure event use the resolved id
        if (cateId == 40001) {
            // Category 40001 gets no settings section at all, yet the exposure log and the fetch
            // below still run for it.
            settingLayout.setVisibility(View.GONE);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(cateId));
        UTLog.viewExpose("pushChannelAction", params);

        // name starts null, so on a fresh create this takes the intent's title. If the intent has
        // none, the fetch callback fills it from the entity instead.
        if (TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra("name");
            titleBarView.setText(name);
        }

        // Only pushChannelId is written directly in this callback. Every view change is posted to
        // the main handler rather than assuming the callback runs on the UI thread.
        SystemMessageService.getInstance().fetchSingleChannelStatusSetting(cateId, new SystemMessageService.ChannelDataCallback() {
            @Override
            public void onResult(List<MsgChannelStatusSettingEntity> entityList) {
                // An empty list or a missing first element returns without changes.
                if (entityList.isEmpty() || entityList.get(0) == null) {
                    return;
                }

                final MsgChannelStatusSettingEntity entity = entityList.get(0);

                // Set before any check on the UI side, so the push switch becomes usable as soon
                // as a non-null entity arrives.
                pushChannelId = entity.getPushChannelId();
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(name)) {
                            name = entity.getChannelName();
                            titleBarView.setText(name);
                        }

                        // isNotify holds the box's do-not-disturb flag, while isSubscribe holds
                        // the push flag. So the notify switch image is inverted: it shows open
                        // when do-not-disturb is false and closed when it is true.
                        isTop = entity.getBoxIsTop();
                        isNotify = entity.getBoxIsDisturb();
                        isSubscribe = entity.getPushIsNotify();

                        if (isTop) {
                            buttonTop.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_open));
                        } else {
                            buttonTop.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_close));
                        }

                        if (isSubscribe) {
                            buttonSubscribe.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_open));
                        } else {
                            buttonSubscribe.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_close));
                        }

                        if (isNotify) {
                            buttonNotify.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_close));
                        } else {
                            buttonNotify.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_open));
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        titleBarView = findViewById(R.id.ww_title_bar);

        buttonTop = findViewById(R.id.switch_top);
        buttonNotify = findViewById(R.id.switch_disturb);
        buttonSubscribe = findViewById(R.id.switch_subscribe);

        settingLayout = findViewById(R.id.layout_msg_setting);

        pushDes = findViewById(R.id.push_setting_description);
        pushDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgSettingGuideDialog dialog = new MsgSettingGuideDialog(ChannelSettingActivity.this);
                dialog.setTitle("通知设置");
                dialog.setContent("开启后，将以手机锁屏/通知中心/横幅的系统通知方式，为你推送指定类型的消息。");
                dialog.setPicture(getDrawable(R.drawable.im_push_setting));
                dialog.show();
            }
        });

        msgDes = findViewById(R.id.msg_setting_description);
        msgDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgSettingGuideDialog dialog = new MsgSettingGuideDialog(ChannelSettingActivity.this);
                dialog.setTitle("消息设置");
                dialog.setContent("可针对不同类型的消息，设置在消息中心是否置顶、是否免打扰。");
                dialog.setPicture(getDrawable(R.drawable.im_msg_setting));
                dialog.show();
            }
        });

        buttonSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a push channel id from the fetch there is nothing to target, so the tap
                // does nothing.
                if (pushChannelId == 0) {
                    return;
                }
                // The push request is keyed by pushChannelId, whereas the top and notify requests
                // use cateId.
                SystemMessageService.getInstance().setCategoryPush(pushChannelId, !isSubscribe, new SystemMessageService.DataCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            Handler_.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The image is picked from the old value, then the flag flips.
                                    // For example, false sends a request for true; on success the
                                    // switch shows open, the flag becomes true and isPushOpen is
                                    // logged as "true".
                                    if (isSubscribe) {
                                        buttonSubscribe.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_close));
                                    } else {
                                        buttonSubscribe.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_open));
                                    }
                                    isSubscribe = !isSubscribe;

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("channelId", String.valueOf(cateId));
                                    params.put("isPushOpen", String.valueOf(isSubscribe));
                                    UTLog.pageButtonClickExt("Msg_WWChat_Channel_Push", params);
                                }
                            });
                        } else {
                            // On failure the flag and image stay as they were, so a retry sends
                            // the same request again.
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "设置失败", false);
                        }
                    }
                });
            }
        });
        buttonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no guard here; the request goes out with cateId even when it resolved
                // to 0.
                SystemMessageService.getInstance().setCategoryTop(cateId, !isTop, new SystemMessageService.DataCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            Handler_.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Same order as the push switch: draw from the old value, flip
                                    // the flag, then log the new one.
                                    if (isTop) {
                                        buttonTop.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_close));
                                    } else {
                                        buttonTop.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_open));
                                    }
                                    isTop = !isTop;

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("channelId", String.valueOf(cateId));
                                    params.put("isTop", String.valueOf(isTop));
                                    UTLog.pageButtonClickExt("Msg_WWChat_Channel_Top", params);
                                }
                            });
                        } else {
                            // A failed top request leaves isTop and the image unchanged.
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "设置失败", false);
                        }
                    }
                });
            }
        });
        buttonNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemMessageService.getInstance().setCategoryNotify(cateId, !isNotify, new SystemMessageService.DataCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            // Unlike the other two switches, the flag flips here before posting,
                            // so the runnable reads the new value. True means do-not-disturb is on
                            // and shows the closed image, matching the initial rendering.
                            isNotify = !isNotify;
                            Handler_.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isNotify) {
                                        buttonNotify.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_close));
                                    } else {
                                        buttonNotify.setImageDrawable(getDrawable(R.drawable.bg_msg_switch_open));
                                    }

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("channelId", String.valueOf(cateId));
                                    params.put("isNotify", String.valueOf(isNotify));
                                    UTLog.pageButtonClickExt("Msg_WWChat_Channel_Notify", params);
                                }
                            });
                        } else {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "设置失败", false);
                        }
                    }
                });
            }
        });

        // The title bar's back control just closes this screen.
        findViewById(R.id.im_contact_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topLayout = findViewById(R.id.top_layout);

        notifyLayout = findViewById(R.id.notify_layout);
    }
}
