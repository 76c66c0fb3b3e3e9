/*
 * Supplies UI code with pixel sizes converted from dp, parsed ARGB colour ints and list view-type
 * ids, all held in static fields. One static initializer fills them in declaration order the first
 * time any field of the class is read, so the application object and the density helper must
 * already be usable at that moment. Readers only fetch values and nothing recomputes them
 * afterwards. If any single initializer throws, the first access fails with
 * ExceptionInInitializerError and every later access fails with NoClassDefFoundError. That holds
 * even for fields that have nothing to do with the failing line.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.graphics.Color;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.tool.practice.common.utils.DensityUtil;

/**
 * Holds shared pixel sizes, colours and list view-type ids as static fields. Every value is
 * computed once, when the class is first loaded, so later changes to the screen or display density
 * are not reflected here. The fields are public and not final, so any caller can overwrite them
 * for the whole process.
 */
public class UIConst {
    /**
     * The screen size is read once at class load. A later rotation or window resize does not
     * update these two fields, so code that must follow the current size has to query it again.
     */
    public static int SCREEN_WIDTH = DensityUtil.getScreenWidth();
    /**
     * Width and height are taken in the same initializer pass, so together they describe the
     * orientation at load time. If the process starts in landscape, SCREEN_WIDTH stays larger than
     * SCREEN_HEIGHT even after the device turns to portrait.
     */
    public static int SCREEN_HEIGHT = DensityUtil.getScreenHeight();


    /**
     * The application object has to be available before anything touches this class. Every dp
     * field below passes it to the conversion, and all of them run in the same static initializer
     * the first time the class is used.
     */
    public static int common_title_height= DensityUtil.dip2px(AppUtil.getApplication(), 44f);


    /**
     * Each dpN field holds N density-independent pixels converted to device pixels for the density
     * at class load. The name records the dp input, not the pixel result, so the stored number
     * differs between devices.
     */
    public static int dphalf1 = DensityUtil.dip2px(AppUtil.getApplication(), 0.5f);
    /**
     * The fields are ints, so whatever the conversion produces has lost any fractional pixel. On a
     * low-density screen a half dp and a whole dp can come out as the same or very close integers,
     * which makes dphalf1 and dp1 hard to tell apart there.
     */
    public static int dp1 = DensityUtil.dip2px(AppUtil.getApplication(), 1f);
    public static int dp2 = DensityUtil.dip2px(AppUtil.getApplication(), 2f);
    public static int dp3 = DensityUtil.dip2px(AppUtil.getApplication(), 3f);
    public static int dp4 = DensityUtil.dip2px(AppUtil.getApplication(), 4f);
    public static int dp5 = DensityUtil.dip2px(AppUtil.getApplication(), 5f);
    public static int dp6 = DensityUtil.dip2px(AppUtil.getApplication(), 6f);
    public static int dp7 = DensityUtil.dip2px(AppUtil.getApplication(), 7f);
    public static int dp8 = DensityUtil.dip2px(AppUtil.getApplication(), 8f);
    public static int dp9 = DensityUtil.dip2px(AppUtil.getApplication(), 9f);

    /**
     * Each field stands alone and copying an int copies its value. Overwriting dp10 at runtime
     * therefore affects only code that reads dp10 after the change, while views already sized from
     * the old value keep it.
     */
    public static int dp10 = DensityUtil.dip2px(AppUtil.getApplication(), 10f);
    public static int dp11 = DensityUtil.dip2px(AppUtil.getApplication(), 11f);
    public static int dp12 = DensityUtil.dip2px(AppUtil.getApplication(), 12f);
    public static int dp13 = DensityUtil.dip2px(AppUtil.getApplication(), 13f);
    public static int dp14 = DensityUtil.dip2px(AppUtil.getApplication(), 14f);
    public static int dp15 = DensityUtil.dip2px(AppUtil.getApplication(), 15f);
    public static int dp16 = DensityUtil.dip2px(AppUtil.getApplication(), 16f);
    public static int dp17 = DensityUtil.dip2px(AppUtil.getApplication(), 17f);
    public static int dp18 = DensityUtil.dip2px(AppUtil.getApplication(), 18f);

