/*
 * Listener for a popup item that opens ShareQrActivity for the current offer. It copies offerId,
 * sk, offerTitle, companyName and defaultOfferImg from the model's tempModel object into the
 * extras offer_id, sk, title, companyName and pic. It then starts the activity through
 * IntentPackageAdapter and runs the supplied callback last.
 */
package app.url

import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail.activity.ShareQrActivity
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager
import app.track.OfferDetailTracker

/**
 * 二维码分享菜单点击监听
 */
class QrShareClickListener(val context: Context, val model: JSONObject, val afterClickCallback: ODUtils.AfterClickCallback) : PopItem.PopClickListener {
    override fun onClick(view: View?, position: Int) {
        // The button click is recorded with an empty URL because this entry opens an activity, not
        // a page link.
        PopManager.trackButtonClick(position, "产品二维码", "")
        val intent = Intent(context, ShareQrActivity::class.java)
        OfferDetailTracker.trackClick(context, "more_qrcode")
        // The model must contain a tempModel object, because each extra dereferences it without a
        // null check; missing keys simply give null extras.
        intent.putExtra("offer_id", model.getJSONObject("tempModel").getString("offerId"))
        intent.putExtra("sk", model.getJSONObject("tempModel").getString("sk"))
        intent.putExtra("title", model.getJSONObject("tempModel").getString("offerTitle"))
        intent.putExtra("companyName", model.getJSONObject("tempModel").getString("companyName"))
        intent.putExtra("pic", model.getJSONObject("tempModel").getString("defaultOfferImg"))
        // Limiting the intent to this app's own package keeps it resolving to the in-app share
        // screen.
        intent.setPackage(AppUtil.getPackageName())
        IntentPackageAdapter.startActivity(context, intent)
        afterClickCallback.callback()
    }

}
