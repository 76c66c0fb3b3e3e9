/*
 * Drives a RecyclerView form for publishing a live notice: position 0 is a header holding cover,
 * title, intro, start time, tag, feed type and a toggle, then one cell per entry of mDatalist,
 * then a final plus cell that opens the offer chooser. The header's inputs write straight into
 * public fields (title and intro text, the five date fields, tag, feed), and each header bind
 * shows those fields again. The time picker and the feed chooser work together through feed and
 * TWO_DAY_DUR. For a channel feed, the picker's first value and default are pushed two days ahead.
 * Switching into or out of a channel feed clears the chosen time. Deleting an offer changes the
 * list given to setDatalist and notifies the adapter, while the one-deal toggle is stored in
 * SharedPreferences.
 */
package com.alibaba.wireless.anchor.notice;

import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.createlive.support.dialog.ChoosePicSourceDialog;
import com.alibaba.wireless.anchor.publish.ChannelBean;
import com.alibaba.wireless.anchor.publish.TagBean;
import com.alibaba.wireless.anchor.publish.model.ChannelRepository;
import com.alibaba.wireless.anchor.publish.model.TagRepository;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.anchor.util.TimeUtil;
import com.alibaba.wireless.anchor.view.ChannelDialog;
import com.alibaba.wireless.anchor.view.ChooseFeedAttributeDialog;
import com.alibaba.wireless.anchor.view.TagDialog;
import com.alibaba.wireless.anchor.view.timepick.DatePickerDialog;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PublishNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View types returned by getItemViewType: the header is always at position 0, the plus cell is
     * always last, and every position in between is an offer.
     */
    public static final int HEADER_TYPE = 1;
    public static final int PLUS_TYPE = 2;
    public static final int OFFER_TYPE = 3;
    /**
     * Character limits for the title and intro fields; the watchers cut input longer than these,
     * and the counters turn red once a field reaches them.
     */
    private int addTitleMaxLimit = 15;
    private int infoMaxLimit = 100;


    /**
     * Chosen start time. mMonth is 1-based (setFixedStartTime adds 1 to Calendar.MONTH, and the
     * picker code subtracts 1 again). When mYear and mMonth are both 0, no time is set, which is
     * the state resetTime restores.
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMin;

    /**
     * Values stored in feed and passed to the date picker. CHANNEL_FEED and CHANNEL_FEED2 get the
     * same two-day start rule throughout this class.
     */
    public static final int PUBLIC_FEED = 0;
    public static final int PRIVATE_FEED = 1;
    public static final int MICRO_SUPPLY_FEED = 2;
    public static final int CHANNEL_FEED = 3;
    public static final int CHANNEL_FEED2 = 4;

    /**
     * 增加标题
     */
    public CharSequence addTitleWordNum;
    /**
     * 介绍
     */
    public CharSequence infoWordNum;
    /**
     * Chosen tag text; it is shown when non-empty and is also passed to the tag repository when
     * tags load.
     */
    public String tag;
    public ChannelBean channel;
    /**
     * 0: 公开直播 1: 私密直播
     */
    public int feed = -1;
    /**
     * 商家等级
     */
    private int grade = -1;

    /**
     * 推流类型
     */
    private int streamerType;

    /**
     * The same list object the caller passed in, not a copy, so removals made by the delete button
     * also change the caller's list.
     */
    private List<IOffer> mDatalist;
    private PublishNoticeActivity context;
    /**
     * One chooser instance, reused by every tap on the plus cell.
     */
    private ChooseOfferDialog dialog = new ChooseOfferDialog();


    private TagRepository tagRepository = TagRepository.newTagRepository();
    private ChannelRepository channelRepository = ChannelRepository.newTagRepository();

    /**
     * Set only after setFixedStartTime parses its input; while true, tapping the time row only
     * shows the stored time again and never opens the picker.
     */
    private boolean startTimeFixed = false;

    private boolean domainSwitchReady;
    /**
     * Current one-deal toggle state, loaded from SharedPreferences in setOneDealState and flipped
     * by toggleOneDealState.
     */
    private boolean mSupportOneDeal = false;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public PublishNoticeAdapter(PublishNoticeActivity context, boolean domainSwitchReady) {
        this.context = context;
        this.domainSwitchReady = domainSwitchReady;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setStreamerType(int streamerType) {
        this.streamerType = streamerType;
    }


    public void setDatalist(List<IOffer> datalist) {
        this.mDatalist = datalist;
    }

    /**
     * Takes a Unix time in seconds as a string and multiplies it by 1000 to get milliseconds, then
     * splits it into the local date fields. Calendar.MONTH is 0 for January, so it is stored as 1.
     * If the string does not parse, the exception is only printed: the fields and startTimeFixed
     * keep their old values, and the time stays editable.
     */
    public void setFixedStartTime(String startTime) {
        try {
            Date date = new java.util.Date(Long.parseLong(startTime) * 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            this.mYear = calendar.get(Calendar.YEAR);
            this.mMonth = calendar.get(Calendar.MONTH) + 1;
            this.mDay = calendar.get(Calendar.DATE);
            this.mHour = calendar.get(Calendar.HOUR_OF_DAY);
            this.mMin = calendar.get(Calendar.MINUTE);
            startTimeFixed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins offer ids with commas and no trailing separator. For example, ids 11, 22 and 33 give
     * "11,22,33". A null or empty list gives "".
     */
    public String getOfferIds() {
        StringBuilder stringBuilder = new StringBuilder();
        List<IOffer> datalist = mDatalist;
        if (datalist != null) {
            int size = datalist.size();
            for (int i = 0; i < size; i++) {
                IOffer item = datalist.get(i);
                stringBuilder.append(item.getId());
                if (i != size - 1) {
                    stringBuilder.append(",");
                }
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_anchor_notice_header, parent, false);
            return new HeaderVH(headerView);
        } else if (viewType == PLUS_TYPE) {
            View plusView = LayoutInflater.from(context).inflate(R.layout.item_anchor_notice_plus, parent, false);
            return new PlusVH(plusView);
        } else if (viewType == OFFER_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_anchor_notice_offer, parent, false);
            return new OfferVH(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == HEADER_TYPE) {
            final HeaderVH headerVH = (HeaderVH) holder;
            headerVH.helpTv.setOnClickListener(this);
            headerVH.helpImageView.setOnClickListener(this);
            headerVH.closeImageView.setOnClickListener(this);
            headerVH.oneToggleView.setOnClickListener(this);

            final String coverUrl = context.getCoverUrl();
            // The cover placeholder is hidden only when the activity already reports a cover URL;
            // with an empty URL the layout's default stays.
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(headerVH.mCoverImageView, coverUrl);
                // 已有封面无需再显示加号
                headerVH.mPlusLay.setVisibility(View.GONE);
            }
            headerVH.mCoverLay.setOnClickListener(this);
            setTitleLay(headerVH);
            setIntroLay(headerVH);
            setTimeLay(headerVH);
            setTagLay(headerVH);
            setPrivateLay(headerVH);

            setOneDealState(headerVH);

        } else if (type == PLUS_TYPE) {
            PlusVH plusVH = (PlusVH) holder;
            plusVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null) {
                        dialog.show(context.getSupportFragmentManager(), R.id.notice_root, "offer");
                    }
                }
            });

        } else if (type == OFFER_TYPE) {
            final OfferVH offerVH = (OfferVH) holder;
            int index = position - 1;
            List<IOffer> offers = mDatalist;
            // The bounds check guards against a position past the list; in that case the cell
            // keeps whatever its recycled views last showed.
            if (offers != null && index < offers.size()) {
                IOffer offer = offers.get(index);
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(offerVH.imageView, offer.getImageUrl());
                if (TextUtils.isEmpty(offer.getOfferName())) {
                    offerVH.nameTv.setText("");
                } else {
                    offerVH.nameTv.setText(offer.getOfferName());
                }
                if (TextUtils.isEmpty(offer.getOfferPrice())) {
                    offerVH.priceTv.setText("");
                } else {
                    offerVH.priceTv.setText("¥" + offer.getOfferPrice());
                }
                // The delete button carries its offer as the view tag, so the listener removes the
                // exact object bound to this cell, not whatever sits at an index.
                offerVH.delImageView.setTag(offer);
            }
            offerVH.delImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<IOffer> offers = mDatalist;
                    if (offers != null) {
                        IOffer tag = (IOffer) offerVH.delImageView.getTag();
                        if (tag != null) {
                            // Removes by object through List.remove(Object), so it uses equals and
                            // takes out only the first match.
                            offers.remove(tag);
                            notifyItemRemoved(position);
                            // The listener captured position when it was bound. Marking the
                            // following cells as changed makes them bind again and pick up their
                            // shifted positions, so a later delete notifies the right slot.
                            if (position < getItemCount()) {
                                notifyItemRangeChanged(position, getItemCount() - position);
                            }
                        }
                    }
                }
            });
        }
        // Alternating margins for offer and plus cells. Odd positions (1, 3, ...) get 20dp left
        // and 4dp right; even positions get 0 left and 8dp right. With three offers, positions 1
        // and 3 are odd, while 2 and the plus cell at 4 are even.
        if (type == PLUS_TYPE || type == OFFER_TYPE) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position % 2 == 1) {
                layoutParams.leftMargin = DisplayUtil.dipToPixel(20);
                layoutParams.rightMargin = DisplayUtil.dipToPixel(4);
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = DisplayUtil.dipToPixel(8);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Header plus offers plus the plus cell. A null list still shows the header and plus cell
        // (2), and three offers give 5.
        List<IOffer> offers = mDatalist;
        if (offers == null) {
            return 2;
        }
        // 1个头部,1个加号
        return offers.size() + 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The plus test relies on getItemCount, so the plus cell follows the list size. For
        // example, with 3 offers, position 4 is the plus cell.
        if (position == 0) {
            return HEADER_TYPE;
        } else if (position == getItemCount() - 1) {
            return PLUS_TYPE;
        } else {
            return OFFER_TYPE;
        }
    }

    /**
     * Hides the whole one-deal row when LiveUtil says not to show it, and returns before reading
     * the stored preference. Otherwise it loads the saved state into mSupportOneDeal so that
     * toggleOneDealState flips the right value.
     */
    private void setOneDealState(HeaderVH headerVH) {
        if (!LiveUtil.isShowOneDeal()) {
            headerVH.oneLayout.setVisibility(View.GONE);
            return;
        }
        headerVH.oneLayout.setVisibility(View.VISIBLE);

        mSupportOneDeal = SharedPreferencesHelper.getBoolean(context, "key_one_deal_advance");
        if (mSupportOneDeal) {
            headerVH.oneToggleView.setImageResource(R.drawable.anchor_toggle_btn_open);
        } else {
            headerVH.oneToggleView.setImageResource(R.drawable.anchor_toggle_btn_close);
        }
    }

    /**
     * Flips the in-memory state, writes it to SharedPreferences under the same key setOneDealState
     * reads, and swaps the toggle image to match.
     */
    private void toggleOneDealState(ImageView imageView){
        mSupportOneDeal = !mSupportOneDeal;
        SharedPreferencesHelper.setBoolean(context, "key_one_deal_advance", mSupportOneDeal);
        if (mSupportOneDeal) {
            imageView.setImageResource(R.drawable.anchor_toggle_btn_open);
        } else {
            imageView.setImageResource(R.drawable.anchor_toggle_btn_close);
        }
    }

    private void setTitleLay(final HeaderVH headerVH) {
        // Puts a saved title back into the field. The counter shows length/limit, turns red at or
        // over the limit, and is hidden when empty. For example, 15 of 15 characters shows "15/15"
        // in red.
        if (!TextUtils.isEmpty(addTitleWordNum)) {
            headerVH.addTitleWordLimitTv.setText(addTitleWordNum.length() + "/" + addTitleMaxLimit);
            if (addTitleWordNum.length() >= addTitleMaxLimit) {
                headerVH.addTitleWordLimitTv.setTextColor(Color.parseColor("#F43314"));
            } else {
                headerVH.addTitleWordLimitTv.setTextColor(Color.parseColor("#999999"));
            }
            if (addTitleWordNum.length() == 0) {
                headerVH.addTitleWordLimitTv.setVisibility(View.INVISIBLE);
            } else {
                headerVH.addTitleWordLimitTv.setVisibility(View.VISIBLE);
            }
            // Setting the text before adding the watcher below means this restore does not run the
            // new watcher.
            headerVH.addTitleEdit.setText(addTitleWordNum);
        }
        // A new watcher is added on each header bind. Each one writes the latest text into
        // addTitleWordNum and enforces addTitleMaxLimit.
        headerVH.addTitleEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so the length check below sees the
                // text after this edit.
                addTitleWordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                headerVH.addTitleWordLimitTv.setText(s.length() + "/" + addTitleMaxLimit);
                if (s.length() >= addTitleMaxLimit) {
                    headerVH.addTitleWordLimitTv.setTextColor(Color.parseColor("#F43314"));
                } else {
                    headerVH.addTitleWordLimitTv.setTextColor(Color.parseColor("#999999"));
                }
                if (s.length() == 0) {
                    headerVH.addTitleWordLimitTv.setVisibility(View.INVISIBLE);
                } else {
                    headerVH.addTitleWordLimitTv.setVisibility(View.VISIBLE);
                }

                // The watcher reads the cursor after the edit. For example, with a limit of 15,
                // typing a 16th char leaves the cursor just past it, so delete(cursor - 1, cursor)
                // removes that char; a longer paste loses all its excess before the cursor, or
                // the tail past the limit if the cursor is too near the start.
                selectionStart = headerVH.addTitleEdit.getSelectionStart();
                selectionEnd = headerVH.addTitleEdit.getSelectionEnd();
                // The excess count is length minus limit. A 3-character paste that takes 14
                // characters to 17 gives excess 2, so the two characters just before the cursor
                // are removed.
                if (addTitleWordNum.length() > addTitleMaxLimit) {
                    // 删除多余输入的字（不会显示出来）
                    int deleteStart =
                            selectionStart - (addTitleWordNum.length() - addTitleMaxLimit);
                    if (deleteStart >= 0) {
                        s.delete(deleteStart, selectionEnd);
                    } else {
                        s.delete(addTitleMaxLimit, s.length());
                    }
                    int tempSelection = selectionEnd;
                    // Setting the text again runs this watcher once more, but the text is now at
                    // or under the limit, so the delete branch does not repeat.
                    headerVH.addTitleEdit.setText(s);
                    headerVH.addTitleEdit.setSelection(tempSelection);
                }
            }
        });
    }

    private void setIntroLay(final HeaderVH headerVH) {
        // Same restore as the title, using infoMaxLimit. For example, 100 intro characters shows
        // "100/100" in red.
        if (!TextUtils.isEmpty(infoWordNum)) {
            headerVH.introWordLimitTv.setText(infoWordNum.length() + "/" + infoMaxLimit);
            if (infoWordNum.length() >= infoMaxLimit) {
                headerVH.introWordLimitTv.setTextColor(Color.parseColor("#F43314"));
            } else {
                headerVH.introWordLimitTv.setTextColor(Color.parseColor("#999999"));
            }
            if (infoWordNum.length() == 0) {
                headerVH.introWordLimitTv.setVisibility(View.INVISIBLE);
            } else {
                headerVH.introWordLimitTv.setVisibility(View.VISIBLE);
            }
            headerVH.introEdit.setText(infoWordNum);
        }
        // Same two-step flow as the title watcher: onTextChanged records the text in infoWordNum,
        // and afterTextChanged updates the counter and trims anything over infoMaxLimit.
        headerVH.introEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infoWordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                headerVH.introWordLimitTv.setText(s.length() + "/" + infoMaxLimit);
                if (s.length() >= infoMaxLimit) {
                    headerVH.introWordLimitTv.setTextColor(Color.parseColor("#F43314"));
                } else {
                    headerVH.introWordLimitTv.setTextColor(Color.parseColor("#999999"));
                }
                if (s.length() == 0) {
                    headerVH.introWordLimitTv.setVisibility(View.INVISIBLE);
                } else {
                    headerVH.introWordLimitTv.setVisibility(View.VISIBLE);
                }
                selectionStart = headerVH.introEdit.getSelectionStart();
                selectionEnd = headerVH.introEdit.getSelectionEnd();
                // Over the limit, the excess before the cursor is removed and the cursor is
                // restored, as in the title watcher.
                if (infoWordNum.length() > infoMaxLimit) {
                    int deleteStart = selectionStart - (infoWordNum.length() - infoMaxLimit);
                    if (deleteStart >= 0) {
                        s.delete(deleteStart, selectionEnd);
                    } else {
                        s.delete(infoMaxLimit, s.length());
                    }
                    int tempSelection = selectionEnd;
                    headerVH.introEdit.setText(s);
                    headerVH.introEdit.setSelection(tempSelection);
                }
            }
        });
    }

    private void setTimeLay(final HeaderVH headerVH) {
        // Shows a stored time only when the year or month is non-zero; a time cleared by resetTime
        // leaves the row's layout text.
        if ((mYear != 0) || (mMonth != 0)) {
            String timeStr = TimeFormatUtil.getFormatTimeStr(mYear, mMonth, mDay, mHour, mMin);
            headerVH.timeTv.setText(timeStr);
            headerVH.timeTv.setTextColor(Color.parseColor("#222222"));
        }
        headerVH.timeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fixed start time from setFixedStartTime cannot be changed; the tap only draws
                // it again.
                if (startTimeFixed) {
                    String timeStr = TimeFormatUtil.getFormatTimeStr(mYear, mMonth, mDay, mHour, mMin);
                    headerVH.timeTv.setText(timeStr);
                    headerVH.timeTv.setTextColor(Color.parseColor("#222222"));
                    return;
                }
                // 显示时间选择框
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTimeInMillis(TimeStampManager.getServerTime());
                int year = mYear;
                int month = mMonth - 1;
                int day = mDay;
                int hour = mHour;
                int min = mMin;

                // With no time stored, the default becomes the current server time, whose month
                // from Calendar is already 0-based, so nothing is subtracted here.
                if (mYear == 0 && mMonth == 0) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    min = calendar.get(Calendar.MINUTE);
                }


                Calendar first;
                // For channel feeds the first value passed to the picker is midnight, two days
                // after today's server date; other feeds use the current server moment.
                if (feed == CHANNEL_FEED || feed == CHANNEL_FEED2) {
                    first = Calendar.getInstance(TimeZone.getDefault());
                    first.setTimeInMillis(TimeStampManager.getServerTime());
                    first.add(Calendar.DAY_OF_MONTH, 2);
                    first.set(Calendar.HOUR_OF_DAY, 0);
                    first.set(Calendar.MINUTE, 0);
                } else {
                    first = Calendar.getInstance(TimeZone.getDefault());
                    first.setTimeInMillis(TimeStampManager.getServerTime());
                }


                int firstY = first.get(Calendar.YEAR);
                int firstM = first.get(Calendar.MONTH);
                int firstD = first.get(Calendar.DAY_OF_MONTH);
                int firstH = first.get(Calendar.HOUR_OF_DAY);
                int firstMi = first.get(Calendar.MINUTE);

                if (feed == CHANNEL_FEED || feed == CHANNEL_FEED2) {
                    //开播时间   > 后天   选显示的时间   <= 后天   选后天同一时刻
                    long startTime = TimeFormatUtil.getTimeL(mYear, mMonth - 1, mDay, mHour, mMin);
                    Calendar startCal = Calendar.getInstance(TimeZone.getDefault());

                    startCal.setTimeInMillis(startTime);

                    //将设置的开播时间 和  当前时间      的   时分秒都重置为0
                    TimeUtil.resetHHmmss(startCal);

                    Calendar nowCal = Calendar.getInstance(TimeZone.getDefault());
                    nowCal.setTimeInMillis(TimeStampManager.getServerTime());
                    TimeUtil.resetHHmmss(nowCal);
                    long daDur = startCal.getTimeInMillis() - nowCal.getTimeInMillis();

                    if (daDur < TWO_DAY_DUR) {
                        // The shift is applied to the server-time calendar, so the default becomes
                        // exactly now plus two days, and the stored hour and minute are replaced
                        // too.
                        calendar.add(Calendar.DAY_OF_MONTH, 2);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                        hour = calendar.get(Calendar.HOUR_OF_DAY);
                        min = calendar.get(Calendar.MINUTE);
                    }
                }

                // The picker gets the default time, the feed type and the first value. Its pick
                // callback stores the chosen fields, updates the label and closes the dialog.
                DatePickerDialog dialog = new DatePickerDialog(context, year, month, day, hour, min);
                dialog.setFeedAttribute(feed);
                dialog.setFirst(firstY, firstM, firstD, firstH, firstMi);
                final DatePickerDialog finalDialog = dialog;
                dialog.setPickListener(new DatePickerDialog.OnPickListener() {
                    @Override
                    public void onClick(int y, int m, int d, int h, int min) {
                        // The picked month is stored as delivered by the picker, and the label
                        // formats these same values.
                        mYear = y;
                        mMonth = m;
                        mDay = d;
                        mHour = h;
                        mMin = min;
                        String timeStr = TimeFormatUtil.getFormatTimeStr(y, m, d, h, min);
                        headerVH.timeTv.setText(timeStr);
                        headerVH.timeTv.setTextColor(Color.parseColor("#222222"));
                        DialogUtil.dimiss(finalDialog);
                    }
                });
                DialogUtil.show(dialog);
            }
        });
    }

    private void loadChannel(final ChannelDialog dialog) {
        channelRepository.loadData(new ChannelRepository.LoadChannelCallback() {
            @Override
            public void onChannelsLoaded(final List<ChannelBean> channels) {
                if (channels == null || channels.isEmpty()) {
                    dialog.noNet();
                } else {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setDatas(channels);
                            dialog.dataLoad();
                        }
                    });
                }
            }
        }, channel);
    }

    private void setTagLay(final HeaderVH headerVH) {
        // A non-empty stored tag is shown with the selected background; otherwise the layout's
        // default text and background stay.
        if (!TextUtils.isEmpty(tag)) {
            headerVH.tagTv.setText(tag);
            headerVH.tagTv.setBackgroundResource(R.drawable.anchor_tag_tv_selected_bg2);
        }
        headerVH.tagLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before loadTag starts, so it is already open when the
                // results arrive or when noNet is called.
                final TagDialog dialog = new TagDialog(context, R.style.anchor_tag_dialog);
                DialogUtil.show(dialog);

                loadTag(dialog);
                dialog.setOnCheckedListener(new TagDialog.OnCheckedListener() {
                    @Override
                    public void onChecked(View v, TagBean tagB) {
                        // The tag field is assigned even when the picked tag is empty, but the
                        // label changes only for a non-empty tag, so an empty pick leaves the old
                        // text on screen.
                        tag = tagB.tag;
                        if (!TextUtils.isEmpty(tag)) {
                            headerVH.tagTv.setText(tag);
                            headerVH.tagTv.setBackgroundResource(R.drawable.anchor_tag_tv_selected_bg2);
                        }
                        DialogUtil.dimiss(dialog);
                    }
                });
            }
        });
    }

    private void loadTag(final TagDialog dialog) {
        // A null or empty result calls dialog.noNet directly from the callback. A non-empty list
        // is posted through Handler_ before it is handed to the dialog. The current tag is passed
        // along with the request.
        tagRepository.loadData(new TagRepository.LoadTagCallback() {
            @Override
            public void onTagsLoaded(final List<TagBean> tagList) {
                if (tagList == null || tagList.isEmpty()) {
                    dialog.noNet();
                } else {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setDatas(tagList);
                            dialog.dataLoad();
                        }
                    });
                }
            }
        }, tag);
    }

    private void setPrivateLay(final HeaderVH headerVH) {
        // Sets the feed label from the stored feed; -1 or any other value leaves the layout text.
        if (feed == PUBLIC_FEED) {
            headerVH.privateTv.setText("公开直播");
            headerVH.privateTv.setTextColor(Color.parseColor("#222222"));
        } else if (feed == PRIVATE_FEED) {
            headerVH.privateTv.setText("私密直播");
            headerVH.privateTv.setTextColor(Color.parseColor("#222222"));
        } else if (feed == MICRO_SUPPLY_FEED) {
            headerVH.privateTv.setText("采源宝直播");
            headerVH.privateTv.setTextColor(Color.parseColor("#222222"));
        } else if (feed == CHANNEL_FEED || feed == CHANNEL_FEED2) {
            headerVH.privateTv.setText("频道直播");
            headerVH.privateTv.setTextColor(Color.parseColor("#222222"));
        }
        headerVH.privateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseFeedAttributeDialog dialog = new ChooseFeedAttributeDialog(context, R.style.anchor_choose_feed_attribute_dialog, 2);
                dialog.setChooseFeedClickLister(new ChooseFeedAttributeDialog.ChooseFeedClickLister() {
                    @Override
                    public void onClick(int feedB) {
                        //公开 / 私密 / 2解锁  -》   频道 / 频道2
                        // 频道 / 频道2  -》 公开 / 私密 / 2解锁
                        if ((feed != feedB) && ((feed == CHANNEL_FEED || feedB == CHANNEL_FEED) ||
                                (feed == CHANNEL_FEED2 || feedB == CHANNEL_FEED2))) {
                            resetTime();
                            headerVH.timeTv.setText("设置直播开始时间");
                            headerVH.timeTv.setTextColor(Color.parseColor("#999999"));
                        }

                        // feed is updated before the label switch, so the branches below describe
                        // the newly chosen type.
                        feed = feedB;
                        if (feed == PUBLIC_FEED) {
                            headerVH.privateTv.setText("频道浮现");
                        } else if (feed == PRIVATE_FEED) {
                            headerVH.privateTv.setText("私密直播");
                        } else if (feed == MICRO_SUPPLY_FEED) {
                            headerVH.privateTv.setText("采源宝直播");
                        } else if (feed == CHANNEL_FEED || feed == CHANNEL_FEED2) {
                            headerVH.privateTv.setText("频道直播");
                            // For a channel feed, a start less than TWO_DAY_DUR after server now
                            // only resets the label to its prompt; the stored date fields are not
                            // cleared here.
                            long startTime = TimeFormatUtil.getTimeL(mYear, mMonth - 1, mDay, mHour, mMin);
                            long nowTime = TimeStampManager.getServerTime();

                            if (startTime - nowTime < TWO_DAY_DUR) {
                                headerVH.timeTv.setText("设置直播开始时间");
                                headerVH.timeTv.setTextColor(Color.parseColor("#999999"));
                            }
                        }

                        if (feed == CHANNEL_FEED2) {
                            if (domainSwitchReady) {
                                //频道直播2
                            }
                        }

                        // Every branch above ends with the dark label colour, including a feed
                        // value with no matching label.
                        headerVH.privateTv.setTextColor(Color.parseColor("#222222"));
                    }
                });
                DialogUtil.show(dialog);
            }
        });
    }

    /**
     * Zeros are the "no time chosen" marker checked by setTimeLay and its click handler.
     */
    private void resetTime() {
        mYear = 0;
        mMonth = 0;
        mDay = 0;
        mHour = 0;
        mMin = 0;
    }

    @Override
    public void onClick(View view) {
        // Handles the header controls registered in onBindViewHolder, chosen by view id. The cover
        // dialog reports back to the activity, and close finishes the activity.
        int id = view.getId();
        if (id == R.id.cover_lay) {
            ChoosePicSourceDialog dialog = new ChoosePicSourceDialog(context, R.style.anchor_choose_pic_source_dialog);
            dialog.setChoosePicSourceClickLister(context);
            dialog.show();

        } else if (id == R.id.close) {
            if (context != null) {
                context.finish();
            }

        } else if (id == R.id.help_tv || id == R.id.help_image) {
            Nav.from(context).to(Uri.parse("https://view.1688.com/cms/mobile/168live/zbzm.html"));

        } else if (id == R.id.private_lay) {

        } else if (id == R.id.toggle_btn){
            // The toggle id is expected on an ImageView; any other view type is ignored so the
            // cast below cannot fail.
            if (!(view instanceof ImageView)) {
                return;
            }
            toggleOneDealState((ImageView) view);
        }
    }

    /**
     * Holds every header control, looked up once when the holder is created, so that each bind
     * only sets listeners and values.
     */
    public static class HeaderVH extends RecyclerView.ViewHolder {
        public FrameLayout mCoverLay;
        public AlibabaImageView mCoverImageView;
        public LinearLayout mPlusLay;
        public ImageView closeImageView;
        public TextView helpTv;
        public ImageView helpImageView;
        public EditText addTitleEdit;
        public TextView addTitleWordLimitTv;
        public EditText introEdit;
        public TextView introWordLimitTv;
        public LinearLayout timeLay;
        public TextView timeTv;
        public LinearLayout tagLay;
        public TextView tagTv;
        public View privateLay;
        public TextView privateTv;
        public LinearLayout oneLayout;
        public ImageView oneToggleView;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public HeaderVH(View itemView) {
            super(itemView);
            mCoverLay = itemView.findViewById(R.id.cover_lay);
            mCoverImageView = itemView.findViewById(R.id.cover);
            mPlusLay = itemView.findViewById(R.id.plus_lay);

            closeImageView = itemView.findViewById(R.id.close);
            helpImageView = itemView.findViewById(R.id.help_image);
            helpTv = itemView.findViewById(R.id.help_tv);

            addTitleEdit = itemView.findViewById(R.id.add_title_edit);
            addTitleWordLimitTv = itemView.findViewById(R.id.add_title_word_limit);
            introEdit = itemView.findViewById(R.id.intro_edit);
            introWordLimitTv = itemView.findViewById(R.id.intro_word_limit);
            timeLay = itemView.findViewById(R.id.time_lay);
            timeTv = itemView.findViewById(R.id.time_tv);
            tagLay = itemView.findViewById(R.id.tag_lay);
            tagTv = itemView.findViewById(R.id.tag_tv);
            privateLay = itemView.findViewById(R.id.private_lay);
            privateTv = itemView.findViewById(R.id.private_tv);

            // The one-deal row and its toggle; setOneDealState shows or hides the row, and onClick
            // routes toggle taps by the toggle_btn id.
            oneLayout = itemView.findViewById(R.id.tag_one_deal);
            oneToggleView = itemView.findViewById(R.id.toggle_btn);
        }
    }

    /**
     * The plus cell needs no child views; its whole itemView gets the click listener that opens
     * the offer chooser.
     */
    public static class PlusVH extends RecyclerView.ViewHolder {

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public PlusVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * An offer cell's image, name, price and delete button. The delete button also carries the
     * bound offer as its view tag.
     */
    public static class OfferVH extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView nameTv;
        public TextView priceTv;
        public ImageView delImageView;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public OfferVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            nameTv = itemView.findViewById(R.id.name);
            priceTv = itemView.findViewById(R.id.price);
            delImageView = itemView.findViewById(R.id.del);
        }
    }

    /**
     * Two days in milliseconds: 2 × 24 × 3600 × 1000 = 172,800,000. All factors are int, and the
     * product is below Integer.MAX_VALUE (2,147,483,647), so it does not overflow before widening
     * to long.
     */
    public static final long TWO_DAY_DUR = 2 * 24 * 3600 * 1000;

}