    /**
     * The sequence is not contiguous; only sizes that have been declared exist. A missing size has
     * to be added here as another field using the same conversion.
     */
    public static int dp20 = DensityUtil.dip2px(AppUtil.getApplication(), 20f);
    public static int dp21 = DensityUtil.dip2px(AppUtil.getApplication(), 21f);
    public static int dp22 = DensityUtil.dip2px(AppUtil.getApplication(), 22f);
    public static int dp23 = DensityUtil.dip2px(AppUtil.getApplication(), 23f);
    public static int dp24 = DensityUtil.dip2px(AppUtil.getApplication(), 24f);
    public static int dp25 = DensityUtil.dip2px(AppUtil.getApplication(), 25f);
    public static int dp26 = DensityUtil.dip2px(AppUtil.getApplication(), 26f);
    public static int dp27 = DensityUtil.dip2px(AppUtil.getApplication(), 27f);
    public static int dp28 = DensityUtil.dip2px(AppUtil.getApplication(), 28f);
    public static int dp29 = DensityUtil.dip2px(AppUtil.getApplication(), 29f);
    public static int dp30 = DensityUtil.dip2px(AppUtil.getApplication(), 30f);
    public static int dp31 = DensityUtil.dip2px(AppUtil.getApplication(), 31f);
    public static int dp32 = DensityUtil.dip2px(AppUtil.getApplication(), 32f);
    public static int dp34 = DensityUtil.dip2px(AppUtil.getApplication(), 34f);
    public static int dp35 = DensityUtil.dip2px(AppUtil.getApplication(), 35f);
    public static int dp36 = DensityUtil.dip2px(AppUtil.getApplication(), 36f);
    public static int dp37 = DensityUtil.dip2px(AppUtil.getApplication(), 37f);
    public static int dp38 = DensityUtil.dip2px(AppUtil.getApplication(), 38f);
    public static int dp39 = DensityUtil.dip2px(AppUtil.getApplication(), 39f);
    public static int dp40 = DensityUtil.dip2px(AppUtil.getApplication(), 40f);
    public static int dp41 = DensityUtil.dip2px(AppUtil.getApplication(), 41f);
    public static int dp42 = DensityUtil.dip2px(AppUtil.getApplication(), 42f);
    /**
     * This is the same conversion of 44 dp that common_title_height uses, so the two fields start
     * with equal values. Because neither is final, reassigning one later does not change the
     * other.
     */
    public static int dp44 = DensityUtil.dip2px(AppUtil.getApplication(), 44f);
    public static int dp45 = DensityUtil.dip2px(AppUtil.getApplication(), 45f);
    public static int dp46 = DensityUtil.dip2px(AppUtil.getApplication(), 46f);
    public static int dp48 = DensityUtil.dip2px(AppUtil.getApplication(), 48f);
    public static int dp49 = DensityUtil.dip2px(AppUtil.getApplication(), 49f);
    public static int dp50 = DensityUtil.dip2px(AppUtil.getApplication(), 50f);
    public static int dp51 = DensityUtil.dip2px(AppUtil.getApplication(), 51f);
    public static int dp52 = DensityUtil.dip2px(AppUtil.getApplication(), 52f);
    public static int dp53 = DensityUtil.dip2px(AppUtil.getApplication(), 53f);
    public static int dp54 = DensityUtil.dip2px(AppUtil.getApplication(), 54f);
    public static int dp55 = DensityUtil.dip2px(AppUtil.getApplication(), 55f);
    public static int dp56 = DensityUtil.dip2px(AppUtil.getApplication(), 56f);
    public static int dp57 = DensityUtil.dip2px(AppUtil.getApplication(), 57f);
    public static int dp60 = DensityUtil.dip2px(AppUtil.getApplication(), 60f);

    public static int dp62 = DensityUtil.dip2px(AppUtil.getApplication(), 62f);
    public static int dp63 = DensityUtil.dip2px(AppUtil.getApplication(), 63f);
    public static int dp64 = DensityUtil.dip2px(AppUtil.getApplication(), 64f);

    public static int dp66 = DensityUtil.dip2px(AppUtil.getApplication(), 66f);
    public static int dp67 = DensityUtil.dip2px(AppUtil.getApplication(), 67f);
    public static int dp68 = DensityUtil.dip2px(AppUtil.getApplication(), 68f);
    public static int dp69 = DensityUtil.dip2px(AppUtil.getApplication(), 69f);
    public static int dp70 = DensityUtil.dip2px(AppUtil.getApplication(), 70f);

    public static int dp72 = DensityUtil.dip2px(AppUtil.getApplication(), 72f);
    public static int dp73 = DensityUtil.dip2px(AppUtil.getApplication(), 73f);
    public static int dp74 = DensityUtil.dip2px(AppUtil.getApplication(), 74f);
    public static int dp75 = DensityUtil.dip2px(AppUtil.getApplication(), 75f);
    public static int dp78 = DensityUtil.dip2px(AppUtil.getApplication(), 78f);

