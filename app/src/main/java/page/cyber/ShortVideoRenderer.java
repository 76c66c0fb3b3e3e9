/*
 * Renders a frame page from a URL into a host ViewGroup and times how long after the host
 * activity's creation all its Dinamic components finish rendering. The constructor builds the page
 * context and a FrameSDKInstance fed by the cache-first LayoutProtocolDataSource, and registers
 * this object for its callbacks. render stores the container and starts rendering; onViewCreated
 * puts the view in the container and collects the components still rendering, each sharing
 * renderFinishListener. Once none is pending, reportRenderTime records the elapsed time.
 */
package page.cyber;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.FramePageRenderer;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.frame.VideoPageComponentFactory;

import app.shortvideo.track.ShortVideoTimingTracker;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logging.AppLog;

import urlparams.UrlParamParser;

public final class ShortVideoRenderer implements ICTRenderListener {
   public final String renderUrl;
   public final String coverImageUrl;
   public final FragmentActivity activity;
   public final FrameSDKInstance cyberContainer;
   /**
    * Set only by render, so hide and show need a prior render call with a non-null group and a
    * non-empty URL.
    */
   public ViewGroup container;
   /**
    * Called as each tracked component finishes; it rescans the whole list and returns at the first
    * unfinished one, so with three components only the last to finish triggers the report.
    */
   public final DinamicUIComponent.DXRenderListener renderFinishListener = new DinamicUIComponent.DXRenderListener() {
      @Override
      public void onRenderFinish(long renderTime) {
         AppLog.logDebug("ShortVideoPerf", "render finish, all : " + renderComponents.size());
         Iterator iterator = ShortVideoRenderer.this.renderComponents.iterator();

         while(iterator.hasNext()) {
            DinamicUIComponent component = (DinamicUIComponent)iterator.next();
            if (component != null && !component.isRenderFinish()) {
               AppLog.logDebug("ShortVideoPerf", "wait render: " + component.getComponentType());
               return;
            }
         }

         reportRenderTime();
      }
   };
   /**
    * Components that had not finished when the view was created; rebuilt on each onViewCreated.
    */
   public final ArrayList<DinamicUIComponent> renderComponents = new ArrayList();
   public Map<String, String> params = new HashMap();

   public final void reportRenderTime() {
      if (this.activity instanceof ShortVideoActivity) {
         ShortVideoActivity activity = (ShortVideoActivity)this.activity;
         // The reported flag lives on the activity, so the time is tracked once per activity even
         // across renderers or repeated finish callbacks. For example, created at 1000 ms and
         // finished at 1850 ms gives 850.
         if (!activity.dxRenderTimeReported) {
            long costTime = System.currentTimeMillis() - activity.getCreateTime();
            AppLog.logDebug("ShortVideoPerf", "cyber render cost time " + costTime);
            ShortVideoTimingTracker.trackNavToCyberRenderTime(costTime);
            activity.dxRenderTimeReported = true;
         }

      }
   }

   public final void render(ViewGroup viewGroup) {
      if (viewGroup != null) {
         String renderUrl = this.renderUrl;
         // A null group or an empty URL does nothing and leaves container unset.
         if (!TextUtils.isEmpty(renderUrl)) {
            this.container = viewGroup;
            // Query parameters of the URL replace any earlier params, then coverImg is added; a
            // null cover URL is stored as null.
            this.params = UrlParamParser.parseQuery(renderUrl);
            params.put("coverImg", coverImageUrl);
            cyberContainer.renderByUrl("pagename", renderUrl, params, "");
         }
      }
   }

   public final void destroy() {
      this.cyberContainer.onDestroy();
      if (this.container != null) {
         this.container.removeAllViews();
      }

   }

   public final void hide() {
      this.container.setVisibility(View.GONE);
   }

   public final void show() {
      this.container.setVisibility(View.VISIBLE);
   }

   @Override
   public void onViewCreated(@Nullable CTSDKInstance instance, @NonNull View view) {
      // Without a container from render, the new view is dropped and no timing is tracked.
      if (this.container != null) {
         this.container.removeAllViews();
         view.setLayoutParams(
                 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         this.container.addView(view);


         if (instance.getRenderer() instanceof FramePageRenderer && ((FramePageRenderer)instance.getRenderer()).getRootComponent() != null) {
            NativePageComponent rootComponent = ((FramePageRenderer)instance.getRenderer()).getRootComponent();
            this.renderComponents.clear();
            if (rootComponent.getUIComponents() != null) {
               for(Iterator iterator = rootComponent.getUIComponents().iterator(); iterator.hasNext(); ) {
                  RocUIComponent uiComponent = (RocUIComponent)iterator.next();
                  if (!(uiComponent instanceof DinamicUIComponent)) {
                     continue;
                  }

                  DinamicUIComponent dinamicComponent = (DinamicUIComponent)uiComponent;
                  // Components already finished are skipped so they cannot hold up the report.
                  if (dinamicComponent.isRenderFinish()) {
                     continue;
                  }

                  dinamicComponent.setDxRenderListener(this.renderFinishListener);
                  this.renderComponents.add(dinamicComponent);
               }

               // When nothing is pending the time is reported at once, since no finish callback
               // would come; a null component list reports nothing.
               if (this.renderComponents.size() == 0) {
                  this.reportRenderTime();
               }
            }

         }
      }
   }

   @Override
   public void onRenderSuccess(@Nullable CTSDKInstance instance, int i, int i1) {
   }

   @Override
   public void onException(@Nullable CTSDKInstance instance, @Nullable String s, @Nullable String s1) {
   }

   @Override
   public void onRefreshSuccess(@Nullable CTSDKInstance instance, int i, int i1) {
   }

     public ShortVideoRenderer(Fragment fragment, String renderUrl, String coverImageUrl) {
      // getActivity returns null for a detached fragment, and then reportRenderTime never reports.
      this.activity = fragment.getActivity();
      this.renderUrl = renderUrl;
      this.coverImageUrl = coverImageUrl;
      PageContext pageContext = new PageContext(this.activity);
      pageContext.attachEventBus(new EventBus());
      pageContext.setRenderUrl(renderUrl);
      pageContext.utInfo.useNewExpose = true;
      // The fragment is held weakly so the page context does not keep it alive; each renderer gets
      // its own EventBus.
      pageContext.setFragmentWeakRef(new WeakReference(fragment));
      this.cyberContainer = new FrameSDKInstance(pageContext, new LayoutProtocolDataSource());
      this.cyberContainer.registerRenderListener(this);
      this.cyberContainer.setPageComponentFactory(new VideoPageComponentFactory());
   }
}
