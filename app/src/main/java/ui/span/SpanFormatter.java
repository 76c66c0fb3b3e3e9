/*
 * Formats price text into colored, sized spans on a TextView. setPriceWithPrefix joins an empty
 * prefix, the price built by buildPriceSpan at 22 dp and an optional one-character suffix;
 * setColoredPrice shows a fixed placeholder instead of a price. All span flags are 17,
 * Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and Color.parseColor throws IllegalArgumentException on color
 * strings it cannot parse.
 */
package ui.span;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.density.DensityUtil;
import com.alibaba.wireless.share.micro.share.util.PriceFormatter;

public final class SpanFormatter {
   public static void setPriceWithPrefix(@Nullable TextView priceView, String priceText, String priceColor, boolean showSuffix, String suffix) {
      if (priceView != null && !TextUtils.isEmpty(priceText)) {
         SpannableStringBuilder prefixSpan;
         if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
            prefixSpan = new SpannableStringBuilder("");
            AbsoluteSizeSpan difference = new AbsoluteSizeSpan(DensityUtil.dpToPx(0));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
            prefixSpan.setSpan(difference, 0, 0, 17);
            prefixSpan.setSpan(colorSpan, 0, 0, 17);
         } else {
            prefixSpan = new SpannableStringBuilder();
         }

         // A null price span, which comes from an empty color, leaves only the suffix, if shown.
         SpannableStringBuilder priceSpan = buildPriceSpan(22, priceText, priceColor);
         SpannableStringBuilder suffixSpan = new SpannableStringBuilder();
         suffixSpan.append(prefixSpan);
         if (priceSpan != null) {
            suffixSpan.append(priceSpan);
         }
         if (showSuffix) {
            SpannableString suffixString = new SpannableString("\u8d77");
            // The suffix argument is the color of the suffix character, not its text; the span
            // covers that single character.
            suffixString.setSpan(new ForegroundColorSpan(Color.parseColor(suffix)), 0, 1, 17);
            suffixSpan.append(suffixString);
         }

         priceView.setText(suffixSpan);
      }
   }

   /**
    * Prepends one symbol character sized at 14 dp, sizes the rest at priceSize dp and colors all
    * of it. If formatLargeNumber returned "12.50", the text is six characters: symbol span 0 to 1,
    * main span 1 to 6, color 0 to 6. Returns null if the text or the color is empty.
    */
   public static SpannableStringBuilder buildPriceSpan(int priceSize, String priceText, String priceColor) {
      if (TextUtils.isEmpty(priceText) || TextUtils.isEmpty(priceColor)) return null;
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(priceColor));
      AbsoluteSizeSpan symbolSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(14));
      AbsoluteSizeSpan mainSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(priceSize));
      priceText = "\uffe5" + PriceFormatter.formatLargeNumber(priceText);
      SpannableStringBuilder mainBuilder = new SpannableStringBuilder(priceText);
      mainBuilder.setSpan(symbolSpan, 0, 1, 17);
      mainBuilder.setSpan(mainSpan, 1, priceText.length(), 17);
      mainBuilder.setSpan(colorSpan, 0, priceText.length(), 17);
      return mainBuilder;
   }

   public static void setColoredPrice(@Nullable TextView priceTextView, String color1, String color2) {
      if (priceTextView != null && !TextUtils.isEmpty("\u2014 \u2014")) {

      String colorStr = color1;
      String suffix = color2;
      // Missing colors default to white.
      if (TextUtils.isEmpty(colorStr)) {
         colorStr = "#FFFFFF";
      }

      if (TextUtils.isEmpty(suffix)) {
         suffix = "#FFFFFF";
      }

      SpannableString floatString = new SpannableString("");
      // The placeholder is three characters, so the span from 0 to 3 colors all of it with color2;
      // color1 goes on an empty string and shows nothing.
      SpannableString priceTextSpan = new SpannableString("\u2014 \u2014");
      floatString.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), 0, 0, 17);
      priceTextSpan.setSpan(new ForegroundColorSpan(Color.parseColor(suffix)), 0, 3, 17);
      SpannableStringBuilder builder = new SpannableStringBuilder();
      builder.append(floatString).append(priceTextSpan);
      priceTextView.setText(builder);
      }
   }
}