    public static int dp80 = DensityUtil.dip2px(AppUtil.getApplication(), 80f);
    public static int dp82 = DensityUtil.dip2px(AppUtil.getApplication(), 82f);
    public static int dp84 = DensityUtil.dip2px(AppUtil.getApplication(), 84f);
    public static int dp86 = DensityUtil.dip2px(AppUtil.getApplication(), 86f);
    public static int dp88 = DensityUtil.dip2px(AppUtil.getApplication(), 88f);
    public static int dp90 = DensityUtil.dip2px(AppUtil.getApplication(), 90f);

    public static int dp94 = DensityUtil.dip2px(AppUtil.getApplication(), 94f);
    public static int dp96 = DensityUtil.dip2px(AppUtil.getApplication(), 96f);
    public static int dp98 = DensityUtil.dip2px(AppUtil.getApplication(), 98f);
    /**
     * Every field is converted and reduced to an int on its own. For that reason dp100 need not
     * equal ten times dp10 in pixels, and a large size read from its own field can differ slightly
     * from a multiplied small one.
     */
    public static int dp100 = DensityUtil.dip2px(AppUtil.getApplication(), 100f);

    public static int dp110 = DensityUtil.dip2px(AppUtil.getApplication(), 110f);
    public static int dp113 = DensityUtil.dip2px(AppUtil.getApplication(), 113f);

    /**
     * Declaration order does not matter for these fields. Each one calls the conversion directly
     * and none reads another field, so reordering lines cannot change any value.
     */
    public static int dp105 = DensityUtil.dip2px(AppUtil.getApplication(), 105f);
    public static int dp106 = DensityUtil.dip2px(AppUtil.getApplication(), 106f);
    public static int dp103 = DensityUtil.dip2px(AppUtil.getApplication(), 103f);

    public static int dp120 = DensityUtil.dip2px(AppUtil.getApplication(), 120f);
    public static int dp122 = DensityUtil.dip2px(AppUtil.getApplication(), 122f);
    public static int dp125 = DensityUtil.dip2px(AppUtil.getApplication(), 125f);
    public static int dp126 = DensityUtil.dip2px(AppUtil.getApplication(), 126f);

    public static int dp130 = DensityUtil.dip2px(AppUtil.getApplication(), 130f);
    public static int dp132 = DensityUtil.dip2px(AppUtil.getApplication(), 132f);
    public static int dp135 = DensityUtil.dip2px(AppUtil.getApplication(), 135f);
    public static int dp140 = DensityUtil.dip2px(AppUtil.getApplication(), 140f);
    public static int dp144 = DensityUtil.dip2px(AppUtil.getApplication(), 144f);
    public static int dp150 = DensityUtil.dip2px(AppUtil.getApplication(), 150f);

    public static int dp152 = DensityUtil.dip2px(AppUtil.getApplication(), 152f);
    public static int dp160 = DensityUtil.dip2px(AppUtil.getApplication(), 160f);
    public static int dp164 = DensityUtil.dip2px(AppUtil.getApplication(), 164f);

    public static int dp167 = DensityUtil.dip2px(AppUtil.getApplication(), 167f);

    public static int dp174 = DensityUtil.dip2px(AppUtil.getApplication(), 174f);
    public static int dp180 = DensityUtil.dip2px(AppUtil.getApplication(), 180f);
    public static int dp185 = DensityUtil.dip2px(AppUtil.getApplication(), 185f);
    public static int dp187 = DensityUtil.dip2px(AppUtil.getApplication(), 187f);
    public static int dp195 = DensityUtil.dip2px(AppUtil.getApplication(), 195f);
    public static int dp200 = DensityUtil.dip2px(AppUtil.getApplication(), 200f);
    public static int dp201 = DensityUtil.dip2px(AppUtil.getApplication(), 201f);

    public static int dp214 = DensityUtil.dip2px(AppUtil.getApplication(), 214f);
    public static int dp220 = DensityUtil.dip2px(AppUtil.getApplication(), 220f);
    public static int dp225 = DensityUtil.dip2px(AppUtil.getApplication(), 225f);

    public static int dp240 = DensityUtil.dip2px(AppUtil.getApplication(), 240f);
    public static int dp242 = DensityUtil.dip2px(AppUtil.getApplication(), 242f);
    public static int dp250 = DensityUtil.dip2px(AppUtil.getApplication(), 250f);
    public static int dp255 = DensityUtil.dip2px(AppUtil.getApplication(), 255f);
    public static int dp260 = DensityUtil.dip2px(AppUtil.getApplication(), 260f);

