/*
 * Manages text overlays on the video editor; each overlay pairs a TextTrack in the EditorModel
 * with a TPSingleTouchView on the host's text editor layer, held together in fontViewModels. A
 * thumbnail strip seeks the timeline and, through its drag overlay, edits the in and out time of
 * the current overlay. New text is requested from the Client, which hands it back through
 * onTextInputResult. Existing tracks are rebuilt from the model at construction and whenever the
 * layer's size changes. saveFonts writes view positions back to the model as normalized bounds,
 * and onTimeChanged hides overlays outside their time range.
 */
package com.taobao.taopai.business.edit.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

public class TPFontManager implements View.OnLayoutChangeListener{

    private static final String TAG = "FontManager";

    /**
     * showInputPanel refuses new text once four overlays exist.
     */
    public static final int K_MAX_LIMIT = 4;
    /**
     * Used both as the thumbnail interval of the strip and as the minimum time that must remain
     * after the playhead to add text.
     */
    public static final int DURATION_PER_IMG = 1000;
    /**
     * Passed to showInitDragOverlay after a new text is created.
     */
    public static final int K_INIT_OVERLAY_DURATION = 3000;
    //control views
    private View viewParent;
    private TPVideoHorizonScrollView fontSeekBar;
    private TextView tvEditFont;
    private Button btnOk, btnFontDefault;

    //layer holding the single touch views, provided by the editor host
    private final FrameLayout textEditorLayer;
    /**
     * Overlay whose time range the drag overlay edits; set on creation, rebuild or click.
     */
    private FontViewModel currentModel;


    //saved font objects
    private ArrayList<FontViewModel> fontViewModels = new ArrayList<>();


    //common
    private Context context;
    /**
     * Layer size last used to rebuild overlays; reconstructExistFont skips the rebuild when called
     * with the same size.
     */
    private int layerWidth, layerHeight;

    //time base
    private final EditorModel model;
    private final Timeline timeline;

    private final Client client;
    private final TextRasterizer textRasterizer = new TextRasterizer();

    public TPFontManager(Context context, View viewParent, Client client, EditorModel model) {
        this.context = context;
        // The context must be an EditorHost, or this cast throws ClassCastException.
        this.textEditorLayer = ((EditorHost)context).getTextEditorLayer();
        this.textEditorLayer.addOnLayoutChangeListener(this);
        this.client = client;
        this.model = model;
        this.timeline = model.getTimeline();

        initViews(context, viewParent);
        // If the layer is not laid out yet, its size is 0x0, which equals the initial layerWidth
        // and layerHeight, so nothing is rebuilt until onLayoutChange reports a real size.
        reconstructExistFont(textEditorLayer.getWidth(), textEditorLayer.getHeight());
    }

    /**
     * Re-reads each overlay's time range relative to the current video track group, for use after
     * the video tracks change.
     */
    public void updateEffectPoint() {
        TrackGroup videoTrackGroups = model.getVideoTrackGroup();
        for (FontViewModel fontViewModel : fontViewModels){
            ProjectCompat.readRelativeTimeRange(fontViewModel.fontModel, videoTrackGroups);
        }
    }

    private void initViews(Context context, View viewParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tp_edit_font_edit_layout, (ViewGroup) viewParent);

        fontSeekBar = viewParent.findViewById(R.id.tp_edit_font_seekbar);

        TimelineThumbnailer timelineFrameProvider = model.createTimelineThumbnailer();
        int totalDuration = timeline.getDurationMillis();

        // Handle moves write the new in or out point to the current overlay's track and then store
        // its range relative to the video tracks; the long millis are narrowed to int.
        fontSeekBar.init(timelineFrameProvider, totalDuration, DURATION_PER_IMG, new TPVideoClipAreaView.VideoClipAreaChangedListener() {
            @Override
            public void onClipStartChanged(long newStartMs){
                if (currentModel != null) {
                    TextTrack fontModel = currentModel.fontModel;
                    ProjectCompat.setInPointMillis(fontModel, (int) newStartMs);
                    ProjectCompat.writeRelativeTimeRange(fontModel, model.getVideoTrackGroup());
                }
            }

            @Override
            public void onClipEndChanged(long newEndMs){
                if (currentModel != null) {
                    TextTrack fontModel = currentModel.fontModel;
                    ProjectCompat.setOutPointMillis(fontModel, (int) newEndMs);
                    ProjectCompat.writeRelativeTimeRange(fontModel, model.getVideoTrackGroup());
                }
            }

            @Override
            public void onDragStart(){
                // Touch interception is turned off while a handle is dragged and restored in
                // onDragEnd.
                fontSeekBar.disableInterceptTouchEvent();
            }

            @Override
            public void onDragEnd(){
                fontSeekBar.enableInterceptTouchEvent();
            }
        });
        //default hide clip view
        fontSeekBar.hideDragOverlay();
        fontSeekBar.setScrollListener(new TPVideoHorizonScrollView.IHorizonScrollListener() {
            @Override
            public void onScrollChanged(float progress) {
                // Progress is a fraction of the total duration; for example, 0.25 of 20000 ms
                // seeks to 5000 ms.
                int timeMS = (int) (timeline.getDurationMillis() * progress);
                model.getTimeline().seekToMillis(timeMS);
            }
            @Override
            public void onVideoClipTouched() {
                timeline.pause();
            }
        });

