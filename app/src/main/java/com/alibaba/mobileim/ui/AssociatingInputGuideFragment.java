/*
 * A dialog fragment that walks a user through a one- or two-step guide for an input-association
 * feature. newInstance records the user id, and each preference key is built from that id plus a
 * fixed suffix. initViews wires the buttons and turns the tail of the privacy text into a link to
 * PrivacyProtectionActivity. Tapping enable or disable stores the per-user switch value and sends
 * a click event. It then either dismisses the dialog or swaps to the second step. Any click, and
 * onPause, mark the per-user guide flag as shown.
 */
package com.alibaba.mobileim.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.kit.selfhelpmenu.TBSMenuEvent;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssociatingInputGuideFragment extends DialogFragment implements View.OnClickListener {
    static {
        ReportUtil.addClassCallTime(-1379563830);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Static, so newInstance overwrites it for every instance; onPause and onClick fall back to it
     * only when the fragment has no user id argument.
     */
    private static UserContext userContext;
    private static final String ARG_LONG_USER_ID = "long_user_id";
    private View guide1;
    private View guide2;
    private View guide1Ok;
    private View guide1Close;
    private View guide2Ok;
    private View addIcon;
    private RelativeLayout rootLayout;
    private TextView showPrivacyProtection;
    private String sellerNick;
    private String pageName;

    /**
     * The id is stored as a string argument so getLongUserId can read it back without the static
     * field. The passed userContext must be non-null because its id is read here.
     */
    public static AssociatingInputGuideFragment newInstance(UserContext userContext) {
        AssociatingInputGuideFragment.userContext = userContext;
        AssociatingInputGuideFragment associatingInputGuideFragment = new AssociatingInputGuideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LONG_USER_ID, String.valueOf(userContext.getLongUserId()));
        associatingInputGuideFragment.setArguments(args);
        return associatingInputGuideFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This works with the transparent window background set in onCreateView, so only the
        // inflated layout is drawn and no dialog frame or title shows.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.associating_input_guide_layout, container, false);
        // getDialog() is null when the fragment is added as a plain fragment rather than shown as
        // a dialog, so the window is touched only when both exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        showPrivacyProtection = (TextView) view.findViewById(R.id.show_privacy_protection);
        guide1Ok = view.findViewById(R.id.guide_ok);
        guide1Close = view.findViewById(R.id.guide_close);
        guide2Ok = view.findViewById(R.id.guide_2_ok);
        guide1 = view.findViewById(R.id.guide_1);
        guide2 = view.findViewById(R.id.guide_2);
        addIcon = view.findViewById(R.id.add_icon);

        // The buttons are optional in the layout, so a listener is attached only to each view that
        // was found.
        if (guide1Ok != null) {
            guide1Ok.setOnClickListener(this);
        }

        if (guide1Close != null) {
            guide1Close.setOnClickListener(this);
        }

        if (guide2Ok != null) {
            guide2Ok.setOnClickListener(this);
        }

        SpannableString showPrivacyString = new SpannableString(showPrivacyProtection.getText());
        // This requires the text to contain the aliwx_check string, whose index starts the span.
        // For example, a 20-character text with that string at index 12 gives spans over 12..20,
        // so the whole tail from the check word onward is styled and clickable.
        int start = showPrivacyProtection.getText().toString().indexOf(getString(R.string.aliwx_check));
        int end = showPrivacyProtection.getText().length();
        showPrivacyString.setSpan(new TextAppearanceSpan(getContext(), R.style.blue_text_style), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        showPrivacyString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), PrivacyProtectionActivity.class);
                getContext().startActivity(intent);
                showPrivacyProtection.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Dropping the underline leaves the link marked only by the blue text style from
                // the TextAppearanceSpan.
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        showPrivacyProtection.setText(showPrivacyString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        showPrivacyProtection.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guide counts as seen once the fragment pauses, even if no button was tapped.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String key = getLongUserId() + "_AssociatingInputGuide";
        sharedPreferences.edit().putBoolean(key, true).apply();
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    private String getPageName() {
        // Events fall back to "Page_Message" when no page name was set or it is empty.
        return TextUtils.isEmpty(pageName) ? "Page_Message" : pageName;
    }

    /**
     * The argument is preferred. The static userContext only reflects the most recent newInstance
     * call, so it could belong to another instance.
     */
    private String getLongUserId() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_LONG_USER_ID)) {
            return args.getString(ARG_LONG_USER_ID);
        }
        return String.valueOf(userContext.getLongUserId());
    }

    @Override
    public void onClick(View v) {
        // A button missing from the layout leaves its field null, and v.equals(null) is false, so
        // that branch is skipped.
        if (v.equals(guide1Ok)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String key = getLongUserId() + "_AssociatingInputSwitch";
            sharedPreferences.edit().putBoolean(key, true).apply();
            TBSMenuEvent.doCustomClickEvent(getPageName(), "Page_Message_Button-Smartinput-Enabled", sellerNick);
            // When the app id is 3 the guide ends after the first step. Otherwise the second step
            // is shown and the dialog stays open until guide2Ok is tapped.
            if (IMChannel.getAppId() == 3) {
                dismiss();
            } else {
                showGuide2();
            }
        } else if (v.equals(guide1Close)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String key = getLongUserId() + "_AssociatingInputSwitch";
            sharedPreferences.edit().putBoolean(key, false).apply();
            TBSMenuEvent.doCustomClickEvent(getPageName(), "Page_Message_Button-Smartinput-Disable", sellerNick);
            if (IMChannel.getAppId() == 3) {
                dismiss();
            } else {
                showGuide2();
            }
        } else if (v.equals(guide2Ok)) {
            dismiss();
        }

        // This runs after every click, including guide2Ok and unmatched views, so any tap marks
        // the guide as shown.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String key = getLongUserId() + "_AssociatingInputGuide";
        sharedPreferences.edit().putBoolean(key, true).apply();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is swallowed, so the caller gets no signal when the dialog
        // does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            // failures to show the dialog are ignored
        }
    }

    /**
     * Only visibility changes here. The fragment stays open, and a null view is skipped.
     */
    private void showGuide2() {
        if (guide1 != null) {
            guide1.setVisibility(View.GONE);
        }
        if (guide2 != null) {
            guide2.setVisibility(View.VISIBLE);
        }
        if (addIcon != null) {
            addIcon.setVisibility(View.VISIBLE);
        }
    }
}
