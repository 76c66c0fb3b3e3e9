/*
 * Share channel named "redbook" that always reports itself available and, after the base share,
 * saves the setting's base64 image through a FileSaveCallback. Each method first asks
 * InstrumentAPI whether $surgeonFlag supports its index. If it does, the call goes to
 * surgeon$dispatch with the receiver and arguments, and the local body is skipped.
 */
package app.share.channel;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ImageStorageUtil;

/***
 *
 * 小红书渠道
 *
 ***/
public final class RedBookChannel extends BaseShareChannel {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void share(Context ctx, ShareModel model, ChannelSetting channelSetting, ShareCallBack cb){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"3")) {
      surgeon.surgeon$dispatch("3",new Object[]{this,ctx,model,channelSetting,cb});
      return;
    }
    super.share(ctx, model, channelSetting, cb);
    ISurgeon saveSurgeon = $surgeonFlag;
    // Index "4" is checked only after super.share has run, so dispatching it replaces just the
    // image save.
    if (InstrumentAPI.support(saveSurgeon,"4")) {
      saveSurgeon.surgeon$dispatch("4",new Object[]{this,ctx,channelSetting,cb});
      return;
    }
    String s = channelSetting.image;
    ImageStorageUtil.saveBase64Image(ctx, new FileSaveCallback(this,cb,channelSetting,ctx), s);
  }

  @Override
  public final String getChannelName(){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"1")) {
      return (String) surgeon.surgeon$dispatch("1",new Object[]{this});
    }
    return "redbook";
  }

/**
   * 是否可用
   */
  @Override
  public final boolean isAvailable() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"2")) {
      return (Boolean) surgeon.surgeon$dispatch("2",new Object[]{this});
    }
    return true;
  }
}
