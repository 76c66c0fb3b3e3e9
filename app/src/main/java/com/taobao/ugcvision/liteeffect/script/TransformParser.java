/*
 * Turns a layer's transform (anchor, position, scale, rotation, opacity) and its effects into base
 * fields and animator models on a VisualBaseModel. parseTransformAnimator caches the five
 * transform values in the model's extraData and then calls updateTransform, which reads them back,
 * so updateTransform can be rerun later, for example after a text relayout, without the layer.
 * Each property parser sets the model's base value from the first keyframe and, unless the value
 * is static, adds animators built by createFromKeyframe, all sharing one anchor PointF.
 * parseEffects maps blur levels to animators and reads a static drop shadow.
 * makeUpAnimatorForModel pads each animator list with hold animators so it covers the model's
 * whole from..to span.
 */
package com.taobao.ugcvision.liteeffect.script;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.taobao.ugcvision.core.Utils;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.core.script.models.animators.AnimatorModelFactory;
import com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel;
import com.taobao.ugcvision.core.script.models.animators.FloatAnimatorModel;
import com.taobao.ugcvision.core.script.models.animators.IntegerAnimatorModel;
import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.script.ae.Keyframe;
import com.taobao.ugcvision.liteeffect.script.ae.ScaleXY;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePathValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableScaleValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableSplitDimensionPathValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.BaseAnimatableValue;
import com.taobao.ugcvision.liteeffect.script.ae.effect.Effect;
import com.taobao.ugcvision.liteeffect.script.ae.effect.EffectValue;
import com.taobao.ugcvision.liteeffect.script.ae.layer.Layer;

import java.util.List;
import java.util.Map;

public final class TransformParser {

  /**
   * Used as the tag when parseLevelCareEffect logs a missing effect level.
   */
  private static final String TAG = "TransformReader";

  /**
   * The five keys below are written by parseTransformAnimator and read by updateTransform, and
   * each stored value must have the type updateTransform casts it to.
   */
  private static final String EXTRA_KEY_ANCHOR = "TransformAnchor";

  private static final String EXTRA_KEY_POSITION = "TransformPosition";

  private static final String EXTRA_KEY_SCALE = "TransformScale";

  private static final String EXTRA_KEY_ROTATION = "TransformRotation";

  private static final String EXTRA_KEY_OPACITY = "TransformOpacity";

  /**
   * 添加变换效果
   */
  public static void parseTransformAnimator(VisualBaseModel model, Layer layer, ILoader iLoader) {
    // Without a transform nothing is cached and no animators are built.
    if (layer.transform == null) {
      return;
    }

    // 缓存变换数据，以便布局变化后重新计算动画
    model.extraData.put(EXTRA_KEY_ANCHOR, layer.transform.getAnchorPoint());
    model.extraData.put(EXTRA_KEY_POSITION, layer.transform.getPosition());
    model.extraData.put(EXTRA_KEY_SCALE, layer.transform.getScale());
    model.extraData.put(EXTRA_KEY_ROTATION, layer.transform.getRotation());
    model.extraData.put(EXTRA_KEY_OPACITY, layer.transform.getOpacity());

    // Runs the first calculation at once; later calls reuse the cached values.
    updateTransform(model, iLoader);
  }

  // 这里是由于Text会发生布局变化，因此如果当前是Text，并且发生了布局变化，那么需要对动画的
  // 参数进行重新的更新
  public static void updateTransform(VisualBaseModel baseModel, ILoader iLoader) {
    // If nothing was cached, every parser returns at its null check and only anchorPoint is reset,
    // to anchorPointOffset or the origin.
    final Map<String, Object> extraData = baseModel.extraData;
    final AnimatablePathValue anchor = (AnimatablePathValue) extraData.get(EXTRA_KEY_ANCHOR);
    // Only the start value of the first anchor keyframe is used, so an animated anchor is treated
    // as fixed. Example: anchor (50, 20) with anchorPointOffset (5, -3) gives (55, 17).
    final PointF ancPoint = new PointF(0, 0);
    if (anchor != null && anchor.getKeyframes().size() > 0) {
      final PointF anchorStartValue = anchor.getKeyframes().get(0).startValue;
      if (anchorStartValue != null) {
        ancPoint.set(anchorStartValue.x, anchorStartValue.y);
      }
    }
    if (baseModel.anchorPointOffset != null) {
      ancPoint.offset(baseModel.anchorPointOffset.x, baseModel.anchorPointOffset.y);
    }
    // This one PointF is stored on the model, passed to all four parsers and kept in every
    // animator, so a later change to it is seen by all of them.
    baseModel.anchorPoint = ancPoint;
    // Translate runs before scale, rotation and alpha, and for a text model it passes this point
    // to adjustTextAnchor before any margin is computed.
    parseTranslate(baseModel,
        (AnimatableValue<PointF, PointF>) extraData.get(EXTRA_KEY_POSITION), ancPoint,
        iLoader);
    parseScale(baseModel, (AnimatableScaleValue) extraData.get(EXTRA_KEY_SCALE), ancPoint);
    parseRotation(baseModel,
        (AnimatableFloatValue) extraData.get(EXTRA_KEY_ROTATION), ancPoint);
    parseAlpha(baseModel,
        (AnimatableIntegerValue) extraData.get(EXTRA_KEY_OPACITY), ancPoint);
  }

