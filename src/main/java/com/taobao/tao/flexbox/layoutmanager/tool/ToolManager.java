/*
 * Provides a debug-only inspection tool for a TNode engine, built around a draggable float ball.
 * showTool waits two seconds, then creates three overlay TextViews in the Activity's window
 * manager: a node-info panel, a fixed bug list and a JS log. It then shows the ball, whose menu
 * items toggle the log and bug panels. As the ball moves, onMove hit-tests the engine's node tree
 * for the deepest visible node under the point. It prints that node's type, size, attributes and
 * props, and has the root div view outline its bounds. appendLog buffers text until the log view
 * exists, and onPause/onResume hide and show the overlays with the page.
 */
package com.taobao.tao.flexbox.layoutmanager.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.component.CellsComponent;
import com.taobao.tao.flexbox.layoutmanager.component.DivComponent;
import com.taobao.tao.flexbox.layoutmanager.component.RichTextComponentInterface;
import com.taobao.tao.flexbox.layoutmanager.component.SectionComponent;
import com.taobao.tao.flexbox.layoutmanager.core.Component;
import com.taobao.tao.flexbox.layoutmanager.core.MeasureResult;
import com.taobao.tao.flexbox.layoutmanager.core.TNode;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.core.TarControllerComponentInterface;
import com.taobao.tao.flexbox.layoutmanager.tool.floatball.FloatBall;
import com.taobao.tao.flexbox.layoutmanager.tool.floatball.FloatBallCfg;
import com.taobao.tao.flexbox.layoutmanager.tool.menu.FloatMenuCfg;
import com.taobao.tao.flexbox.layoutmanager.tool.menu.MenuItem;
import com.taobao.tao.flexbox.layoutmanager.util.ResUtil;
import com.taobao.tao.flexbox.layoutmanager.view.FlatViewGroup;

import java.util.Map;

public class ToolManager implements FloatBall.OnMoveCallback {

    private final TNodeEngine engine;
    private static final String buglist = "Bug更新:\n1. class中android-xxx样式crash, fixed in 9.5.0\n2. 表达式null值，数字默认为0, bool默认为false, fixed in 9.5.0\n3. filter $.date的formatter在OS<7.0不支持YYYY, 用yyyy\n4. richText不支持子节点crash(用richtext)，fixed in 9.4.0\n";
    /**
     * Fixed at construction from Util.isDebug on the engine's application; when false, showTool,
     * appendLog, onResume and onPause return at once.
     */
    private final boolean enable;
    /**
     * Set on the first showTool call and never cleared, so the tool is built at most once per
     * manager, even when the delayed run bails out because the context is not an Activity or is
     * finishing.
     */
    private boolean isShow = false;
    /**
     * Holds log lines that arrive before initViews creates logView; initViews copies them into the
     * view and nulls this, and from then on appendLog writes straight to the view.
     */
    private StringBuilder sb;
    /**
     * Obtained from the Activity in showTool's delayed run; while it is null, attachView and
     * detachView do nothing.
     */
    private WindowManager windowManager;
    private FloatBallManager floatBallManager;
    private TextView infoView;
    private TextView bugView;
    private TextView logView;

    /**
     * Last node reported by onMove, compared by reference so the info panel and outline are only
     * redrawn when the node under the ball changes.
     */
    private TNode currentNode;


    public ToolManager(TNodeEngine engine) {
        this.engine = engine;
        enable = Util.isDebug(TNodeEngine.sApplication);
    }

