/*
 * Builds the rows of the tribe system-message list from YWSystemMessage entries. For each row it
 * looks up the tribe locally for its logo and name, shows the message text and styles the action
 * button by whether the message is accepted. Taps, long presses and button clicks are forwarded,
 * with the row position, to the listeners the activity registered on ItemClickAdapter.
 * StrangerStyleHolder holds the row's views and only accepts a view tagged with the layout id it
 * expects.
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeSysMsgAdapter extends ItemClickAdapter<YWMessage> {

    /**
     * Fetched once per adapter from ServiceManager and used to load the tribe head images.
     */
    private ImageService mImageService = (ImageService) ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(-1810599266);
    }

    public TribeSysMsgAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the tag set here is the layout id that the
        // StrangerStyleHolder constructor checks, and without it the holder throws.
        final View view = View.inflate(mContext, R.layout.wave_newfriend_list_item, null);
        view.setTag(R.layout.wave_newfriend_list_item);
        return new StrangerStyleHolder(view, R.layout.wave_newfriend_list_item);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, int position) {
        final StrangerStyleHolder holder = (StrangerStyleHolder) viewHolder;
        // The cast requires every entry in mContactsData to be a YWSystemMessage.
        final YWSystemMessage data = (YWSystemMessage) mContactsData.get(position);

        // The row is drawn from the locally cached tribe found by the author id; if the tribe is
        // not cached, the default logo and an empty name are shown.
        TribeModel tribeModel = MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeByIdFromeLocal(data.getAuthorId());

        // The red dot is hidden on every row.
        holder.mRedPoint.setVisibility(View.GONE);
        if (tribeModel != null && !TextUtils.isEmpty(tribeModel.getHeadPath())) {
            // The head image is requested at 50 dp square and converted to pixels, and the default
            // tribe avatar is used when no path is known.
            mImageService.bindImage(holder.mLogo, tribeModel.getHeadPath(), DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50));
        } else {
            holder.mLogo.setImageResource(R.drawable.wave_avatar_qun_online);
        }
        // The name is set to null when the tribe is not cached, which clears any text left from a
        // recycled row.
        holder.mMiddleText.setText(tribeModel != null ? tribeModel.getName() : null);
        holder.mMiddleSummery.setText(data.getContent());

        // Unaccepted messages get a yellow button with the accept label and white text, while
        // accepted ones get no background, the accepted label and grey text.
        if (!data.isAccepted()) {
            holder.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            holder.mStatusBtn.setText(mContext.getString(R.string.accept_Contact_Button_Text));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mStatusBtn.setClickable(true);
        } else {
            holder.mStatusBtn.setBackgroundDrawable(null);
            holder.mStatusBtn.setText(mContext.getString(R.string.has_accept_Contact_Button_Text));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
            holder.mStatusBtn.setClickable(false);
        }

        // The divider line is hidden only under the last item.
        if (isLastItem(position)) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each bind and report the position this row was bound at; a
        // tap is forwarded only for accepted messages, so unaccepted rows do not open the tribe
        // details.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && data.isAccepted()) {
                    mOnItemClickListener.onItemClick(holder.mItemView, position);
                }
            }
        });
        holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(holder.mItemView, position);
                }
                // The long press is always consumed, even when no listener is set.
                return true;
            }
        });
        holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button click is forwarded with the row view, not the button itself, as the
                // view argument.
                if (OnItemButtonClickListener != null) {
                    OnItemButtonClickListener.onItemButtonClick(holder.mItemView, position);
                }
            }
        });
    }

    /**
     * Holds the views of one row of wave_newfriend_list_item.
     */
    private static class StrangerStyleHolder extends AliRecyclerAdapter.AliViewHolder {
        public ConverterImageView mLogo;
        public TextView mMiddleText;
        public TextView mMiddleSummery;
        public Button mStatusBtn;
        public View mLine;
        public ImageView mRedPoint;
        public View mItemView;

        static {
            ReportUtil.addClassCallTime(-1628838591);
        }

        public StrangerStyleHolder(View view, int id) {
            super(view);
            // Rejects any view whose tag is missing or differs from the expected layout id,
            // throwing a RuntimeException.
            if (view.getTag() == null || ((Integer) view.getTag()) != id) {
                throw new RuntimeException("view is not the id view");
            }
        }

        @Override
        public void initViews(View itemView) {
            this.mItemView = itemView;
            mLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            // The logo is given the converter from BitmapConvertorCenter.getConvertCricle before
            // any image is bound to it.
            mLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            mMiddleText = (TextView) itemView.findViewById(R.id.middle_text);
            mMiddleSummery = (TextView) itemView.findViewById(R.id.summery);
            mStatusBtn = (Button) itemView.findViewById(R.id.button);
            mLine = itemView.findViewById(R.id.line);
            mRedPoint = (ImageView) itemView.findViewById(R.id.red_point);
        }
    }
}
