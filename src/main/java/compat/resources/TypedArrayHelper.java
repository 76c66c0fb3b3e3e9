/*
 * Reads styled attributes only when the raw XML element actually carries them, and otherwise falls
 * back to a caller default. Each getter first asks hasAttr whether the parser's current element
 * has the named attribute in the android namespace, and only then reads the TypedArray at the
 * given index. loadComplexColor applies the same gate to colors, and obtainAttributes resolves an
 * attribute set with or without a theme.
 */
package compat.resources;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;

import org.xmlpull.v1.XmlPullParser;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class TypedArrayHelper {
    public static ComplexColor loadComplexColor(@NonNull TypedArray typedArray, @NonNull XmlPullParser xmlPullParser, @Nullable Resources.Theme theme, @NonNull String str, @StyleableRes int index) {
        Resources resources;
        int resourceId;
        ComplexColor complexColor;
        if (hasAttr(xmlPullParser, str)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
            int valueType = typedValue.type;
            // Outside the color-int range 28 to 31 the value is treated as a resource reference
            // and inflated; a plain color is wrapped directly, with typedValue.data as its color.
            if (valueType < 28 || valueType > 31) {
                resources = typedArray.getResources();
                resourceId = typedArray.getResourceId(index, 0);
                try {
                    complexColor = ComplexColor.inflate(resources, resourceId, theme);
                } catch (Exception e) {
                    // Inflation failures are logged and swallowed, so a bad reference ends in the
                    // same default as a missing attribute.
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                    complexColor = null;
                }
                if (complexColor != null) {
                    return complexColor;
                }
            } else {
                return new ComplexColor(null, null, typedValue.data);
            }
        }
        // Reached when the attribute is absent or inflation gave nothing, and returns a
        // ComplexColor with two nulls and color 0.
        return new ComplexColor(null, null, 0);
    }

    public static float getFloatAttr(@NonNull TypedArray typedArray, @NonNull XmlPullParser xmlPullParser, @NonNull String str, @StyleableRes int index, float defaultValue) {
        if (!hasAttr(xmlPullParser, str)) {
            return defaultValue;
        }
        return typedArray.getFloat(index, defaultValue);
    }

    public static int getIntAttr(@NonNull TypedArray typedArray, @NonNull XmlPullParser xmlPullParser, @NonNull String str, @StyleableRes int index, int defaultValue) {
        if (!hasAttr(xmlPullParser, str)) {
            return defaultValue;
        }
        return typedArray.getInt(index, defaultValue);
    }

    @Nullable
    public static String getStringAttr(@NonNull TypedArray typedArray, @NonNull XmlPullParser xmlPullParser, @NonNull String str, @StyleableRes int index) {
        if (!hasAttr(xmlPullParser, str)) {
            return null;
        }
        return typedArray.getString(index);
    }

    public static boolean hasAttr(@NonNull XmlPullParser xmlPullParser, @NonNull String str) {
        // Matches by local name in the android namespace only, so an app-namespace attribute of
        // the same name counts as absent.
        if (xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null) {
            return true;
        }
        return false;
    }

    @NonNull
    public static TypedArray obtainAttributes(@NonNull Resources resources, @Nullable Resources.Theme theme, @NonNull AttributeSet attributeSet, @NonNull int[] attrs) {
        // Without a theme, theme attribute references in the set stay unresolved.
        if (theme == null) {
            return resources.obtainAttributes(attributeSet, attrs);
        }
        return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }
}