    public static int dp270 = DensityUtil.dip2px(AppUtil.getApplication(), 270f);
    public static int dp294 = DensityUtil.dip2px(AppUtil.getApplication(), 294f);
    public static int dp300 = DensityUtil.dip2px(AppUtil.getApplication(), 300f);

    public static int dp320 = DensityUtil.dip2px(AppUtil.getApplication(), 320f);
    public static int dp348 = DensityUtil.dip2px(AppUtil.getApplication(), 348f);
    public static int dp360 = DensityUtil.dip2px(AppUtil.getApplication(), 360f);
    public static int dp393 = DensityUtil.dip2px(AppUtil.getApplication(), 393f);
    public static int dp400 = DensityUtil.dip2px(AppUtil.getApplication(), 400f);
    public static int dp450 = DensityUtil.dip2px(AppUtil.getApplication(), 450f);

    public static int dp570 = DensityUtil.dip2px(AppUtil.getApplication(), 570f);
    /**
     * dp570 and dp600 are the last size fields, but the colour fields below run in the same static
     * initializer. A failure while converting any size here therefore also leaves every colour,
     * and the view-type ids, unset.
     */
    public static int dp600 = DensityUtil.dip2px(AppUtil.getApplication(), 600f);

    /**
     * Colour fields are parsed once into packed ARGB ints. A six-digit string gets full opacity.
     * An eight-digit string puts alpha in the first two digits, so #80FB6A20 is FB6A20 at alpha
     * 0x80 (128 of 255, about 50%). A malformed string would throw during class initialization,
     * which makes every field of this class unusable.
     */
    public static int color_53667F = Color.parseColor("#53667F");
    /**
     * parseColor packs a six-digit string as alpha FF followed by red, green and blue bytes.
     * #F4F4F4 becomes 0xFFF4F4F4, which as a signed Java int is -723724. Comparisons and logging
     * show negative numbers for every opaque colour here.
     */
    public static int color_F4F4F4 = Color.parseColor("#F4F4F4");
    public static int color_232323 = Color.parseColor("#232323");
    public static int color_B25DFF = Color.parseColor("#B25DFF");
    public static int color_1A1C20 = Color.parseColor("#1A1C20");
    public static int color_1F2025 = Color.parseColor("#1F2025");
    public static int color_0088F3 = Color.parseColor("#0088F3");
    public static int color_FF5D38 = Color.parseColor("#FF5D38");
    public static int color_FF9064 = Color.parseColor("#FF9064");
    public static int color_FF2851 = Color.parseColor("#FF2851");
    /**
     * This value differs from color_FF8A00 further down only by one step in the red byte, FE
     * against FF. They are separate fields, so editing either leaves the other unchanged.
     */
    public static int color_FE8A00 = Color.parseColor("#FE8A00");
    public static int color_666666 = Color.parseColor("#666666");
    public static int color_999999 = Color.parseColor("#999999");
    public static int color_111112 = Color.parseColor("#111112");
    public static int color_21242B = Color.parseColor("#21242B");
    public static int color_7A7F95 = Color.parseColor("#7A7F95");
    public static int color_5F5F5F = Color.parseColor("#5F5F5F");
    public static int color_FF8A00 = Color.parseColor("#FF8A00");
    public static int color_848484 = Color.parseColor("#848484");
    public static int color_FF5000 = Color.parseColor("#FF5000");
    public static int color_424242 = Color.parseColor("#424242");
    public static int color_9F9F9F = Color.parseColor("#9F9F9F");
    public static int color_676767 = Color.parseColor("#676767");
    public static int color_272727 = Color.parseColor("#272727");
    public static int color_0F0F0F = Color.parseColor("#0F0F0F");
    /**
     * color_FA393F below differs from this one by one in red. The fields color_99FB393F and
     * color_7FFB393F reuse exactly this RGB with partial alpha.
     */
    public static int color_FB393F = Color.parseColor("#FB393F");
    public static int color_575757 = Color.parseColor("#575757");
    public static int color_E69F35 = Color.parseColor("#E69F35");
    public static int color_4A4A4A = Color.parseColor("#4A4A4A");
    public static int color_595959 = Color.parseColor("#595959");
    public static int color_2D92DE = Color.parseColor("#2D92DE");
    public static int color_FE3638 = Color.parseColor("#FE3638");
    public static int color_15171D = Color.parseColor("#15171D");
    public static int color_7E839A = Color.parseColor("#7E839A");
    public static int color_74798D = Color.parseColor("#74798D");
    public static int color_DB6049 = Color.parseColor("#DB6049");
    public static int color_AEAEAE = Color.parseColor("#AEAEAE");
    public static int color_6C6C6C = Color.parseColor("#6C6C6C");
    /**
     * Equal red, green and blue bytes give a neutral grey. #333333 packs to 0xFF333333, with each
     * channel at 51 of 255.
     */
    public static int color_333333 = Color.parseColor("#333333");
    public static int color_CCCCCC = Color.parseColor("#CCCCCC");
    public static int color_0091FF = Color.parseColor("#0091FF");
    public static int color_4A4C59 = Color.parseColor("#4A4C59");
    public static int color_FA393F = Color.parseColor("#FA393F");
    public static int color_46AFFF = Color.parseColor("#46AFFF");
    public static int color_ADADAD = Color.parseColor("#ADADAD");
    public static int color_3D3D3D = Color.parseColor("#3D3D3D");
    public static int color_191919 = Color.parseColor("#191919");
    public static int color_FECCC2 = Color.parseColor("#FECCC2");
    public static int color_F5998B = Color.parseColor("#F5998B");
    /**
     * color_E4434E further down is one red step darker than this colour and is kept as a separate
     * field.
     */
    public static int color_E5434E = Color.parseColor("#E5434E");
    public static int color_BC1D34 = Color.parseColor("#BC1D34");
    public static int color_C00018 = Color.parseColor("#C00018");
    public static int color_FFF4C7 = Color.parseColor("#FFF4C7");
    public static int color_979797 = Color.parseColor("#979797");
    public static int color_D8D8D8 = Color.parseColor("#D8D8D8");
    public static int color_141414 = Color.parseColor("#141414");
    public static int color_120206 = Color.parseColor("#120206");
    public static int color_141415 = Color.parseColor("#141415");
    public static int color_6660BF = Color.parseColor("#6660BF");
    public static int color_FC484E = Color.parseColor("#FC484E");
    public static int color_31343B = Color.parseColor("#31343B");
    public static int color_161921 = Color.parseColor("#161921");
    public static int color_202229 = Color.parseColor("#202229");
    public static int color_CFD3E4 = Color.parseColor("#CFD3E4");
    public static int color_858AA0 = Color.parseColor("#858AA0");
    public static int color_555555 = Color.parseColor("#555555");
    /**
     * This field and the other eight-digit colours below carry their own alpha in front of the RGB
     * part, so they blend with whatever is drawn beneath them.
     */
    public static int color_FB6A20_80 = Color.parseColor("#80FB6A20");
    /**
     * The leading 99 is alpha 153 of 255, about 60%, applied to the same RGB as color_FB393F. The
     * stored int is 0x99FB393F.
     */
    public static int color_99FB393F = Color.parseColor("#99FB393F");
    public static int color_737579 = Color.parseColor("#737579");
    /**
     * This is one red step below color_F5998B, whose red byte is F5 against F4 here. The two are
     * not interchangeable fields even though they look alike.
     */
    public static int color_F4998B = Color.parseColor("#F4998B");
    public static int color_E4434E = Color.parseColor("#E4434E");
    public static int color_C00219 = Color.parseColor("#C00219");
    public static int color_FEE768 = Color.parseColor("#FEE768");
    public static int color_FAAD4C = Color.parseColor("#FAAD4C");
    public static int color_FF7020 = Color.parseColor("#FF7020");
    public static int color_FE0000 = Color.parseColor("#FE0000");
    public static int color_8C8C8C = Color.parseColor("#8C8C8C");
    public static int color_D3D3D3 = Color.parseColor("#D3D3D3");
    public static int color_111319 = Color.parseColor("#111319");
    public static int color_797E95 = Color.parseColor("#797E95");
    /**
     * Letter case in the hex digits does not affect the parsed value.
     */
    public static int color_aaaaaa = Color.parseColor("#aaaaaa");
    public static int color_464853 = Color.parseColor("#464853");
    public static int color_262836 = Color.parseColor("#262836");
    /**
     * Alpha 7F is 127 of 255, about 49.8%, so this colour lets slightly more than half of the
     * background show through. At 0x80, alpha would be 128, about 50.2%.
     */
    public static int color_7FFB393F = Color.parseColor("#7FFB393F");
    public static int color_0B0C10 = Color.parseColor("#0B0C10");
    public static int color_171824 = Color.parseColor("#171824");
    public static int color_F662AE = Color.parseColor("#F662AE");
    public static int color_FF3030 = Color.parseColor("#FF3030");
    public static int color_FF4F64 = Color.parseColor("#FF4F64");
    public static int color_FFEFF1 = Color.parseColor("#FFEFF1");
    public static int color_FEDEE3 = Color.parseColor("#FEDEE3");
    public static int color_FE97B5 = Color.parseColor("#FE97B5");
    public static int color_FF3E9A = Color.parseColor("#FF3E9A");
    public static int color_FF0070 = Color.parseColor("#FF0070");
    public static int color_EAD1E6 = Color.parseColor("#EAD1E6");
    public static int color_DD9BD8 = Color.parseColor("#DD9BD8");
    public static int color_C750AE = Color.parseColor("#C750AE");
    public static int color_B3028D = Color.parseColor("#B3028D");
    public static int color_71018C = Color.parseColor("#71018C");
    public static int color_8ED2FB = Color.parseColor("#8ED2FB");
    public static int color_7BA9EC = Color.parseColor("#7BA9EC");
    public static int color_235BAC = Color.parseColor("#235BAC");
    public static int color_1D1B8B = Color.parseColor("#1D1B8B");
    public static int color_280083 = Color.parseColor("#280083");
    public static int color_94E9F7 = Color.parseColor("#94E9F7");
    public static int color_5CE6FE = Color.parseColor("#5CE6FE");
    public static int color_09B2D3 = Color.parseColor("#09B2D3");
    public static int color_008BC3 = Color.parseColor("#008BC3");
    public static int color_003F7F = Color.parseColor("#003F7F");
    public static int color_DAF0E9 = Color.parseColor("#DAF0E9");
    public static int color_ABD2C5 = Color.parseColor("#ABD2C5");
    public static int color_00B59E = Color.parseColor("#00B59E");
    public static int color_008D7E = Color.parseColor("#008D7E");
    public static int color_026B4F = Color.parseColor("#026B4F");
    public static int color_CBEAA4 = Color.parseColor("#CBEAA4");
    public static int color_9DD486 = Color.parseColor("#9DD486");
    public static int color_9CB62E = Color.parseColor("#9CB62E");
    public static int color_638825 = Color.parseColor("#638825");
    public static int color_226631 = Color.parseColor("#226631");
    public static int color_222222 = Color.parseColor("#222222");
    public static int color_E5DABE = Color.parseColor("#E5DABE");
    public static int color_D7C48F = Color.parseColor("#D7C48F");
    public static int color_A77F56 = Color.parseColor("#A77F56");
    public static int color_77422A = Color.parseColor("#77422A");
    public static int color_3F3128 = Color.parseColor("#3F3128");
    public static int color_181818 = Color.parseColor("#181818");
    public static int color_4664E6 = Color.parseColor("#4664E6");
    public static int color_1E222C = Color.parseColor("#1E222C");
    public static int color_16181E = Color.parseColor("#16181E");
    public static int color_575960 = Color.parseColor("#575960");
    public static int color_161616 = Color.parseColor("#161616");
    public static int color_1F1F1F = Color.parseColor("#1F1F1F");
    public static int color_2D2D2D = Color.parseColor("#2D2D2D");
    public static int color_0C0D11 = Color.parseColor("#0C0D11");
    public static int color_15171F = Color.parseColor("#15171F");
    public static int color_7A7F96 = Color.parseColor("#7A7F96");
    public static int color_0276CF = Color.parseColor("#0276CF");
    public static int color_6DA2FF = Color.parseColor("#6DA2FF");
    public static int color_3F76E4 = Color.parseColor("#3F76E4");
    public static int color_3A3A3A = Color.parseColor("#3A3A3A");
    public static int color_4C4C4C = Color.parseColor("#4C4C4C");
    public static int color_464646 = Color.parseColor("#464646");
    public static int color_1E212C = Color.parseColor("#1E212C");
    public static int color_556983 = Color.parseColor("#556983");
    public static int color_1A1C26 = Color.parseColor("#1A1C26");
    public static int color_1A202D = Color.parseColor("#1A202D");
    public static int color_008FFF = Color.parseColor("#008FFF");
    public static int color_1C1E26 = Color.parseColor("#1C1E26");
    public static int color_0D63F0 = Color.parseColor("#0D63F0");
    public static int color_0F95FA = Color.parseColor("#0F95FA");
    public static int color_0479D2 = Color.parseColor("#0479D2");
    public static int color_20232E = Color.parseColor("#20232E");
    public static int color_C2DCFF = Color.parseColor("#C2DCFF");
    public static int color_343749 = Color.parseColor("#343749");
    public static int color_1E202B = Color.parseColor("#1E202B");
    public static int color_272938 = Color.parseColor("#272938");
    public static int color_232532 = Color.parseColor("#232532");
    public static int color_20212C = Color.parseColor("#20212C");
    public static int color_2B2E3D = Color.parseColor("#2B2E3D");
    public static int color_2F3142 = Color.parseColor("#2F3142");
    public static int color_A7B1E2 = Color.parseColor("#A7B1E2");
    public static int color_9EA9DC = Color.parseColor("#9EA9DC");
    /**
     * Alpha 99 (153 of 255, about 60%) over the light grey EFEFEF. What shows on screen therefore
     * depends on what lies beneath it.
     */
    public static int color_99EFEFEF = Color.parseColor("#99EFEFEF");
    public static int color_262626 = Color.parseColor("#262626");
    public static int color_24252C = Color.parseColor("#24252C");
    public static int color_202020 = Color.parseColor("#202020");
    public static int color_4F566C = Color.parseColor("#4F566C");
    public static int color_242323 = Color.parseColor("#242323");
    public static int color_0F121D = Color.parseColor("#0F121D");
    public static int color_005BB1 = Color.parseColor("#005BB1");
    public static int color_0084FF = Color.parseColor("#0084FF");
    public static int color_2766AC = Color.parseColor("#2766AC");
    public static int color_0A3861 = Color.parseColor("#0A3861");
    public static int color_09DFA1 = Color.parseColor("#09DFA1");
    public static int color_F37535 = Color.parseColor("#F37535");
    public static int color_202230 = Color.parseColor("#202230");
    public static int color_109272 = Color.parseColor("#109272");
    public static int color_9E5231 = Color.parseColor("#9E5231");
    public static int color_343640 = Color.parseColor("#343640");
    /**
     * The string uses lowercase hex digits while the field name uses uppercase. The parsed value
     * is the same 0xFF484A53 either way.
     */
    public static int color_484A53 = Color.parseColor("#484a53");
    public static int color_575961 = Color.parseColor("#575961");
    /**
     * Here the field name is lowercase and the string is uppercase. Field-name casing is
     * independent of the parsed value, which is 0xFF6C49 with full alpha.
     */
    public static int color_ff6c49 = Color.parseColor("#FF6C49");
    public static int color_e93f7f = Color.parseColor("#E93F7F");
    public static int color_171616 = Color.parseColor("#171616");
    public static int color_FF5580 = Color.parseColor("#FF5580");
    public static int color_7B32AA = Color.parseColor("#7B32AA");
    public static int color_171717 = Color.parseColor("#171717");
    public static int color_58C667 = Color.parseColor("#58C667");
    public static int color_1C1C1C = Color.parseColor("#1C1C1C");
    public static int color_1d1F2B = Color.parseColor("#1D1F2B");
    public static int color_3c3f4e = Color.parseColor("#3C3F4E");
    /**
     * Only the field name carries the uppercase COLOR_ prefix. The value is an ordinary opaque
     * colour, 0xFFEE8632.
     */
    public static int COLOR_EE8632 = Color.parseColor("#EE8632");
    public static int color_EF4831 = Color.parseColor("#EF4832");
    public static int color_1A1A1A = Color.parseColor("#1A1A1A");
    /**
     * With alpha first, this is pure blue at alpha 0x30 (48 of 255, about 19%), not an opaque
     * colour.
     */
    public static int color_300000ff = Color.parseColor("#300000FF");
    public static int color_7B5DA0 = Color.parseColor("#7B5DA0");
    public static int color_C28DF9 = Color.parseColor("#C28DF9");
    public static int color_CACACA = Color.parseColor("#CACACA");
    public static int color_FCFCFC = Color.parseColor("#FCFCFC");
    public static int color_242424 = Color.parseColor("#242424");
    public static int color_353638 = Color.parseColor("#353638");
    public static int color_797F94 = Color.parseColor("#797F94");
    public static int color_1D1D1D = Color.parseColor("#1D1D1D");
    public static int color_363636 = Color.parseColor("#363636");

