/*
 * Maps integer channel ids to creators that each build a share channel object, and looks a channel
 * up by id. The static block fills the public channels map once, when the class loads, with ten
 * ids: 1 through 7, 9, 11 and 12. create(int) finds the creator for an id and calls its get(), so
 * each call returns a new channel instance unless the call is rerouted. Before its normal body,
 * create and each creator's get ask InstrumentAPI whether their static $surgeonFlag supports their
 * key. When it does, the arguments go to surgeon$dispatch and its result is returned instead.
 */
package com.alibaba.wireless.share.platforms.factory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import app.share.channel.BaseShareChannel;
import app.share.channel.CopyLinkChannel;
import app.share.channel.DingTalkChannel;
import app.share.channel.QqChannel;
import app.share.channel.QzoneChannel;
import app.share.channel.SmsChannel;
import app.share.channel.SaveAlbumChannel;
import app.share.channel.WeiboChannel;
import app.share.channel.WechatSessionChannel;
import app.share.channel.WechatTimelineChannel;
import app.share.channel.RedBookChannel;

public final class ShareChannelFactory {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static initializers run in textual order, and this field is declared above the static block,
     * so the map exists before the first put. Moving the block above this declaration would make
     * that put throw NullPointerException. The map is public and mutable, so other code can add or
     * replace ids after the class loads.
     */
    public static final HashMap<Integer, ShareCreator<? extends BaseShareChannel>> channels = new HashMap<>();

    static {
        // Ids 8 and 10 get no entry. create returns null for them, just as it does for 0, negative
        // ids and ids above 12.
        channels.put(9, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                // Each creator checks its own $surgeonFlag with key "1". When that key is
                // supported, the dispatched object is cast to BaseShareChannel, so a result that
                // is not a channel throws ClassCastException here.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Otherwise a new CopyLinkChannel is built on every call, and nothing is cached.
                // The other creators follow the same pattern.
                return new CopyLinkChannel();
            }
        });
        channels.put(1, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new WechatSessionChannel();
            }
        });
        channels.put(2, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new WechatTimelineChannel();
            }
        });
        channels.put(3, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new QqChannel();
            }
        });
        channels.put(4, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new QzoneChannel();
            }
        });
        channels.put(5, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new DingTalkChannel();
            }
        });
        channels.put(6, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new WeiboChannel();
            }
        });
        channels.put(7, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new SmsChannel();
            }
        });
        channels.put(11, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new SaveAlbumChannel();
            }
        });
        channels.put(12, new ShareCreator<BaseShareChannel>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseShareChannel get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new RedBookChannel();
            }
        });
    }

    /**
     * Example: create(9) boxes 9 into an Integer key, finds the first creator and returns a new
     * CopyLinkChannel. create(10) finds no entry and returns null, so callers must handle null.
     */
    public static BaseShareChannel create(int id) {
        ISurgeon surgeon = $surgeonFlag;
        // The dispatch array holds only the boxed id, because this method is static and has no
        // receiver.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseShareChannel) surgeon.surgeon$dispatch("1", new Object[]{id});
        }
        // A missing key and a key mapped to null both give null here.
        ShareCreator<? extends BaseShareChannel> creator = channels.get(id);
        if (creator != null) {
            return creator.get();
        }
        return null;
    }

    /**
     * Supplies a channel. Each implementation registered above returns a new object on each call.
     */
    public interface ShareCreator<T> {
        T get();
    }
}
