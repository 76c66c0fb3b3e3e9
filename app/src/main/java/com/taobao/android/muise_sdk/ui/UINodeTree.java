/*
 * Holds a root UINode and its UILayoutState, and mounts that layout into an attached MUSView. The
 * constructor marks the node as the root and links both the node and the layout state back to this
 * tree. The caller measures first, then calls updateLayoutState to rebuild and sort the layout
 * state when it is dirty. layout() then mounts only when the view's mount state is dirty, either
 * incrementally against the view's on-screen rect or in full. The mounted, stateMounted and
 * firstLayout flags belong to the current view and are reset when a different view is attached;
 * touch, draw, lifecycle and batch-task calls are forwarded to the root node.
 */
package com.taobao.android.muise_sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.List;

/**
 * 1. 保持和View树一致的树结构
 * 2. Tree中保持对根View的引用
 * 3. Tree中保持对根Node的引用
 */
public class UINodeTree {
    protected final UINode rootNode;
    @NonNull
    private UILayoutState layoutState;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public boolean isIncrementalMountEnabled() {
        return isIncrementalMountEnabled;
    }

    public boolean isPreciseExposeEnabled() {
        return isPreciseExposeEnabled;
    }

    public void setIncrementalMountEnabled(boolean incrementalMountEnabled) {
        isIncrementalMountEnabled = incrementalMountEnabled;
    }

    public void setPreciseExposeEnabled(boolean preciseExposeEnabled) {
        isPreciseExposeEnabled = preciseExposeEnabled;
    }

    /**
     * Off by default, so layout() takes the full-mount branch of mountComponentIfNeeded unless
     * this is set.
     */
    private boolean isIncrementalMountEnabled;
    /**
     * Read only on the full-mount path: when true and the view is off screen, the rect passed to
     * mount is emptied.
     */
    private boolean isPreciseExposeEnabled = true;

    private MUSView musView;

    /**
     * Reused buffer that getLocalVisibleRect fills; it also carries the last computed rect between
     * calls.
     */
    private @NonNull
    final Rect currentVisibleRect = new Rect();

    public void preAllocate(Context context) {
        if (rootNode != null) {
            rootNode.preallocate(context);
        }
    }

    @NonNull
    UILayoutState getLayoutState() {
        return layoutState;
    }

    public UINodeTree(UINode rootNode) {
        this.rootNode = rootNode;
        rootNode.setRootNode();
        rootNode.setAttachedTree(this);

        this.layoutState = new UILayoutState();
        layoutState.setAttachedTree(this);
    }

    public UINode getRootNode() {
        return rootNode;
    }

    @Nullable
    public MUSView getAttachedView() {
        return musView;
    }

    public void collectBatchTasks(@NonNull List<Runnable> listener) {
        if (rootNode != null) {
            rootNode.collectBatchTasks(listener);
        }
    }

    /**
     * Set by the first mountComponent that gets past the early return for the current view;
     * cleared by release and by attaching another view.
     */
    private boolean mounted;
    /**
     * One-shot flag for the HorizontalScrollView case in incrementalMountComponent.
     */
    private boolean firstLayout = true;

    /**
     * State is reset only when the reference changes, so re-attaching the same view keeps its
     * flags; attaching null also resets them.
     */
    public void setAttachView(MUSView newAttachedView) {
        if (musView != newAttachedView) {
            this.firstLayout = true;
            this.mounted = false;
            this.stateMounted = false;
        }
        musView = newAttachedView;
    }

    /**
     * Lets the HorizontalScrollView re-layout step in incrementalMountComponent run again for the
     * same view.
     */
    public void resetFirstLayout(){
        this.firstLayout = true;
    }

    boolean isMeasured() {
        return rootNode != null && rootNode.isMeasured();
    }

    // 外部保证调用时序。已经measure了
    boolean layout() {
        if (musView == null) {//尚未出于窗口，没有machine
            return false;
        }
        return mountComponentIfNeeded();//检测mountState，是否需要刷新,更新Rects并挂载
    }

