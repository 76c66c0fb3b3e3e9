package cartaction

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Opens a dialog showing the event's first argument, with one button that closes it. The open
 * dialog is kept so that [CloseDialogAction] can close it.
 */
class OpenDialogAction : ShopCartActionPresets() {

    override fun name(): String = "openDialog"

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val message = (actionData as? JSONArray)?.getString(0)
        if (context !is Activity || context.isFinishing || TextUtils.isEmpty(message)) {
            return IShopCartAction.ActionResult2()
        }
        dismissOpenDialog()
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton("确定") { d, _ -> d.dismiss() }
            .create()
        openDialog = WeakReference(dialog)
        dialog.show()
        return IShopCartAction.ActionResult2(success = true)
    }

    companion object {
        private var openDialog: WeakReference<AlertDialog>? = null

        /** Closes the dialog opened last, if it is still showing; true when one was closed. */
        @JvmStatic
        fun dismissOpenDialog(): Boolean {
            val dialog = openDialog?.get()
            openDialog = null
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
                return true
            }
            return false
        }
    }
}