  private static void parseScale(VisualBaseModel model, AnimatableScaleValue scale, PointF point) {
    if (scale == null) {
      return;
    }
    // A scale without keyframes leaves scaleX and scaleY untouched.
    final List<Keyframe<ScaleXY>> keyframes = scale.getKeyframes();
    if (keyframes == null) {
      return;
    }
    for (int i = 0; i < keyframes.size(); i++) {
      Keyframe<ScaleXY> k = scale.getKeyframes().get(i);
      // The base scale is the raw first start value, while animator values are multiplied by
      // contentScaleX and contentScaleY. Example: keyframe 1.0 to 2.0 with contentScaleX 0.5 gives
      // base 1.0 and an animator running 0.5 to 1.0.
      if (i == 0) {
        double scaleX = k.startValue.getScaleX();
        double scaleY = k.startValue.getScaleY();
        model.scaleX = (float) scaleX;
        model.scaleY = (float) scaleY;
      }
      // A static scale keeps only the base values and adds no animators.
      if (scale.isStatic()) {
        continue;
      }
      ScaleXY startValue = k.startValue;
      ScaleXY endValue = k.endValue;
      // The "float" type makes the factory return a FloatAnimatorModel, which the casts below rely
      // on.
      BaseAnimatorModel scaleXAnimatorModel = createFromKeyframe(k,
          "float",
          "scaleX");
      ((FloatAnimatorModel) scaleXAnimatorModel).fromValue =
          startValue.getScaleX() * model.contentScaleX;
      ((FloatAnimatorModel) scaleXAnimatorModel).toValue =
          endValue.getScaleX() * model.contentScaleX;
      ((FloatAnimatorModel) scaleXAnimatorModel).anchorPoint = point;
      BaseAnimatorModel scaleYAnimatorModel = createFromKeyframe(k,
          "float",
          "scaleY");
      ((FloatAnimatorModel) scaleYAnimatorModel).fromValue =
          startValue.getScaleY() * model.contentScaleY;
      ((FloatAnimatorModel) scaleYAnimatorModel).toValue =
          endValue.getScaleY() * model.contentScaleY;
      ((FloatAnimatorModel) scaleYAnimatorModel).anchorPoint = point;
      // Each non-static keyframe adds one scaleX and one scaleY animator.
      model.putAnimatorModel("scaleX", scaleXAnimatorModel);
      model.putAnimatorModel("scaleY", scaleYAnimatorModel);
    }
  }

  private static void parseTranslate(VisualBaseModel model,
      AnimatableValue<PointF, PointF> transform, PointF anchorPoint, ILoader iLoader) {
    if (transform == null) {
      return;
    }

    // A split-dimension position keeps separate x and y keyframe lists and is handled per axis;
    // any other position gives PointF keyframes.
    if (transform instanceof AnimatableSplitDimensionPathValue) {
      parseSplitDimensionPath(model, transform, anchorPoint, iLoader);
    } else {
      parsePointTranslate(model, transform, anchorPoint, iLoader);
    }
  }