    /**
     * These blacks differ only in alpha, which takes the first two hex digits. As a worked
     * example, 0x1A is 26 of 255, about 10%, and 0x33 is 51 of 255, 20%. An alpha of 00 gives a
     * fully transparent colour whose RGB part has no visible effect.
     */
    public static int percent_0_black = Color.parseColor("#00000000");
    /**
     * Alpha 05 is 5 of 255, about 2.0%, which gives the faintest visible black in this group.
     */
    public static int percent_2_black = Color.parseColor("#05000000");
    /**
     * Alpha 08 is 8 of 255, about 3.1%.
     */
    public static int percent_3_black = Color.parseColor("#08000000");
    /**
     * Alpha 0d is 13 of 255, about 5.1%. It is written in lowercase hex, which parses the same as
     * 0D.
     */
    public static int percent_5_black = Color.parseColor("#0d000000");
    public static int percent_10_black = Color.parseColor("#1A000000");
    public static int percent_20_black = Color.parseColor("#33000000");
    /**
     * Alpha 40 is 64 of 255, about 25.1%.
     */
    public static int percent_25_black = Color.parseColor("#40000000");
    /**
     * Alpha 4c is 76 of 255, about 29.8%. The field name rounds this to 30.
     */
    public static int percent_30_black = Color.parseColor("#4c000000");
    /**
     * Alpha 59 is 89 of 255, about 34.9%.
     */
    public static int percent_35_black = Color.parseColor("#59000000");
    /**
     * Alpha 66 is 102 of 255, exactly 40%.
     */
    public static int percent_40_black = Color.parseColor("#66000000");
    /**
     * Alpha 7F is 127 of 255, about 49.8%. percent_50_white uses the same alpha, so the two 50%
     * fields match in transparency.
     */
    public static int percent_50_black = Color.parseColor("#7F000000");
    /**
     * Alpha 8C is 140 of 255, about 54.9%.
     */
    public static int percent_55_black = Color.parseColor("#8C000000");
    /**
     * Alpha B3 is 179 of 255, about 70.2%. percent_70_white uses the same byte.
     */
    public static int percent_70_black = Color.parseColor("#B3000000");
    /**
     * Alpha CC is 204 of 255, exactly 80%. The last partial black is followed by fully opaque
     * black.
     */
    public static int percent_80_black = Color.parseColor("#CC000000");
    /**
     * Alpha FF makes this fully opaque black.
     */
    public static int color_black = Color.parseColor("#FF000000");

