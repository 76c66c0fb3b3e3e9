package lightoff;

import android.content.Context;

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;

import java.util.ArrayList;

/** What a full-screen image dialog opens with: its context, the pages to show and the first one. */
public class DialogArgs {
    public Context context;
    public ArrayList<PageItem> mediaList;
    public int defaultIndex;
}