  /**
   * 分开处理修改x,y的动画
   */
  private static void parseSplitDimensionPath(VisualBaseModel vb,
      AnimatableValue<PointF, PointF> animatableValue, PointF ancPoint, ILoader iLoader) {
    // parseTranslate only calls this after its instanceof check.
    final AnimatableSplitDimensionPathValue pathValue = (AnimatableSplitDimensionPathValue) animatableValue;

    final List<Keyframe<Float>> xFrames = pathValue.getXDimensionKeyFrames();
    if (xFrames != null && !xFrames.isEmpty()) {
      int xFrameSize = xFrames.size();
      for (int i = 0; i < xFrameSize; i++) {
        Keyframe<Float> keyframe = xFrames.get(i);
        // The base margin leaves out contentMarginLeft, but animator values include it. Example:
        // start 300, anchor x 100, contentMarginLeft 20 gives marginLeft 200 and an animator
        // starting at 220.
        final int marginLefOffset = vb.contentMarginLeft;
        if (i == 0) {
          if (vb instanceof TextModel) {
            Utils.adjustTextAnchor((TextModel) vb, ancPoint, iLoader.getTextLoader());
          }
          // The int cast truncates toward zero, so 200.7 becomes 200.
          vb.marginLeft = (int) (keyframe.startValue - ancPoint.x);
        }
        // Static is checked per keyframe here, unlike parsePointTranslate, which checks the whole
        // value.
        if (keyframe.isStatic()) {
          continue;
        }
        BaseAnimatorModel translateXModel = createFromKeyframe(keyframe,
            "float",
            "translateX");
        ((FloatAnimatorModel) translateXModel).fromValue =
            keyframe.startValue + marginLefOffset - ancPoint.x;
        ((FloatAnimatorModel) translateXModel).toValue =
            keyframe.endValue + marginLefOffset - ancPoint.x;
        ((FloatAnimatorModel) translateXModel).anchorPoint = ancPoint;
        vb.putAnimatorModel("translateX", translateXModel);
      }
    }
    // The y axis mirrors the x pass, using contentMarginTop and the anchor's y.
    List<Keyframe<Float>> yFrames = pathValue.getYDimensionKeyFrames();
    if (yFrames != null && !yFrames.isEmpty()) {
      int yFrameSize = yFrames.size();
      for (int i = 0; i < yFrameSize; i++) {
        Keyframe<Float> keyframe = yFrames.get(i);
        final int marginTopOffset = vb.contentMarginTop;
        if (i == 0) {
          if (vb instanceof TextModel) {
            // For a text model adjustTextAnchor runs again here after the x pass has already
            // called it.
            Utils.adjustTextAnchor((TextModel) vb, ancPoint, iLoader.getTextLoader());
          }
          vb.marginTop = (int) (keyframe.startValue - ancPoint.y);
        }
        if (keyframe.isStatic()) {
          continue;
        }
        BaseAnimatorModel translateYModel = createFromKeyframe(keyframe,
            "float",
            "translateY");
        ((FloatAnimatorModel) translateYModel).fromValue =
            keyframe.startValue + marginTopOffset - ancPoint.y;
        ((FloatAnimatorModel) translateYModel).toValue =
            keyframe.endValue + marginTopOffset - ancPoint.y;
        ((FloatAnimatorModel) translateYModel).anchorPoint = ancPoint;
        vb.putAnimatorModel("translateY", translateYModel);
      }
    }
  }

  private static void parsePointTranslate(VisualBaseModel vb,
      AnimatableValue<PointF, PointF> animatableValue, PointF ancPoint, ILoader iLoader) {
    // Without keyframes neither margins nor animators are set.
    if (animatableValue.getKeyframes() == null) {
      return;
    }

    for (int i = 0; i < animatableValue.getKeyframes().size(); i++) {
      final Keyframe<PointF> k = animatableValue.getKeyframes().get(i);
      final int marginLeftOffset = vb.contentMarginLeft;
      final int marginTopOffset = vb.contentMarginTop;
      // The first keyframe fixes both margins. Example: start (300, 400), anchor (100, 50) gives
      // marginLeft 200 and marginTop 350.
      if (i == 0) {
        if (vb instanceof TextModel) {
          Utils.adjustTextAnchor((TextModel) vb, ancPoint, iLoader.getTextLoader());
        }
        final PointF startPoint = k.startValue;
        final float marginLeft = startPoint.x - ancPoint.x;
        final float marginTop = startPoint.y - ancPoint.y;
        vb.marginLeft = (int) marginLeft;
        vb.marginTop = (int) marginTop;
      }
      // Static is checked on the whole value, so a static position only sets margins.
      if (animatableValue.isStatic()) {
        continue;
      }
      BaseAnimatorModel moveXAnimatorModel = createFromKeyframe(k,
          "float",
          "translateX");
      ((FloatAnimatorModel) moveXAnimatorModel).fromValue =
          k.startValue.x + marginLeftOffset - ancPoint.x;
      ((FloatAnimatorModel) moveXAnimatorModel).toValue =
          k.endValue.x + marginLeftOffset - ancPoint.x;
      ((FloatAnimatorModel) moveXAnimatorModel).anchorPoint = ancPoint;
      BaseAnimatorModel moveYAnimatorModel = createFromKeyframe(k,
          "float",
          "translateY");
      ((FloatAnimatorModel) moveYAnimatorModel).fromValue =
          k.startValue.y + marginTopOffset - ancPoint.y;
      ((FloatAnimatorModel) moveYAnimatorModel).toValue =
          k.endValue.y + marginTopOffset - ancPoint.y;
      ((FloatAnimatorModel) moveYAnimatorModel).anchorPoint = ancPoint;
      // Each keyframe adds one translateX and one translateY animator.
      vb.putAnimatorModel("translateX", moveXAnimatorModel);
      vb.putAnimatorModel("translateY", moveYAnimatorModel);
    }
  }

