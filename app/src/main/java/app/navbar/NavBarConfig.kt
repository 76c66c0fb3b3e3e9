/*
 * Holds navigation-bar display data read from an Intent's extras. The parse method reads all
 * fields in one pass and URL-decodes only the two titles and the title picture. Any missing extra
 * stays null, and parse never sets shareModel.
 */
package app.navbar

import android.content.Intent
import com.alibaba.wireless.newdetail.model.NDShareModel
import java.net.URLDecoder

data class NavBarConfig(
    val navMainTitle: String? = null,
    val navSubTitle: String? = null,
    val navMainTitlePic: String? = null,
    val shareModel: NDShareModel? = null,
    val offerId: String? = null,
    val pageUrl: String? = null
) {

    companion object NavBarConfigParser {

        // Titles and the title picture arrive URL-encoded in the intent extras.
        fun parse(intent: Intent): NavBarConfig {
            // Decoding turns "Hot%20Deals+Now" into "Hot Deals Now", and a malformed percent
            // sequence throws IllegalArgumentException.
            val navMainTitle = intent.getStringExtra("navMainTitle")?.let { URLDecoder.decode(it, "UTF-8") }
            val navSubTitle = intent.getStringExtra("navSubTitle")?.let { URLDecoder.decode(it, "UTF-8") }
            val navMainTitlePic = intent.getStringExtra("navMainTitlePic")?.let { URLDecoder.decode(it, "UTF-8") }
            // The offerId and url extras are kept exactly as received.
            val offerId = intent.getStringExtra("offerId")
            val pageUrl = intent.getStringExtra("url")

            return NavBarConfig(
                navMainTitle = navMainTitle,
                navSubTitle = navSubTitle,
                navMainTitlePic = navMainTitlePic,
                offerId = offerId,
                pageUrl = pageUrl
            )
        }
    }
}
