/*
 * Drives a bottom popup for picking group members to @-mention. The constructor copies the members
 * into an adapter and wires its callbacks. initPopView inflates and binds the popup once. show
 * resets the selection state, then posts showAtLocation and a slide-up animation to the main
 * handler. A single tap on a row confirms one member. In multi-select mode the adapter reports
 * selections to handleItemSelected, which refreshes the summary, avatars and confirm action.
 * Results reach OnAtPerformListener as a confirm with members or as a cancel. initPopView must run
 * before show, because show does nothing while mPopupMenu is null.
 */
package com.taobao.message.chat.component.group.feature.input.at;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.message.chat.component.group.feature.input.at.model.GroupChatMember;
import com.taobao.message.kit.util.MsgLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class AtPopManager {
    /**
     * Receives the outcome: onCancelClick from the close button or the dimmed background, and
     * onConfirmClick with one member from a single tap or with the multi-selected list.
     */
    public interface OnAtPerformListener {


        void onCancelClick();

        void onConfirmClick(List<GroupChatMember> ids);
    }

    private static final String ALERT_TEXT = "请选择要@的人";
    private static final String MULTI_SELECT_TEXT = "多选";
    private static final String CANCEL_MULTI_SELECT_TEXT = "取消多选";
    /**
     * Held weakly, so every use re-reads get() and checks for null, finishing or destroyed before
     * touching the activity.
     */
    WeakReference<Activity> mContext;
    static final String TAG = "AtPopManager ";
    private PopupWindow mPopupMenu;

    private LinearLayout menuContentRl;
    private OnAtPerformListener onConfirmClickListener;

    private final AtListAdapter atListAdapter;
    AliRecyclerView groupMemberRecyclerView;
    private AtListAdapter.GroupOwnerHeaderDecoration groupOwnerHeaderDecoration;

    View closeView;
    TextView multiSelect;
    View multiSelectFl;
    Button confirmView;
    ImageService mImageService;
    /**
     * The adapter is built on this same list, and findGroupOwnerPosition scans it, so both see
     * identical indices.
     */
    final List<GroupChatMember> mGroupChatMembers = new ArrayList<>();

    TextView beenChosenTv;
    TextView moreChosenTv;

    ImageView beenChosenIv1;
    ImageView beenChosenIv2;
    ImageView beenChosenIv3;
    /**
     * Set by both the show and hide animations and cleared in their end actions; only
     * showPopWithAnim checks it.
     */
    private boolean isAnimating = false;

    public AtPopManager(Activity context, List<GroupChatMember> groupChatMembers) {
        mGroupChatMembers.clear();
        mGroupChatMembers.addAll(groupChatMembers);
        mContext = new WeakReference<>(context);
        atListAdapter = new AtListAdapter(context, mGroupChatMembers);
        atListAdapter.setOnItemClickListener(new AtListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupChatMember ids) {
                // Hides first, then reports a one-element list, so the listener gets the same list
                // type as a multi-select confirm.
                hidePopWithAnim();
                if (onConfirmClickListener != null) {
                    ArrayList<GroupChatMember> list = new ArrayList<>();
                    list.add(ids);
                    onConfirmClickListener.onConfirmClick(list);
                }

            }

            @Override
            public void onItemsSelected(List<GroupChatMember> list) {
                handleItemSelected(list);
            }
        });
        // Looked up once; setAvatarVisibility uses it to load avatar URLs into the chosen-member
        // image views.
        mImageService = ServiceLocator.get(ImageService.class);
    }

    /**
     * Returns the index of the first member whose role is "30", for example 2 for roles [a, b,
     * "30"]. Without a match it returns 0, so the header decoration then goes on the first row.
     */
    private int findGroupOwnerPosition() {
        for (int i = 0; i < mGroupChatMembers.size(); i++) {
            GroupChatMember member = mGroupChatMembers.get(i);
            if ("30".equals(member.getRole())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Slides the panel down by its own height over 100 ms, then dismisses. Does nothing if the
     * popup was never built or is not showing.
     */
    private void hidePopWithAnim() {
        // A hide request replaces any running show or hide animation; the replaced animation's
        // end action does not run, so the pop is dismissed once.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            isAnimating = true;
            menuContentRl.animate().translationY(menuContentRl.getHeight()).setDuration(100).setInterpolator(new DecelerateInterpolator()).withEndAction(() -> {
                mPopupMenu.dismiss();
                isAnimating = false;
            }).start();
        }
    }

    /**
     * Puts the panel back to single-select: empty summary, no avatars, confirm dimmed to 0.3,
     * checkboxes hidden, adapter selection cleared, label reset and the owner header rebuilt.
     * Needs the views bound by initPopView.
     */
    private void resetAtStatus() {
        beenChosenTv.setText("已选择：");
        moreChosenTv.setVisibility(View.GONE);
        setAvatarVisibility(new ArrayList<>());
        confirmView.setAlpha(0.3f);
        atListAdapter.setCheckBoxVisible(false);
        atListAdapter.resetMultiSelect();
        multiSelect.setText(MULTI_SELECT_TEXT);
        updateGroupOwnerHeader();
    }

    /**
     * Shows up to three avatars, taken from the front of the list. With five selected, items 0 to
     * 2 are bound and moreChosenTv carries the full count.
     */
    private void setAvatarVisibility(@NonNull List<GroupChatMember> chatMemberArrayList) {
        switch (chatMemberArrayList.size()) {
            case 0:
                beenChosenIv1.setVisibility(View.GONE);
                beenChosenIv2.setVisibility(View.GONE);
                beenChosenIv3.setVisibility(View.GONE);
                break;
            case 1:
                beenChosenIv1.setVisibility(View.VISIBLE);
                beenChosenIv2.setVisibility(View.GONE);
                beenChosenIv3.setVisibility(View.GONE);
                mImageService.bindImage(beenChosenIv1, chatMemberArrayList.get(0).getAvatarUrl());
                break;
            case 2:
                beenChosenIv1.setVisibility(View.VISIBLE);
                beenChosenIv2.setVisibility(View.VISIBLE);
                beenChosenIv3.setVisibility(View.GONE);
                mImageService.bindImage(beenChosenIv1, chatMemberArrayList.get(0).getAvatarUrl());
                mImageService.bindImage(beenChosenIv2, chatMemberArrayList.get(1).getAvatarUrl());
                break;
            // Reached for any size of three or more; entries past the third get no image view.
            default:
                beenChosenIv1.setVisibility(View.VISIBLE);
                beenChosenIv2.setVisibility(View.VISIBLE);
                beenChosenIv3.setVisibility(View.VISIBLE);
                mImageService.bindImage(beenChosenIv1, chatMemberArrayList.get(0).getAvatarUrl());
                mImageService.bindImage(beenChosenIv2, chatMemberArrayList.get(1).getAvatarUrl());
                mImageService.bindImage(beenChosenIv3, chatMemberArrayList.get(2).getAvatarUrl());
                break;
        }
    }

    /**
     * Returns at once while another show or hide animation is running, so repeated calls do not
     * stack.
     */
    private void showPopWithAnim() {
        if (isAnimating) return;
        isAnimating = true;
        // Posted so the panel has been laid out and getHeight is real. The panel starts one height
        // below its place and moves to 0 over 150 ms with a slight overshoot.
        menuContentRl.post(() -> {
            menuContentRl.setTranslationY(menuContentRl.getHeight());
            menuContentRl.animate().translationY(0).setDuration(150).setInterpolator(new OvershootInterpolator(0.5f)).withEndAction(() -> {
                isAnimating = false;
            }).start();
        });
    }

    /**
     * Removes the previous decoration before adding the new one, so only one owner header is
     * drawn. The owner position is recomputed on each call.
     */
    private void updateGroupOwnerHeader() {

        if (groupOwnerHeaderDecoration != null) {
            groupMemberRecyclerView.removeItemDecoration(groupOwnerHeaderDecoration);
        }
        groupOwnerHeaderDecoration = new AtListAdapter.GroupOwnerHeaderDecoration(findGroupOwnerPosition());
        groupMemberRecyclerView.addItemDecoration(groupOwnerHeaderDecoration);

    }

    /**
     * Called by the adapter with the current multi-selection. With four members it shows "已选择
     * (4)：" and "等共4位" plus three avatars, and confirm passes those four. With an empty list,
     * confirm stays dimmed and a tap shows ALERT_TEXT as a toast.
     */
    public void handleItemSelected(List<GroupChatMember> list) {
        if (list.isEmpty()) {
            beenChosenTv.setText("已选择：");
            moreChosenTv.setVisibility(View.GONE);
            setAvatarVisibility(list);
            // The click listener is replaced on every call, so tapping confirm always acts on the
            // latest selection.
            confirmView.setOnClickListener(null);
            confirmView.setOnClickListener((v) -> {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, ALERT_TEXT, true);
            });
            confirmView.setAlpha(0.3f);
        } else {
            confirmView.setClickable(true);
            confirmView.setAlpha(1f);
            beenChosenTv.setText("已选择 (" + list.size() + ")：");
            moreChosenTv.setText("等共" + list.size() + "位");
            moreChosenTv.setVisibility(View.VISIBLE);
            setAvatarVisibility(list);
            confirmView.setOnClickListener(null);
            // Captures this call's list; a later handleItemSelected call replaces the listener and
            // therefore the list.
            confirmView.setOnClickListener((v) -> {
                hidePopWithAnim();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(list);
                }
            });
        }
    }

    /**
     * Builds the popup only on the first call; later calls do nothing. If the activity is gone or
     * finishing it returns without building, and show then stays a no-op.
     */
    public void initPopView() {

        if (mPopupMenu == null) {
            if (mContext == null || mContext.get() == null || mContext.get().isFinishing()) {
                MsgLog.d(TAG, "initPopView error : mContext is null or isFinishing");
                return;
            }
            LayoutInflater inflater = mContext.get().getLayoutInflater();
            View view = inflater.inflate(R.layout.groupchat_at_popwindow_layout, null);
            // Focusable, with outside touches enabled below, so the popup takes input while it is
            // shown.
            mPopupMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mPopupMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPopupMenu.setOutsideTouchable(true);
            mPopupMenu.setFocusable(true);
            mPopupMenu.setClippingEnabled(false);
            mPopupMenu.setWidth(DensityUtil2.getScreenWidth());
            // Twice the screen height together with disabled clipping lets the window extend past
            // the screen edges.
            mPopupMenu.setHeight(DensityUtil2.getScreenHeight() * 2);
            menuContentRl = view.findViewById(R.id.at_popup_menu);
            // The panel is drawn through a hardware layer while its translationY animates.
            menuContentRl.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            View bg = view.findViewById(R.id.pop_menu_bg);
            // Clears any selection left in the adapter before the list is attached.
            atListAdapter.resetSelectStatus();
            groupMemberRecyclerView = view.findViewById(R.id.pop_menu_content_list);
            groupMemberRecyclerView.setAdapter(atListAdapter);
            groupMemberRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
            groupMemberRecyclerView.setHasFixedSize(false);
            groupMemberRecyclerView.setItemAnimator(new AtListAdapter.SmoothShowAnimator());
            // Added after the adapter and layout manager are set, so the owner position refers to
            // the bound list.
            updateGroupOwnerHeader();
            atListAdapter.notifyDataSetChanged();
            closeView = menuContentRl.findViewById(R.id.pop_menu_close_layout);
            // The close button and the background, set up below, act alike: they hide the popup,
            // then report a cancel.
            closeView.setOnClickListener((v) -> {
                hidePopWithAnim();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onCancelClick();
                }
            });
            confirmView = menuContentRl.findViewById(R.id.at_choose_confirm);
            multiSelect = menuContentRl.findViewById(R.id.cancel_multi_select);
            multiSelectFl = menuContentRl.findViewById(R.id.multi_select_fl);
            // Toggles checkbox mode and sets the label from the new state. The selection is
            // cleared in both directions, so switching modes never carries picks over.
            multiSelectFl.setOnClickListener(v -> {
                atListAdapter.setCheckBoxVisible(!atListAdapter.isCheckBoxVisible());
                if (atListAdapter.isCheckBoxVisible()) {
                    multiSelect.setText(CANCEL_MULTI_SELECT_TEXT);
                } else {
                    multiSelect.setText(MULTI_SELECT_TEXT);
                }
                atListAdapter.resetMultiSelect();
                updateGroupOwnerHeader();
            });
            bg.setOnClickListener((v) -> {
                hidePopWithAnim();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onCancelClick();
                }
            });
            beenChosenTv = menuContentRl.findViewById(R.id.been_chosen_tv);
            moreChosenTv = menuContentRl.findViewById(R.id.been_chosen_tv_all);

            beenChosenIv1 = menuContentRl.findViewById(R.id.been_chosen_avatar_1);
            beenChosenIv2 = menuContentRl.findViewById(R.id.been_chosen_avatar_2);
            beenChosenIv3 = menuContentRl.findViewById(R.id.been_chosen_avatar_3);
            MsgLog.d(TAG, "initPopView success");
        }
    }

    /**
     * The outer catch covers only the synchronous part. Showing is deferred to the main handler.
     */
    public void show() {
        try {
            if (mContext == null || mContext.get() == null || mContext.get().isFinishing()) {
                return;
            }
            // resetAtStatus runs before the post, so the panel is already cleared when the window
            // appears.
            if (mPopupMenu != null && !mPopupMenu.isShowing() && !mContext.get().isDestroyed()) {
                resetAtStatus();
                Handler_.getMainHandler().post(() -> {
                    // The activity is read again inside the post; the catch below does not cover
                    // this deferred code, so it has its own.
                    Activity activity = mContext.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    try {
                        mPopupMenu.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        showPopWithAnim();
                    } catch (Exception e) {
                        MsgLog.e(TAG, "show error : ", e);
                    }
                });
            }
        } catch (Exception e) {
            MsgLog.e(TAG, "show error : ", e);
        }
    }

    /**
     * May be left unset or set to null; every callback checks it before use.
     */
    public void setAtPerformClickListener(OnAtPerformListener listener1) {
        this.onConfirmClickListener = listener1;
    }
}
