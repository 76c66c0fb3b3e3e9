/*
 * Inflates the quote preview layout, keeps references to its child views, and shows or hides it
 * according to the presenter's state.
 */
package com.taobao.message.chat.component.quoteinput;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.message.groupchat.component.quoteinput.QuoteInputState;

public class QuoteInputView extends BaseReactView<QuoteInputState> {

  View.OnClickListener onClickListener;
  TextView titleV;
  TextView textV;
  TUrlImageView imageView;
  ViewGroup containerV;
  ViewGroup quoteContainer;
  private String TAG = "QuoteInputView";

  @Override
  public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
    LayoutInflater mInflater = LayoutInflater.from(container.getContext());
    View contentView = mInflater.inflate(R.layout.mp_chat_quote_content_view, container, false);
    this.titleV = (TextView) contentView.findViewById(R.id.tv_quote_title);
    this.textV = (TextView) contentView.findViewById(R.id.tv_quote_text);
    this.containerV = (ViewGroup) contentView.findViewById(R.id.q_container);
    this.imageView = (TUrlImageView) contentView.findViewById(R.id.tv_quote_head);
    this.quoteContainer = (ViewGroup) contentView.findViewById(R.id.tv_quote_text_container);
    onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    };
    return contentView;
  }

  /**
   * Removing all children first keeps exactly one card in the container.
   */
  public void replaceMessageCardView(View cardView){
    quoteContainer.removeAllViews();
    quoteContainer.addView(cardView);
  }

  @Override
  public View getView() {
    return super.getView();
  }

  @Override
  public void render(View view, @NonNull QuoteInputState state) {


    switch (state.state) {
      case "normal": {
        if (MessageLog.isDebug()) {
          MessageLog.d("quote","showQuoteContentEvent" );
        }
        getView().setVisibility(View.VISIBLE);
        this.containerV.setOnClickListener(onClickListener);
        this.titleV.setText(state.getQuoteDisplayName());
        this.textV.setText(state.getShowText());
        this.imageView.setImageUrl(state.getHeadUrl());

        break;
      }
      case "empty": {
        if (MessageLog.isDebug()) {
          MessageLog.d("quote","hideQuoteContentEvent" );
        }
        getView().setVisibility(View.GONE);
        break;
      }
    }
  }

}
