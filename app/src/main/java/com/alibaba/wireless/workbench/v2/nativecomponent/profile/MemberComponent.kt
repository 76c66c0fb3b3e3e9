/*
 * Binds a member profile header. The constructor looks up the rights row, arrow, background and
 * level-icon views and sets their sizes in dp. updateMemberProfile then fills those views from the
 * component's userMemberProfile JSON. Each update posts background images and the root height over
 * EventBus, picks a foreground card image, stores the tracking prefix spmABC, and then shows or
 * hides three benefit items, the more arrow and the level icon. Click handlers open URLs through
 * Navn and report clicks, and exposures are reported while binding. spmABC is shared state, so
 * tracking values and URL tags carry the prefix only once an update has run.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.home.component.WBaseComponent
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.workbench.component2024.UserProfileV12Model
import com.alibaba.wireless.workbench.v2.nativecomponent.profile.model.UserMemberProfile

import de.greenrobot.event.EventBus

import app.event2.ItemInfo
import app.util.core.ScreenUtil
import app.util.core.SpmUrlUtil
import app.util.core.SpmcUtil
import app.util.core.VersionNumberParser

import service.ServiceLocator

/**
 * Holds views taken from an already inflated root, so it must be created with a root that contains
 * every id looked up below. The views stay fixed for the life of the instance.
 */
class MemberComponent : WBaseComponent {
    public lateinit var rootView: View
    private lateinit var imageService: ImageService

    public lateinit var profileRightsArrow: ImageView
    public lateinit var profileRightsArrowWrapper: LinearLayout
    public lateinit var profileRightsWrapper: ConstraintLayout
    public lateinit var profileRightsItemOne: ProfileRightsItem
    public lateinit var profileRightsItemTwo: ProfileRightsItem
    public lateinit var profileRightsItemThree: ProfileRightsItem
    public lateinit var profileRightsContainer: ConstraintLayout
    public lateinit var mProfileBg: AlibabaImageView
    public lateinit var mUnderProfilePhotoIcon: ImageView

    /**
     * Tracking prefix derived from the component in updateMemberProfile. It stays null until the
     * first update, and every spm value and URL tag here is built from it.
     */
    private var spmABC: String? = null

    /**
     * Only chains to the base class; the public constructor below is the one that wires the views.
     */
    private constructor(lifeCycleOwner: LifecycleOwner) : super(lifeCycleOwner) {
    }

    /**
     * Each cast below throws if the id is missing or the view has another type. Each layout-params
     * cast also requires the matching parent: RelativeLayout for the container and background,
     * ConstraintLayout for the arrow wrapper, and LinearLayout for the arrow icon.
     */
    public constructor(lifeCycleOwner: LifecycleOwner, rootView: View) : this(lifeCycleOwner) {
        this.rootView = rootView
        // Looked up once; getImageService returns this same instance for every image binding in
        // the class.
        this.imageService = ServiceLocator.get(ImageService::class.java)

        this.profileRightsArrow = rootView.findViewById<View>(R.id.profile_rights_arrow) as ImageView
        this.profileRightsArrowWrapper = rootView.findViewById<View>(R.id.profile_rights_arrow_wrapper) as LinearLayout
        this.profileRightsWrapper = rootView.findViewById<View>(R.id.profile_rights_wrapper) as ConstraintLayout
        this.profileRightsItemOne = rootView.findViewById<View>(R.id.profile_rights_item_one) as ProfileRightsItem
        this.profileRightsItemTwo = rootView.findViewById<View>(R.id.profile_rights_item_two) as ProfileRightsItem
        this.profileRightsItemThree = rootView.findViewById<View>(R.id.profile_rights_item_three) as ProfileRightsItem
        this.profileRightsContainer = rootView.findViewById<View>(R.id.profile_rights_container) as ConstraintLayout
        // Sizes are set in code through ScreenUtil.dpToPx, so they scale with screen density.
        // Assigning layoutParams back is what makes the view apply the new margins.
        run {
            val containerLayoutParams =
                profileRightsContainer.layoutParams as RelativeLayout.LayoutParams
            containerLayoutParams.leftMargin = ScreenUtil.dpToPx(18f)
            containerLayoutParams.topMargin = ScreenUtil.dpToPx(3f)
            profileRightsContainer.layoutParams = containerLayoutParams
        }

        run {
            val arrowLayoutParams =
                profileRightsArrowWrapper.layoutParams as ConstraintLayout.LayoutParams
            arrowLayoutParams.rightMargin = ScreenUtil.dpToPx(6f)
            arrowLayoutParams.leftMargin = ScreenUtil.dpToPx(8f)
            profileRightsArrowWrapper.layoutParams = arrowLayoutParams
        }


        // The 10 dp margins on every side pad the 10 dp icon inside its wrapper, and the wrapper
        // is the view that gets the click listener.
        run {
            val arrowIconLayoutParams =
                profileRightsArrow.layoutParams as LinearLayout.LayoutParams
            arrowIconLayoutParams.height = ScreenUtil.dpToPx(10f)
            arrowIconLayoutParams.width = ScreenUtil.dpToPx(10f)
            arrowIconLayoutParams.leftMargin = ScreenUtil.dpToPx(10f)
            arrowIconLayoutParams.rightMargin = ScreenUtil.dpToPx(10f)
            arrowIconLayoutParams.topMargin = ScreenUtil.dpToPx(10f)
            arrowIconLayoutParams.bottomMargin = ScreenUtil.dpToPx(10f)
            profileRightsArrow.layoutParams = arrowIconLayoutParams
        }

        mProfileBg = rootView.findViewById<View>(R.id.profile_bg) as AlibabaImageView
        // The background gets full width, a fixed 192 dp height and a 12 dp top margin, whatever
        // image is later bound into it.
        run {
            val profileBgLayoutParams =
                mProfileBg.layoutParams as RelativeLayout.LayoutParams
            profileBgLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            profileBgLayoutParams.height = ScreenUtil.dpToPx(192f)
            profileBgLayoutParams.topMargin = ScreenUtil.dpToPx(12f)
            mProfileBg.layoutParams = profileBgLayoutParams
        }

        this.mUnderProfilePhotoIcon =
            rootView.findViewById<View>(R.id.profile_photo_icon) as ImageView
    }

