/*
 * Keeps a scrolling chat feed of follow, enter and text messages, with the oldest at index 0 and
 * the newest appended at the end, capped at 200 by dropping from the front. isValid filters out
 * other message types before they reach the list. A run of consecutive enter messages collapses
 * into one row, whose user list is replaced by each newer one. The holder for the last row
 * animates through the entering users' names with a runnable that reposts itself. Each view holder
 * stops its previous runnable on rebind, since a recycled TextView could otherwise keep receiving
 * text from an old message.
 */
package com.taobao.taolive.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.model.ChatMessage;
import com.taobao.taolive.ui.model.UserAvatar;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {
    private ArrayList<ChatMessage> mMessageList;
    private Context mContext;
    private static final int MAX_SIZE = 200;

    public ChatListAdapter(Context context) {
        mContext = context;
        mMessageList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    /**
     * Only these three types are rendered; bindData has no branch for any other type.
     */
    private boolean isValid(ChatMessage msg) {
        return msg != null &&
                (msg.mType == ChatMessage.MessageType.ENTER ||
                        msg.mType == ChatMessage.MessageType.FOLLOW ||
                        msg.mType == ChatMessage.MessageType.TXT);
    }

    public void clear() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<ChatMessage> list) {
        if (list != null && list.size() > 0) {
            ArrayList<ChatMessage> validList = new ArrayList<>();
            for (ChatMessage msg : list) {
                if (isValid(msg)) {
                    validList.add(msg);
                }
            }
            if (validList.size() > 0) {
                mMessageList.addAll(validList);
                // Removing from the front discards the oldest: 198 stored plus 5 valid gives 203,
                // so the entry at index 0 is removed three times.
                if (mMessageList.size() > MAX_SIZE) {
                    while (mMessageList.size() > MAX_SIZE) {
                        mMessageList.remove(0);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public void addItem(ChatMessage msg) {
        if (msg != null && mMessageList != null && isValid(msg)) {
            // A new enter message that follows an existing enter row reuses that row instead of
            // adding one, so the feed shows a single updating entry line.
            if (msg.mType == ChatMessage.MessageType.ENTER && mMessageList.size() > 0) {
                ChatMessage lastMsg = mMessageList.get(mMessageList.size() - 1);
                if (lastMsg.mType == ChatMessage.MessageType.ENTER) {
                    // The last row's list is replaced, not extended, so it ends up holding only
                    // the newest message's users.
                    lastMsg.mEnterUsers.clear();
                    lastMsg.mEnterUsers.addAll(msg.mEnterUsers);
                    notifyDataSetChanged();
                    return;
                }
            }
            mMessageList.add(msg);
            if (mMessageList.size() > MAX_SIZE) {
                mMessageList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    public void removeItem() {
        if (mMessageList != null && mMessageList.size() > 0) {
            mMessageList.remove(0);
            // Removes the oldest row with an item-level notification instead of a full refresh.
            notifyItemRemoved(0);
        }
    }

    public void removeItem(ChatMessage msg) {
        if (mMessageList != null) {
            // The lookup goes through indexOf, so matching follows ChatMessage.equals.
            int index = mMessageList.indexOf(msg);
            if (index >= 0) {
                mMessageList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onBindViewHolder(MsgItemViewHolder holder, int position) {
        ChatMessage msg = mMessageList.get(position);
        holder.bindData(msg);
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.taolive_msg_item, parent, false);
        return new MsgItemViewHolder(view);
    }

    /**
     * Shows one entering user's name at a time on a TextView, stepping every 150 ms until the list
     * runs out or stop is called.
     */
    public static class EnterRunnalbe implements Runnable {

        private TextView mTextView;
        private int mIndex = 0;
        private ArrayList<UserAvatar> mAvatars = new ArrayList<>();
        private boolean mStop = false;

        public EnterRunnalbe(TextView tv, ArrayList<UserAvatar> users) {
            mTextView = tv;
            if (users != null) {
                mAvatars = users;
            }
        }

        @Override
        public void run() {
            // With three users, the first call shows user 0 at once, user 1 after 150 ms and user
            // 2 after 300 ms; the next call finds mIndex equal to the size and posts nothing more.
            if (!mStop) {
                if (mIndex < mAvatars.size()) {
                    mTextView.setText(mAvatars.get(mIndex).name + " 进入直播间");
                    mIndex++;
                    mTextView.postDelayed(this, 150);
                }
            } else {
                // After stop, the next scheduled run cancels any remaining posts of this runnable
                // instead of rescheduling.
                mTextView.removeCallbacks(this);
            }

        }

        public void stop() {
            mStop = true;
        }
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mContent;
        private EnterRunnalbe mRunnable;

        public MsgItemViewHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.taolive_chat_item_content);
        }

        public void bindData(ChatMessage msg) {
            if (msg != null) {
                // The holder is reused across positions, so the previous animation is cancelled
                // before new text is set.
                if (mRunnable != null) {
                    mContent.removeCallbacks(mRunnable);
                    mRunnable.stop();
                    mRunnable = null;

                }
                switch (msg.mType) {
                    case FOLLOW:
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_chat_follow_text));
                        mContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_chat_msg_follow_bg));
                        mContent.setText(mContext.getResources().getString(R.string.taolive_follow_hint, msg.mUserNick));
                        break;
                    case ENTER:
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_text_color_gray));
                        mContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_chat_msg_text_bg));
                        //自己显示动画
                        if (getAdapterPosition() == ChatListAdapter.this.getItemCount() - 1) {
                            mRunnable = new EnterRunnalbe(mContent, msg.mEnterUsers);
                            mRunnable.run();
                        } else {
                            mContent.setText(msg.mEnterUsers.get(msg.mEnterUsers.size() - 1).name + " 进入直播间");
                        }
                        break;
                    case TXT:
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_chat_txt_text));
                        mContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_chat_msg_text_bg));
                        // The nick plus two spaces is coloured with mNickColor: for the nick "Ann"
                        // the prefix is 5 characters, so the span covers 0 to 5 and the content
                        // keeps the text colour set above.
                        String originText = msg.mUserNick + "  ";
                        String fullText = originText + msg.mContent;
                        SpannableString style = new SpannableString(fullText);
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(msg.mNickColor)), 0,
                                originText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.setText(style);
                        break;
                }
            }
        }
    }
}
