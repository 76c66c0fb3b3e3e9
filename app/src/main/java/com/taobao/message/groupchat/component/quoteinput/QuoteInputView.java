/*
 * Inflates the quote preview layout and renders presenter states into it. An "empty" state hides
 * the root view, and a "normal" state shows it and fills in the title and the quote text. Any
 * other state value leaves the view as it is.
 */
package com.taobao.message.groupchat.component.quoteinput;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;

public class QuoteInputView extends BaseReactView<QuoteInputState> {

    private String TAG = "QuoteInputView";

    TextView titleV;
    TextView textV;
    ViewGroup containerV;

    /**
     * Built once in createView and attached to the container each time a "normal" state is
     * rendered.
     */
    View.OnClickListener onClickListener;

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        // Inflated with attachToRoot false, so the returned root is not yet in the container; the
        // caller decides where to place it.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_chat_quote_content_view, container, false);
        titleV = root.findViewById(R.id.tv_quote_title);
        textV = root.findViewById(R.id.tv_quote_text);
        containerV = root.findViewById(R.id.q_container);

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        };

        return root;

    }


    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    protected void render(View rootView, @NonNull QuoteInputState data) {
        //隐藏输入框上的引用容器
        switch(data.state){
            case "empty":
                if(MessageLog.isDebug()){
                    MessageLog.d("quote", "hideQuoteContentEvent");
                }
                // Visibility changes on the inflated root, which is the same view QuoteFeature
                // adds as an input header.
                getView().setVisibility(View.GONE);
                break;
            //展示输入框上的引用容器
            case "normal":
                if(MessageLog.isDebug()){
                    MessageLog.d("quote", "showQuoteContentEvent");
                }
                getView().setVisibility(View.VISIBLE);
                containerV.setOnClickListener(onClickListener);

                // The title is whatever display name the presenter stored, which QuoteFeature
                // passes as the sender's name.
                titleV.setText(data.getQuoteDisplayName());

                textV.setText(data.getShowText());

                break;
        }

    }


}
