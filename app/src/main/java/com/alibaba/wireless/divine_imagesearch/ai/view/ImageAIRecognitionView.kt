/*
 * Shows an AI analysis panel made of a title with a left icon and a looping Lottie animation, a
 * markdown text area for error messages, and a feedback container. onUpdate reads the title
 * strings and passthrough params from the component's nested "data" object, then asks
 * ImageAIViewModel to start a stream. Collectors on that view model's error, output, loading,
 * finish and input flows run while the activity is at least STARTED. They forward output to the
 * filter view model and switch the header to its done or error state. A global layout listener
 * saves the view's height in the view model, and init applies any saved height as minimumHeight.
 */
package com.alibaba.wireless.divine_imagesearch.ai.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.divine_imagesearch.ai.repo.AIParams
import com.alibaba.wireless.divine_imagesearch.ai.viewmodel.ImageAIViewModel
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterViewModel
import com.alibaba.wireless.markwon.Markwon
import com.alibaba.wireless.markwon.ext.tables.TablePlugin
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.uikit.extend.feature.view.TUrlImageView
import app.searchlist.HostContext
import imagesearch.viewmodel.SimilarSearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * 描述：AI分析中+思考过程container
 */
class ImageAIRecognitionView @JvmOverloads constructor(
    context: HostContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent2 {

    /**
     * The cast throws if the host context does not wrap a FragmentActivity.
     */
    private val activity: FragmentActivity = context.context as FragmentActivity

    /**
     * All three view models are scoped to the activity, so each view of that activity gets the
     * same instances.
     */
    private val parentViewModel: SimilarSearchViewModel by lazy {
        ViewModelProviders.of(activity, null).get(SimilarSearchViewModel::class.java)
    }

    private val currentViewModel: ImageAIViewModel by lazy {
        ViewModelProviders.of(activity, null).get(ImageAIViewModel::class.java)
    }

    private val filterViewModel: ImageFilterViewModel by lazy {
        ViewModelProviders.of(activity, null).get(ImageFilterViewModel::class.java)
    }

    /**
     * These strings stay empty until onUpdate calls setTitleView, so an error before then shows an
     * empty title.
     */
    private var ivLottieUrl = ""
    private var ivLeftIconUrl = ""
    private var downTitle = ""
    private var title = ""
    private var errorTitle = ""
    private var passthroughParams: String = ""
    /**
     * Starts at 0, and the layout listener ignores a height of 0, so the first positive height
     * always counts as a change.
     */
    private var lastMeasuredHeight = 0
    /**
     * Null means no collectors are running; onAttachedToWindow uses this to decide whether to
     * start them again.
     */
    private var observerJob: Job? = null

    private var tvCot: TextView? = null
    private var leftImageView: TUrlImageView? = null
    private var lottieView: SafeLottieAnimationView? = null
    private var titleTextView: TextView? = null
    private var feedbackContainerView: FeedbackContainerView? = null
    private var heightChangeListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.image_ai_recognition_view, this, true)
        setBackgroundResource(R.drawable.bg_ai_recognition_view)

        // Hidden until the error flow emits a message for it to show.
        tvCot = findViewById<TextView>(R.id.tv_cot).apply {
            setLineSpacing(22f, 1f)
            visibility = View.GONE
        }

        leftImageView = findViewById<TUrlImageView>(R.id.iv_set_show_state)

        lottieView = findViewById<SafeLottieAnimationView>(R.id.iv_lottie_end)

        titleTextView = findViewById<TextView>(R.id.tv_title).apply {
            typeface = Typeface.DEFAULT_BOLD
        }
        feedbackContainerView = findViewById(R.id.feedback_container)

        // The value read here is the height stored by the layout listener. For example, a stored
        // 480 makes this view at least 480 px tall before any content arrives.
        val index = currentViewModel.getIndex()
        if (index > 0) {
            minimumHeight = index
        }

        // Both are set up here, so on the first attach the null checks in onAttachedToWindow skip
        // them. After a detach clears them, they are rebuilt.
        setupHeightChangeListener()
        setupObservers()
    }

    /**
     * Stops the animation, shows errorTitle and hides the feedback, then fades the text area out
     * over 150 ms. Only at the end of the fade is it hidden and the parent told to lay out again.
     */
    fun errorViewSet(){
        lottieView?.cancelAnimation()
        lottieView?.visibility = View.GONE
        titleTextView?.text = errorTitle
        feedbackContainerView?.visibility = View.GONE
        tvCot?.let {
            val animator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
            animator.duration = 150
            animator.start()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it.visibility = View.GONE
                    parentViewModel.markLoadingMore()
                }
            })
        }
    }

    /**
     * passParams comes from onUpdate, which sets passthroughParams just before calling this.
     */
    private fun fetchStreamData() {
        val params = AIParams()
        params.passParams = passthroughParams
        currentViewModel.fetchStreamData(params)
    }

    /**
     * Empty text leaves the TextView unchanged. A new Markwon instance is built on each call. The
     * colours are #AARRGGBB, so both carry partial alpha.
     */
    fun setMarkDown(textView: TextView, text: String) {
        if (!TextUtils.isEmpty(text)) {
            val bgColor = Color.parseColor("#60FF56E3")
            val borderColor = Color.parseColor("#60FF811E")
            val markwon = Markwon.builder(context)
                .usePlugin(TablePlugin.create(context))
                .setStrongEmphasisBackground(bgColor, borderColor, 0.8f)
                .setBulletWidth(DensityUtil2.dp2px(4f))
                .build()
            markwon.setMarkdown(textView, text)
        }
    }

    private fun setTitleView(component: Component) {
        // Each value comes from the "data" object inside component.data. When a key or the object
        // is missing, the fixed Chinese default is used; errorTitle falls back to the same text as
        // doneTitle.
        downTitle = component.data?.getJSONObject("data")?.get("doneTitle")?.toString() ?: "分析完成"
        title = component.data?.getJSONObject("data")?.get("title")?.toString() ?: "分析中"
        errorTitle = component.data?.getJSONObject("data")?.get("errorTitle")?.toString() ?: "分析完成"
        titleTextView?.text = title

        ivLeftIconUrl = component.data?.getJSONObject("data")?.get("leftIcon")?.toString() ?: ""
        leftImageView?.setImageUrl(ivLeftIconUrl)
        ivLottieUrl =
            component.data?.getJSONObject("data")?.get("lottie")?.toString() ?: "https://cdn.example/ani-assets/0039c1740d65d7ff1b0aa25b9f25a820/0.0.1/lottie.json"
        lottieView?.apply {
            cancelAnimation()
            // Makes the animation loop for the whole loading phase. It is stopped only by
            // resetLoadingView or errorViewSet.
            repeatCount = 3600
            setAnimationFromUrl(ivLottieUrl)
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * Runs on every layout pass but acts only on a new positive height. For example, heights 0,
     * 320, 320 and 600 store 320 and then 600, each time asking the parent to lay out again.
     */
    private fun setupHeightChangeListener() {
        heightChangeListener = ViewTreeObserver.OnGlobalLayoutListener {
            val currentHeight = height
            if (currentHeight != lastMeasuredHeight && currentHeight > 0) {
                lastMeasuredHeight = currentHeight
                currentViewModel.setIndex(currentHeight)
                parentViewModel.markLoadingMore()
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(heightChangeListener)
    }


    /**
     * Returns the header to its finished state by hiding the animation and showing downTitle.
     */
    private fun resetLoadingView(view: ImageAIRecognitionView) {
        view.lottieView?.visibility = View.GONE
        view.lottieView?.cancelAnimation()
        view.titleTextView?.text = view.downTitle
    }


    private fun setupObservers() {
        // Cancelling first keeps two sets of collectors from running at once.
        observerJob?.cancel()
        observerJob = activity.lifecycleScope.launch {
            // Uses the local helper below: collectors are cancelled when the activity stops and
            // started again when it restarts.
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    currentViewModel.getErrorState().collect { errorMsg ->
                        if (errorMsg.isNotEmpty()) {
                            // Clears the stored minimum height so the view can shrink to fit the
                            // error text.
                            minimumHeight = 0
                            tvCot?.let {
                                setMarkDown(it,errorMsg)
                                it.alpha = 1f
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                launch { currentViewModel.getOutputState().collect  {
                    if (it.isNotEmpty()) {
                        filterViewModel.mergeAiFilterData(it)
                    }
                } }

                launch {
                    currentViewModel.getLoadingState().collect {
                        // Every emission triggers the insert, whatever its value.
                        filterViewModel.startSequentialInsert()
                    }
                }

                launch {
                    currentViewModel.getFinishState().collect {
                        if (it.isNotEmpty()) {
                            feedbackContainerView?.bindData(it)
                            feedbackContainerView?.visibility = View.VISIBLE
                            parentViewModel.markLoadingMore()
                        }

                    }
                }

                launch {
                    currentViewModel.getInputState().collect {
                        // Only "stream_finish" counts as success; its reset is delayed by 1000 ms
                        // through the animation view. Every other value, including "stream_error",
                        // takes the error path, and only the log text differs.
                        if (it == "stream_finish") {
                            lottieView?.postDelayed({
                                resetLoadingView(this@ImageAIRecognitionView)
                            }, 1000)
                        } else if (it == "stream_error") {
                            Log.e(TAG, "Stream data format error")
                            errorViewSet()
                        } else {
                            Log.e(TAG, "Stream error: $it")
                           errorViewSet()
                        }
                    }
                }
            }
        }
    }


    /**
     * Of the component callbacks, only onUpdate does any work; the others are empty.
     */
    override fun onAttach(
        context: Context,
        cyberContext: CyberContext
    ) {
    }

    override fun onCreate(
        context: Context,
        cyberContext: CyberContext
    ) {
    }

    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        // The titles are set before the fetch starts, so the loading animation runs while the
        // stream begins.
        setTitleView(component)
        passthroughParams = component.data?.getJSONObject("data")?.get("passthroughParams")?.toString()?:""
        fetchStreamData()
    }


    override fun onResume(
        context: Context,
        cyberContext: CyberContext
    ) {
    }

    override fun onPause(
        context: Context,
        cyberContext: CyberContext
    ) {
    }

    override fun onDetach(
        context: Context,
        cyberContext: CyberContext
    ) {
    }

    override fun onDestroy(
        context: Context,
        cyberContext: CyberContext
    ) {
    }


    /**
     * Restores what onDetachedFromWindow removed, so a view that is detached and attached again
     * keeps receiving height changes and flow updates.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (heightChangeListener == null) {
            setupHeightChangeListener()
        }
        if (observerJob == null) {
            setupObservers()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling this job also cancels the helper's coroutine, whose finally block removes its
        // lifecycle observer.
        observerJob?.cancel()
        observerJob = null
        heightChangeListener?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        heightChangeListener = null
    }

    companion object {
        private const val TAG = "ImageAIRecognitionView"
    }
}

/**
 * lifecycle-runtime 2.3 has no repeatOnLifecycle; this is the same from a LifecycleEventObserver:
 * block runs from each move up to state, is cancelled at each move down from it, and the call
 * returns once the lifecycle is destroyed.
 */
private suspend fun Lifecycle.repeatOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
    // A destroyed lifecycle never sends ON_DESTROY again, so without this return the call would
    // suspend forever.
    if (currentState == Lifecycle.State.DESTROYED) return
    coroutineScope {
        // LifecycleRegistry requires addObserver and removeObserver to be called on the main
        // thread.
        withContext(Dispatchers.Main.immediate) {
            var job: Job? = null
            var observer: LifecycleEventObserver? = null
            try {
                // Suspends until ON_DESTROY or cancellation. addObserver replays events up to the
                // current state, so an already started activity gets ON_START at once and block
                // launches immediately.
                suspendCancellableCoroutine<Unit> { cont ->
                    observer = LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.upTo(state)) {
                            job = launch { block() }
                        } else if (event == Lifecycle.Event.downFrom(state)) {
                            job?.cancel()
                            job = null
                        }
                        // Resuming ends the wait and runs the finally block, which completes the
                        // call.
                        if (event == Lifecycle.Event.ON_DESTROY && cont.isActive) cont.resume(Unit)
                    }
                    addObserver(observer!!)
                }
            } finally {
                // Runs after a resume and after a cancellation alike, so neither the block nor the
                // observer outlives the call.
                job?.cancel()
                observer?.let { removeObserver(it) }
            }
        }
    }
}
