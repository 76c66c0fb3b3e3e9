package com.alibaba.wireless.divine_weapp;

public final class R {
	public static final class styleable {
		/**
		 * Attributes that can be used with a AutoScaleFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #AutoScaleFeature_uik_minTextSize}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #AutoScaleFeature_uik_minTextSize
		 */
		public static final int[] AutoScaleFeature = { 2130772024 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_minTextSize</code> attribute's value can be
		 * found in the {@link #AutoScaleFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_minTextSize
		 */
		public static final int AutoScaleFeature_uik_minTextSize = 0;
		/**
		 * Attributes that can be used with a Banner.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #Banner_uik_ratio}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #Banner_uik_autoScrollInterval}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #Banner_uik_autoScroll}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #Banner_uik_ratio
		 * @see #Banner_uik_autoScroll
		 * @see #Banner_uik_autoScrollInterval
		 */
		public static final int[] Banner = { 2130771984, 2130772025, 2130772026 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_autoScroll</code> attribute's value can be
		 * found in the {@link #Banner} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_autoScroll
		 */
		public static final int Banner_uik_autoScroll = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_autoScrollInterval</code> attribute's value
		 * can be found in the {@link #Banner} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_autoScrollInterval
		 */
		public static final int Banner_uik_autoScrollInterval = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_ratio</code> attribute's value can be found in
		 * the {@link #Banner} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_ratio
		 */
		public static final int Banner_uik_ratio = 0;
		/**
		 * Attributes that can be used with a BaseViewStub.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #BaseViewStub_inflatedId}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #BaseViewStub_layoutResource}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #BaseViewStub_inflatedId
		 * @see #BaseViewStub_layoutResource
		 */
		public static final int[] BaseViewStub = { 2130772027, 2130772028 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:inflatedId</code> attribute's value can be found in
		 * the {@link #BaseViewStub} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:inflatedId
		 */
		public static final int BaseViewStub_inflatedId = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:layoutResource</code> attribute's value can be
		 * found in the {@link #BaseViewStub} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:layoutResource
		 */
		public static final int BaseViewStub_layoutResource = 0;
		/**
		 * Attributes that can be used with a BounceScrollFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #BounceScrollFeature_uik_maxRatio}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #BounceScrollFeature_uik_maxRatio
		 */
		public static final int[] BounceScrollFeature = { 2130772029 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_maxRatio</code> attribute's value can be
		 * found in the {@link #BounceScrollFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_maxRatio
		 */
		public static final int BounceScrollFeature_uik_maxRatio = 0;
		/**
		 * Attributes that can be used with a BrickLayout.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #BrickLayout_uik_brickGap}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #BrickLayout_uik_brickMaxLines}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #BrickLayout_uik_brickGap
		 * @see #BrickLayout_uik_brickMaxLines
		 */
		public static final int[] BrickLayout = { 2130772030, 2130772031 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_brickGap</code> attribute's value can be found
		 * in the {@link #BrickLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_brickGap
		 */
		public static final int BrickLayout_uik_brickGap = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_brickMaxLines</code> attribute's value can be
		 * found in the {@link #BrickLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_brickMaxLines
		 */
		public static final int BrickLayout_uik_brickMaxLines = 1;
		/**
		 * Attributes that can be used with a CellAnimatorFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #CellAnimatorFeature_uik_initialDelay}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CellAnimatorFeature_uik_animatorDelay}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CellAnimatorFeature_uik_animatorDuration}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #CellAnimatorFeature_uik_animatorDelay
		 * @see #CellAnimatorFeature_uik_animatorDuration
		 * @see #CellAnimatorFeature_uik_initialDelay
		 */
		public static final int[] CellAnimatorFeature = { 2130772032, 2130772033, 2130772034 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_animatorDelay</code> attribute's value can be
		 * found in the {@link #CellAnimatorFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_animatorDelay
		 */
		public static final int CellAnimatorFeature_uik_animatorDelay = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_animatorDuration</code> attribute's value can
		 * be found in the {@link #CellAnimatorFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_animatorDuration
		 */
		public static final int CellAnimatorFeature_uik_animatorDuration = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_initialDelay</code> attribute's value can be
		 * found in the {@link #CellAnimatorFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_initialDelay
		 */
		public static final int CellAnimatorFeature_uik_initialDelay = 0;
		/**
		 * Attributes that can be used with a CheckItem.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #CheckItem_img_background}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CheckItem_img_height}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CheckItem_img_weight}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CheckItem_divine}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CheckItem_text}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CheckItem_text_size}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CheckItem_text_color}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #CheckItem_divine
		 * @see #CheckItem_img_background
		 * @see #CheckItem_img_height
		 * @see #CheckItem_img_weight
		 * @see #CheckItem_text
		 * @see #CheckItem_text_color
		 * @see #CheckItem_text_size
		 */
		public static final int[] CheckItem = { 2130772036, 2130772037, 2130772038, 2130772039, 2130772040,
			2130772041, 2130772042 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:divine</code> attribute's value can be found in
		 * the {@link #CheckItem} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:divine
		 */
		public static final int CheckItem_divine = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:img_background</code> attribute's value can be
		 * found in the {@link #CheckItem} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:img_background
		 */
		public static final int CheckItem_img_background = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:img_height</code> attribute's value can be found
		 * in the {@link #CheckItem} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:img_height
		 */
		public static final int CheckItem_img_height = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:img_weight</code> attribute's value can be found
		 * in the {@link #CheckItem} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:img_weight
		 */
		public static final int CheckItem_img_weight = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:text</code> attribute's value can be found in the
		 * {@link #CheckItem} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:text
		 */
		public static final int CheckItem_text = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:text_color</code> attribute's value can be found
		 * in the {@link #CheckItem} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:text_color
		 */
		public static final int CheckItem_text_color = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:text_size</code> attribute's value can be found in
		 * the {@link #CheckItem} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:text_size
		 */
		public static final int CheckItem_text_size = 5;
		/**
		 * Attributes that can be used with a CirclePageIndicator.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_android_orientation}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_android_background}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_centered}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_strokeWidths}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_fillColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_pageColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_radius}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_snap}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #CirclePageIndicator_strokeColors}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #CirclePageIndicator_android_background
		 * @see #CirclePageIndicator_android_orientation
		 * @see #CirclePageIndicator_centered
		 * @see #CirclePageIndicator_fillColor
		 * @see #CirclePageIndicator_pageColor
		 * @see #CirclePageIndicator_radius
		 * @see #CirclePageIndicator_snap
		 * @see #CirclePageIndicator_strokeColors
		 * @see #CirclePageIndicator_strokeWidths
		 */
		public static final int[] CirclePageIndicator = { 16842948, 16842964, 2130771968, 2130771973,
			2130772043, 2130772044, 2130772045, 2130772046, 2130772047 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:centered</code> attribute's value can be found in
		 * the {@link #CirclePageIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:centered
		 */
		public static final int CirclePageIndicator_centered = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:fillColor</code> attribute's value can be found in
		 * the {@link #CirclePageIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:fillColor
		 */
		public static final int CirclePageIndicator_fillColor = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:pageColor</code> attribute's value can be found in
		 * the {@link #CirclePageIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:pageColor
		 */
		public static final int CirclePageIndicator_pageColor = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:radius</code> attribute's value can be found in
		 * the {@link #CirclePageIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:radius
		 */
		public static final int CirclePageIndicator_radius = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:snap</code> attribute's value can be found in the
		 * {@link #CirclePageIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:snap
		 */
		public static final int CirclePageIndicator_snap = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:strokeColors</code> attribute's value can be found
		 * in the {@link #CirclePageIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:strokeColors
		 */
		public static final int CirclePageIndicator_strokeColors = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:strokeWidths</code> attribute's value can be found
		 * in the {@link #CirclePageIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:strokeWidths
		 */
		public static final int CirclePageIndicator_strokeWidths = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>android:background</code> attribute's value can be found in the
		 * {@link #CirclePageIndicator} array.
		 * 
		 * @attr name android:background
		 */
		public static final int CirclePageIndicator_android_background = 1;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#orientation} attribute's value
		 * can be found in the {@link #CirclePageIndicator} array.
		 * 
		 * @attr name android:orientation
		 */
		public static final int CirclePageIndicator_android_orientation = 0;
		/**
		 * Attributes that can be used with a ClickDrawableMaskFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #ClickDrawableMaskFeature_uik_clickMaskColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ClickDrawableMaskFeature_uik_clickMaskEnable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #ClickDrawableMaskFeature_uik_clickMaskColor
		 * @see #ClickDrawableMaskFeature_uik_clickMaskEnable
		 */
		public static final int[] ClickDrawableMaskFeature = { 2130771976, 2130771977 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_clickMaskColor</code> attribute's value can be
		 * found in the {@link #ClickDrawableMaskFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_clickMaskColor
		 */
		public static final int ClickDrawableMaskFeature_uik_clickMaskColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_clickMaskEnable</code> attribute's value can
		 * be found in the {@link #ClickDrawableMaskFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_clickMaskEnable
		 */
		public static final int ClickDrawableMaskFeature_uik_clickMaskEnable = 1;
		/**
		 * Attributes that can be used with a ClickViewMaskFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #ClickViewMaskFeature_uik_clickMaskColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ClickViewMaskFeature_uik_clickMaskEnable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #ClickViewMaskFeature_uik_clickMaskColor
		 * @see #ClickViewMaskFeature_uik_clickMaskEnable
		 */
		public static final int[] ClickViewMaskFeature = { 2130771976, 2130771977 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_clickMaskColor</code> attribute's value can be
		 * found in the {@link #ClickViewMaskFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_clickMaskColor
		 */
		public static final int ClickViewMaskFeature_uik_clickMaskColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_clickMaskEnable</code> attribute's value can
		 * be found in the {@link #ClickViewMaskFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_clickMaskEnable
		 */
		public static final int ClickViewMaskFeature_uik_clickMaskEnable = 1;
		/**
		 * Attributes that can be used with a DPLCountDown.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_itemWidth}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_itemHeight}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_timeTextSize}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_daySplitTextSize}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_timeSplitTextSize}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_timeTextColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_timeBgColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_daySplitColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_timeSplitColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLCountDown_modeDay}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #DPLCountDown_daySplitColor
		 * @see #DPLCountDown_daySplitTextSize
		 * @see #DPLCountDown_itemHeight
		 * @see #DPLCountDown_itemWidth
		 * @see #DPLCountDown_modeDay
		 * @see #DPLCountDown_timeBgColor
		 * @see #DPLCountDown_timeSplitColor
		 * @see #DPLCountDown_timeSplitTextSize
		 * @see #DPLCountDown_timeTextColor
		 * @see #DPLCountDown_timeTextSize
		 */
		public static final int[] DPLCountDown = { 2130772048, 2130772049, 2130772050, 2130772051, 2130772052,
			2130772053, 2130772054, 2130772055, 2130772056, 2130772057 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:daySplitColor</code> attribute's value can be
		 * found in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:daySplitColor
		 */
		public static final int DPLCountDown_daySplitColor = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:daySplitTextSize</code> attribute's value can be
		 * found in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:daySplitTextSize
		 */
		public static final int DPLCountDown_daySplitTextSize = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:itemHeight</code> attribute's value can be found
		 * in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:itemHeight
		 */
		public static final int DPLCountDown_itemHeight = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:itemWidth</code> attribute's value can be found in
		 * the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:itemWidth
		 */
		public static final int DPLCountDown_itemWidth = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:modeDay</code> attribute's value can be found in
		 * the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:modeDay
		 */
		public static final int DPLCountDown_modeDay = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:timeBgColor</code> attribute's value can be found
		 * in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:timeBgColor
		 */
		public static final int DPLCountDown_timeBgColor = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:timeSplitColor</code> attribute's value can be
		 * found in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:timeSplitColor
		 */
		public static final int DPLCountDown_timeSplitColor = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:timeSplitTextSize</code> attribute's value can be
		 * found in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:timeSplitTextSize
		 */
		public static final int DPLCountDown_timeSplitTextSize = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:timeTextColor</code> attribute's value can be
		 * found in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:timeTextColor
		 */
		public static final int DPLCountDown_timeTextColor = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:timeTextSize</code> attribute's value can be found
		 * in the {@link #DPLCountDown} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:timeTextSize
		 */
		public static final int DPLCountDown_timeTextSize = 2;
		/**
		 * Attributes that can be used with a DPLProgressBar.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLProgressBar_progressWidth}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLProgressBar_progressHeight}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLProgressBar_progressBgColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DPLProgressBar_progressColor}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #DPLProgressBar_progressBgColor
		 * @see #DPLProgressBar_progressColor
		 * @see #DPLProgressBar_progressHeight
		 * @see #DPLProgressBar_progressWidth
		 */
		public static final int[] DPLProgressBar = { 2130772058, 2130772059, 2130772060, 2130772061 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:progressBgColor</code> attribute's value can be
		 * found in the {@link #DPLProgressBar} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:progressBgColor
		 */
		public static final int DPLProgressBar_progressBgColor = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:progressColor</code> attribute's value can be
		 * found in the {@link #DPLProgressBar} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:progressColor
		 */
		public static final int DPLProgressBar_progressColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:progressHeight</code> attribute's value can be
		 * found in the {@link #DPLProgressBar} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:progressHeight
		 */
		public static final int DPLProgressBar_progressHeight = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:progressWidth</code> attribute's value can be
		 * found in the {@link #DPLProgressBar} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:progressWidth
		 */
		public static final int DPLProgressBar_progressWidth = 0;
		/**
		 * Attributes that can be used with a DragToRefreshFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_drag_orientation}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_manager_orientation}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_manager_type}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_manager_spancount}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_enable_auto_load_more}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_enable_down_refresh}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_enable_up_refresh}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_enable_down_refresh_empty}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #DragToRefreshFeature_uik_head_layout}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #DragToRefreshFeature_uik_drag_orientation
		 * @see #DragToRefreshFeature_uik_enable_auto_load_more
		 * @see #DragToRefreshFeature_uik_enable_down_refresh
		 * @see #DragToRefreshFeature_uik_enable_down_refresh_empty
		 * @see #DragToRefreshFeature_uik_enable_up_refresh
		 * @see #DragToRefreshFeature_uik_head_layout
		 * @see #DragToRefreshFeature_uik_manager_orientation
		 * @see #DragToRefreshFeature_uik_manager_spancount
		 * @see #DragToRefreshFeature_uik_manager_type
		 */
		public static final int[] DragToRefreshFeature = { 2130772090, 2130772091, 2130772092, 2130772093,
			2130772094, 2130772095, 2130772096, 2130772097, 2130772098 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_drag_orientation</code> attribute's value can
		 * be found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_drag_orientation
		 */
		public static final int DragToRefreshFeature_uik_drag_orientation = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_enable_auto_load_more</code> attribute's value
		 * can be found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_enable_auto_load_more
		 */
		public static final int DragToRefreshFeature_uik_enable_auto_load_more = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_enable_down_refresh</code> attribute's value
		 * can be found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_enable_down_refresh
		 */
		public static final int DragToRefreshFeature_uik_enable_down_refresh = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_enable_down_refresh_empty</code> attribute's
		 * value can be found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_enable_down_refresh_empty
		 */
		public static final int DragToRefreshFeature_uik_enable_down_refresh_empty = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_enable_up_refresh</code> attribute's value can
		 * be found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_enable_up_refresh
		 */
		public static final int DragToRefreshFeature_uik_enable_up_refresh = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_head_layout</code> attribute's value can be
		 * found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_head_layout
		 */
		public static final int DragToRefreshFeature_uik_head_layout = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_manager_orientation</code> attribute's value
		 * can be found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_manager_orientation
		 */
		public static final int DragToRefreshFeature_uik_manager_orientation = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_manager_spancount</code> attribute's value can
		 * be found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_manager_spancount
		 */
		public static final int DragToRefreshFeature_uik_manager_spancount = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_manager_type</code> attribute's value can be
		 * found in the {@link #DragToRefreshFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_manager_type
		 */
		public static final int DragToRefreshFeature_uik_manager_type = 2;
		/**
		 * Attributes that can be used with a FeatureNameSpace.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_ratioFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_pinnedHeaderFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_pullToRefreshFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_stickyScrollFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_parallaxScrollFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_bounceScrollFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_pencilShapeFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_autoScaleFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_cellAnimatorFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_recyclerCellAnimatorFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_dragToRefreshFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_imageShapeFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #FeatureNameSpace_uik_commonAssembleFeature}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #FeatureNameSpace_uik_autoScaleFeature
		 * @see #FeatureNameSpace_uik_bounceScrollFeature
		 * @see #FeatureNameSpace_uik_cellAnimatorFeature
		 * @see #FeatureNameSpace_uik_commonAssembleFeature
		 * @see #FeatureNameSpace_uik_dragToRefreshFeature
		 * @see #FeatureNameSpace_uik_imageShapeFeature
		 * @see #FeatureNameSpace_uik_parallaxScrollFeature
		 * @see #FeatureNameSpace_uik_pencilShapeFeature
		 * @see #FeatureNameSpace_uik_pinnedHeaderFeature
		 * @see #FeatureNameSpace_uik_pullToRefreshFeature
		 * @see #FeatureNameSpace_uik_ratioFeature
		 * @see #FeatureNameSpace_uik_recyclerCellAnimatorFeature
		 * @see #FeatureNameSpace_uik_stickyScrollFeature
		 */
		public static final int[] FeatureNameSpace = { 2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
			2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_autoScaleFeature</code> attribute's value can
		 * be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_autoScaleFeature
		 */
		public static final int FeatureNameSpace_uik_autoScaleFeature = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_bounceScrollFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_bounceScrollFeature
		 */
		public static final int FeatureNameSpace_uik_bounceScrollFeature = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_cellAnimatorFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_cellAnimatorFeature
		 */
		public static final int FeatureNameSpace_uik_cellAnimatorFeature = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_commonAssembleFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_commonAssembleFeature
		 */
		public static final int FeatureNameSpace_uik_commonAssembleFeature = 12;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_dragToRefreshFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_dragToRefreshFeature
		 */
		public static final int FeatureNameSpace_uik_dragToRefreshFeature = 10;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_imageShapeFeature</code> attribute's value can
		 * be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_imageShapeFeature
		 */
		public static final int FeatureNameSpace_uik_imageShapeFeature = 11;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_parallaxScrollFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_parallaxScrollFeature
		 */
		public static final int FeatureNameSpace_uik_parallaxScrollFeature = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_pencilShapeFeature</code> attribute's value can
		 * be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_pencilShapeFeature
		 */
		public static final int FeatureNameSpace_uik_pencilShapeFeature = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_pinnedHeaderFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_pinnedHeaderFeature
		 */
		public static final int FeatureNameSpace_uik_pinnedHeaderFeature = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_pullToRefreshFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_pullToRefreshFeature
		 */
		public static final int FeatureNameSpace_uik_pullToRefreshFeature = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_ratioFeature</code> attribute's value can be
		 * found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_ratioFeature
		 */
		public static final int FeatureNameSpace_uik_ratioFeature = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_recyclerCellAnimatorFeature</code> attribute's
		 * value can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_recyclerCellAnimatorFeature
		 */
		public static final int FeatureNameSpace_uik_recyclerCellAnimatorFeature = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_stickyScrollFeature</code> attribute's value
		 * can be found in the {@link #FeatureNameSpace} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_stickyScrollFeature
		 */
		public static final int FeatureNameSpace_uik_stickyScrollFeature = 3;
		/**
		 * Attributes that can be used with a GenericDraweeView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_fadeDuration}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_viewAspectRatio}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_placeholderImage}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_placeholderImageScaleType}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_retryImage}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_retryImageScaleType}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_failureImage}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_failureImageScaleType}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_progressBarImage}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_progressBarImageScaleType}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_progressBarAutoRotateInterval}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_actualImageScaleType}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_backgroundImage}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_overlayImage}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_pressedStateOverlayImage}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundAsCircle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundedCornerRadius}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundTopLeft}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundTopRight}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundBottomRight}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundBottomLeft}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundWithOverlayColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundingBorderWidth}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundingBorderColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GenericDraweeView_roundingBorderPadding}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #GenericDraweeView_actualImageScaleType
		 * @see #GenericDraweeView_backgroundImage
		 * @see #GenericDraweeView_fadeDuration
		 * @see #GenericDraweeView_failureImage
		 * @see #GenericDraweeView_failureImageScaleType
		 * @see #GenericDraweeView_overlayImage
		 * @see #GenericDraweeView_placeholderImage
		 * @see #GenericDraweeView_placeholderImageScaleType
		 * @see #GenericDraweeView_pressedStateOverlayImage
		 * @see #GenericDraweeView_progressBarAutoRotateInterval
		 * @see #GenericDraweeView_progressBarImage
		 * @see #GenericDraweeView_progressBarImageScaleType
		 * @see #GenericDraweeView_retryImage
		 * @see #GenericDraweeView_retryImageScaleType
		 * @see #GenericDraweeView_roundAsCircle
		 * @see #GenericDraweeView_roundBottomLeft
		 * @see #GenericDraweeView_roundBottomRight
		 * @see #GenericDraweeView_roundTopLeft
		 * @see #GenericDraweeView_roundTopRight
		 * @see #GenericDraweeView_roundWithOverlayColor
		 * @see #GenericDraweeView_roundedCornerRadius
		 * @see #GenericDraweeView_roundingBorderColor
		 * @see #GenericDraweeView_roundingBorderPadding
		 * @see #GenericDraweeView_roundingBorderWidth
		 * @see #GenericDraweeView_viewAspectRatio
		 */
		public static final int[] GenericDraweeView = { 2130772129, 2130772130, 2130772131, 2130772132,
			2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140,
			2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148,
			2130772149, 2130772150, 2130772151, 2130772152, 2130772153 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:actualImageScaleType</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:actualImageScaleType
		 */
		public static final int GenericDraweeView_actualImageScaleType = 11;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:backgroundImage</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:backgroundImage
		 */
		public static final int GenericDraweeView_backgroundImage = 12;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:fadeDuration</code> attribute's value can be found
		 * in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:fadeDuration
		 */
		public static final int GenericDraweeView_fadeDuration = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:failureImage</code> attribute's value can be found
		 * in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:failureImage
		 */
		public static final int GenericDraweeView_failureImage = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:failureImageScaleType</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:failureImageScaleType
		 */
		public static final int GenericDraweeView_failureImageScaleType = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:overlayImage</code> attribute's value can be found
		 * in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:overlayImage
		 */
		public static final int GenericDraweeView_overlayImage = 13;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:placeholderImage</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:placeholderImage
		 */
		public static final int GenericDraweeView_placeholderImage = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:placeholderImageScaleType</code> attribute's value
		 * can be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:placeholderImageScaleType
		 */
		public static final int GenericDraweeView_placeholderImageScaleType = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:pressedStateOverlayImage</code> attribute's value
		 * can be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:pressedStateOverlayImage
		 */
		public static final int GenericDraweeView_pressedStateOverlayImage = 14;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:progressBarAutoRotateInterval</code> attribute's
		 * value can be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:progressBarAutoRotateInterval
		 */
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:progressBarImage</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:progressBarImage
		 */
		public static final int GenericDraweeView_progressBarImage = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:progressBarImageScaleType</code> attribute's value
		 * can be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:progressBarImageScaleType
		 */
		public static final int GenericDraweeView_progressBarImageScaleType = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:retryImage</code> attribute's value can be found
		 * in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:retryImage
		 */
		public static final int GenericDraweeView_retryImage = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:retryImageScaleType</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:retryImageScaleType
		 */
		public static final int GenericDraweeView_retryImageScaleType = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundAsCircle</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundAsCircle
		 */
		public static final int GenericDraweeView_roundAsCircle = 15;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundBottomLeft</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundBottomLeft
		 */
		public static final int GenericDraweeView_roundBottomLeft = 20;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundBottomRight</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundBottomRight
		 */
		public static final int GenericDraweeView_roundBottomRight = 19;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundTopLeft</code> attribute's value can be found
		 * in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundTopLeft
		 */
		public static final int GenericDraweeView_roundTopLeft = 17;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundTopRight</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundTopRight
		 */
		public static final int GenericDraweeView_roundTopRight = 18;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundWithOverlayColor</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundWithOverlayColor
		 */
		public static final int GenericDraweeView_roundWithOverlayColor = 21;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundedCornerRadius</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundedCornerRadius
		 */
		public static final int GenericDraweeView_roundedCornerRadius = 16;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundingBorderColor</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundingBorderColor
		 */
		public static final int GenericDraweeView_roundingBorderColor = 23;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundingBorderPadding</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundingBorderPadding
		 */
		public static final int GenericDraweeView_roundingBorderPadding = 24;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:roundingBorderWidth</code> attribute's value can
		 * be found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:roundingBorderWidth
		 */
		public static final int GenericDraweeView_roundingBorderWidth = 22;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:viewAspectRatio</code> attribute's value can be
		 * found in the {@link #GenericDraweeView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:viewAspectRatio
		 */
		public static final int GenericDraweeView_viewAspectRatio = 1;
		/**
		 * Attributes that can be used with a GifView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #GifView_uik_auto_play}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #GifView_uik_gif_src}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #GifView_uik_auto_play
		 * @see #GifView_uik_gif_src
		 */
		public static final int[] GifView = { 2130772154, 2130772155 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_auto_play</code> attribute's value can be
		 * found in the {@link #GifView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_auto_play
		 */
		public static final int GifView_uik_auto_play = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_gif_src</code> attribute's value can be found
		 * in the {@link #GifView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_gif_src
		 */
		public static final int GifView_uik_gif_src = 1;
		/**
		 * Attributes that can be used with a GridLayout.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #GridLayout_uik_grid_wrap}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #GridLayout_uik_grid_wrap
		 */
		public static final int[] GridLayout = { 2130772156 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_grid_wrap</code> attribute's value can be
		 * found in the {@link #GridLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_grid_wrap
		 */
		public static final int GridLayout_uik_grid_wrap = 0;
		/**
		 * Attributes that can be used with a ImageShapeFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_strokeColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_strokeWidth}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_shapeType}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_cornerRadius}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_topLeftRadius}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_bottomLeftRadius}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_topRightRadius}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_bottomRightRadius}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ImageShapeFeature_uik_strokeEnable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #ImageShapeFeature_uik_bottomLeftRadius
		 * @see #ImageShapeFeature_uik_bottomRightRadius
		 * @see #ImageShapeFeature_uik_cornerRadius
		 * @see #ImageShapeFeature_uik_shapeType
		 * @see #ImageShapeFeature_uik_strokeColor
		 * @see #ImageShapeFeature_uik_strokeEnable
		 * @see #ImageShapeFeature_uik_strokeWidth
		 * @see #ImageShapeFeature_uik_topLeftRadius
		 * @see #ImageShapeFeature_uik_topRightRadius
		 */
		public static final int[] ImageShapeFeature = { 2130771987, 2130771988, 2130772157, 2130772158, 2130772159,
			2130772160, 2130772161, 2130772162, 2130772258 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_bottomLeftRadius</code> attribute's value can
		 * be found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_bottomLeftRadius
		 */
		public static final int ImageShapeFeature_uik_bottomLeftRadius = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_bottomRightRadius</code> attribute's value can
		 * be found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_bottomRightRadius
		 */
		public static final int ImageShapeFeature_uik_bottomRightRadius = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_cornerRadius</code> attribute's value can be
		 * found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_cornerRadius
		 */
		public static final int ImageShapeFeature_uik_cornerRadius = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_shapeType</code> attribute's value can be
		 * found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_shapeType
		 */
		public static final int ImageShapeFeature_uik_shapeType = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeColor</code> attribute's value can be
		 * found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeColor
		 */
		public static final int ImageShapeFeature_uik_strokeColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeEnable</code> attribute's value can be
		 * found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeEnable
		 */
		public static final int ImageShapeFeature_uik_strokeEnable = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeWidth</code> attribute's value can be
		 * found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeWidth
		 */
		public static final int ImageShapeFeature_uik_strokeWidth = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_topLeftRadius</code> attribute's value can be
		 * found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_topLeftRadius
		 */
		public static final int ImageShapeFeature_uik_topLeftRadius = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_topRightRadius</code> attribute's value can be
		 * found in the {@link #ImageShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_topRightRadius
		 */
		public static final int ImageShapeFeature_uik_topRightRadius = 6;
		/**
		 * Attributes that can be used with a IndicatorView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_strokeColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_strokeWidth}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_indicatorRadius}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_gapMargin}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_total}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_index}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_focusColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #IndicatorView_uik_unfocusColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #IndicatorView_uik_focusColor
		 * @see #IndicatorView_uik_gapMargin
		 * @see #IndicatorView_uik_index
		 * @see #IndicatorView_uik_indicatorRadius
		 * @see #IndicatorView_uik_strokeColor
		 * @see #IndicatorView_uik_strokeWidth
		 * @see #IndicatorView_uik_total
		 * @see #IndicatorView_uik_unfocusColor
		 */
		public static final int[] IndicatorView = { 2130771987, 2130771988, 2130772163, 2130772164, 2130772165,
			2130772166, 2130772167, 2130772168 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_focusColor</code> attribute's value can be
		 * found in the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_focusColor
		 */
		public static final int IndicatorView_uik_focusColor = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_gapMargin</code> attribute's value can be
		 * found in the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_gapMargin
		 */
		public static final int IndicatorView_uik_gapMargin = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_index</code> attribute's value can be found in
		 * the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_index
		 */
		public static final int IndicatorView_uik_index = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_indicatorRadius</code> attribute's value can
		 * be found in the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_indicatorRadius
		 */
		public static final int IndicatorView_uik_indicatorRadius = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeColor</code> attribute's value can be
		 * found in the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeColor
		 */
		public static final int IndicatorView_uik_strokeColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeWidth</code> attribute's value can be
		 * found in the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeWidth
		 */
		public static final int IndicatorView_uik_strokeWidth = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_total</code> attribute's value can be found in
		 * the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_total
		 */
		public static final int IndicatorView_uik_total = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_unfocusColor</code> attribute's value can be
		 * found in the {@link #IndicatorView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_unfocusColor
		 */
		public static final int IndicatorView_uik_unfocusColor = 7;
		/**
		 * Attributes that can be used with a LoopViewPager.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #LoopViewPager_uik_ratio}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #LoopViewPager_uik_ratio
		 */
		public static final int[] LoopViewPager = { 2130771984 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_ratio</code> attribute's value can be found in
		 * the {@link #LoopViewPager} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_ratio
		 */
		public static final int LoopViewPager_uik_ratio = 0;
		/**
		 * Attributes that can be used with a ParallaxScrollFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #ParallaxScrollFeature_uik_parallaxFactor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ParallaxScrollFeature_uik_innerParallaxFactor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ParallaxScrollFeature_uik_parallaxNum}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #ParallaxScrollFeature_uik_innerParallaxFactor
		 * @see #ParallaxScrollFeature_uik_parallaxFactor
		 * @see #ParallaxScrollFeature_uik_parallaxNum
		 */
		public static final int[] ParallaxScrollFeature = { 2130772203, 2130772204, 2130772205 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_innerParallaxFactor</code> attribute's value
		 * can be found in the {@link #ParallaxScrollFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_innerParallaxFactor
		 */
		public static final int ParallaxScrollFeature_uik_innerParallaxFactor = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_parallaxFactor</code> attribute's value can be
		 * found in the {@link #ParallaxScrollFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_parallaxFactor
		 */
		public static final int ParallaxScrollFeature_uik_parallaxFactor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_parallaxNum</code> attribute's value can be
		 * found in the {@link #ParallaxScrollFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_parallaxNum
		 */
		public static final int ParallaxScrollFeature_uik_parallaxNum = 2;
		/**
		 * Attributes that can be used with a PathView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #PathView_uik_strokeColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PathView_uik_strokeWidth}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PathView_uik_phase}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #PathView_uik_phase
		 * @see #PathView_uik_strokeColor
		 * @see #PathView_uik_strokeWidth
		 */
		public static final int[] PathView = { 2130771987, 2130771988, 2130772206 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_phase</code> attribute's value can be found in
		 * the {@link #PathView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_phase
		 */
		public static final int PathView_uik_phase = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeColor</code> attribute's value can be
		 * found in the {@link #PathView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeColor
		 */
		public static final int PathView_uik_strokeColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeWidth</code> attribute's value can be
		 * found in the {@link #PathView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeWidth
		 */
		public static final int PathView_uik_strokeWidth = 1;
		/**
		 * Attributes that can be used with a PencilShapeFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #PencilShapeFeature_uik_radiusX}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PencilShapeFeature_uik_radiusY}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PencilShapeFeature_uik_topRatio}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #PencilShapeFeature_uik_radiusX
		 * @see #PencilShapeFeature_uik_radiusY
		 * @see #PencilShapeFeature_uik_topRatio
		 */
		public static final int[] PencilShapeFeature = { 2130771982, 2130771983, 2130772207 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_radiusX</code> attribute's value can be found
		 * in the {@link #PencilShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_radiusX
		 */
		public static final int PencilShapeFeature_uik_radiusX = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_radiusY</code> attribute's value can be found
		 * in the {@link #PencilShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_radiusY
		 */
		public static final int PencilShapeFeature_uik_radiusY = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_topRatio</code> attribute's value can be found
		 * in the {@link #PencilShapeFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_topRatio
		 */
		public static final int PencilShapeFeature_uik_topRatio = 2;
		/**
		 * Attributes that can be used with a PullToRefresh.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToRefresh_ptrAdapterViewBackground}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToRefresh_ptrHeaderBackground}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToRefresh_ptrHeaderTextColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToRefresh_pullToRefreshMode}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #PullToRefresh_ptrAdapterViewBackground
		 * @see #PullToRefresh_ptrHeaderBackground
		 * @see #PullToRefresh_ptrHeaderTextColor
		 * @see #PullToRefresh_pullToRefreshMode
		 */
		public static final int[] PullToRefresh = { 2130772234, 2130772235, 2130772236, 2130772237 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:ptrAdapterViewBackground</code> attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:ptrAdapterViewBackground
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:ptrHeaderBackground</code> attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:ptrHeaderBackground
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:ptrHeaderTextColor</code> attribute's value can be
		 * found in the {@link #PullToRefresh} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:ptrHeaderTextColor
		 */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:pullToRefreshMode</code> attribute's value can be
		 * found in the {@link #PullToRefresh} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:pullToRefreshMode
		 */
		public static final int PullToRefresh_pullToRefreshMode = 3;
		/**
		 * Attributes that can be used with a PullToZoomView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToZoomView_headerView}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToZoomView_contentView}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToZoomView_zoomView}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #PullToZoomView_isHeaderParallax}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #PullToZoomView_contentView
		 * @see #PullToZoomView_headerView
		 * @see #PullToZoomView_isHeaderParallax
		 * @see #PullToZoomView_zoomView
		 */
		public static final int[] PullToZoomView = { 2130772238, 2130772239, 2130772240, 2130772241 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:contentView</code> attribute's value can be found
		 * in the {@link #PullToZoomView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:contentView
		 */
		public static final int PullToZoomView_contentView = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:headerView</code> attribute's value can be found
		 * in the {@link #PullToZoomView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:headerView
		 */
		public static final int PullToZoomView_headerView = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:isHeaderParallax</code> attribute's value can be
		 * found in the {@link #PullToZoomView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:isHeaderParallax
		 */
		public static final int PullToZoomView_isHeaderParallax = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:zoomView</code> attribute's value can be found in
		 * the {@link #PullToZoomView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:zoomView
		 */
		public static final int PullToZoomView_zoomView = 2;
		/**
		 * Attributes that can be used with a RatioFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #RatioFeature_uik_orientation}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RatioFeature_uik_ratio}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #RatioFeature_uik_orientation
		 * @see #RatioFeature_uik_ratio
		 */
		public static final int[] RatioFeature = { 2130771980, 2130771984 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_orientation</code> attribute's value can be
		 * found in the {@link #RatioFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_orientation
		 */
		public static final int RatioFeature_uik_orientation = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_ratio</code> attribute's value can be found in
		 * the {@link #RatioFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_ratio
		 */
		public static final int RatioFeature_uik_ratio = 1;
		/**
		 * Attributes that can be used with a RecyclerView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #RecyclerView_android_orientation}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RecyclerView_layoutManager}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RecyclerView_spanCount}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RecyclerView_reverseLayout}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RecyclerView_stackFromEnd}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #RecyclerView_android_orientation
		 * @see #RecyclerView_layoutManager
		 * @see #RecyclerView_reverseLayout
		 * @see #RecyclerView_spanCount
		 * @see #RecyclerView_stackFromEnd
		 */
		public static final int[] RecyclerView = { 16842948, 2130772243, 2130772244, 2130772245, 2130772246 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:layoutManager</code> attribute's value can be found
		 * in the {@link #RecyclerView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:layoutManager
		 */
		public static final int RecyclerView_layoutManager = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:reverseLayout</code> attribute's value can be
		 * found in the {@link #RecyclerView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:reverseLayout
		 */
		public static final int RecyclerView_reverseLayout = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:spanCount</code> attribute's value can be found in
		 * the {@link #RecyclerView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:spanCount
		 */
		public static final int RecyclerView_spanCount = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:stackFromEnd</code> attribute's value can be found
		 * in the {@link #RecyclerView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:stackFromEnd
		 */
		public static final int RecyclerView_stackFromEnd = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#orientation} attribute's value can be found in the
		 * {@link #RecyclerView} array.
		 * 
		 * @attr name android:orientation
		 */
		public static final int RecyclerView_android_orientation = 0;
		/**
		 * Attributes that can be used with a RotateFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #RotateFeature_uik_roundX}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RotateFeature_uik_roundY}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RotateFeature_uik_frameEnable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RotateFeature_uik_frameColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RotateFeature_uik_frameWidth}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #RotateFeature_uik_frameColor
		 * @see #RotateFeature_uik_frameEnable
		 * @see #RotateFeature_uik_frameWidth
		 * @see #RotateFeature_uik_roundX
		 * @see #RotateFeature_uik_roundY
		 */
		public static final int[] RotateFeature = { 2130772247, 2130772248, 2130772249, 2130772250, 2130772251 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_frameColor</code> attribute's value can be
		 * found in the {@link #RotateFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_frameColor
		 */
		public static final int RotateFeature_uik_frameColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_frameEnable</code> attribute's value can be
		 * found in the {@link #RotateFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_frameEnable
		 */
		public static final int RotateFeature_uik_frameEnable = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_frameWidth</code> attribute's value can be
		 * found in the {@link #RotateFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_frameWidth
		 */
		public static final int RotateFeature_uik_frameWidth = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_roundX</code> attribute's value can be found
		 * in the {@link #RotateFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_roundX
		 */
		public static final int RotateFeature_uik_roundX = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_roundY</code> attribute's value can be found
		 * in the {@link #RotateFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_roundY
		 */
		public static final int RotateFeature_uik_roundY = 1;
		/**
		 * Attributes that can be used with a RoundFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundFeature_uik_fastColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundFeature_uik_fastEnable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundFeature_uik_radius}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundFeature_uik_shadowDrawable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundFeature_uik_shadowOffset}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #RoundFeature_uik_fastColor
		 * @see #RoundFeature_uik_fastEnable
		 * @see #RoundFeature_uik_radius
		 * @see #RoundFeature_uik_shadowDrawable
		 * @see #RoundFeature_uik_shadowOffset
		 */
		public static final int[] RoundFeature = { 2130771978, 2130771979, 2130771981, 2130771985, 2130772257 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_fastColor</code> attribute's value can be
		 * found in the {@link #RoundFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_fastColor
		 */
		public static final int RoundFeature_uik_fastColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_fastEnable</code> attribute's value can be
		 * found in the {@link #RoundFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_fastEnable
		 */
		public static final int RoundFeature_uik_fastEnable = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_radius</code> attribute's value can be found
		 * in the {@link #RoundFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_radius
		 */
		public static final int RoundFeature_uik_radius = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_shadowDrawable</code> attribute's value can be
		 * found in the {@link #RoundFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_shadowDrawable
		 */
		public static final int RoundFeature_uik_shadowDrawable = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_shadowOffset</code> attribute's value can be
		 * found in the {@link #RoundFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_shadowOffset
		 */
		public static final int RoundFeature_uik_shadowOffset = 4;
		/**
		 * Attributes that can be used with a RoundRectFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundRectFeature_uik_fastColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundRectFeature_uik_fastEnable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundRectFeature_uik_radiusX}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundRectFeature_uik_radiusY}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundRectFeature_uik_strokeColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundRectFeature_uik_strokeWidth}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #RoundRectFeature_uik_strokeEnable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #RoundRectFeature_uik_fastColor
		 * @see #RoundRectFeature_uik_fastEnable
		 * @see #RoundRectFeature_uik_radiusX
		 * @see #RoundRectFeature_uik_radiusY
		 * @see #RoundRectFeature_uik_strokeColor
		 * @see #RoundRectFeature_uik_strokeEnable
		 * @see #RoundRectFeature_uik_strokeWidth
		 */
		public static final int[] RoundRectFeature = { 2130771978, 2130771979, 2130771982, 2130771983, 2130771987,
			2130771988, 2130772258 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_fastColor</code> attribute's value can be
		 * found in the {@link #RoundRectFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_fastColor
		 */
		public static final int RoundRectFeature_uik_fastColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_fastEnable</code> attribute's value can be
		 * found in the {@link #RoundRectFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_fastEnable
		 */
		public static final int RoundRectFeature_uik_fastEnable = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_radiusX</code> attribute's value can be found
		 * in the {@link #RoundRectFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_radiusX
		 */
		public static final int RoundRectFeature_uik_radiusX = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_radiusY</code> attribute's value can be found
		 * in the {@link #RoundRectFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_radiusY
		 */
		public static final int RoundRectFeature_uik_radiusY = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeColor</code> attribute's value can be
		 * found in the {@link #RoundRectFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeColor
		 */
		public static final int RoundRectFeature_uik_strokeColor = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeEnable</code> attribute's value can be
		 * found in the {@link #RoundRectFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeEnable
		 */
		public static final int RoundRectFeature_uik_strokeEnable = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_strokeWidth</code> attribute's value can be
		 * found in the {@link #RoundRectFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_strokeWidth
		 */
		public static final int RoundRectFeature_uik_strokeWidth = 5;
		/**
		 * Attributes that can be used with a SettingItemView.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #SettingItemView_setting_icon}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #SettingItemView_setting_title}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #SettingItemView_setting_description}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #SettingItemView_setting_arrow}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #SettingItemView_setting_divider}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #SettingItemView_setting_arrow
		 * @see #SettingItemView_setting_description
		 * @see #SettingItemView_setting_divider
		 * @see #SettingItemView_setting_icon
		 * @see #SettingItemView_setting_title
		 */
		public static final int[] SettingItemView = { 2130772286, 2130772287, 2130772288, 2130772289, 2130772290 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:setting_arrow</code> attribute's value can be
		 * found in the {@link #SettingItemView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:setting_arrow
		 */
		public static final int SettingItemView_setting_arrow = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:setting_description</code> attribute's value can
		 * be found in the {@link #SettingItemView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:setting_description
		 */
		public static final int SettingItemView_setting_description = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:setting_divider</code> attribute's value can be
		 * found in the {@link #SettingItemView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:setting_divider
		 */
		public static final int SettingItemView_setting_divider = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:setting_icon</code> attribute's value can be found
		 * in the {@link #SettingItemView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:setting_icon
		 */
		public static final int SettingItemView_setting_icon = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:setting_title</code> attribute's value can be
		 * found in the {@link #SettingItemView} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:setting_title
		 */
		public static final int SettingItemView_setting_title = 1;
		/**
		 * Attributes that can be used with a StickyScrollFeature.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #StickyScrollFeature_uik_shadowDrawable}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #StickyScrollFeature_uik_shadowHeight}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #StickyScrollFeature_uik_shadowDrawable
		 * @see #StickyScrollFeature_uik_shadowHeight
		 */
		public static final int[] StickyScrollFeature = { 2130771985, 2130771986 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_shadowDrawable</code> attribute's value can be
		 * found in the {@link #StickyScrollFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_shadowDrawable
		 */
		public static final int StickyScrollFeature_uik_shadowDrawable = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:uik_shadowHeight</code> attribute's value can be
		 * found in the {@link #StickyScrollFeature} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:uik_shadowHeight
		 */
		public static final int StickyScrollFeature_uik_shadowHeight = 1;
		/**
		 * Attributes that can be used with a Switch.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #Switch_cursor_background}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #Switch_cursor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #Switch_switch_MinWidth}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #Switch_switch_Style}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #Switch_cursor
		 * @see #Switch_cursor_background
		 * @see #Switch_switch_MinWidth
		 * @see #Switch_switch_Style
		 */
		public static final int[] Switch = { 2130772295, 2130772296, 2130772297, 2130772298, 2130772299, 2130772300 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:cursor</code> attribute's value can be found in the
		 * {@link #Switch} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:cursor
		 */
		public static final int Switch_cursor = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:cursor_background</code> attribute's value can be
		 * found in the {@link #Switch} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:cursor_background
		 */
		public static final int Switch_cursor_background = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:switch_MinWidth</code> attribute's value can be
		 * found in the {@link #Switch} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:switch_MinWidth
		 */
		public static final int Switch_switch_MinWidth = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:switch_Style</code> attribute's value can be found
		 * in the {@link #Switch} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:switch_Style
		 */
		public static final int Switch_switch_Style = 3;
		/**
		 * Attributes that can be used with a TabLayout.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabIndicatorColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabIndicatorHeight}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabContentStart}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabContentEnd}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabBackground}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabMinWidth}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabMaxWidth}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabHeight}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabIconSize}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabDividerHeight}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabTextAppearance}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabTextColor}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabSelectedTextColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabPaddingStart}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabPaddingTop}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabPaddingEnd}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabPaddingBottom}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabPadding}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabScaleText}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabFillViewPort}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabDivider}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabBottom}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabRush}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabMode}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabGravity}</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TabLayout_tabIconOrientation}</td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #TabLayout_tabBackground
		 * @see #TabLayout_tabBottom
		 * @see #TabLayout_tabContentEnd
		 * @see #TabLayout_tabContentStart
		 * @see #TabLayout_tabDivider
		 * @see #TabLayout_tabDividerHeight
		 * @see #TabLayout_tabFillViewPort
		 * @see #TabLayout_tabGravity
		 * @see #TabLayout_tabHeight
		 * @see #TabLayout_tabIconOrientation
		 * @see #TabLayout_tabIconSize
		 * @see #TabLayout_tabIndicatorColor
		 * @see #TabLayout_tabIndicatorHeight
		 * @see #TabLayout_tabMaxWidth
		 * @see #TabLayout_tabMinWidth
		 * @see #TabLayout_tabMode
		 * @see #TabLayout_tabPadding
		 * @see #TabLayout_tabPaddingBottom
		 * @see #TabLayout_tabPaddingEnd
		 * @see #TabLayout_tabPaddingStart
		 * @see #TabLayout_tabPaddingTop
		 * @see #TabLayout_tabRush
		 * @see #TabLayout_tabScaleText
		 * @see #TabLayout_tabSelectedTextColor
		 * @see #TabLayout_tabTextAppearance
		 * @see #TabLayout_tabTextColor
		 */
		public static final int[] TabLayout = { 2130772313, 2130772314, 2130772315, 2130772316, 2130772317,
			2130772318, 2130772319, 2130772320, 2130772321, 2130772322, 2130772323, 2130772324, 2130772325,
			2130772326, 2130772327, 2130772328, 2130772329, 2130772330, 2130772331, 2130772332, 2130772333,
			2130772334, 2130772335, 2130772336, 2130772337, 2130772338 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabBackground</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabBackground
		 */
		public static final int TabLayout_tabBackground = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabBottom</code> attribute's value can be found in
		 * the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabBottom
		 */
		public static final int TabLayout_tabBottom = 21;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabContentEnd</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabContentEnd
		 */
		public static final int TabLayout_tabContentEnd = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabContentStart</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabContentStart
		 */
		public static final int TabLayout_tabContentStart = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabDivider</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabDivider
		 */
		public static final int TabLayout_tabDivider = 20;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabDividerHeight</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabDividerHeight
		 */
		public static final int TabLayout_tabDividerHeight = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabFillViewPort</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabFillViewPort
		 */
		public static final int TabLayout_tabFillViewPort = 19;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabGravity</code> attribute's value can be found in
		 * the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabGravity
		 */
		public static final int TabLayout_tabGravity = 24;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabHeight</code> attribute's value can be found in
		 * the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabHeight
		 */
		public static final int TabLayout_tabHeight = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabIconOrientation</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabIconOrientation
		 */
		public static final int TabLayout_tabIconOrientation = 25;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabIconSize</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabIconSize
		 */
		public static final int TabLayout_tabIconSize = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabIndicatorColor</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabIndicatorColor
		 */
		public static final int TabLayout_tabIndicatorColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabIndicatorHeight</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabIndicatorHeight
		 */
		public static final int TabLayout_tabIndicatorHeight = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabMaxWidth</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabMaxWidth
		 */
		public static final int TabLayout_tabMaxWidth = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabMinWidth</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabMinWidth
		 */
		public static final int TabLayout_tabMinWidth = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabMode</code> attribute's value can be found in
		 * the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabMode
		 */
		public static final int TabLayout_tabMode = 23;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabPadding</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabPadding
		 */
		public static final int TabLayout_tabPadding = 17;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabPaddingBottom</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabPaddingBottom
		 */
		public static final int TabLayout_tabPaddingBottom = 16;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabPaddingEnd</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabPaddingEnd
		 */
		public static final int TabLayout_tabPaddingEnd = 15;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabPaddingStart</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabPaddingStart
		 */
		public static final int TabLayout_tabPaddingStart = 13;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabPaddingTop</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabPaddingTop
		 */
		public static final int TabLayout_tabPaddingTop = 14;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabRush</code> attribute's value can be found in
		 * the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabRush
		 */
		public static final int TabLayout_tabRush = 22;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabScaleText</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabScaleText
		 */
		public static final int TabLayout_tabScaleText = 18;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabSelectedTextColor</code> attribute's value can
		 * be found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabSelectedTextColor
		 */
		public static final int TabLayout_tabSelectedTextColor = 12;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabTextAppearance</code> attribute's value can be
		 * found in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabTextAppearance
		 */
		public static final int TabLayout_tabTextAppearance = 10;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:tabTextColor</code> attribute's value can be found
		 * in the {@link #TabLayout} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:tabTextColor
		 */
		public static final int TabLayout_tabTextColor = 11;
		/**
		 * Attributes that can be used with a TextAppearance.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #TextAppearance_android_textSize}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TextAppearance_android_typeface}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TextAppearance_android_textStyle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #TextAppearance_android_textColor}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #TextAppearance_android_textColor
		 * @see #TextAppearance_android_textSize
		 * @see #TextAppearance_android_textStyle
		 * @see #TextAppearance_android_typeface
		 */
		public static final int[] TextAppearance = { 16842901, 16842902, 16842903, 16842904, 2130772023 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#textColor} attribute's value can be found in the
		 * {@link #TextAppearance} array.
		 * 
		 * @attr name android:textColor
		 */
		public static final int TextAppearance_android_textColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#textSize} attribute's value can be found in the
		 * {@link #TextAppearance} array.
		 * 
		 * @attr name android:textSize
		 */
		public static final int TextAppearance_android_textSize = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#textStyle} attribute's value can be found in the
		 * {@link #TextAppearance} array.
		 * 
		 * @attr name android:textStyle
		 */
		public static final int TextAppearance_android_textStyle = 2;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#typeface} attribute's value can
		 * be found in the {@link #TextAppearance} array.
		 * 
		 * @attr name android:typeface
		 */
		public static final int TextAppearance_android_typeface = 1;
		/**
		 * Attributes that can be used with a ViewPagerIndicator.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td>{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ViewPagerIndicator_vpiLinePageIndicatorStyle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ViewPagerIndicator_vpiTitlePageIndicatorStyle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>{@link #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle}
		 * </td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
		 * @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
		 * @see #ViewPagerIndicator_vpiLinePageIndicatorStyle
		 * @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
		 * @see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
		 * @see #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
		 */
		public static final int[] ViewPagerIndicator = { 2130772465, 2130772466, 2130772467, 2130772468, 2130772469,
			2130772470 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:vpiCirclePageIndicatorStyle</code> attribute's
		 * value can be found in the {@link #ViewPagerIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:vpiCirclePageIndicatorStyle
		 */
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:vpiIconPageIndicatorStyle</code> attribute's value
		 * can be found in the {@link #ViewPagerIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:vpiIconPageIndicatorStyle
		 */
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:vpiLinePageIndicatorStyle</code> attribute's value
		 * can be found in the {@link #ViewPagerIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:vpiLinePageIndicatorStyle
		 */
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:vpiTabPageIndicatorStyle</code> attribute's value
		 * can be found in the {@link #ViewPagerIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:vpiTabPageIndicatorStyle
		 */
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:vpiTitlePageIndicatorStyle</code> attribute's
		 * value can be found in the {@link #ViewPagerIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:vpiTitlePageIndicatorStyle
		 */
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * <code>com.alibaba.wireless.divine_weapp:vpiUnderlinePageIndicatorStyle</code> attribute's
		 * value can be found in the {@link #ViewPagerIndicator} array.
		 * 
		 * @attr name com.alibaba.wireless.divine_weapp:vpiUnderlinePageIndicatorStyle
		 */
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	};
	public static final class style {
		public static final int AlibabaAlertDialog = 2131361914;
		public static final int Base_TextAppearance_Design_DPLTab = 2131361929;
		public static final int Base_Widget_Design_DPLCountDown = 2131361966;
		public static final int Base_Widget_Design_DPLProgressBar = 2131361967;
		public static final int Base_Widget_Design_DPLTabLayout = 2131361968;
		public static final int BodyTabTextAppearance = 2131361970;
		public static final int BottomWithDividerFixedTabLayout = 2131361971;
		public static final int BottomWithDividerScrollableTabLayout = 2131361972;
		public static final int CommonButtonCancel = 2131361976;
		public static final int CommonButtonSubmit = 2131361977;
		public static final int CustomProgressDialog = 2131361978;
		public static final int DialogWindowTitle = 2131361982;
		public static final int FixedTabLayoutWithIconLeft = 2131361984;
		public static final int FixedTabLayoutWithIconTop = 2131361985;
		public static final int FootnoteTabTextAppearance = 2131361987;
		public static final int ModeDayDPLCountDown = 2131361993;
		public static final int ProgressBar_l_circle = 2131362009;
		public static final int ProgressBar_m_circle = 2131362010;
		public static final int RushTabLayout = 2131362014;
		public static final int ScrollableTabLayout = 2131362015;
		public static final int ScrollableTabLayoutWithIconLeft = 2131362016;
		public static final int ScrollableTabLayoutWithIconTop = 2131362017;
		public static final int TextAppearanceDialogWindowTitle = 2131362079;
		public static final int TextAppearance_TabPageIndicator = 2131362075;
		public static final int Theme = 2131362087;
		public static final int Theme_PageIndicatorDefaults = 2131362106;
		public static final int Theme_WING = 2131362123;
		public static final int Widget = 2131362125;
		public static final int Widget_CirclePageIndicator = 2131362191;
		public static final int Widget_CompoundButton_Switch = 2131362192;
		public static final int Widget_IconPageIndicator = 2131362194;
		public static final int Widget_TabPageIndicator = 2131362195;
		public static final int WithDividerFixedTabLayout = 2131362197;
		public static final int WithDividerScrollableTabLayout = 2131362198;
		public static final int dialog = 2131362224;
		public static final int dpl_tablayout_pop_display_animation_style = 2131362234;
		public static final int style_pop_window_anim = 2131362262;
		public static final int tabbar_pop_animation_style = 2131362263;
	}
	public static final class string {
		public static final int action_settings = 2131230980;
		public static final int all_photos = 2131231089;
		public static final int app_exit = 2131231093;
		public static final int app_name = 2131231094;
		public static final int cancel = 2131231105;
		public static final int capturecode_hinttext = 2131231107;
		public static final int capturecode_hinttext2 = 2131231108;
		public static final int capturecode_hinttext3 = 2131231109;
		public static final int capturecode_save = 2131231110;
		public static final int capturecode_share = 2131231111;
		public static final int check_update = 2131231118;
		public static final int choose = 2131231119;
		public static final int dialog_title = 2131231127;
		public static final int find_out_new_version = 2131231138;
		public static final int goto_camera = 2131231153;
		public static final int hase_save = 2131231155;
		public static final int is_update_for_the_new_version = 2131231164;
		public static final int max_photos = 2131231176;
		public static final int network_abnormal_button_retry_connection = 2131231201;
		public static final int network_abnormal_button_set_networks = 2131231202;
		public static final int no_net_str = 2131231218;
		public static final int no_photo = 2131231219;
		public static final int ok = 2131231223;
		public static final int original = 2131231227;
		public static final int over_scroll_refresh_last_time = 2131231229;
		public static final int over_scroll_refresh_pull_label = 2131231230;
		public static final int over_scroll_refresh_refreshing_label = 2131231231;
		public static final int over_scroll_refresh_release_label = 2131231232;
		public static final int over_scroll_refresh_tap_label = 2131231233;
		public static final int over_scroll_refresh_up_label = 2131231234;
		public static final int photo = 2131231249;
		public static final int please_wait = 2131231254;
		public static final int preview = 2131231259;
		public static final int save_fail = 2131231301;
		public static final int sdcard_error = 2131231302;
		public static final int seekbar_zoom_minus = 2131231305;
		public static final int seekbar_zoom_plus = 2131231306;
		public static final int send = 2131231308;
		public static final int uik_refresh_arrow = 2131231489;
		public static final int update = 2131231491;
		public static final int update_available_hint = 2131231492;
		public static final int update_back = 2131231493;
		public static final int update_backinfo = 2131231494;
		public static final int update_checking = 2131231495;
		public static final int update_dialog_downloadProgress_message = 2131231496;
		public static final int update_dialog_downloadProgress_title = 2131231497;
		public static final int update_force = 2131231498;
		public static final int update_not_available_hint = 2131231499;
		public static final int update_not_net_hint = 2131231500;
		public static final int v5_myali_exitinfo = 2131231519;
		public static final int v5_myali_exitvertify = 2131231520;
		public static final int v5_no_data = 2131231556;
		public static final int v5_try_again = 2131231564;
		public static final int zhang = 2131231611;
	}
	public static final class mipmap {
		public static final int ic_launcher = 2130903040;
		public static final int icon_arrow_down = 2130903041;
		public static final int icon_arrow_up = 2130903042;
		public static final int rush_indicator = 2130903043;
		public static final int v5_category_11shuma = 2130903044;
		public static final int v5_category_15shipin = 2130903045;
		public static final int v5_category_8zhaoming = 2130903046;
		public static final int v5_category_9fuzhuang = 2130903047;
	}
	public static final class layout {
		public static final int ac_photopick_footer = 2130968606;
		public static final int ac_photopick_header = 2130968607;
		public static final int activity_image_pager = 2130968610;
		public static final int activity_photopick = 2130968614;
		public static final int common_progress_l_circle = 2130968670;
		public static final int divine_common_dialog = 2130968739;
		public static final int divine_common_dialog_loading_layout = 2130968740;
		public static final int divine_common_gps_close = 2130968741;
		public static final int divine_common_gps_fail = 2130968742;
		public static final int divine_common_loading_layout = 2130968743;
		public static final int divine_common_no_data_layout = 2130968744;
		public static final int divine_common_no_net_layout = 2130968745;
		public static final int divine_common_screen_pop = 2130968746;
		public static final int dot_text_title_center_layout = 2130968749;
		public static final int dpl_tablayout_arrow_more = 2130968751;
		public static final int dpl_tablayout_tab_icon = 2130968752;
		public static final int dpl_tablayout_tab_icon_left = 2130968753;
		public static final int dpl_tablayout_tab_item_pop_display = 2130968754;
		public static final int dpl_tablayout_tab_pop_display = 2130968755;
		public static final int dpl_tablayout_tab_rush = 2130968756;
		public static final int dpl_tablayout_tab_text = 2130968757;
		public static final int item_pager_image = 2130968826;
		public static final int list_item_folder = 2130968832;
		public static final int loading_1688 = 2130968836;
		public static final int main_test = 2130968838;
		public static final int plugin_loading_layout = 2130968891;
		public static final int plugin_wing_view = 2130968892;
		public static final int promotion_share = 2130968895;
		public static final int ptr_loading_1688 = 2130968896;
		public static final int pull_to_refresh_header = 2130968898;
		public static final int qr_code_login_layout = 2130968908;
		public static final int sys_loading = 2130968968;
		public static final int title_bar_layout = 2130969038;
		public static final int uik_banner = 2130969047;
		public static final int v5_common_dialog_loading_layout = 2130969077;
		public static final int v5_home_check_item = 2130969115;
		public static final int v5_ma_layout = 2130969117;
		public static final int v5_qq_share_userguide = 2130969206;
		public static final int v5_share_layout = 2130969268;
		public static final int v6_image_tab_item = 2130969325;
		public static final int v6_myali_setting_item_layout = 2130969333;
		public static final int v6_title_item = 2130969353;
		public static final int v6_title_more_layout = 2130969354;
		public static final int v6_title_view = 2130969355;
		public static final int v6_top_bar_item = 2130969356;
		public static final int v6_top_bar_more_layout = 2130969357;
		public static final int v6_top_bar_view = 2130969358;
		public static final int view_red_dot = 2130969373;
		public static final int viewfinder_taobao = 2130969374;
		public static final int wave_list_item_image = 2130969404;
		public static final int wave_red_dot_imageview = 2130969419;
		public static final int wave_red_dot_textview = 2130969420;
		public static final int widget_dialog_layout = 2130969459;
		public static final int widget_loading_dialog_layout = 2130969461;
	}
	public static final class integer {
		public static final int default_circle_indicator_orientation = 2131492869;
		public static final int default_title_indicator_footer_indicator_style = 2131492870;
		public static final int default_title_indicator_line_position = 2131492871;
		public static final int default_underline_indicator_fade_delay = 2131492872;
		public static final int default_underline_indicator_fade_length = 2131492873;
	}
	public static final class id {
		public static final int ClickEventTag = 2131689472;
		public static final int DPL_TAB_CLICK_TIME = 2131689473;
		public static final int animatorlayout = 2131689739;
		public static final int back_button = 2131690032;
		public static final int bar_btn_list = 2131692284;
		public static final int both = 2131689583;
		public static final int bottom_of_viewfinder = 2131692350;
		public static final int btn_back = 2131689703;
		public static final int btn_back_send = 2131689693;
		public static final int btn_cancel_normal = 2131689692;
		public static final int btn_category_send = 2131689694;
		public static final int btn_commit = 2131689687;
		public static final int btn_preview = 2131689684;
		public static final int btn_save_preview = 2131689690;
		public static final int btn_select = 2131689686;
		public static final int camera_view = 2131689745;
		public static final int center = 2131689559;
		public static final int centerCrop = 2131689560;
		public static final int centerInside = 2131689561;
		public static final int checklayout = 2131692485;
		public static final int checkmark = 2131692486;
		public static final int comm_error_reason = 2131690090;
		public static final int comm_error_title = 2131690089;
		public static final int commonview_container = 2131689485;
		public static final int cover = 2131690024;
		public static final int dpl_rush_tablayout = 2131690116;
		public static final int fill = 2131689591;
		public static final int fitCenter = 2131689562;
		public static final int fitEnd = 2131689563;
		public static final int fitStart = 2131689564;
		public static final int fitXY = 2131689565;
		public static final int fixed = 2131689589;
		public static final int focusCrop = 2131689566;
		public static final int gps_open_button = 2131690091;
		public static final int gps_try_button = 2131690092;
		public static final int grid = 2131689556;
		public static final int gridview = 2131689490;
		public static final int horizontal = 2131689539;
		public static final int image = 2131689646;
		public static final int imageview_bg = 2131689492;
		public static final int imageview_default = 2131689493;
		public static final int imageview_height = 2131689494;
		public static final int imageview_round = 2131689495;
		public static final int imageview_tag = 2131689496;
		public static final int imageview_tag1 = 2131689497;
		public static final int imageview_tag2 = 2131689498;
		public static final int imageview_tag3 = 2131689499;
		public static final int imageview_width = 2131689500;
		public static final int indicator = 2131689920;
		public static final int item_touch_helper_previous_elevation = 2131689501;
		public static final int layout_normal = 2131689768;
		public static final int layout_preview_normal_footer = 2131689683;
		public static final int layout_preview_save_footer = 2131689688;
		public static final int led_button = 2131692344;
		public static final int left = 2131689580;
		public static final int line = 2131689772;
		public static final int linedown = 2131689736;
		public static final int list = 2131689557;
		public static final int loading1688_1 = 2131690222;
		public static final int loading1688_6 = 2131690223;
		public static final int loading1688_8_1 = 2131690224;
		public static final int loading1688_8_2 = 2131690225;
		public static final int local_image = 2131692484;
		public static final int local_photo_button = 2131692343;
		public static final int mainview = 2131690313;
		public static final int mark_view = 2131690107;
		public static final int message = 2131689841;
		public static final int name = 2131689862;
		public static final int nodata_notice = 2131689740;
		public static final int none = 2131689546;
		public static final int pager = 2131689701;
		public static final int pager_selected = 2131689704;
		public static final int pager_selected_save = 2131689689;
		public static final int pic_rect = 2131692345;
		public static final int picker_footer = 2131689705;
		public static final int picker_header = 2131689735;
		public static final int plugin_wing_view = 2131690446;
		public static final int popaera = 2131689738;
		public static final int popup_arrow_icon = 2131692286;
		public static final int preview_header = 2131689702;
		public static final int progress = 2131690314;
		public static final int progressBar = 2131690681;
		public static final int promotion_share_image_layout = 2131690454;
		public static final int promotion_share_key_1 = 2131690459;
		public static final int promotion_share_key_2 = 2131690460;
		public static final int promotion_share_key_3 = 2131690461;
		public static final int promotion_share_key_4 = 2131690462;
		public static final int promotion_share_key_5 = 2131690463;
		public static final int promotion_share_key_6 = 2131690464;
		public static final int promotion_share_key_tip = 2131690458;
		public static final int promotion_share_tip = 2131690457;
		public static final int promotion_share_title = 2131690455;
		public static final int promotion_share_usrimg = 2131690456;
		public static final int pullDownFromTop = 2131689584;
		public static final int pullUpFromBottom = 2131689585;
		public static final int pull_to_refresh_image = 2131690467;
		public static final int pull_to_refresh_progress = 2131690466;
		public static final int pull_to_refresh_sub_text = 2131690469;
		public static final int pull_to_refresh_text = 2131690468;
		public static final int qr_code_cancle_btn = 2131690521;
		public static final int qr_code_login_btn = 2131690524;
		public static final int qr_code_login_line = 2131690522;
		public static final int qr_code_login_name = 2131690523;
		public static final int qr_code_login_title = 2131690520;
		public static final int red_dot_big1 = 2131692339;
		public static final int red_dot_big2 = 2131692340;
		public static final int red_dot_num = 2131692341;
		public static final int red_dot_small = 2131692338;
		public static final int return_btn_area = 2131692281;
		public static final int rl_subscribe = 2131689900;
		public static final int roundRectShape = 2131689567;
		public static final int roundShape = 2131689568;
		public static final int save = 2131690268;
		public static final int scrollable = 2131689590;
		public static final int scrollview = 2131689504;
		public static final int seekbar = 2131692348;
		public static final int seekbar_button_down = 2131692349;
		public static final int seekbar_button_up = 2131692347;
		public static final int seekbar_layout = 2131692346;
		public static final int select_layout_preview = 2131689685;
		public static final int setting_item_arrow = 2131692222;
		public static final int setting_item_description = 2131692223;
		public static final int setting_item_divider = 2131692225;
		public static final int setting_item_icon = 2131692220;
		public static final int setting_item_red_point = 2131692224;
		public static final int setting_item_title = 2131692221;
		public static final int size = 2131690300;
		public static final int surface_view = 2131691183;
		public static final int tab_arrow_more = 2131690111;
		public static final int tab_arrow_more_container = 2131690110;
		public static final int tab_arrow_pop_display = 2131690113;
		public static final int tab_desc_pop_display = 2131690112;
		public static final int tab_draggrid_pop_display = 2131690114;
		public static final int tab_shadow_pop_display = 2131690115;
		public static final int tag = 2131689506;
		public static final int tag_already_show = 2131689507;
		public static final int tag_click_id = 2131689508;
		public static final int tag_default = 2131689509;
		public static final int tag_display_adapter = 2131689510;
		public static final int tag_height = 2131689511;
		public static final int tag_jump_path = 2131689512;
		public static final int tag_load = 2131689513;
		public static final int tag_load_succ = 2131689514;
		public static final int tag_position = 2131689515;
		public static final int tag_release = 2131689516;
		public static final int tag_url = 2131689517;
		public static final int tag_width = 2131689519;
		public static final int text_item = 2131689901;
		public static final int timeline_area = 2131689737;
		public static final int title = 2131689649;
		public static final int title_normal = 2131689691;
		public static final int top = 2131689582;
		public static final int top_bar_base = 2131692279;
		public static final int top_bar_root = 2131692280;
		public static final int top_bar_split_line = 2131692285;
		public static final int top_of_viewfinder = 2131692342;
		public static final int v5_button_content = 2131690081;
		public static final int v5_button_detail = 2131690082;
		public static final int v5_check_img = 2131691180;
		public static final int v5_check_txt = 2131691181;
		public static final int v5_common_cancel_btn = 2131690908;
		public static final int v5_common_more_btn = 2131689766;
		public static final int v5_common_more_btn_click_area = 2131692283;
		public static final int v5_common_more_btn_click_area_1 = 2131690907;
		public static final int v5_common_other_btn = 2131690906;
		public static final int v5_common_other_btn_click_area_1 = 2131690905;
		public static final int v5_common_other_view = 2131690904;
		public static final int v5_common_remark_btn = 2131692277;
		public static final int v5_common_return = 2131689765;
		public static final int v5_common_return_click_area = 2131692282;
		public static final int v5_common_return_click_area_1 = 2131690901;
		public static final int v5_common_return_click_padding_area_1 = 2131690902;
		public static final int v5_common_title = 2131689769;
		public static final int v5_common_title_zaixian = 2131690106;
		public static final int v5_dialog_bg = 2131690077;
		public static final int v5_dialog_button1 = 2131690085;
		public static final int v5_dialog_button2 = 2131690086;
		public static final int v5_dialog_buttons = 2131690084;
		public static final int v5_dialog_close = 2131690080;
		public static final int v5_dialog_custom_view = 2131690083;
		public static final int v5_dialog_icon = 2131690078;
		public static final int v5_dialog_title = 2131690079;
		public static final int v5_favorite_arrow = 2131689773;
		public static final int v5_favorite_transparent_view = 2131691119;
		public static final int v5_layout_loading = 2131690087;
		public static final int v5_loading_text = 2131690088;
		public static final int v5_no_data_content_txt = 2131690095;
		public static final int v5_no_data_icon = 2131690094;
		public static final int v5_no_data_try_all = 2131690093;
		public static final int v5_no_net_set_button = 2131690100;
		public static final int v5_no_net_try_all = 2131690097;
		public static final int v5_no_net_try_txt = 2131690099;
		public static final int v5_pop_button = 2131690103;
		public static final int v5_pop_close = 2131690101;
		public static final int v5_pop_text = 2131690102;
		public static final int v5_search_result_eidtxt = 2131690903;
		public static final int v5_share_layout = 2131692001;
		public static final int v5_share_main = 2131692002;
		public static final int v5_share_to_copy = 2131692010;
		public static final int v5_share_to_dingding = 2131692003;
		public static final int v5_share_to_laiwangdongtai = 2131692004;
		public static final int v5_share_to_message = 2131692009;
		public static final int v5_share_to_more = 2131692012;
		public static final int v5_share_to_qzone = 2131692007;
		public static final int v5_share_to_wangxin = 2131692011;
		public static final int v5_share_to_weixin = 2131692005;
		public static final int v5_share_to_weixinpengyouquan = 2131692006;
		public static final int v5_share_to_xinlangweibo = 2131692008;
		public static final int v5_top_bar_item_icon = 2131692278;
		public static final int v5_try_btn_nodata = 2131690096;
		public static final int v5_try_btn_nonet = 2131690098;
		public static final int v6_favorite_transparent_view = 2131689774;
		public static final int v6_image_tab_img = 2131692210;
		public static final int v6_image_tab_img_bg = 2131692209;
		public static final int v6_image_tab_img_container = 2131692208;
		public static final int v6_image_tab_text = 2131692211;
		public static final int v6_pop_content = 2131689775;
		public static final int v6_title_bottom_arrow_layout = 2131690909;
		public static final int v6_title_item_iv = 2131692275;
		public static final int v6_title_item_tv = 2131692276;
		public static final int v6_title_more_layout = 2131689763;
		public static final int vertical = 2131689540;
		public static final int viewfinder_button = 2131692352;
		public static final int viewfinder_navigator_container = 2131692353;
		public static final int viewfinder_navigator_wrapper = 2131692351;
		public static final int viewfinder_view = 2131691184;
		public static final int viewpager = 2131690317;
		public static final int waterfall = 2131689558;
		public static final int wave_resend_cancel = 2131690588;
		public static final int wave_resend_close = 2131690587;
		public static final int wave_resend_content = 2131690586;
		public static final int wave_resend_line = 2131690589;
		public static final int wave_resend_sure = 2131690590;
		public static final int wave_resend_title = 2131692582;
		public static final int ww_red_dot_imageview = 2131692503;
		public static final int ww_red_dot_textview_red_dot = 2131692504;
		public static final int ww_red_dot_textview_title = 2131692505;
	}
	public static final class drawable {
		public static final int ali_title = 2130837566;
		public static final int android_share_userguide = 2130837767;
		public static final int bg_bu_selected = 2130837774;
		public static final int bg_bu_unselected = 2130837775;
		public static final int black_transpent = 2130837799;
		public static final int button3_nor = 2130837823;
		public static final int button3_press = 2130837824;
		public static final int button_shape_oringe = 2130837831;
		public static final int common_button_bottom_low_selector = 2130837852;
		public static final int common_button_orange_selector = 2130837859;
		public static final int common_icon_close_highlighted = 2130837862;
		public static final int common_icon_close_normal = 2130837863;
		public static final int common_icon_close_selector = 2130837864;
		public static final int common_loading_l_circle = 2130837865;
		public static final int common_loading_l_logo = 2130837866;
		public static final int download_failtip = 2130837927;
		public static final int edit_delete = 2130837938;
		public static final int favorite_icon_new2 = 2130837943;
		public static final int ic_fold = 2130838026;
		public static final int ic_unfold = 2130838028;
		public static final int icon_buzaixian = 2130838037;
		public static final int icon_close1 = 2130838041;
		public static final int icon_delete_nor = 2130838043;
		public static final int icon_delete_press = 2130838044;
		public static final int icon_more = 2130838055;
		public static final int icon_new_more = 2130838057;
		public static final int icon_new_more_title = 2130838058;
		public static final int icon_news = 2130838059;
		public static final int icon_news_title = 2130838060;
		public static final int icon_return = 2130838070;
		public static final int icon_zaixian = 2130838124;
		public static final int list_item_selector = 2130838160;
		public static final int loading_shuzi_1 = 2130838174;
		public static final int loading_shuzi_6 = 2130838175;
		public static final int loading_shuzi_8 = 2130838176;
		public static final int nowifi = 2130838274;
		public static final int photo_pick_nomral = 2130838281;
		public static final int photo_pick_save = 2130838282;
		public static final int photo_pick_save_nor = 2130838283;
		public static final int photo_pick_save_press = 2130838284;
		public static final int photo_pick_selected = 2130838285;
		public static final int plugin_wing_close = 2130838295;
		public static final int popup_arrow = 2130838304;
		public static final int progress_m_circle = 2130838312;
		public static final int progress_ptr = 2130838315;
		public static final int progressbar_color = 2130838317;
		public static final int promotion_icon_miss = 2130838337;
		public static final int promotion_share_text_radius = 2130838338;
		public static final int promotion_share_usrimg = 2130838339;
		public static final int ptr_loading_1_w = 2130838340;
		public static final int ptr_loading_1_y = 2130838341;
		public static final int ptr_loading_6_w = 2130838342;
		public static final int ptr_loading_6_y = 2130838343;
		public static final int ptr_loading_8_w = 2130838344;
		public static final int ptr_loading_8_y = 2130838345;
		public static final int ptr_loading_tip = 2130838346;
		public static final int saoma_tishi = 2130838389;
		public static final int scan_back2x = 2130838390;
		public static final int scan_led2x = 2130838391;
		public static final int scan_local_photo = 2130838392;
		public static final int seekbar_background = 2130838412;
		public static final int seekbar_drawable = 2130838413;
		public static final int seekbar_round = 2130838414;
		public static final int srollbar_button_bg = 2130838559;
		public static final int subscribe_item_bg = 2130838565;
		public static final int tab_item_background = 2130838566;
		public static final int update_bg = 2130838752;
		public static final int update_close_btn = 2130838753;
		public static final int v5_aniu = 2130838764;
		public static final int v5_button1_disable = 2130838786;
		public static final int v5_button1_nor = 2130838787;
		public static final int v5_button1_pre = 2130838788;
		public static final int v5_button2 = 2130838790;
		public static final int v5_button2_press = 2130838792;
		public static final int v5_button2_selector = 2130838793;
		public static final int v5_gps_close = 2130838814;
		public static final int v5_icon_arrow_right_s = 2130838818;
		public static final int v5_icon_closed = 2130838819;
		public static final int v5_icon_dingding = 2130838820;
		public static final int v5_icon_dingding_gray = 2130838821;
		public static final int v5_icon_dongtai = 2130838822;
		public static final int v5_icon_selrovel = 2130838823;
		public static final int v5_icon_open = 2130838824;
		public static final int v5_icon_popup_close = 2130838825;
		public static final int v5_icon_prompt = 2130838826;
		public static final int v5_icon_shareblank = 2130838832;
		public static final int v5_icon_wechat = 2130838833;
		public static final int v5_icon_wechat_gray = 2130838834;
		public static final int v5_icon_weibo = 2130838835;
		public static final int v5_icon_weibo_gray = 2130838836;
		public static final int v5_icon_wron = 2130838837;
		public static final int v5_loading_l_logo = 2130838844;
		public static final int v5_loading_m_bg = 2130838846;
		public static final int v5_loading_m_circle = 2130838847;
		public static final int v5_loading_m_logo = 2130838848;
		public static final int v5_msg_center_setting_switch_selector = 2130838866;
		public static final int v5_no_data = 2130838929;
		public static final int v5_no_net_load = 2130838930;
		public static final int v5_no_net_set = 2130838931;
		public static final int v5_pop_button_nor = 2130838945;
		public static final int v5_pop_button_pre = 2130838946;
		public static final int v5_pop_button_selector = 2130838947;
		public static final int v5_popup_bg = 2130838948;
		public static final int v5_public_icon_search = 2130838951;
		public static final int v5_refresh_arrow_down = 2130838954;
		public static final int v5_refresh_arrow_up = 2130838955;
		public static final int v5_refresh_loading = 2130838956;
		public static final int v5_rockerdie = 2130838961;
		public static final int v5_share_icon_copy = 2130839019;
		public static final int v5_share_icon_message = 2130839020;
		public static final int v5_share_icon_qzone = 2130839021;
		public static final int v5_share_icon_qzone_gray = 2130839022;
		public static final int v5_share_icon_weixin_friends = 2130839023;
		public static final int v5_share_icon_weixin_friends_gray = 2130839024;
		public static final int v5_share_selrovel = 2130839025;
		public static final int v5_share_selrovel_chat = 2130839026;
		public static final int v5_share_wangxin = 2130839027;
		public static final int v5_share_weibo = 2130839028;
		public static final int v5_update_notify_sucessicon = 2130839035;
		public static final int v6_btn_seletor = 2130839041;
		public static final int v6_huopin_home_more = 2130839072;
		public static final int v6_huopin_home_white = 2130839074;
		public static final int v6_huopin_title_bg = 2130839107;
		public static final int v6_image_tab_image_bg_nor = 2130839108;
		public static final int v6_image_tab_image_bg_pre = 2130839109;
		public static final int v6_image_tab_img_bg_selector = 2130839110;
		public static final int v6_image_tab_item = 2130839111;
		public static final int v6_myali_icon_enter = 2130839115;
		public static final int v6_myali_red_point = 2130839116;
		public static final int v6_search_bg = 2130839140;
		public static final int v6_titleview_icon_home = 2130839148;
		public static final int viewfinder_laser = 2130839164;
		public static final int viewfinder_left_bottom = 2130839165;
		public static final int viewfinder_left_top = 2130839166;
		public static final int viewfinder_right_bottom = 2130839167;
		public static final int viewfinder_right_top = 2130839168;
		public static final int vpi__tab_indicator = 2130839169;
		public static final int vpi__tab_selected_focused_holo = 2130839170;
		public static final int vpi__tab_selected_holo = 2130839171;
		public static final int vpi__tab_selected_pressed_holo = 2130839172;
		public static final int vpi__tab_unselected_focused_holo = 2130839173;
		public static final int vpi__tab_unselected_holo = 2130839174;
		public static final int vpi__tab_unselected_pressed_holo = 2130839175;
		public static final int wave_button_baocun = 2130839189;
		public static final int wave_check1 = 2130839190;
		public static final int wave_check2 = 2130839191;
		public static final int wave_check3 = 2130839192;
		public static final int wave_check4 = 2130839193;
		public static final int wave_check5 = 2130839194;
		public static final int wave_check6 = 2130839195;
		public static final int wave_default_error = 2130839201;
		public static final int wave_dot_notext = 2130839204;
		public static final int wave_dot_notext_white = 2130839205;
		public static final int wave_dot_text1 = 2130839206;
		public static final int wave_dot_text1_white = 2130839207;
		public static final int wave_dot_text2 = 2130839208;
		public static final int wave_dot_text2_white = 2130839209;
		public static final int wave_icon_paizhao = 2130839248;
		public static final int wave_icon_return_white = 2130839251;
		public static final int wave_popup_bg = 2130839293;
		public static final int wave_popup_icon_wangwang = 2130839300;
		public static final int wave_yellow_button_selector = 2130839326;
		public static final int white_background = 2130839343;
		public static final int white_button_selector = 2130839345;
		public static final int ww_zaixian_selector = 2130839365;
	}
	public static final class dimen {
		public static final int FontSize_Body = 2131296290;
		public static final int FontSize_Caption = 2131296291;
		public static final int FontSize_Display1 = 2131296292;
		public static final int FontSize_Display2 = 2131296293;
		public static final int FontSize_Footnote = 2131296294;
		public static final int FontSize_Headline = 2131296295;
		public static final int FontSize_Price = 2131296296;
		public static final int FontSize_Subhead = 2131296297;
		public static final int corner_height = 2131296362;
		public static final int corner_width = 2131296363;
		public static final int default_circle_indicator_radius = 2131296364;
		public static final int default_circle_indicator_stroke_width = 2131296365;
		public static final int default_line_indicator_gap_width = 2131296366;
		public static final int default_line_indicator_line_width = 2131296367;
		public static final int default_line_indicator_stroke_width = 2131296368;
		public static final int default_title_indicator_clip_padding = 2131296370;
		public static final int default_title_indicator_footer_indicator_height = 2131296371;
		public static final int default_title_indicator_footer_indicator_underline_padding = 2131296372;
		public static final int default_title_indicator_footer_line_height = 2131296373;
		public static final int default_title_indicator_footer_padding = 2131296374;
		public static final int default_title_indicator_text_size = 2131296375;
		public static final int default_title_indicator_title_padding = 2131296376;
		public static final int default_title_indicator_top_padding = 2131296377;
		public static final int dip_120 = 2131296382;
		public static final int dip_2 = 2131296383;
		public static final int dip_4 = 2131296384;
		public static final int dpl_tab_height = 2131296387;
		public static final int dpl_tab_height_with_icon = 2131296388;
		public static final int dpl_tab_icon_16 = 2131296389;
		public static final int dpl_tab_icon_24 = 2131296390;
		public static final int dpl_tab_indicator_line_height = 2131296391;
		public static final int dpl_tab_max_width = 2131296392;
		public static final int dpl_tab_scrollable_min_width = 2131296393;
		public static final int dpl_tab_text_size = 2131296394;
		public static final int dpl_tab_text_size_2line = 2131296395;
		public static final int gap_s1 = 2131296397;
		public static final int gap_s10 = 2131296398;
		public static final int gap_s11 = 2131296399;
		public static final int gap_s2 = 2131296400;
		public static final int gap_s3 = 2131296401;
		public static final int gap_s4 = 2131296402;
		public static final int gap_s5 = 2131296403;
		public static final int gap_s6 = 2131296404;
		public static final int gap_s7 = 2131296405;
		public static final int gap_s8 = 2131296406;
		public static final int gap_s9 = 2131296407;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296410;
		public static final int middle_line_margin_left = 2131296414;
		public static final int middle_line_margin_right = 2131296415;
		public static final int seekbar_layout_margin_bottom = 2131296459;
		public static final int seekbar_layout_margin_right = 2131296460;
		public static final int seekbar_layout_margin_top = 2131296461;
		public static final int seekbar_padding_left = 2131296462;
		public static final int seekbar_padding_right = 2131296463;
		public static final int uik_choice_height = 2131296471;
		public static final int uik_choice_padding = 2131296472;
		public static final int uik_choice_text_size = 2131296473;
		public static final int uik_choice_width = 2131296474;
		public static final int uik_divider_height = 2131296475;
		public static final int viewfinder_height = 2131296476;
		public static final int viewfinder_margin = 2131296477;
	}
	public static final class color {
		public static final int BrandColor_primary_B1_1 = 2131623941;
		public static final int BrandColor_primary_B1_10 = 2131623942;
		public static final int BrandColor_primary_B1_2 = 2131623943;
		public static final int BrandColor_primary_B1_3 = 2131623944;
		public static final int BrandColor_primary_B1_4 = 2131623945;
		public static final int BrandColor_primary_B1_5 = 2131623946;
		public static final int BrandColor_primary_B1_6 = 2131623947;
		public static final int BrandColor_primary_B1_7 = 2131623948;
		public static final int BrandColor_primary_B1_8 = 2131623949;
		public static final int BrandColor_primary_B1_9 = 2131623950;
		public static final int BrandColor_secondary_huopin = 2131623951;
		public static final int BrandColor_secondary_jinkouhuoyuan = 2131623952;
		public static final int BrandColor_secondary_kuaiding = 2131623953;
		public static final int BrandColor_secondary_yuanshengxian = 2131623954;
		public static final int BrandColor_secondary_yunshichang = 2131623955;
		public static final int NeutralColor_N1_1 = 2131623974;
		public static final int NeutralColor_N1_2 = 2131623975;
		public static final int NeutralColor_N1_3 = 2131623976;
		public static final int NeutralColor_N1_4 = 2131623977;
		public static final int NeutralColor_N1_5 = 2131623978;
		public static final int NeutralColor_N1_6 = 2131623979;
		public static final int NeutralColor_N1_7 = 2131623980;
		public static final int NeutralColor_N1_8 = 2131623981;
		public static final int NeutralColor_a20_N1_8 = 2131623982;
		public static final int NeutralColor_a40_N1_8 = 2131623983;
		public static final int NeutralColor_a60_N1_8 = 2131623984;
		public static final int NeutralColor_a80_N1_8 = 2131623985;
		public static final int ali_tab_white = 2131624004;
		public static final int background_tab_pressed = 2131624056;
		public static final int butab_selector = 2131624579;
		public static final int button_cancel_bg = 2131624082;
		public static final int button_cancel_text_bg = 2131624083;
		public static final int button_submit_bg = 2131624086;
		public static final int button_submit_text_bg = 2131624087;
		public static final int color_333333 = 2131624103;
		public static final int color_4c4c4c = 2131624109;
		public static final int color_4d4d4d = 2131624110;
		public static final int color_666666 = 2131624113;
		public static final int color_999999 = 2131624121;
		public static final int color_cccccc = 2131624140;
		public static final int color_d9d9d9 = 2131624145;
		public static final int color_dadada = 2131624146;
		public static final int color_e5e5e5 = 2131624153;
		public static final int color_e6e6e6 = 2131624154;
		public static final int color_ebebeb = 2131624163;
		public static final int color_ef6000 = 2131624166;
		public static final int color_f5f5f5 = 2131624173;
		public static final int color_ff7300 = 2131624187;
		public static final int color_ffffff = 2131624191;
		public static final int common_tab_selector = 2131624580;
		public static final int default_circle_indicator_fill_color = 2131624210;
		public static final int default_circle_indicator_page_color = 2131624211;
		public static final int default_circle_indicator_stroke_color = 2131624212;
		public static final int default_line_indicator_selected_color = 2131624213;
		public static final int default_line_indicator_unselected_color = 2131624214;
		public static final int default_text = 2131624215;
		public static final int default_title_indicator_footer_color = 2131624216;
		public static final int default_title_indicator_selected_color = 2131624217;
		public static final int default_title_indicator_text_color = 2131624218;
		public static final int default_underline_indicator_selected_color = 2131624219;
		public static final int global_background = 2131624240;
		public static final int subscribe_item_disabled_bg = 2131624397;
		public static final int subscribe_item_disabled_stroke = 2131624398;
		public static final int subscribe_item_drag_bg = 2131624399;
		public static final int subscribe_item_drag_stroke = 2131624400;
		public static final int subscribe_item_normal_bg = 2131624401;
		public static final int subscribe_item_normal_stroke = 2131624402;
		public static final int subscribe_item_pressed_bg = 2131624403;
		public static final int subscribe_item_pressed_stroke = 2131624404;
		public static final int subscribe_item_selected_bg = 2131624405;
		public static final int subscribe_item_selected_stroke = 2131624406;
		public static final int subscribe_item_text_color = 2131624595;
		public static final int subscribe_item_text_color_normal = 2131624407;
		public static final int subscribe_item_text_color_pressed = 2131624408;
		public static final int tab_item_txt_color_selector = 2131624598;
		public static final int text_color_error = 2131624473;
		public static final int text_color_normal = 2131624474;
		public static final int text_color_normal_high = 2131624475;
		public static final int text_color_normal_light = 2131624476;
		public static final int text_color_normal_submit = 2131624477;
		public static final int transparent = 2131624504;
		public static final int uik_A_orange = 2131624506;
		public static final int uik_choice_divider = 2131624507;
		public static final int uik_dialog_bg = 2131624508;
		public static final int uik_text_color = 2131624509;
		public static final int v37000000 = 2131624513;
		public static final int v6_image_tab_item_text_color = 2131624605;
		public static final int v8828292A = 2131624516;
		public static final int vCDCECE = 2131624517;
		public static final int vcc000000 = 2131624518;
		public static final int vpi__background_holo_dark = 2131624524;
		public static final int vpi__background_holo_light = 2131624525;
		public static final int vpi__bright_foreground_disabled_holo_dark = 2131624526;
		public static final int vpi__bright_foreground_disabled_holo_light = 2131624527;
		public static final int vpi__bright_foreground_holo_dark = 2131624528;
		public static final int vpi__bright_foreground_holo_light = 2131624529;
		public static final int vpi__bright_foreground_inverse_holo_dark = 2131624530;
		public static final int vpi__bright_foreground_inverse_holo_light = 2131624531;
		public static final int white = 2131624535;
		public static final int white_F5F5F5 = 2131624538;
	}
	public static final class bool {
		public static final int default_circle_indicator_centered = 2131427335;
		public static final int default_circle_indicator_snap = 2131427336;
		public static final int default_line_indicator_centered = 2131427337;
		public static final int default_title_indicator_selected_bold = 2131427338;
		public static final int default_underline_indicator_fades = 2131427339;
	}
	public static final class attr {
		public static final int actualImageScaleType = 2130772140;
		public static final int backgroundImage = 2130772141;
		public static final int centered = 2130771968;
		public static final int contentView = 2130772239;
		public static final int cursor = 2130772296;
		public static final int cursor_background = 2130772295;
		public static final int daySplitColor = 2130772055;
		public static final int daySplitTextSize = 2130772051;
		public static final int divine = 2130772039;
		public static final int fadeDuration = 2130772129;
		public static final int failureImage = 2130772135;
		public static final int failureImageScaleType = 2130772136;
		public static final int fillColor = 2130772043;
		public static final int headerView = 2130772238;
		public static final int img_background = 2130772036;
		public static final int img_height = 2130772037;
		public static final int img_weight = 2130772038;
		public static final int inflatedId = 2130772028;
		public static final int isHeaderParallax = 2130772241;
		public static final int itemHeight = 2130772049;
		public static final int itemWidth = 2130772048;
		public static final int layoutManager = 2130772243;
		public static final int layoutResource = 2130772027;
		public static final int modeDay = 2130772057;
		public static final int overlayImage = 2130772142;
		public static final int pageColor = 2130772044;
		public static final int placeholderImage = 2130772131;
		public static final int placeholderImageScaleType = 2130772132;
		public static final int pressedStateOverlayImage = 2130772143;
		public static final int progressBarAutoRotateInterval = 2130772139;
		public static final int progressBarImage = 2130772137;
		public static final int progressBarImageScaleType = 2130772138;
		public static final int progressBgColor = 2130772060;
		public static final int progressColor = 2130772061;
		public static final int progressHeight = 2130772059;
		public static final int progressWidth = 2130772058;
		public static final int ptrAdapterViewBackground = 2130772234;
		public static final int ptrHeaderBackground = 2130772235;
		public static final int ptrHeaderTextColor = 2130772236;
		public static final int pullToRefreshMode = 2130772237;
		public static final int radius = 2130772045;
		public static final int retryImage = 2130772133;
		public static final int retryImageScaleType = 2130772134;
		public static final int reverseLayout = 2130772245;
		public static final int roundAsCircle = 2130772144;
		public static final int roundBottomLeft = 2130772149;
		public static final int roundBottomRight = 2130772148;
		public static final int roundTopLeft = 2130772146;
		public static final int roundTopRight = 2130772147;
		public static final int roundWithOverlayColor = 2130772150;
		public static final int roundedCornerRadius = 2130772145;
		public static final int roundingBorderColor = 2130772152;
		public static final int roundingBorderPadding = 2130772153;
		public static final int roundingBorderWidth = 2130772151;
		public static final int selectedColor = 2130771972;
		public static final int setting_arrow = 2130772289;
		public static final int setting_description = 2130772288;
		public static final int setting_divider = 2130772290;
		public static final int setting_icon = 2130772286;
		public static final int setting_title = 2130772287;
		public static final int snap = 2130772046;
		public static final int spanCount = 2130772244;
		public static final int stackFromEnd = 2130772246;
		public static final int strokeColors = 2130772047;
		public static final int strokeWidths = 2130771973;
		public static final int switch_MinWidth = 2130772297;
		public static final int switch_Style = 2130772298;
		public static final int tabBackground = 2130772317;
		public static final int tabBottom = 2130772334;
		public static final int tabContentEnd = 2130772316;
		public static final int tabContentStart = 2130772315;
		public static final int tabDivider = 2130772333;
		public static final int tabDividerHeight = 2130772322;
		public static final int tabFillViewPort = 2130772332;
		public static final int tabGravity = 2130772337;
		public static final int tabHeight = 2130772320;
		public static final int tabIconOrientation = 2130772338;
		public static final int tabIconSize = 2130772321;
		public static final int tabIndicatorColor = 2130772313;
		public static final int tabIndicatorHeight = 2130772314;
		public static final int tabMaxWidth = 2130772319;
		public static final int tabMinWidth = 2130772318;
		public static final int tabMode = 2130772336;
		public static final int tabPadding = 2130772330;
		public static final int tabPaddingBottom = 2130772329;
		public static final int tabPaddingEnd = 2130772328;
		public static final int tabPaddingStart = 2130772326;
		public static final int tabPaddingTop = 2130772327;
		public static final int tabRush = 2130772335;
		public static final int tabScaleText = 2130772331;
		public static final int tabSelectedTextColor = 2130772325;
		public static final int tabTextAppearance = 2130772323;
		public static final int tabTextColor = 2130772324;
		public static final int text = 2130772040;
		public static final int text_color = 2130772042;
		public static final int text_size = 2130772041;
		public static final int timeBgColor = 2130772054;
		public static final int timeSplitColor = 2130772056;
		public static final int timeSplitTextSize = 2130772052;
		public static final int timeTextColor = 2130772053;
		public static final int timeTextSize = 2130772050;
		public static final int uik_animatorDelay = 2130772033;
		public static final int uik_animatorDuration = 2130772034;
		public static final int uik_autoScaleFeature = 2130772120;
		public static final int uik_autoScroll = 2130772026;
		public static final int uik_autoScrollInterval = 2130772025;
		public static final int uik_auto_play = 2130772154;
		public static final int uik_bottomLeftRadius = 2130772160;
		public static final int uik_bottomRightRadius = 2130772162;
		public static final int uik_bounceScrollFeature = 2130772118;
		public static final int uik_brickGap = 2130772030;
		public static final int uik_brickMaxLines = 2130772031;
		public static final int uik_cellAnimatorFeature = 2130772121;
		public static final int uik_clickMaskColor = 2130771976;
		public static final int uik_clickMaskEnable = 2130771977;
		public static final int uik_commonAssembleFeature = 2130772125;
		public static final int uik_cornerRadius = 2130772158;
		public static final int uik_dragToRefreshFeature = 2130772123;
		public static final int uik_drag_orientation = 2130772090;
		public static final int uik_enable_auto_load_more = 2130772094;
		public static final int uik_enable_down_refresh = 2130772095;
		public static final int uik_enable_down_refresh_empty = 2130772097;
		public static final int uik_enable_up_refresh = 2130772096;
		public static final int uik_fastColor = 2130771978;
		public static final int uik_fastEnable = 2130771979;
		public static final int uik_focusColor = 2130772167;
		public static final int uik_frameColor = 2130772250;
		public static final int uik_frameEnable = 2130772249;
		public static final int uik_frameWidth = 2130772251;
		public static final int uik_gapMargin = 2130772164;
		public static final int uik_gif_src = 2130772155;
		public static final int uik_grid_wrap = 2130772156;
		public static final int uik_head_layout = 2130772098;
		public static final int uik_imageShapeFeature = 2130772124;
		public static final int uik_index = 2130772166;
		public static final int uik_indicatorRadius = 2130772163;
		public static final int uik_initialDelay = 2130772032;
		public static final int uik_innerParallaxFactor = 2130772204;
		public static final int uik_manager_orientation = 2130772091;
		public static final int uik_manager_spancount = 2130772093;
		public static final int uik_manager_type = 2130772092;
		public static final int uik_maxRatio = 2130772029;
		public static final int uik_minTextSize = 2130772024;
		public static final int uik_orientation = 2130771980;
		public static final int uik_parallaxFactor = 2130772203;
		public static final int uik_parallaxNum = 2130772205;
		public static final int uik_parallaxScrollFeature = 2130772117;
		public static final int uik_pencilShapeFeature = 2130772119;
		public static final int uik_phase = 2130772206;
		public static final int uik_pinnedHeaderFeature = 2130772114;
		public static final int uik_pullToRefreshFeature = 2130772115;
		public static final int uik_radius = 2130771981;
		public static final int uik_radiusX = 2130771982;
		public static final int uik_radiusY = 2130771983;
		public static final int uik_ratio = 2130771984;
		public static final int uik_ratioFeature = 2130772113;
		public static final int uik_recyclerCellAnimatorFeature = 2130772122;
		public static final int uik_roundX = 2130772247;
		public static final int uik_roundY = 2130772248;
		public static final int uik_shadowDrawable = 2130771985;
		public static final int uik_shadowHeight = 2130771986;
		public static final int uik_shadowOffset = 2130772257;
		public static final int uik_shapeType = 2130772157;
		public static final int uik_stickyScrollFeature = 2130772116;
		public static final int uik_strokeColor = 2130771987;
		public static final int uik_strokeEnable = 2130772258;
		public static final int uik_strokeWidth = 2130771988;
		public static final int uik_topLeftRadius = 2130772159;
		public static final int uik_topRatio = 2130772207;
		public static final int uik_topRightRadius = 2130772161;
		public static final int uik_total = 2130772165;
		public static final int uik_unfocusColor = 2130772168;
		public static final int unselectedColor = 2130771989;
		public static final int viewAspectRatio = 2130772130;
		public static final int vpiCirclePageIndicatorStyle = 2130772465;
		public static final int vpiIconPageIndicatorStyle = 2130772466;
		public static final int vpiLinePageIndicatorStyle = 2130772467;
		public static final int vpiTabPageIndicatorStyle = 2130772469;
		public static final int vpiTitlePageIndicatorStyle = 2130772468;
		public static final int vpiUnderlinePageIndicatorStyle = 2130772470;
		public static final int zoomView = 2130772240;
	}
	public static final class anim {
		public static final int alpha_in = 2131034128;
		public static final int alpha_out = 2131034129;
		public static final int anim_pop_window_hiddle = 2131034133;
		public static final int anim_pop_window_show = 2131034134;
		public static final int in_from_bottom = 2131034147;
		public static final int in_from_right = 2131034150;
		public static final int menu_in = 2131034154;
		public static final int menu_out = 2131034155;
		public static final int no_anim = 2131034157;
		public static final int out_from_left = 2131034159;
		public static final int out_from_top = 2131034160;
		public static final int pop_in_alpha = 2131034163;
		public static final int pop_in_from_top = 2131034164;
		public static final int pop_out_alpha = 2131034165;
		public static final int pop_out_from_bottom = 2131034166;
		public static final int pop_up_window_anticipate_interpolator = 2131034167;
		public static final int pop_up_window_overshoot_interpolator = 2131034168;
		public static final int rotate_in = 2131034173;
		public static final int rotate_out = 2131034174;
		public static final int scale_in = 2131034176;
		public static final int scale_out = 2131034177;
		public static final int setting_back_in = 2131034181;
		public static final int setting_back_out = 2131034182;
		public static final int setting_in = 2131034183;
		public static final int setting_out = 2131034184;
		public static final int tab_in_from_left = 2131034187;
		public static final int tab_in_from_right = 2131034188;
		public static final int tab_out_from_left = 2131034189;
		public static final int tab_out_from_right = 2131034190;
		public static final int translate_down_in = 2131034210;
		public static final int translate_down_out = 2131034211;
		public static final int translate_up_in = 2131034213;
		public static final int translate_up_out = 2131034214;
	}
}
