/*
 * Builds a footer that owns a single SurfaceView and moves it between a small 38x38 dp slot in the
 * collapsed bar (mediaOpenLayout) and a 103x185 dp slot in the expanded panel (mediaLayout). The
 * constructor inflates the layout and wires the close and open clicks, then creates the surface
 * and posts addCloseSurfaceView 500 ms later, so the surface first appears in the small slot. The
 * isPlay flag is shared by the open click and addCloseSurfaceView: whichever runs first calls
 * start() on the callback, and every later move calls resume(). The callback's pause() is not
 * called in this class.
 */
package com.alibaba.wireless.video.tool.practice.business.instruction;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

public class VideoInstructionFooterView extends FrameLayout{

    /**
     * One surface instance for both slots; it is only reparented and never replaced, so the object
     * returned by getSurfaceView stays the same for the life of this view.
     */
    private SurfaceView mSurfaceView;
    private VideoInstructionCallback videoInstructionCallback;

    /**
     * False until the first start() call; after that both move paths call resume() instead.
     */
    private boolean isPlay = false;

    /**
     * mediaOpenLayout is the small slot in the collapsed bar, mediaLayout the large slot in the
     * expanded panel.
     */
    private FrameLayout mediaOpenLayout,mediaLayout;

    private TextView mediaDescTv;

    public VideoInstructionFooterView(final Context context, final VideoInstructionCallback videoInstructionCallback) {
        super(context);
        this.videoInstructionCallback = videoInstructionCallback;
        initView(videoInstructionCallback);
        // Created after initView; the listeners read the field only when clicked, so it is set by
        // the time they run.
        mSurfaceView = new SurfaceView(getContext());
        // Until this runnable runs the surface has no parent, so a caller of getSurfaceView gets a
        // detached view during the first 500 ms.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
               addCloseSurfaceView();
            }
        },500);
    }

    private void initView(final VideoInstructionCallback videoInstructionCallback){
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own layout params are not applied; the
        // MATCH_PARENT x WRAP_CONTENT params passed to addView are used instead.
        View rootView = layoutInflater.inflate(R.layout.shortvideo_instruction_footer_layout,null,false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        final FrameLayout instructionLayout = rootView.findViewById(R.id.instruction_layout);
        final FrameLayout instructionOpenLayout = rootView.findViewById(R.id.instruction_open_layout);
        ImageView ic_open = rootView.findViewById(R.id.bt_open);//视频面板显示按钮
        ImageView ic_close = rootView.findViewById(R.id.bt_close);//隐藏按钮
        mediaDescTv = rootView.findViewById(R.id.media_dsc);
        mediaLayout = rootView.findViewById(R.id.media_layout);
        mediaOpenLayout = rootView.findViewById(R.id.media_open_layout);
        // Close: moving the surface back to the small slot also calls start or resume, then the
        // panel is hidden, the collapsed bar shown and the click logged.
        ic_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addCloseSurfaceView();
                instructionLayout.setVisibility(View.GONE);
                instructionOpenLayout.setVisibility(View.VISIBLE);
                DataTrack.getInstance().viewClick("ShortVideoTool","videotemplate_shooting_TemplateVideo_plaindow_Close_click");
            }
        });
        instructionOpenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addOpenSurfaceView();
                // If the open tap comes before the delayed close step has run, this is the first
                // playback and takes the start() path.
                if(!isPlay){
                    isPlay = true;
                    videoInstructionCallback.start();
                } else{
                    videoInstructionCallback.resume();
                }
                instructionLayout.setVisibility(View.VISIBLE);
                instructionOpenLayout.setVisibility(View.GONE);
                DataTrack.getInstance().viewClick("ShortVideoTool","videotemplate_shooting_TemplateVideo_plaindow_Open_click");
            }
        });
        addView(rootView,layoutParams);
    }

    public void setInstructionTitle(String title){
        mediaDescTv.setText(title);
    }

    /**
     * Moves the surface into the open slot at 103x185 dp with 12px rounded corners. It also allows
     * a detached surface, which is the state before the first delayed addCloseSurfaceView call.
     */
    private void addOpenSurfaceView(){
        LayoutParams layoutParams = new LayoutParams(UIConst.dp103, UIConst.dp185);
        layoutParams.gravity = Gravity.CENTER;

        // The surface must be detached from its current slot first, because ViewGroup.addView
        // throws IllegalStateException for a child that already has a parent.
        if(((ViewGroup)mSurfaceView.getParent()) != null){
            ((ViewGroup)mSurfaceView.getParent()).removeView(mSurfaceView);
        }

        // The outline size comes from the on-screen visible rectangle, shifted to the origin; e.g.
        // a visible rect (40,300)-(349,855) gives a rounded rect (0,0)-(309,555) with radius 12
        // px.
        mSurfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(leftMargin, topMargin,
                        rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                outline.setRoundRect(selfRect, 12f);
            }
        });
        mSurfaceView.setClipToOutline(true);

        // The container is clipped as well, so both the surface and its slot show the same 12 px
        // corners.
        mediaLayout.setOutlineProvider(new RoundViewOutlineProvider(12f));
        mediaLayout.setClipToOutline(true);

        mediaLayout.addView(mSurfaceView,layoutParams);
    }

    /**
     * Moves the surface into the closed slot at 38x38 dp. Like the open variant it allows a
     * detached surface, which is the state at the first delayed call.
     */
    private void addCloseSurfaceView(){
        LayoutParams layoutParams = new LayoutParams(UIConst.dp38, UIConst.dp38);
        layoutParams.gravity = Gravity.CENTER;

        if(((ViewGroup)mSurfaceView.getParent()) != null){
            ((ViewGroup)mSurfaceView.getParent()).removeView(mSurfaceView);
        }


        mSurfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(leftMargin, topMargin,
                        rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                outline.setRoundRect(selfRect, 12f);
            }
        });
        mSurfaceView.setClipToOutline(true);

        mediaOpenLayout.setOutlineProvider(new RoundViewOutlineProvider(12f));
        mediaOpenLayout.setClipToOutline(true);

        mediaOpenLayout.addView(mSurfaceView,layoutParams);

        // Unlike addOpenSurfaceView, this method triggers playback itself, so each move into the
        // small slot, including the delayed first one, calls start() or resume().
        if(!isPlay){
            isPlay = true;
            videoInstructionCallback.start();
        } else{
            videoInstructionCallback.resume();
        }
    }

    /**
     * Same rectangle calculation as the inline providers above, with the radius passed in; a
     * partly off-screen view has a smaller visible rect and so a smaller outline.
     */
    public static class RoundViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public RoundViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int leftMargin = 0;
            int topMargin = 0;
            Rect selfRect = new Rect(leftMargin, topMargin,
                    rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
            outline.setRoundRect(selfRect, mRadius);
        }
    }

    /**
     * Implemented by the host; start() is called once, on the first move of the surface, and
     * resume() on every later move.
     */
    public interface VideoInstructionCallback{
        void start();
        void pause();
        void resume();
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }
}
