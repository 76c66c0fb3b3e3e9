/*
 * Turns a stored system message into a parcelable record with a resolved title and body. The
 * MessageModel constructor reads the message's extra int as the type and switches on it. Six known
 * types take a localized title from application resources and build the body through a static
 * helper; each helper goes through buildText to format a resource string with the user id. Types
 * 5, 6 and 7 reuse the raw content as the body. writeToParcel and the Parcel constructor move the
 * same nine fields in the same order, so an instance can be written to and restored from a Parcel.
 */
package com.alibaba.wireless.wangwang.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;

public class SysHistoryMessageModel implements Parcelable {
    private long mMsgId = 0;

    private int mType = 0;
    private String mTitle;
    private String mBody;
    private long mDate;
    private int mIsHandled = 0;
    /**
     * The three args default to empty strings. The MessageModel constructor fills mArg1 and mArg2
     * in every branch, while mArg3 keeps "" unless a parcel supplies another value.
     */
    private String mArg1 = "";
    private String mArg2 = "";
    private String mArg3 = "";

    /**
     * Takes two arguments separated by a blank line; String.format(html_info_format, "T", "B")
     * yields "T \n\nB \n".
     */
    public static final String html_info_format = "%s \n\n%s \n";

    public static final Parcelable.Creator<SysHistoryMessageModel> CREATOR = new Parcelable.Creator<SysHistoryMessageModel>() {
        public SysHistoryMessageModel createFromParcel(Parcel source) {
            return new SysHistoryMessageModel(source);
        }

        public SysHistoryMessageModel[] newArray(int size) {
            return new SysHistoryMessageModel[size];
        }
    };

    public SysHistoryMessageModel(long msgId, int type, String title, String body, long time, int handled) {
        this.mMsgId = msgId;
        this.mType = type;
        this.mTitle = title;
        this.mBody = body;
        this.mDate = time;
        this.mIsHandled = handled;
    }

    /**
     * Titles are looked up through AppUtil.getApplication() at construction time, so the stored
     * text follows the resources active then, and parceling later carries that text unchanged.
     */
    public SysHistoryMessageModel(MessageModel model) {
        this.mMsgId = model.getMsgId();
        this.mType = model.getmExtraInt();
        this.mDate = model.getTime();
        this.mIsHandled = model.getHasRead();
        // Types 10 and 11, and types 2 and 3, each share a builder, passing status 0 for the first
        // and 1 for the second; types 5, 6 and 7 take the message content as the body.
        switch (this.mType) {
            case 11:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_AddContactRejectedTitle);
                this.mBody = buildAddContactStatusText(model.getmExtraStr1(),
                        1);
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 10:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_AddContactScuessTitle);
                this.mBody = buildAddContactStatusText(model.getmExtraStr1(),
                        0);
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 3:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_ContactRejectedTitle);
                this.mBody = buildContactStatusText(model.getmExtraStr1(),
                        1);
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 2:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_ContactScuessTitle);
                this.mBody = buildContactStatusText(model.getmExtraStr1(),
                        0);
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 1:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_BeAddedContactVerifyTitle);
                // String concatenation turns a null content into "null ", so the reason is never
                // null, and the trailing space stays in the formatted text.
                String reason = model.getContent() + " ";
                this.mBody = buildBeAddedContactVerifyText(model.getmExtraStr1(), reason);
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 4:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_AddCntNtfAddedTitle);
                this.mBody = buildAddCntNtfAddedText(model.getmExtraStr1());
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 5:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_NotityServerAdd);
                this.mBody = model.getContent();
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 6:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_NotitySuggestAdd);
                this.mBody = model.getContent();
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            case 7:
                this.mTitle = AppUtil.getApplication().getString(R.string.SysText_NotityContactNeedSync);
                this.mBody = model.getContent();
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
            default:
                // Unknown types get a fixed literal title and a body that joins the extra string
                // and the content with no separator, e.g. "u1" and "hello" give "u1hello"; a null
                // part appears as "null".
                this.mTitle = "您收到一条系统消息";
                this.mBody = model.getmExtraStr1() + model.getContent();
                this.mArg1 = model.getConversationId();
                this.mArg2 = model.getmExtraStr1();
                break;
        }

    }

    /**
     * Status 0 picks the success resource, and any other value, not just 1, picks the rejected
     * one; the user id fills the resource's placeholder.
     */
    public static String buildAddContactStatusText(String userId, int status) {
        String bodyText;
        if (status == 0) {
            bodyText = buildText(R.string.SysText_AddContactScuess,
                    userId);
        } else {
            bodyText = buildText(R.string.SysText_AddContactRejectedbody,
                    userId);
        }
        return bodyText;
    }

    public static String buildContactStatusText(String userId, int status) {
        String bodyText;
        if (status == 0) {
            bodyText = buildText(R.string.SysText_ContactScuess,
                    userId);
        } else {
            bodyText = buildText(R.string.SysText_ContactRejectedbody,
                    userId);
        }
        return bodyText;
    }

    public static String buildAddCntNtfAddedText(String userId) {
        return buildText(R.string.SysText_AddCntNtfAdded, userId);
    }

    public static String buildBeAddedContactVerifyText(String userId, String messag) {
        return buildText(R.string.SysText_BeAddedContactVerify,
                userId, messag);
    }

    /**
     * Returns an empty string instead of null when the lookup yields null, and formats only when
     * vArgs is non-null; a resource with more placeholders than arguments makes String.format
     * throw.
     */
    private static String buildText(int id, String... vArgs) {
        String msg = AppUtil.getApplication().getString(id);
        if (msg == null) {
            msg = "";
        } else {
            if (vArgs != null) {
                // The cast hands the strings over as the varargs array itself, so each one fills
                // its own placeholder.
                msg = String.format(msg, (Object[]) vArgs);
            }
        }
        return msg;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later read.
     */
    public SysHistoryMessageModel(Parcel source) {
        mMsgId = source.readLong();
        mType = source.readInt();
        mTitle = source.readString();
        mBody = source.readString();
        mDate = source.readLong();
        mIsHandled = source.readInt();
        mArg1 = source.readString();
        mArg2 = source.readString();
        mArg3 = source.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mMsgId);
        dest.writeInt(mType);
        dest.writeString(mTitle);
        dest.writeString(mBody);
        dest.writeLong(mDate);
        dest.writeInt(mIsHandled);
        dest.writeString(mArg1);
        dest.writeString(mArg2);
        dest.writeString(mArg3);
    }

    public long getMsgId() {
        return mMsgId;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public long getDate() {
        return mDate;
    }

    public int isHandled() {
        return mIsHandled;
    }

    /**
     * The handled flag is the only field with a setter, so it is the only one that changes after
     * construction.
     */
    public void setIsHandled(int handled) {
        mIsHandled = handled;
    }

    public String getArg1() {
        return mArg1;
    }

    public String getArg2() {
        return mArg2;
    }

    public String getArg3() {
        return mArg3;
    }
}