    /**
     * These whites differ only in alpha. For example, 0xE6 is 230 of 255, about 90%, and 0x99 is
     * 153 of 255, 60%.
     */
    public static int percent_90_white = Color.parseColor("#E6FFFFFF");
    /**
     * Alpha CC is 204 of 255, exactly 80%, which is the same byte as percent_80_black.
     */
    public static int percent_80_white = Color.parseColor("#CCFFFFFF");
    /**
     * Alpha B3 is 179 of 255, about 70.2%.
     */
    public static int percent_70_white = Color.parseColor("#B3FFFFFF");
    public static int percent_60_white = Color.parseColor("#99FFFFFF");
    /**
     * Alpha 7F is 127 of 255, about 49.8%, just under half.
     */
    public static int percent_50_white = Color.parseColor("#7FFFFFFF");
    /**
     * Alpha 4C is 76 of 255, about 29.8%, matching percent_30_black.
     */
    public static int percent_30_white = Color.parseColor("#4CFFFFFF");
    /**
     * Alpha 26 is 38 of 255, about 14.9%.
     */
    public static int percent_15_white = Color.parseColor("#26FFFFFF");
    /**
     * Alpha 1A is 26 of 255, about 10.2%, the same byte percent_10_black uses.
     */
    public static int percent_10_white = Color.parseColor("#1AFFFFFF");
    /**
     * Alpha 14 is 20 of 255, about 7.8%.
     */
    public static int percent_8_white = Color.parseColor("#14FFFFFF");
    /**
     * Alpha 0F is 15 of 255, about 5.9%, the faintest white here.
     */
    public static int percent_6_white = Color.parseColor("#0FFFFFFF");

    /**
     * Alpha FF makes this fully opaque white.
     */
    public static int color_white = Color.parseColor("#FFFFFFFF");


    /**
     * These are item view-type ids for list adapters. Each id must stay distinct from every other
     * view type the same adapter returns. Otherwise two kinds of rows would share recycled views.
     */
    public static int VIEW_TYPE_NORMAL = 0;
    /**
     * These ids are not final, so Java does not treat them as compile-time constants. They cannot
     * serve as case labels in a switch, so callers compare them with if or else. Reading any of
     * them also triggers the whole static initializer, including every dp conversion and colour
     * parse, so the application object must be ready even for code that only needs a view-type id.
     */
    public static int VIEW_TYPE_EMPTY = 1;
    /**
     * The load-more and header ids are set far above the small ids used for normal and empty rows.
     * That gap leaves the low numbers free for further content types without a collision.
     */
    public static int VIEW_TYPE_MORE = 10000;//加载更多
    /**
     * The header id sits one above the load-more id, and both are far from 0 and 1. An adapter
     * returning all four still gets four distinct ids, but reassigning any of these public fields
     * at runtime can make two of them collide.
     */
    public static int VIEW_TYPE_HEADER = 10001;

}