    /**
     * Reports a click on the header element named by spmd. The event name is spmd appended to
     * BbuyerWorkbench_head_, so huiyuandengjiquanyi1 gives
     * BbuyerWorkbench_head_huiyuandengjiquanyi1, and spm-cnt combines spmABC with spmd.
     */
    public fun trackClick(spmd: String) {
        val maps = HashMap<String, String>()
        val realSpmc = SpmcUtil.getSpmABCD(spmABC, spmd)
        maps.put("spm-cnt", realSpmc)
        // Only click events carry this flag; trackExpose sends spm-cnt alone.
        maps["arg1_none_prefix"] = "true"
        DataTrack.getInstance()
            .viewClick("", "BbuyerWorkbench_head_$spmd", maps)
    }


    /**
     * Reports an exposure. It is called during each updateMemberProfile for every element that is
     * shown, so repeated updates report again.
     */
    public fun trackExpose(spmd: String) {
        val maps = HashMap<String, String>()
        val realSpmc = SpmcUtil.getSpmABCD(spmABC, spmd)
        maps.put("spm-cnt", realSpmc)
        DataTrack.getInstance()
            .viewExpose("", "BbuyerWorkbench_head_$spmd", 0, maps)
    }

    /**
     * Rebinds the whole header from component data. eventMessage may be null and only decides
     * which foreground image field is read.
     */
    public fun updateMemberProfile(component: Component, eventMessage: UserProfileV12Model?) {
        // Any exception, such as from absent or malformed userMemberProfile data, is logged and
        // leaves profile null. With profile null, every section below falls back to defaults or
        // hides.
        val profile: UserMemberProfile? = try {
            JSON.parseObject(
                component.getData().getJSONObject("userMemberProfile").toString(),
                UserMemberProfile::class.java
            )

        } catch (exception: Exception) {
            Log.e("ProfileComponent", "updateMemberProfile exception", exception)
            null
        }



        // The profile's background pair is used only when cardBgImg is non-empty, and topBgImg is
        // passed on as is, even if empty. Otherwise a fixed default pair is posted. Either way an
        // event goes out on every update, carrying the root height, or 0 when the root has no
        // layout params.
        if (null != profile && !TextUtils.isEmpty(profile.getCardBgImg())) {
            EventBus.getDefault().post(
                ItemInfo(
                    profile.getCardBgImg(),
                    profile.getTopBgImg(),
                    rootView.layoutParams?.height ?: 0
                )
            )
        } else {
            EventBus.getDefault().post(
                ItemInfo(
                    "https://gw.alicdn.com/imgextra/i1/O1CN01CTEYiz1ERtKZgpN93_!!6000000000349-2-tps-1500-1060.png",
                    "https://gw.alicdn.com/imgextra/i4/O1CN01ASl89o1o9ruWrBMpK_!!6000000005183-2-tps-1500-352.png",
                    rootView.layoutParams?.height ?: 0
                )
            )
        }

        run {
            var cardFgImg: String? = null
            run {
                // An empty or absent app mode name, including a null eventMessage, selects
                // cardFgImg. Any other mode selects cardFgImgWithMode. Each branch has its own
                // fixed default URL.
                if (TextUtils.isEmpty(eventMessage?.getAppModeName())) {
                    if (null != profile && !TextUtils.isEmpty(profile.getCardFgImg())) {
                        cardFgImg = profile.getCardFgImg()
                    } else {
                        cardFgImg =
                            "https://gw.alicdn.com/imgextra/i4/O1CN01PrzGT81cSOXhuwL6V_!!6000000003599-2-tps-1452-768.png"
                    }
                } else {
                    if (null != profile && !TextUtils.isEmpty(profile.getCardFgImgWithMode())) {
                        cardFgImg = profile.getCardFgImgWithMode()
                    } else {
                        cardFgImg =
                            "https://gw.alicdn.com/imgextra/i3/O1CN01B8CCr91Ck5pzj6lmI_!!6000000000118-2-tps-1452-768.png"
                    }
                }

            }

            if (!TextUtils.isEmpty(cardFgImg)) {
                getImageService().bindImage(mProfileBg, cardFgImg)

            }
        }


        run {
            // This must run before the benefit, arrow and level sections, which build tracking
            // values and URL tags from spmABC. The prefix is the component's spmc with its last
            // segment stripped.
            this.spmABC = SpmcUtil.stripLastSegment(SpmcUtil.getSpmc2(component))
        }

        run {
            // At least three benefits are required and extra entries are ignored. With fewer, the
            // whole row becomes INVISIBLE, which still keeps its space in the layout.
            if (null != profile && null != profile.getBenefitInfoList() && profile.getBenefitInfoList()!!.size >= 3) {
                profileRightsWrapper.setVisibility(View.VISIBLE)
                run {
                    val one = profile.getBenefitInfoList()!!.get(0)
                    // A null entry skips this item, so it keeps the content and listener from the
                    // previous update.
                    if (one != null) {
                        profileRightsItemOne.update(one)
                        trackExpose("huiyuandengjiquanyi1")

                        run {
                            // The tagged URL is computed now and captured by the listener, so a
                            // later click uses the spmABC from this update.
                            val targetUrl =
                                SpmUrlUtil.addSpmParam(
                                    one.targetUrl,
                                    SpmcUtil.getSpmABCD(spmABC, "huiyuandengjiquanyi1")
                                )
                            profileRightsItemOne.setOnClickListener {
                                onRightsOneClick(targetUrl, it)
                            }
                        }
                    }
                }

                run {
                    val two = profile.getBenefitInfoList()!!.get(1)
                    if (two != null) {
                        profileRightsItemTwo.update(two)
                        trackExpose("huiyuandengjiquanyi2")

                        run {
                            val targetUrl =
                                SpmUrlUtil.addSpmParam(
                                    two.targetUrl,
                                    SpmcUtil.getSpmABCD(spmABC, "huiyuandengjiquanyi2")
                                )
                            profileRightsItemTwo.setOnClickListener {
                                onRightsTwoClick(targetUrl, it)
                            }
                        }
                    }
                }

                run {
                    val three = profile.getBenefitInfoList()!!.get(2)
                    if (three != null) {
                        profileRightsItemThree.update(three)
                        trackExpose("huiyuandengjiquanyi3")
                        run {
                            val targetUrl =
                                SpmUrlUtil.addSpmParam(
                                    three.targetUrl,
                                    SpmcUtil.getSpmABCD(spmABC, "huiyuandengjiquanyi3")
                                )
                            profileRightsItemThree.setOnClickListener {
                                onRightsThreeClick(targetUrl, it)
                            }
                        }
                    }
                }
            } else {
                profileRightsWrapper.setVisibility(View.INVISIBLE)
            }
        }

        run {
            // Without an arrow icon the arrow is hidden and the wrapper's listener is cleared.
            if (null != profile && !TextUtils.isEmpty(profile.getArrowIcon())) {
                // The arrow image comes from the profile, and its exposure is reported only when
                // it is shown.
                profileRightsArrow.setVisibility(View.VISIBLE)
                getImageService().bindImage(profileRightsArrow, profile.getArrowIcon())
                trackExpose("huiyuandengjiquanyimore")
                run {
                    // Unlike the items, this handler captures the profile and builds its tagged
                    // URL at click time from the current spmABC.
                    profileRightsArrowWrapper.setOnClickListener {
                        onRightsMoreClick(profile, it)
                    }
                }
            } else {
                profileRightsArrow.setVisibility(View.INVISIBLE)
                profileRightsArrowWrapper.setOnClickListener(null)
            }
        }

        run {
            // Whether the level icon and its exposure show depends only on memberLevelIcon;
            // memberTargetUrl is not looked at until a click.
            if (null != profile && !TextUtils.isEmpty(profile.getMemberLevelIcon())) {
                mUnderProfilePhotoIcon.setVisibility(View.VISIBLE)
                trackExpose("huiyuandengjibiaoqian")
                mUnderProfilePhotoIcon.setOnClickListener { onMemberLevelClick(profile, it) }


                // Scale the icon width by the dimensions read from its URL
                run {
                    try {
                        // Both numbers are read from the icon URL. If either is null, the icon
                        // keeps its previous size.
                        val ratio2 = VersionNumberParser.parseTrailingNumber(profile.getMemberLevelIcon())
                        val ratio =
                            VersionNumberParser.parseMiddleNumber(profile.getMemberLevelIcon())
                        if (ratio2 != null && ratio != null) {
                            val layoutParams = mUnderProfilePhotoIcon.layoutParams
                            // Height is fixed at 18 dp, and width keeps the ratio of the two
                            // numbers, multiplying before dividing. For example, with 18 dp as 54
                            // px, ratio 60 and ratio2 20 give 54 * 60 / 20 = 162 px.
                            layoutParams.height = ScreenUtil.dpToPx(18f)
                            layoutParams.width = ScreenUtil.dpToPx(18f)
                                .times(ratio).div(ratio2)
                            mUnderProfilePhotoIcon.layoutParams = layoutParams
                        }
                    } catch (exception: Exception) {
                        // A parse failure only skips resizing; the icon is still bound below.
                        Log.e(
                            "UserProfileViewV3",
                            "[updateProfileSubIcon]Error extracting dimensions from URL",
                            exception
                        )
                    }
                }
                getImageService().bindImage(mUnderProfilePhotoIcon, profile.getMemberLevelIcon())
            } else {
                mUnderProfilePhotoIcon.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Opens the more-rights page only when arrowTargetUrl is non-empty, tagged with spmABC as it
     * is at click time. The click is tracked either way.
     */
    private fun onRightsMoreClick(
        profile: UserMemberProfile,
        view: View
    ) {
        val trackK = "huiyuandengjiquanyimore"

        if (!TextUtils.isEmpty(profile.getArrowTargetUrl())) {
            val url: String = SpmUrlUtil.addSpmParam(
                profile.getArrowTargetUrl(),
                SpmcUtil.getSpmABCD(spmABC, trackK)
            )
            Navn.from().to(Uri.parse(url));
        }

        trackClick(trackK)
    }

    /**
     * The three item handlers share this shape. targetUrl already carries its spm tag, navigation
     * happens only when it is non-empty, and the click is tracked in all cases.
     */
    private fun onRightsOneClick(
        targetUrl: String?,
        view: View
    ) {
        val trackK = "huiyuandengjiquanyi1"

        if (!TextUtils.isEmpty(targetUrl)) {
            Navn.from().to(Uri.parse(targetUrl));
        }

        trackClick(trackK)
    }

    private fun onRightsTwoClick(
        targetUrl: String?,
        view: View
    ) {
        val trackK = "huiyuandengjiquanyi2"

        if (!TextUtils.isEmpty(targetUrl)) {
            Navn.from().to(Uri.parse(targetUrl));
        }

        trackClick(trackK)
    }

    private fun onRightsThreeClick(
        targetUrl: String?,
        view: View
    ) {
        val trackK = "huiyuandengjiquanyi3"

        if (!TextUtils.isEmpty(targetUrl)) {
            Navn.from().to(Uri.parse(targetUrl));
        }

        trackClick(trackK)
    }

    /**
     * addSpmParam runs even when memberTargetUrl is empty. Navigation depends on its result being
     * non-empty, and the click is tracked regardless.
     */
    private fun onMemberLevelClick(
        profile: UserMemberProfile,
        view: View
    ) {
        val trackK = "huiyuandengjibiaoqian"

        var url: String? = SpmUrlUtil.addSpmParam(
            profile.getMemberTargetUrl(),
            SpmcUtil.getSpmABCD(spmABC, trackK)
        )

        if (!TextUtils.isEmpty(url)) {
            Navn.from().to(Uri.parse(url));
        }

        trackClick(trackK)
    }

    /**
     * Returns the ImageService looked up in the public constructor, which every instance goes
     * through.
     */
    fun getImageService(): ImageService {
        return imageService
    }
}
