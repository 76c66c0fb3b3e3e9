/*
 * Hosts the camera scan screen: it inflates the capture layout, builds a CameraCaptureController
 * in onViewCreated and forwards each lifecycle, result, intent and back event to it. It also
 * implements ActivityBridge by passing every activity-level request to the host activity, and the
 * controller gets this fragment as its navigator. The listener must be resolved in onAttach before
 * onViewCreated uses it, and config must be set before the view is created, as newInstance does.
 * The controller exists only between onViewCreated and onDestroyView, so forwards outside that
 * window do nothing.
 */
package com.alibaba.wireless.scan.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.adapter.ReceiverAdapter
import com.alibaba.wireless.scan.controller.CameraCaptureController
import com.taobao.tao.log.TLog

/** 相机扫码Fragment，通过 [CameraCaptureConfig] 控制扫码行为 */
class CameraCaptureFragment public constructor() : Fragment(), ActivityBridge {
  /**
   * Because every forward uses a safe call, events that arrive while this is null are dropped
   * rather than failing.
   */
  private var controller: CameraCaptureController? = null
  private var listener: CameraCaptureListener? = null

  /** 扫码配置.*/
  public var config: CameraCaptureConfig = CameraCaptureConfig()

  override fun finishActivity() {
    requireActivity().finish()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    controller?.handleActivityResult(requestCode, resultCode, data)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // A parent fragment that implements the listener is used before the host context; the throw
    // guarantees the listener!! in onViewCreated cannot fail.
    listener = parentFragment as? CameraCaptureListener ?: context as? CameraCaptureListener
    if (listener == null) {
      throw ClassCastException("${context.javaClass.simpleName} must implement CameraCaptureListener")
    }
  }

  /**
   * Always returns true, so the back press counts as consumed even when no controller exists to
   * handle the cancel.
   */
  public fun onBackPressed(): Boolean {
    TLog.logi("CameraCaptureFragment", "onBackPressed called, delegating to controller.")
    controller?.handleUserCancel()
    return true
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.camera_capture_frag, container, false)
  }

  override fun onStart() {
    super.onStart()
    controller?.handleStart()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    controller?.handleDestroy()
    // After this, onStart, onResume and the other forwards do nothing until a new view builds a
    // fresh controller.
    controller = null
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  public fun onNewIntent(intent: Intent?) {
    this.controller?.handleNewIntent(intent)
  }

  override fun onPause() {
    super.onPause()
    controller?.handlePause()
  }

  override fun onResume() {
    super.onResume()
    controller?.onResume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    TLog.logi("divine_scan", "CameraCaptureFragment", "onViewCreated...")

    // The cast throws ClassCastException if the host is not an AlibabaBaseLibActivity; the view
    // lifecycle owner scopes the controller's work to this view.
    controller =
      CameraCaptureController(
        config = config,
        listener = listener!!,
        context = requireContext(),
        lifecycleScope = viewLifecycleOwner,
        activity = requireActivity() as AlibabaBaseLibActivity,
        navigator = this,
      )

    // Runs before onStart, so handleCreate always comes before the first handleStart for each
    // view.
    controller!!.handleCreate(savedInstanceState, view)
  }

  override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
    requireActivity().overridePendingTransition(enterAnim, exitAnim)
  }

  public override fun packageManager(): PackageManager {
    return requireActivity().packageManager
  }

  override fun registerSystemReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
    ReceiverAdapter.registerReceiver(requireActivity(), receiver, filter)
  }

  override fun sendSystemBroadcast(intent: Intent) {
    IntentPackageAdapter.sendBroadcast(requireActivity(), intent)
  }

  override fun startActivityForResult(intent: Intent, requestCode: Int) {
    requireActivity().startActivityForResult(intent, requestCode)
  }

  override fun startSystemActivity(intent: Intent) {
    IntentPackageAdapter.startActivity(requireActivity(), intent)
  }

  override fun startSystemService(intent: Intent) {
    IntentPackageAdapter.startService(requireActivity(), intent)
  }

  override fun supportFragmentManager(): FragmentManager {
    // Returns the child manager, so any fragments added through this bridge are nested inside this
    // fragment.
    return this.childFragmentManager
  }

  override fun unregisterSystemReceiver(receiver: BroadcastReceiver) {
    // Android throws if the receiver was never registered; catching it lets callers unregister
    // without tracking registration state.
    try {
      requireActivity().unregisterReceiver(receiver)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  public companion object {

    /**
     * config is assigned after construction, so it must not be changed once onViewCreated has
     * handed it to the controller.
     */
    public fun newInstance(config: CameraCaptureConfig): CameraCaptureFragment {
      val fragment = CameraCaptureFragment()
      fragment.config = config
      return fragment
    }
  }
}