    /**
     * Returns true whenever the mount state was dirty, even if mountComponent then skips because
     * nothing changed.
     */
    private boolean mountComponentIfNeeded() {
        if (musView.isMountStateDirty()) {
            if (isIncrementalMountEnabled) {
                incrementalMountComponent(true);
            } else {
                // getLocalVisibleRect returns false when no part of the view is visible; the rect
                // is then emptied so mount sees no visible area.
                if (isPreciseExposeEnabled && !musView.getLocalVisibleRect(currentVisibleRect)) {
                    currentVisibleRect.setEmpty();
                }
                mountComponent(currentVisibleRect, true, false);
            }
            return true;
        }
        return false;
    }

    private boolean stateMounted; // 刷新时候判断Bounds是否更新

    /**
     * newTree is passed on as both isMounting and mustMount when visible. Off screen, a new tree
     * releases an already-mounted view, while a non-new call re-mounts once with an empty rect and
     * then clears stateMounted so later off-screen calls do nothing.
     */
    void incrementalMountComponent(boolean newTree) {
        if (musView == null) {
            return;
        }

        if (musView.getLocalVisibleRect(currentVisibleRect)) { // 在可见区域
            // On the first visible pass inside a HorizontalScrollView, a layout is requested and
            // mounting is skipped; firstLayout is cleared, so the next visible call mounts.
            if (firstLayout && musView.getParent() instanceof HorizontalScrollView) {
                musView.requestLayout();
                firstLayout = false;
                return;
            }
            stateMounted = true;
            mountComponent(currentVisibleRect, newTree, newTree);
        } else { // 不在可见区域
            // Example: mounted=true and newTree=true gives release(false) and mounted=false. A
            // second such call finds mounted false and, with newTree true, skips both branches.
            if (mounted && newTree) {
                mounted = false;
                musView.release(false);
            } else if (stateMounted && !newTree) {
                stateMounted = false;
                currentVisibleRect.setEmpty();
                mountComponent(currentVisibleRect, false, false); // 以空的可见区域再刷新一次View
            }
        }
    }

    /**
     * Returns 0 when there is no root node; getHeight does the same.
     */
    public int getWidth() {
        return rootNode != null ? rootNode.getLayoutWidth() : 0;
    }

    public int getHeight() {
        return rootNode != null ? rootNode.getLayoutHeight() : 0;
    }

    boolean onTouchEvent(MotionEvent motionEvent, View view) {
        return rootNode != null && rootNode.dispatchTouchEvent(motionEvent, view);
    }

    /**
     * With no root node, nothing is drawn.
     */
    void draw(MUSNodeHost nodeHost, Canvas canvas, int parentLeft, int parentTop, boolean append) {
        if(rootNode == null){
            return;
        }
        // parentLeft, parentTop 表示父拥有Host，子Draw && Mount的绝对左上角
        rootNode.draw(nodeHost, canvas, parentLeft, parentTop, append, 1f);
    }

    public void activityResume() {
        if(rootNode == null){
            return;
        }
        rootNode.activityResume();
    }

    public void activityPause() {
        if(rootNode == null){
            return;
        }
        rootNode.activityPause();
    }

    /**
     * Skips when the mount state is clean, the tree is already mounted and globalRect equals the
     * previous mount's visible rect; a null rect never takes this shortcut.
     */
    void mountComponent(@Nullable Rect globalRect, boolean isMounting,boolean mustMount) {
        final MUSView view = musView;
        UILayoutState toMountState = layoutState;
        if (toMountState == null) {
            MUSLog.w("Main Thread Layout state is not found");
            return;
        }

        //if mount state no change and ViewNode bounds is the same, then just reuse pre mount bounds.
        if (!musView.getMountState().isDirty() && mounted && globalRect != null && globalRect.equals(musView.getPreviousMountVisibleRectBounds())) {
            return;
        }

        if (!mounted) {
            mounted = true;
        }

        // The dirty flag is cleared before mount, so any dirty mark set during mount stays for the
        // next pass.
        musView.getMountState().unsetDirty();
        view.mount(toMountState, globalRect,isMounting,mustMount);
    }

    /**
     * 更新LayoutState(Mount前调用)
     */
    public void updateLayoutState() {
        if(rootNode == null){
            return;
        }

        // The root writes its layout from origin (0, 0); the state is marked clean and then
        // sorted, and a clean state is left untouched.
        if (layoutState.isDirty() ) {
            rootNode.updateLayoutState(layoutState, 0, 0);
            layoutState.unsetDirty();
            layoutState.sort();
        }
    }

    public UINode findNodeById(int nodeId) {
        return rootNode.findNodeById(nodeId);
    }

}
