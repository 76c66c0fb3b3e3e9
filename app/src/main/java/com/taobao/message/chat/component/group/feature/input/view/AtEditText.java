/*
 * Turns an EditText into a mention field for group chat. Typing a single '@' records its position
 * and opens a member picker. Confirmed picks replace that '@' with one MentionSpan per member. The
 * input filter, the selection hook and the backspace handling in the wrapped input connection work
 * together to keep each span atomic, so it is never partly edited, entered by the cursor or half
 * deleted. Mentions become targets by rescanning the whole text with AT_PATTERN, which fills atIds
 * and isAtAll; initGroupChatMembers supplies the list the picker offers.
 */
package com.taobao.message.chat.component.group.feature.input.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.taobao.message.chat.component.chatinput.view.widget.ClipboardEditText;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;
import com.taobao.message.chat.component.group.feature.input.at.model.GroupChatMember;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtEditText extends ClipboardEditText {

    /**
     * Ends every inserted mention so AT_PATTERN can tell where a name stops; a name therefore
     * cannot contain this character or '@'.
     */
    private static final char AT_SEPARATOR = '\u2005';//四分之一空格
    private static final String TAG = "AtEditText ";
    private static final String AT_ALL_MEMBER = "@所有人";
    private static final String ALL_MEMBER = "所有人";
    private static final String AT_PATTERN = "@[^@\u2005]+\u2005";

    public interface OnAtListener {
        void onAtStart();

        void onAtComplete(List<String> names);

        void onAtCancel();
    }

    /**
     * Checks the edited range of dest against every mention span, so spans stay whole whether the
     * edit comes from typing, pasting or code calling replace on the text.
     */
    public static class MentionInputFilter implements InputFilter {

        private MentionInputFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (dest instanceof Spannable) {
                Spanned spanText = (Spannable) dest;
                for (MentionSpan mentionSpan : spanText.getSpans(0, dest.length(), MentionSpan.class)) {
                    int spanStart = spanText.getSpanStart(mentionSpan);
                    int spanEnd = spanText.getSpanEnd(mentionSpan);
                    // An edit starting strictly inside a span, or ending inside one, is dropped;
                    // returning the replaced range of dest cancels the change, null below keeps
                    // it as typed. An edit covering a whole span keeps returning "".
                    if (dstart > spanStart && dstart < spanEnd) {
                        return dest.subSequence(dstart, dend);
                    } else if (dstart < spanStart && dend > spanStart) {
                        return dend < spanEnd ? dest.subSequence(dstart, dend) : "";
                    } else if (dstart < spanEnd && dend > spanEnd) {
                        return "";
                    }
                }
            }
            // Reached when no span is cut, e.g. the delete of exactly [spanStart, spanEnd) that
            // performBackspace issues, or edits that only touch a span edge.
            return null;
        }
    }

    /**
     * Wraps the IME connection so both routes a backspace can take first try to remove a whole
     * mention.
     */
    public class AtInputConnection extends InputConnectionWrapper {

        public AtInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int before, int after) {
            // Only a one-character delete before the cursor is treated as a backspace; other
            // counts pass through untouched.
            if (before == 1 && after == 0) {
                // When performBackspace has removed a mention, the wrapped delete is skipped so no
                // further character is lost.
                return performBackspace() || super.deleteSurroundingText(before, after);
            }
            return super.deleteSurroundingText(before, after);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down of DEL is intercepted; key-up and every other key pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    return performBackspace() || super.sendKeyEvent(event);
                }
            }
            return super.sendKeyEvent(event);
        }

    }

    /**
     * Span offsets assume text is exactly '@', name and separator for each name in order, as
     * addAtNames builds it; for names ab and c the text is 7 characters and the spans cover [0,4)
     * and [4,7).
     */
    @NonNull
    private static SpannableStringBuilder getSpannableStringBuilder(String text, List<String> atMembers) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int start = 0;
        for (String atMember : atMembers) {
            String atStr = "@" + atMember + AT_SEPARATOR;//添加四分之一空格
            MentionSpan atSpan = new MentionSpan(atStr);
            spannableStringBuilder.setSpan(atSpan, start, start + atStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += atStr.length();
        }
        return spannableStringBuilder;
    }

    /**
     * Members offered by the picker; this same list instance is handed to AtPopManager.
     */
    private final List<GroupChatMember> mGroupChatMembers = new ArrayList<>();
    private AtPopManager mAtPopManager;
    private OnAtListener atListener;
    private boolean isAtAll = false;
    /**
     * Mention targets of the current text, rebuilt by parseAtTargetsFromText; getAtTargets hands
     * out this list itself.
     */
    private final List<Target> atIds = new ArrayList<>();

    /**
     * Index of the '@' that opened the picker, or -1 when no mention is in progress; addAtNames
     * does nothing while it is -1.
     */
    private int atStartPosition = -1;

    IGroupMemberServiceFacade mGroupMemberService;

    public AtEditText(Context context) {
        super(context);
        init();
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the picker lazily when no members were set yet, then shows it.
     */
    private void handlePopShow() {
        if (mAtPopManager == null) {
            initAtPopManager();
        }
        mAtPopManager.show();
    }

    /**
     * setFilters replaces any filters set earlier, for example from XML, leaving only the mention
     * filter; the group member service is looked up for the current user's identifier.
     */
    private void init() {
        addTextChangedListener(new AtTextWatcher());
        InputFilter[] inputFilters = new InputFilter[]{new MentionInputFilter()};
        setFilters(inputFilters);
        mGroupMemberService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc").getGroupMemberService();
    }

    /**
     * getContext() must be an Activity, or the cast throws. With an empty member list the manager
     * is created but gets no click listener and no initPopView call.
     */
    private void initAtPopManager() {
        mAtPopManager = new AtPopManager(
                (Activity) getContext(),
                mGroupChatMembers
        );
        if (mGroupChatMembers.isEmpty()) {
            return;
        }
        mAtPopManager.setAtPerformClickListener(new AtPopManager.OnAtPerformListener() {
            @Override
            public void onCancelClick() {
                if (atListener != null) {
                    atListener.onAtCancel();
                }
                // Cancel only leaves the @ state; the typed '@' stays in the text.
                reset();
            }

            @Override
            public void onConfirmClick(List<GroupChatMember> atMemberBeans) {
                addAtNames(atMemberBeans);
            }
        });
        mAtPopManager.initPopView();
    }


    /**
     * Replaces the '@' at atStartPosition with one mention per member; an at-all member adds the
     * all-members label instead of a login id. The replace swaps one character, so the watcher
     * sees before as 1 and does not start a new @ state.
     */
    public void addAtNames(List<GroupChatMember> members) {
        if (atStartPosition == -1) {
            //not in @ state
            return;
        }
        if (members == null || members.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        StringBuilder atText = new StringBuilder();
        for (GroupChatMember member : members) {
            if (member.isAtAll()) {
                isAtAll = true;
                names.add(ALL_MEMBER);
                atText.append(AT_ALL_MEMBER).append(AT_SEPARATOR);
            } else {
                names.add(member.getLoginId());
                Target target = new Target();
                target.setTargetId(member.getLoginId());
                atIds.add(target);
                atText.append("@").append(member.getLoginId()).append(AT_SEPARATOR);
            }
        }
        String result = atText.toString();
        SpannableStringBuilder spannableStringBuilder = getSpannableStringBuilder(result, names);
        Editable editable = getText();
        editable.replace(atStartPosition, atStartPosition + 1, spannableStringBuilder);//前面的@，需要一个替换,这样可以更方便的控制长度
        // result.length() equals the inserted length, so the cursor lands right after the last
        // mention.
        setSelection(atStartPosition + result.length());
        reset();
        if (atListener != null) {
            atListener.onAtComplete(names);
        }
        // Targets are rebuilt from the whole text, which clears the ids added in the loop above
        // and also picks up mentions already present.
        parseAtTargetsFromText();
        MsgLog.d(TAG, atIds + " ,isAtAll ? " + isAtAll);
    }

    /**
     * Resets both outputs; parseAtTargetsFromText calls this before each rescan.
     */
    public void clearAtTargets() {
        atIds.clear();
        isAtAll = false;
    }

    //TODO 考虑是否需要更新下数据
    public void initGroupChatMembers(List<GroupChatMember> members) {
        // Copies into the shared list and, through initAtPopManager, builds a new picker on every
        // call, replacing the previous one.
        mGroupChatMembers.clear();
        mGroupChatMembers.addAll(members);
        initAtPopManager();
    }

    /**
     * Moves the cursor out of any mention it lands strictly inside, to the nearer edge judged from
     * selStart: for span [4,10) the midpoint is 7, so selStart 6 goes to 4 and 8 goes to 10, and a
     * range selection collapses to that point. setSelection re-enters this method, but the cursor
     * is then on an edge and nothing moves.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable editable = getText();
        int len = editable.length();
        MentionSpan[] spans = editable.getSpans(0, len, MentionSpan.class);
        for (MentionSpan span : spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (selStart > start && selStart < end || selEnd > start && selEnd < end) {
                if (selStart < start + (end - start) / 2) {
                    setSelection(start);
                } else {
                    setSelection(end);// 拉动光标
                }
                break;
            }
        }
    }

    /**
     * Watches for a single typed '@' to start the mention flow.
     */
    public class AtTextWatcher implements TextWatcher {

        private AtTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts only one inserted character with nothing replaced, so longer pastes and the
            // inserted mentions never trigger it.
            if (count == 1 && before == 0 && s.charAt(start) == '@') {
                atStartPosition = start;
                if (atListener != null) {
                    atListener.onAtStart();
                }
                // The show is posted rather than called, so the picker opens after the current
                // text change has finished.
                Handler_.b().postDelayed(() -> handlePopShow(), 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Deletes a whole mention when the cursor sits right after it and returns true; otherwise
     * returns false so the normal backspace runs. The lookup covers spans overlapping the
     * character before the cursor.
     */
    private boolean performBackspace() {
        int selectionStart = getSelectionStart();
        Editable editable = getText();
        MentionSpan[] tags = editable.getSpans(selectionStart - 1, selectionStart, MentionSpan.class);
        if (tags.length > 0) {
            MentionSpan tag = tags[0];
            int start = editable.getSpanStart(tag);
            int end = editable.getSpanEnd(tag);
            if (selectionStart == end) {
                editable.delete(start, end);
                return true;
            }
        }
        return false;
    }

    public void setOnAtListener(OnAtListener listener) {
        this.atListener = listener;
    }

    private void reset() {
        atStartPosition = -1;
    }

    //解析at信息
    public void parseAtTargetsFromText() {
        // Scans the plain text, so any @name followed by the separator counts, typed or inserted.
        // Ids pass through a HashSet, so duplicates collapse and atIds follows set order, not text
        // order. For '@ab', separator, ' hi ', then the all-members mention, isAtAll becomes true
        // and atIds holds only ab.
        clearAtTargets();
        String realText = getText().toString();
        if (TextUtils.isEmpty(realText)) {
            return;
        }
        HashSet<String> atMemberIds = new HashSet<>();
        Pattern pattern = Pattern.compile(AT_PATTERN);
        Matcher matcher = pattern.matcher(realText);
        while (matcher.find()) {
            String found = matcher.group();
            if (found.length() <= 2) {
                continue;
            }
            // strip the leading '@' and the trailing separator
            String targetId = found.substring(1, found.length() - 1);
            if (ALL_MEMBER.equals(targetId)) {
                isAtAll = true;
            } else
                atMemberIds.add(targetId);
        }
        for (String atMember : atMemberIds) {
            Target atId = new Target();
            atId.setTargetId(atMember);
            atIds.add(atId);
        }
    }

    /**
     * Returns the live list, which the next rescan clears and refills.
     */
    public List<Target> getAtTargets() {
        return atIds;
    }

    public boolean isAtAll() {
        return isAtAll;
    }

    /**
     * Every input connection handed to the IME is wrapped, so its backspaces reach
     * performBackspace.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new AtInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

}