  private static void parseRotation(VisualBaseModel model, AnimatableFloatValue transform,
      PointF anchorPoint) {
    if (transform == null) {
      return;
    }

    if (transform.getKeyframes() == null) {
      return;
    }

    for (int i = 0; i < transform.getKeyframes().size(); i++) {
      final Keyframe<Float> k = transform.getKeyframes().get(i);
      // The base rotation excludes contentRotate, while animators add it. Example: 0 to 90 with
      // contentRotate 10 animates 10 to 100.
      if (i == 0) {
        model.rotate = k.startValue;
      }
      if (transform.isStatic()) {
        continue;
      }

      BaseAnimatorModel rotateAnimatorModel = createFromKeyframe(k,
          "float",
          "rotation");
      ((FloatAnimatorModel) rotateAnimatorModel).fromValue = k.startValue + model.contentRotate;
      ((FloatAnimatorModel) rotateAnimatorModel).toValue = k.endValue + model.contentRotate;
      ((FloatAnimatorModel) rotateAnimatorModel).anchorPoint = anchorPoint;

      // One rotation animator per keyframe, all around the shared anchor.
      model.putAnimatorModel("rotation", rotateAnimatorModel);
    }
  }

  private static void parseAlpha(VisualBaseModel model, AnimatableIntegerValue opacity,
      PointF anchorPoint) {
    if (opacity == null) {
      return;
    }

    if (opacity.getKeyframes() == null) {
      return;
    }
    // Opacity keyframes run 0 to 100 and are turned into fractions below; contentAlpha is read
    // once and applied to every animator.
    float contentAlpha = model.contentAlpha;
    for (int i = 0; i < opacity.getKeyframes().size(); i++) {
      final Keyframe<Integer> k = opacity.getKeyframes().get(i);
      if (i == 0) {
        // Example: a first start value of 80 gives alpha 0.8, without contentAlpha.
        model.alpha = (k.startValue / 100f);
      }
      if (opacity.isStatic()) {
        continue;
      }

      BaseAnimatorModel animatorModel = createFromKeyframe(k,
          "float",
          "alpha");
      ((FloatAnimatorModel) animatorModel).fromValue = ((float) k.startValue) * contentAlpha / 100;
      ((FloatAnimatorModel) animatorModel).toValue = ((float) k.endValue) * contentAlpha / 100;
      ((FloatAnimatorModel) animatorModel).anchorPoint = anchorPoint;

      model.putAnimatorModel("alpha", animatorModel);
    }
  }

  public static void parseEffects(VisualBaseModel model, Layer layer) {
    // Effects run in list order, and only RadialBlur, GaussianBlur2 and DropShadow have handlers;
    // other types are ignored.
    if (layer.effects == null || layer.effects.isEmpty()) {
      return;
    }

    for (int i = 0; i < layer.effects.size(); i++) {
      Effect effect = layer.effects.get(i);
      switch (effect.getType()) {
        case RadialBlur:
        case GaussianBlur2:
          parseLevelCareEffect(model, effect);
          break;
        case DropShadow:
          parseDropShadow(model, effect);
          break;
        default:
          break;
      }
    }
  }