        tvEditFont = (TextView) viewParent.findViewById(R.id.tev_edit_font);
        tvEditFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no existing overlay is being edited.
                showInputPanel(-1);
            }
        });
        // Runs after layout so the layer has real dimensions; this also updates the cached size
        // that reconstructExistFont compares against.
        tvEditFont.post(new Runnable() {
            @Override
            public void run() {
                layerWidth = textEditorLayer.getWidth();
                layerHeight = textEditorLayer.getHeight();
            }
        });
    }



    private void hideCurrentFontStyle(){
        for (FontViewModel fontViewModel : fontViewModels){
            fontViewModel.touchView.setEditable(false);
        }
        fontSeekBar.hideDragOverlay();
    }


    private void showInputPanel(int defEditViewIndex) {
        int currentTime = timeline.getCurrentTimeMillis();
        int totalDuration = timeline.getDurationMillis();
        // For example, with 10000 ms total and the playhead at 9500 ms, only 500 ms remain, which
        // is under 1000, so the toast is shown and nothing is added.
        if (totalDuration - currentTime < DURATION_PER_IMG) {
            Toast.makeText(context, context.getResources().getString(R.string.tp_edit_font_not_enough_time_left), Toast.LENGTH_SHORT).show();
            return;
        }

        // Playback is paused only after the time check passes, and it stays paused even when the
        // count limit below rejects the request.
        timeline.pause();
        if (fontViewModels.size() == K_MAX_LIMIT) {
            Toast.makeText(context, context.getResources().getString(R.string.tp_edit_font_max_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        //hide current font style
        hideCurrentFontStyle();

        // The Throwable makes the debug log include the caller's stack trace.
        Log.d(TAG, "showInputPanel", new Throwable());
        //ask the client for text input
        client.onInputText(this, defEditViewIndex);
    }

    public void saveFonts() {
        saveFonts(textEditorLayer.getWidth(), textEditorLayer.getHeight());
    }

    /**
     * Clears the model's text lines and re-adds each track in list order, so the model ends up
     * holding exactly the current overlays. Half the control size is trimmed from each side to get
     * the text bounds. For example, a view left of 100 with a control width of 40 gives 120, which
     * over a width of 1080 is about 0.111.
     */
    public void saveFonts(int width, int height) {
        //write all touchview information to model
        model.clearTextLines();
        for (FontViewModel fontViewModel : fontViewModels) {
            //get touchview info calculate
            TPSingleTouchView view = fontViewModel.touchView;
            int viewLeft = view.getLeft() + view.getControlWidth() / 2;
            int viewTop = view.getTop() + view.getControlHeight() / 2;
            int viewRight = view.getRight() - view.getControlWidth() / 2;
            int viewBottom = view.getBottom() - view.getControlHeight() / 2;

            ProjectCompat.setLeftUNorm(fontViewModel.fontModel , (float) viewLeft / width);
            ProjectCompat.setTopUNorm(fontViewModel.fontModel , (float) viewTop / height);
            ProjectCompat.setRightUNorm(fontViewModel.fontModel , (float) viewRight / width);
            ProjectCompat.setBottomUNorm(fontViewModel.fontModel , (float) viewBottom / height);
            model.addTextLine(fontViewModel.fontModel);
        }
    }

    /**
     * Rebuilds every overlay view from the model's text tracks for a layer of w by h pixels; it
     * returns early when there are no tracks or when the size is unchanged.
     */
    public void reconstructExistFont(int w, int h) {
        TrackGroup textTracks = model.getFontModels();
        if (textTracks == null || !textTracks.hasChildNodes())
            return;

        //if no change ,ignore this operation!
        if (layerWidth == w && layerHeight == h)
            return;
        layerWidth = w;
        layerHeight = h;

        //recreate view models
        fontViewModels.clear();
        for (Node node: textTracks.getChildNodes()){
            // Every child node must be a TextTrack, or this cast throws ClassCastException.
            TextTrack textTrack = (TextTrack) node;

            //calculate
            TPSingleTouchView touchView = new TPSingleTouchView(context);
            Bitmap textView = textRasterizer.getTextLine(textTrack.getText(), textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
            touchView.setImageBitmap(textView);

            float widthPercent = textTrack.getRightValue() - textTrack.getLeftValue();
            // Scale maps the bitmap onto its normalized width in layer pixels; for example, 0.5 ×
            // 1080 / 270 gives 2.0. layerWidth already equals w here.
            float scale = widthPercent / textView.getWidth() * layerWidth;
            touchView.setImageScale(scale);


            // Centre is the midpoint of the normalized bounds times the layer size; for example,
            // left 0.2 and right 0.6 with w = 1000 give x = 400.
            float xCenter = (textTrack.getLeftValue() + textTrack.getRightValue()) * w / 2;
            float yCenter = (textTrack.getTopValue() + textTrack.getBottomValue()) * h / 2;

            touchView.setCenterPoint(new PointF(xCenter, yCenter));

            FontViewModel fontViewModel = new FontViewModel();
            fontViewModel.fontModel = textTrack;
            fontViewModel.touchView = touchView;
            fontViewModels.add(fontViewModel);

            //register listeners for touch view
            touchView.setOnDeleteListener(new FontViewDeleteListenerImpl(touchView));
            touchView.setOnClickListener(new FontViewClickListenerImpl(touchView));

            touchView.setEditable(false);

        }

        // The last child node maps to the last view model built, because one model is added per
        // node.
        currentModel = fontViewModels.get(textTracks.getChildNodes().getLength() - 1);
        currentModel.touchView.setEditable(true);

        // Replaces every child of the layer with the rebuilt views.
        fontAttachViews(fontViewModels);
        // Sets each overlay's visibility for the playhead and clears editable state on all of
        // them.
        preViewFonts(timeline.getCurrentTimeMillis());
    }

    /**
     * Called back by the Client with the typed text; creates the track and view, centred in both
     * the model and the layer.
     */
    public void onTextInputResult(String text, float fontSize, int textColor, int typeface) {
        TextTrack textLine = model.createTextTrack();
        textLine.setFontSize(fontSize);
        textLine.setTextColor(textColor);
        textLine.setText(text);
        textLine.setTypeface(typeface);

        currentModel = new FontViewModel();
        currentModel.fontModel = textLine;

        TPSingleTouchView touchView = new TPSingleTouchView(context);
        Bitmap textView = textRasterizer.getTextLine(text, fontSize, textColor, typeface);
        touchView.setImageBitmap(textView);

        touchView.setOnDeleteListener(new FontViewDeleteListenerImpl(touchView));
        touchView.setOnClickListener(new FontViewClickListenerImpl(touchView));

        //output width and height
        int outputWidth = model.getWidth();
        int outputHeight = model.getHeight();
        int screenW = textEditorLayer.getWidth();

        //normalized bounds, centered
        float widthPercent = (float) textView.getWidth() / outputWidth;
        float heightPercent = (float) textView.getHeight() / outputHeight;
        ProjectCompat.setLeftUNorm(textLine , 0.5f - widthPercent / 2);
        ProjectCompat.setRightUNorm(textLine , 0.5f + widthPercent / 2);
        ProjectCompat.setTopUNorm(textLine , 0.5f - heightPercent / 2);
        ProjectCompat.setBottomUNorm(textLine , 0.5f + heightPercent / 2);

        //update scale
        float scale = widthPercent * screenW / textView.getWidth();
        // The centre is given in layer pixels, as in reconstructExistFont.
        touchView.setCenterPoint(new PointF(screenW / 2f, textEditorLayer.getHeight() / 2f));
        // The scale worked out above equals screenW / outputWidth; for example, a 540 px layer and
        // 1080 px output give 0.5, so the text takes the same share of the screen as of the video.
        touchView.setImageScale(scale);

        currentModel.touchView = touchView;
        fontViewModels.add(currentModel);
        model.addTextLine(textLine);

        fontViewCreated(currentModel);

        fontSeekBar.showInitDragOverlay(K_INIT_OVERLAY_DURATION);
    }


    /**
     * When made editable, the strip's drag overlay covers the track's in to out range; otherwise
     * it is hidden.
     */
    private void setFontEditable(FontViewModel fontViewModel, boolean ib) {
        fontViewModel.touchView.setEditable(ib);
        if (ib) {
            //show the drag overlay over the font's time range
            fontSeekBar.showDragOverlayRange(ProjectCompat.getInPointMillis(fontViewModel.fontModel), ProjectCompat.getOutPointMillis(fontViewModel.fontModel));
        } else {
            fontSeekBar.hideDragOverlay();
        }
    }

    private void preViewFonts(int curTime) {
        if (fontViewModels == null || fontViewModels.size() == 0)
            return;
        for (FontViewModel fontViewModel : fontViewModels) {
            int inTime = ProjectCompat.getInPointMillis(fontViewModel.fontModel);
            int outTime = ProjectCompat.getOutPointMillis(fontViewModel.fontModel);
            // In is inclusive and out exclusive; for example, with a range of 1000 to 4000 the
            // view shows at 1000 and 3999 and is hidden at 4000.
            if (inTime <= curTime && curTime < outTime) {
                fontViewModel.touchView.setVisibility(View.VISIBLE);
            } else {
                fontViewModel.touchView.setVisibility(View.GONE);
            }

            if (fontViewModel.touchView.isEditable())
                fontViewModel.touchView.setEditable(false);
        }
    }

    public void onTimeChanged(long curMillis) {
        // Moves the strip to the fraction of the duration; for example, 5000 of 20000 ms gives
        // 0.25.
        fontSeekBar.slideViewTo((1.0f * curMillis) / timeline.getDurationMillis());

        preViewFonts((int) curMillis);
        fontSeekBar.hideDragOverlay();
    }

    public void fontViewCreated(FontViewModel fontViewModel) {
        textEditorLayer.addView(fontViewModel.touchView);
    }

    public void fontAttachViews(ArrayList<FontViewModel> fontViewModels) {

        if (fontViewModels == null || fontViewModels.size() == 0)
            return;

        // Removes all children of the layer, not only overlay views, before adding the overlays
        // back in list order.
        textEditorLayer.removeAllViews();
        for (FontViewModel fontViewModel : fontViewModels) {
            textEditorLayer.addView(fontViewModel.touchView);
        }
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // i2 - i is right minus left (the new width), and i3 - i1 is bottom minus top (the new
        // height).
        reconstructExistFont(i2 - i, i3 - i1);
    }

    /**
     * Implemented by the host to collect text input and report it back through onTextInputResult.
     */
    public interface Client{
        void onInputText(TPFontManager manager, int defIndex);
    }


    private class FontViewDeleteListenerImpl implements TPSingleTouchView.OnDeleteListener {

        TPSingleTouchView singleTouchView;

        public FontViewDeleteListenerImpl(TPSingleTouchView touchView) {
            singleTouchView = touchView;
        }

        @Override
        public void onDelete() {
            //hide cursor
            fontSeekBar.hideDragOverlay();

            // The view is removed from its parent first, then the first view model holding this
            // view is dropped along with its track in the model.
            ViewGroup  viewGroup = (ViewGroup) singleTouchView.getParent();
            viewGroup.removeView(singleTouchView);
            //update
            for (int i = 0; i < fontViewModels.size(); i++) {
                FontViewModel fontViewModel = fontViewModels.get(i);
                if (fontViewModel.touchView == singleTouchView) {
                    fontViewModels.remove(fontViewModel);
                    model.removeTextLine(fontViewModel.fontModel);
                    break;
                }
            }
        }
    }

    private class FontViewClickListenerImpl implements View.OnClickListener {

        TPSingleTouchView singleTouchView;

        public FontViewClickListenerImpl(TPSingleTouchView touchView) {
            singleTouchView = touchView;
        }

        @Override
        public void onClick(View view) {
            // Pauses playback, makes the clicked overlay current and editable with its range on
            // the strip, and makes every other overlay non-editable.
            timeline.pause();

            for (FontViewModel fontViewModel : fontViewModels) {
                if (fontViewModel.touchView != singleTouchView) {
                    fontViewModel.touchView.setEditable(false);
                } else {
                    currentModel = fontViewModel;
                    setFontEditable(fontViewModel, true);
                }
            }
        }
    }

}