    public void showTool() {
        if (!enable || isShow) {
            return;
        }
        isShow = true;
        Util.runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (!(engine.getContext() instanceof Activity)) {
                    return;
                }
                windowManager = ((Activity)engine.getContext()).getWindowManager();
                // The window manager is already stored when a finishing Activity stops the setup,
                // but no views exist, so later attach calls skip the null views.
                if (((Activity)engine.getContext()).isFinishing()) return;

                // initViews must run first: the menu actions built in showFloatBall and updateInfo
                // in onMove use the views and layout params it creates.
                initViews();
                showFloatBall();
            }
        }, 2000);
    }

    private void showFloatBall() {
        Bitmap bitmap = BitmapFactory.decodeResource(engine.getContext().getResources(), R.drawable.ic_floatball);
        // Ball and menu items are both sized at 45 dp, with the ball image drawn through a rounded
        // bitmap drawable.
        FloatBallCfg ballCfg = new FloatBallCfg(ResUtil.dpToPixel(engine.getContext(),45),
                RoundedBitmapDrawableFactory.create(engine.getContext().getResources(),bitmap));
        FloatMenuCfg menuCfg = new FloatMenuCfg(ResUtil.dpToPixel(engine.getContext(),45));

        floatBallManager = new FloatBallManager((Activity)engine.getContext(),ballCfg,menuCfg);

        MenuItem logItem = new MenuItem("JSLog") {

            @Override
            public void action(TextView tv) {
                // isAttached reads the tag set by attachView, so each tap toggles the panel and
                // switches the item's label between open and close text.
                if (isAttached(logView)) {
                    detachView(logView);
                    tv.setText("JSLog");
                } else {
                    attachView(logView,logLayoutParams);
                    tv.setText("关闭Log");
                }
                floatBallManager.closeMenu();
            }
        };

        MenuItem bugItem = new MenuItem("Bug列表") {

            @Override
            public void action(TextView tv) {
                if (isAttached(bugView)) {
                    detachView(bugView);
                    tv.setText("Bug列表");
                } else {
                    attachView(bugView,bugLayoutParams);
                    tv.setText("关闭");
                }
                floatBallManager.closeMenu();
            }
        };

        // Items are added in order before buildMenu, so the log item comes before the bug item in
        // the menu.
        floatBallManager.addMenuItem(logItem).addMenuItem(bugItem).buildMenu();
        floatBallManager.show();

        // Registers this manager for the ball's move and cancel events, which drive onMove and
        // onCancel.
        floatBallManager.getFloatBall().setMoveCallback(this);
    }

    private void initViews() {
        Activity context = (Activity) engine.getContext();
        infoView = new TextView(context);
        infoView.setTextSize(14);

        infoView.setBackgroundColor(Color.parseColor("#4DC0C0C0"));

        // The info panel spans the full screen width but wraps its height, keeping the top-left
        // gravity set by FloatBallUtil.
        infoLayoutParams = FloatBallUtil.getLayoutParams(context);
        infoLayoutParams.width = ResUtil.getWidthPixels(context);
        infoLayoutParams.height =  WindowManager.LayoutParams.WRAP_CONTENT;

        bugView = (TextView) LayoutInflater.from(context).inflate(R.layout.tnode_log_view, null);
        bugView.setGravity(Gravity.LEFT);
        bugView.setMovementMethod(ScrollingMovementMethod.getInstance());
        bugView.setBackgroundColor(Color.parseColor("#4DC0C0C0"));

        bugView.setText(buglist);

        bugLayoutParams = FloatBallUtil.getLayoutParams(context);
        bugLayoutParams.width = ResUtil.getWidthPixels(context);
        // The bug and log panels are both 180 dp tall and pinned to the bottom, and their text
        // scrolls through ScrollingMovementMethod.
        bugLayoutParams.height =  ResUtil.dpToPixel(context,180);
        bugLayoutParams.gravity = Gravity.BOTTOM;


        logView = (TextView) LayoutInflater.from(context).inflate(R.layout.tnode_log_view, null);
        logView.setGravity(Gravity.LEFT);
        logView.setMovementMethod(ScrollingMovementMethod.getInstance());
        logView.setBackgroundColor(Color.parseColor("#4DC0C0C0"));
        // Flushes log lines buffered by appendLog before this view existed, then drops the buffer
        // so later lines go straight to the view.
        if (sb != null) {
            logView.setText(sb.toString());
            sb = null;
        }

        logLayoutParams = FloatBallUtil.getLayoutParams(context);
        logLayoutParams.width = ResUtil.getWidthPixels(context);
        logLayoutParams.height =  ResUtil.dpToPixel(context,180);
        logLayoutParams.gravity = Gravity.BOTTOM;

    }

    @Override
    public void onMove(int x, int y) {
        try {
            // The search starts at the engine root with the ball's coordinates; any exception
            // during the walk is printed and that update is skipped.
            TNode node = findFocusNode(engine.getRoot(),x,y);
            node = convertNode(node);
            if (currentNode != node) {
                currentNode = node;
                updateInfo(node);
                drawRect(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a hit to the node to report: a cells node climbs two levels, a section node climbs one,
     * and a node without a component becomes null. onMove treats null like a cancel, hiding the
     * info panel and clearing the outline.
     */
    private TNode convertNode(TNode node) {
        if (node.getType().equals("cells")) {
            return node.getParent().getParent();
        }
        if (node.getType().equals("section")) {
            return node.getParent();
        }
        if (node.getComponent() == null) {
            return null;
        }
        return node;
    }

    @Override
    public void onCancel(int x, int y) {
        try {
            // Resetting currentNode means the next move always redraws, even over the node shown
            // before the cancel.
            currentNode = null;
            updateInfo(null);
            drawRect(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateInfo(TNode node) {
        // Attaching does nothing after the first time, so the info view is added lazily on the
        // first update and afterwards only shown or hidden.
        attachView(infoView,infoLayoutParams);
        infoView.setText("");
        if (node != null) {
            infoView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();

            sb.append("type: " + node.getType());
            sb.append("   ");
            // Example output: "type: div   size: …" on the first line, then the bound attributes,
            // plus a props line only when props is non-empty.
            sb.append("size: " + node.getMeasureResult().toString());
            sb.append("\n");
            sb.append("attr: " + node.getBindAttrs());
            Map props = node.getProps();
            if (props != null && !props.isEmpty()) {
                sb.append("\n");
                sb.append("props: " + node.getProps());
            }

            infoView.setText(sb.toString());
        } else {
            infoView.setVisibility(View.GONE);
        }
    }

    private void drawRect(final TNode node) {
        TNode root = engine.getRoot();
        // The outline is drawn by the first DivComponent node under the root, whose view is cast
        // to FlatViewGroup; onMove and onCancel catch any exception thrown here.
        TNode	divNode = root.findNodeByType(DivComponent.class);
        FlatViewGroup view = (FlatViewGroup)divNode.getView();
        Rect hitRect = null;
        if (node != null) {
            hitRect = getDrawRect(node.getComponent());
        }
            if (hitRect != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // getDrawRect yields screen coordinates, and only the div view's vertical screen
            // offset is removed: a rect top of 220 with the view at screen y 80 becomes 140, while
            // x is left unchanged.
            hitRect.offset(0,-location[1]);
        }
        // A null rect is passed through unchanged, which is how a cancel or a componentless node
        // clears the outline.
        view.setHitRect(hitRect);
        divNode.getView().invalidate();
    }

    private WindowManager.LayoutParams infoLayoutParams;
    private WindowManager.LayoutParams bugLayoutParams;
    private WindowManager.LayoutParams logLayoutParams;


    private boolean isFocusNode(TNode node, int x, int y) {	//节点点击目标区域
        Component component = node.getComponent();
        // Section and cells containers always count as hit, so the search descends into them
        // whatever their bounds.
        if (component instanceof SectionComponent || component instanceof CellsComponent) {
            return true;
        } else {
            if (component == null && node.getType().equals("cell") && !node.subNodes.isEmpty()) {
                // fall back to the first child's component
                component = node.subNodes.get(0).getComponent();
            }
            // A node still without a component, or whose bounds cannot be computed, counts as a
            // miss.
            if (component != null) {
                Rect drawRect = getDrawRect(component);
                if (drawRect != null) {
                    return drawRect.contains(x, y);
                }
            }
            return false;
        }
    }

    private Rect getDrawRect(Component component) {
        // With a host view component, bounds are the host view's screen position plus the measured
        // offset: a host at (0,200) with x=10, y=20, width 100 and height 50 gives
        // Rect(10,220,110,270). Otherwise only a child of a cell or of a
        // TarControllerComponentInterface node uses its own view and measure result. Every other
        // case returns null.
        Component.HostViewComponentInfo infoInfo = component.getHostViewComponent();
        if (infoInfo != null) {
            View hostView = infoInfo.component.getView();
            MeasureResult measureResult = infoInfo.measureResult;
            // From API 19 a view that is not attached to a window yields no rect; below 19 this
            // check is skipped.
            if(Build.VERSION.SDK_INT >= 19 && !hostView.isAttachedToWindow()) return null;
            int[] location = new int[2];
            hostView.getLocationOnScreen(location);
            Rect drawRect = new Rect(location[0] + measureResult.x, location[1] + measureResult.y, location[0] + measureResult.x + measureResult.width, location[1] + measureResult.y + measureResult.height);//rect等同于目标区域
            return drawRect;
        } else {
            TNode parent = component.getNode().getParent();
            if (parent != null && (parent.getType().equals("cell") || parent.getComponent() instanceof TarControllerComponentInterface)) {
                View view = component.getView();
                if (view != null) {
                    if(Build.VERSION.SDK_INT >= 19 && !view.isAttachedToWindow()) return null;
                    MeasureResult measureResult = component.getNode().getMeasureResult();
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    Rect drawRect = new Rect(location[0] + measureResult.x, location[1] + measureResult.y, location[0] + measureResult.x + measureResult.width, location[1] + measureResult.y + measureResult.height);//rect等同于目标区域
                    return drawRect;
                }
            }
        }
        return null;
    }

    private boolean isVisibleNode(TNode node, TNode subNode) {
        boolean isViewPager = node.getComponent() instanceof TarControllerComponentInterface;
        if (isViewPager) {	//only the displaying node need to be detected
            ViewPager viewPager = (ViewPager) node.getView();
            // The pager's current item is used directly as an index into subNodes, so only that
            // child passes and its siblings are skipped.
            int currentItem = viewPager.getCurrentItem();
                TNode visibleNode = node.subNodes.get(currentItem);
                if (visibleNode != subNode) {	//invisible
                    return false;
                }
            }
        return true;
    }

    private TNode findFocusNode(TNode node, int x, int y){
        // Rich text nodes are returned as they are, without looking at their children.
        if (node.getComponent() instanceof RichTextComponentInterface) {
            return node;
        }
        TNode preNode = node;	//确保点击有效性
        // Every child is tested, and a later hit replaces an earlier one, so among overlapping
        // siblings the last hit wins.
        for (int i = 0; i < node.subNodes.size(); i++) {
            TNode subNode = node.subNodes.get(i);
            if (isVisibleNode(node, subNode) && isFocusNode(subNode,x,y)) {
                preNode = findFocusNode(subNode , x, y);	//recursive
            } else if ((preNode == null || preNode == node) && i == node.subNodes.size() - 1) {
                //当前区域为最后一个节点，点击该区当前节点无效，未命中，则返回上一个有效节点
                return node;
            }
        }
        // Example: with children A, B and C where only B is hit, the result found inside B is
        // returned. If none is hit, node is returned at C, and a node with no children skips the
        // loop and returns itself.
        return preNode;
    }

    public void appendLog(final String log) {
        if (!enable) return;
        // Both branches touch logView or sb only inside the posted runnable.
        Util.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (logView != null) {
                    // New text is joined to the existing view text with a leading newline, whereas
                    // buffered lines get a trailing newline instead.
                    String totalLog = logView.getText()+ "\n" +log;
                    logView.setText(totalLog);
                } else {
                    if (sb == null) {
                        sb = new StringBuilder();
                    }
                    sb.append(log);
                    sb.append("\n");
                }
            }
        });
    }

    public void onResume() {
        if (!enable) return;
        if (floatBallManager != null) {
            floatBallManager.show();
        }
    }

    public void onPause() {
        if (!enable) return;
        if (floatBallManager != null) {
            floatBallManager.hide();
        }
        // The panels are removed on pause, while onResume only brings back the ball, so the panels
        // stay closed until they are toggled again.
        detachView(infoView);
        detachView(logView);
        detachView(bugView);


    }

    private void attachView(View view, WindowManager.LayoutParams layoutParams) {
        if (view == null || windowManager == null) return;
        if (isAttached(view)) return;
        // The tag is set only after addView returns, so if addView throws, the view still reads as
        // detached.
        windowManager.addView(view, layoutParams);
        view.setTag(true);
    }

    private void detachView(View view) {
        if (view == null || windowManager == null) return;
        if (!isAttached(view)) return;
        windowManager.removeView(view);
        view.setTag(null);

    }

    /**
     * The view tag serves as the attached flag, so any other tag set on these views would make
     * them read as attached.
     */
    private boolean isAttached(View view) {
        if (view == null || view.getTag() == null) return false;
        return true;
    }
}
