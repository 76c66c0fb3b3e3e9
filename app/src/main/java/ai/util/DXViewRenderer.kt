package ai.util

import android.content.Context
import android.view.ViewGroup
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.taobao.android.dinamicx.DXRootView
import melvitro.dx.MelvitroDxRegistry

/**
 * 轻量级 DXRootView 渲染帮助工具
 */
object DXViewRenderer {

    /**
     * 重试一次：重试次数加一后继续等待 DXTemplateItem 可用
     *
     * @param dxRootView 目标 View
     * @param retry 当前已重试次数
     * @param maxRetry 最大重试次数
     * @param onReady DXTemplateItem 就绪时执行
     * @param onFail 超过最大重试次数时执行
     */
    fun renderWithRetry(
        dxRootView: DXRootView,
        retry: Int,
        maxRetry: Int,
        onReady: (DXRootView) -> Unit,
        onFail: (() -> Unit)?
    ) {
        // Only advances the counter; the readiness check itself stays in renderWhenReady.
        renderWhenReady(dxRootView, retry + 1, maxRetry, onReady, onFail)
    }

    /**
     * 把 ComponentProtocol 渲染到给定容器的延迟帮助方法
     *
     * @param context 上下文
     * @param protocol 组件协议
     * @param container 添加 DXRootView 的容器（可空）
     * @param onReady DXRootView 与 DXTemplateItem 就绪后回调（主线程）
     * @param onFail 超过最大重试次数时回调
     */
    fun attachTitleView(
        context: Context,
        protocol: ComponentProtocol?,
        container: ViewGroup?,
        onReady: (DXRootView) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        val p = protocol ?: return
        val dxRootView: DXRootView = MelvitroDxRegistry.createRootView(context, p)
        // The view is added only when it has no parent yet, avoiding an add of a view already
        // attached elsewhere.
        if (container != null && dxRootView.parent == null) {
            container.addView(dxRootView)
        }
        // With 100ms between checks, 50 retries wait about 5 seconds before giving up.
        renderWhenReady(dxRootView, retry = 0, maxRetry = 50, onReady, onFail)
    }

    /**
     * 等待 DXTemplateItem 就绪后执行回调，带最大重试次数
     * - 简单轮询（每 100ms）直到 DXRootView.getDxTemplateItem() 非 null
     * - 超时后执行 onFail，随后仍执行 onReady
     */
    fun renderWhenReady(
        dxRootView: DXRootView,
        retry: Int,
        maxRetry: Int,
        onReady: (DXRootView) -> Unit,
        onFail: (() -> Unit)?
    ) {
        // 就绪则回调
        if (dxRootView.dxTemplateItem != null) {
            // Posting keeps onReady asynchronous even when the template is already ready on the
            // first check.
            Handler_.b().post {
                onReady.invoke(dxRootView)
            }
            return
        }
        // 超过最大重试次数，回调 onFail 后仍回调 onReady
        if (retry >= maxRetry) {
            // onFail runs before onReady in the same posted task, so onReady may see a null
            // template item.
            Handler_.b().post {
                onFail?.invoke()
                onReady.invoke(dxRootView)
            }
            return
        }
        // 继续轮询
        Handler_.b().postDelayed({
            renderWithRetry(dxRootView, retry, maxRetry, onReady, onFail)
        }, 100)
    }
}