  private static void parseLevelCareEffect(VisualBaseModel model, Effect effect) {
    // The level is the first effect value whose type is 0, and it must hold float keyframes, or an
    // error is logged and the effect is skipped.
    EffectValue radialLevelEffectValue = findEffectLevel(effect.getEffectValues());
    if (radialLevelEffectValue == null ||
        !(radialLevelEffectValue.getValues() instanceof AnimatableFloatValue)) {
      TLogUtil.commitError(TAG, "parseLevelCareEffect",
          "No effect level value found of effect type: " + effect.getType());
      return;
    }
    final List<Keyframe<Float>> frames =
        ((AnimatableFloatValue) radialLevelEffectValue.getValues()).getKeyframes();
    // Every keyframe becomes an animator, with no static check.
    for (int i = 0; i < frames.size(); i++) {
      Keyframe<Float> k = frames.get(i);
      switch (effect.getType()) {
        case RadialBlur:
          // 放射模糊
          BaseAnimatorModel radialBlurLevel =
              createFromKeyframe(k, "int",
                  "radialBlurLevel");
          ((IntegerAnimatorModel) radialBlurLevel).fromValue = k.startValue.intValue();
          ((IntegerAnimatorModel) radialBlurLevel).toValue = k.endValue.intValue();
          model.putAnimatorModel("radialBlurLevel", radialBlurLevel);
          break;
        // 高斯模糊
        case GaussianBlur2:
          BaseAnimatorModel gaussianBlurLevel =
              createFromKeyframe(k, "float",
                  "gaussianBlurLevel");
          ((FloatAnimatorModel) gaussianBlurLevel).fromValue = k.startValue / 100f;
          ((FloatAnimatorModel) gaussianBlurLevel).toValue = k.endValue / 100f;
          model.putAnimatorModel("gaussianBlurLevel", gaussianBlurLevel);
          break;
        default:
      }
    }
  }

  // TODO support animator?
  private static void parseDropShadow(VisualBaseModel model, Effect effect) {
    // Only the first keyframe of each value is read, so the shadow never animates.
    if (effect == null || effect.getEffectValues() == null) {
      return;
    }
    // Any value that is missing, empty or of the wrong type stays at zero.
    float angle = 0;
    float distance = 0;
    float radius = 0;
    int color = 0;
    float opacity = 0;
    for (EffectValue v : effect.getEffectValues()) {
      final BaseAnimatableValue effectValue = v.getValues();
      if (effectValue == null || effectValue.getKeyframes() == null
          || effectValue.getKeyframes().size() <= 0) {
        continue;
      }
      // Values are matched by name: suffix 0001 is the color, 0002 opacity, 0003 angle in degrees,
      // 0004 distance and 0005 radius. Unknown names are ignored, and a later duplicate overwrites
      // an earlier one.
      switch (v.getMatchName()) {
        case "ADBE Drop Shadow-0001":
          if (!(effectValue instanceof AnimatableColorValue)) {
            break;
          }
          // Color is the only case whose first keyframe is null-checked.
          Keyframe<Integer> k = ((AnimatableColorValue) effectValue).getKeyframes().get(0);
          if (k != null) {
            color = k.startValue;
          }
          break;
        case "ADBE Drop Shadow-0002":
          if (!(effectValue instanceof AnimatableFloatValue)) {
            break;
          }
          opacity = ((AnimatableFloatValue) effectValue).getKeyframes().get(0).startValue;
          break;
        case "ADBE Drop Shadow-0003":
          if (!(effectValue instanceof AnimatableFloatValue)) {
            break;
          }
          angle = ((AnimatableFloatValue) effectValue).getKeyframes().get(0).startValue;
          break;
        case "ADBE Drop Shadow-0004":
          if (!(effectValue instanceof AnimatableFloatValue)) {
            break;
          }
          distance = ((AnimatableFloatValue) effectValue).getKeyframes().get(0).startValue;
          break;
        case "ADBE Drop Shadow-0005":
          if (!(effectValue instanceof AnimatableFloatValue)) {
            break;
          }
          radius = ((AnimatableFloatValue) effectValue).getKeyframes().get(0).startValue;
          break;
      }
    }

    float offsetX = 0f;
    float offsetY = 0f;
    // A distance of zero or less leaves both offsets at zero.
    if (distance > 0f) {
      // The angle is converted to radians and the distance split into components. Example: angle
      // 90, distance 10 gives offsetY 10 and offsetX about 0.
      final double angleInRad = angle * Math.PI / 180f;
      offsetY = (float) (distance * Math.sin(angleInRad));
      offsetX = (float) (distance * Math.cos(angleInRad));
    }

    // Passes radius, the sine component, the negated cosine component, color and opacity in that
    // order. Example: angle 0, distance 10 gives 0 and -10 as the second and third arguments.
    model.mShadow = new VisualBaseModel.Shadow(radius, offsetY, -offsetX, color, opacity);
  }

