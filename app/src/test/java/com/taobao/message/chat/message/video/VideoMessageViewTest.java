package com.taobao.message.chat.message.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.RelativeLayout;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video row in the chat: it shows the video's length, whatever the phone's time zone. */
@RunWith(RobolectricTestRunner.class)
public class VideoMessageViewTest {

    @Test
    public void aVideoShowsItsLengthInAHalfHourTimeZone() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Env.setGlobalAppContext(app);
            VideoMessageView view = new VideoMessageView();
            VideoMessageView.VideoViewHolder holder = view.onCreateContentHolder(new RelativeLayout(app), 0);

            MessageVO<Video> video = new MessageVO<>();
            video.content = new Video("https://video.example/1.mp4", "https://img.example/1.jpg", 320, 240);
            video.content.duration = 75;
            video.originMessage = new Message(new MsgCode("m1"));
            view.onBindContentHolder(holder, video, 0);

            assertEquals("01:15", holder.durationTv.getText().toString());
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
