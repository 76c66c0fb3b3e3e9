/*
 * Feeds a RecyclerView with login option rows, each showing an icon chosen from the model's type
 * and its name. Binding stores the type as the row's tag. A click reads the tag back, logs a
 * matching button-click event through UTLog for the five known types, then passes the row view to
 * the listener set by setOnClickListener. The adapter works on the list it was given and changes
 * that list in place when setData is called.
 */
package com.alibaba.wireless.widget.view.loginpop;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.utils.LoginUTConfig;

import java.util.ArrayList;

public class OtherLoginPopAdapter extends RecyclerView.Adapter<OtherLoginPopAdapter.ViewHolder> {

    private ArrayList<OtherLoginModel> mList;
    private View.OnClickListener onClickListener;

    public OtherLoginPopAdapter(ArrayList<OtherLoginModel> list) {
        this.mList = list;
    }


    /**
     * A null or empty list is ignored, so rows cannot be cleared this way. Otherwise the held list
     * is emptied and refilled in place, which also changes the list object passed to the
     * constructor.
     */
    public void setData(ArrayList<OtherLoginModel> list){
        if (list == null || list.isEmpty()) {
            return;
        }

        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_other_login_pop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A null entry leaves the holder untouched, and an empty type or name skips setting the
        // icon or the text.
        OtherLoginModel loginModel = mList.get(position);
        if (loginModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(loginModel.getLoginType())) {
            holder.loginIconIv.setImageResource(getLoginIcon(loginModel.getLoginType()));
        }
        if (!TextUtils.isEmpty(loginModel.getLoginName())) {
            holder.loginNameTv.setText(loginModel.getLoginName());
        }
        // The tag carries the type to the click handler and to the outside listener, so a listener
        // can tell rows apart by reading it; the Alipay row, for example, carries "alipay".
        holder.itemView.setTag(loginModel.getLoginType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginType = (String)v.getTag();
                // Checked first because a switch on a null String throws; unknown types log
                // nothing but still reach the listener.
                if(!TextUtils.isEmpty(loginType)){
                    switch (loginType){
                        case "sim":
                            // The page name is passed empty; only the control name differs per
                            // type.
                            UTLog.pageButtonClick("",
                                    LoginUTConfig.QTFS_PHONE);
                            break;
                        case "password":
                            UTLog.pageButtonClick("",
                                    LoginUTConfig.QTFS_PASSWORD);
                            break;
                        case "alipay":
                            UTLog.pageButtonClick("",
                                    LoginUTConfig.QTFS_ALIPAY);
                            break;
                        case "taobao":
                            UTLog.pageButtonClick("",
                                    LoginUTConfig.QTFS_TAOBAO);
                            break;
                        case "register":
                            UTLog.pageButtonClick("",
                                    LoginUTConfig.QTFS_REGISTER);
                            break;
                        default:
                            break;
                    }
                }
                // The field is read at click time, so a listener set after binding still receives
                // clicks.
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Unknown types give 0, which is not a valid drawable id.
     */
    private int getLoginIcon(String type) {
        int iconid;
        if("sim".equals(type)){
            iconid = R.drawable.icon_other_login_sim;
        }else if("password".equals(type)){
            iconid = R.drawable.icon_other_login_pwd;
        }else if("alipay".equals(type)){
            iconid = R.drawable.icon_other_login_alipay;
        }else if("taobao".equals(type)){
            iconid = R.drawable.icon_other_login_taobao;
        }else if("register".equals(type)){
            iconid = R.drawable.icon_other_login_register;
        }else {
            iconid = 0;
        }

        return iconid;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView loginIconIv;
        TextView loginNameTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up both children once per holder, so binding does not search the row each
            // time.
            loginIconIv = itemView.findViewById(R.id.item_other_login_icon_iv);
            loginNameTv = itemView.findViewById(R.id.item_other_login_name_tv);
        }
    }
}