  private static EffectValue findEffectLevel(List<EffectValue> effectValues) {
    // Returns the first match, or null when the list is null, empty or has no type-0 value.
    if (effectValues == null || effectValues.isEmpty()) {
      return null;
    }
    for (EffectValue v : effectValues) {
      if (v.getType() == 0) {
        return v;
      }
    }
    return null;
  }

  private static <T> BaseAnimatorModel createFromKeyframe(final Keyframe<T> frame,
      final String targetType, final String targetPropertyName) {
    // The factory picks the model class from targetType, and callers cast the result to
    // FloatAnimatorModel for "float" and IntegerAnimatorModel for "int", so the string and the
    // cast must agree. Timing and interpolator come from the keyframe in milliseconds; callers set
    // values and anchor.
    BaseAnimatorModel animatorModel = AnimatorModelFactory.createAnimatorModel(targetType);
    animatorModel.interpolator = frame.interpolator;
    animatorModel.from = frame.getStartTimeMills();
    animatorModel.to = frame.getEndTimeMills();
    animatorModel.repeatCount = 0;
    animatorModel.name = targetPropertyName;
    animatorModel.valueType = targetType;
    return animatorModel;
  }

  public static void parseMask(VisualBaseModel model, Layer layer) {
  }

  // 在动画开始前和结束后补上保持首尾值的动画，使其覆盖整个模型时间段
  public static void makeUpAnimatorForModel(VisualBaseModel vb) {
    if (vb == null) {
      return;
    }
    // Each property name maps to its own list, and each list is padded on its own.
    for (Map.Entry<String, List<BaseAnimatorModel>> entry : vb.animators.entrySet()) {
      BaseAnimatorModel lastHoldAnimatorModel = null;
      BaseAnimatorModel nextHoldAnimatorModel = null;
      long startTime = vb.from;
      long endTime = vb.to;
      List<BaseAnimatorModel> animatorModels = entry.getValue();
      // The span is taken from the first entry's from and the last entry's to, so lists must be in
      // time order; empty lists are left alone.
      if (animatorModels.size() > 0) {
        long vbStartTime = animatorModels.get(0).from;
        long vbEndTime = animatorModels.get(animatorModels.size() - 1).to;
        // Example: model 0 to 5000 with animators 1000 to 3000 gets a hold at the first fromValue
        // over 0 to 1000, and one at the last toValue over 3000 to 5000.
        if (startTime < vbStartTime) {
          final BaseAnimatorModel animatorModel = animatorModels.get(0);
          lastHoldAnimatorModel =
              AnimatorModelFactory.createAnimatorModel(animatorModel.valueType);
          lastHoldAnimatorModel.fromValue = animatorModel.fromValue;
          // Equal from and to values make a linear hold that keeps the value constant.
          lastHoldAnimatorModel.toValue = animatorModel.fromValue;
          lastHoldAnimatorModel.interpolator = new LinearInterpolator();
          lastHoldAnimatorModel.from = startTime;
          lastHoldAnimatorModel.to = vbStartTime;
          lastHoldAnimatorModel.repeatCount = 0;
          lastHoldAnimatorModel.anchorPoint = animatorModel.anchorPoint;
          lastHoldAnimatorModel.name = animatorModel.name;
          lastHoldAnimatorModel.valueType = animatorModel.valueType;
        }
        if (endTime > vbEndTime) {
          final BaseAnimatorModel animatorModel = animatorModels.get(animatorModels.size() - 1);
          nextHoldAnimatorModel =
              AnimatorModelFactory.createAnimatorModel(animatorModel.valueType);
          nextHoldAnimatorModel.fromValue = animatorModel.toValue;
          nextHoldAnimatorModel.toValue = animatorModel.toValue;
          nextHoldAnimatorModel.interpolator = new LinearInterpolator();
          nextHoldAnimatorModel.from = vbEndTime;
          nextHoldAnimatorModel.to = endTime;
          nextHoldAnimatorModel.repeatCount = 0;
          nextHoldAnimatorModel.anchorPoint = animatorModel.anchorPoint;
          nextHoldAnimatorModel.name = animatorModel.name;
          nextHoldAnimatorModel.valueType = animatorModel.valueType;
        }
      }
      // Both holds are built before any insert, so the indices read above are not shifted. A
      // second call adds nothing, because the span is already covered.
      if (lastHoldAnimatorModel != null) {
        animatorModels.add(0, lastHoldAnimatorModel);
      }
      if (nextHoldAnimatorModel != null) {
        animatorModels.add(nextHoldAnimatorModel);
      }
    }
  }
}
