/*
 * Shows a message's text in a full-screen detail view and closes its activity on a tap.
 * newInstance packs the content, page name, identifier and biz type into the arguments. onCreate
 * reads them back and creates the presenter. onViewCreated then either finishes the activity when
 * the content is empty or lets the presenter render the content into the text view.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.mobileim.fundamental.widget.PatchedTextView;

public class ChatTextDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "ChatTextDetailFragment";
    public static final String ARG_DETAIL_PAGE_NAME = "key_text_detail_pagename";
    public static final String ARG_DETAIL_CONTENT = "key_text_detail_content";
    public static final String ARG_IDENTIFIER = "key_identifier";
    public static final String ARG_BIZ_TYPE = "key_biz_type";
    private String mDetailPageName;
    private String mDetailContent;
    private String mIdentifier;
    private String mBizType;

    private PatchedTextView textView;
    /**
     * Null when the fragment has no arguments; in that case mDetailContent is also null, so
     * onViewCreated finishes instead of using the presenter.
     */
    private ChatTextDetailPresenter chatTextDetailPresenter;

    public static ChatTextDetailFragment newInstance(String identifier, String bizType, String detailContent, String pageName) {
        ChatTextDetailFragment fragment = new ChatTextDetailFragment();
        // The identifier and biz type are stored under the same keys as ARG_IDENTIFIER and
        // ARG_BIZ_TYPE, which onCreate reads back.
        Bundle args = b_2.a(ARG_DETAIL_CONTENT, detailContent, ARG_DETAIL_PAGE_NAME, pageName);
        args.putString("key_identifier", identifier);
        args.putString("key_biz_type", bizType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDetailContent = this.getArguments().getString(ARG_DETAIL_CONTENT);
            mDetailPageName = this.getArguments().getString(ARG_DETAIL_PAGE_NAME);
            mIdentifier = this.getArguments().getString(ARG_IDENTIFIER);
            mBizType = this.getArguments().getString(ARG_BIZ_TYPE);
            chatTextDetailPresenter = new ChatTextDetailPresenter(this, mIdentifier, mBizType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_text_detail, container, false);
        textView = (PatchedTextView)view.findViewById(R.id.mp_chat_text_detail_tv);
        // The root view closes the page through onTouch, while a tap on the clickable text view
        // closes it through onClick.
        view.setOnTouchListener(this);
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN finishes the activity at the first touch of a gesture; all
        // other actions return false and are left unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getActivity().finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (TextUtils.isEmpty(mDetailContent)) {
            getActivity().finish();
        } else {
            chatTextDetailPresenter.showText(textView, mDetailContent);
        }
    }
}
