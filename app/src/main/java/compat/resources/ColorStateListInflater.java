/*
 * Builds a ColorStateList from a selector XML resource. createFromXml skips to the first start tag
 * and hands off to createFromXmlInner. That method reads each item child's color and alpha, turns
 * the item's other attributes into a state spec, and collects both in growing parallel arrays. An
 * item whose color refers to another color state list is resolved by inflating that list
 * recursively and taking its default color. A per-thread TypedValue is reused across items to look
 * up color resources.
 */
package compat.resources;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.wireless.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class ColorStateListInflater {
    // Holds one scratch TypedValue per thread, created on first use, so lookups need neither an
    // allocation per item nor locking.
    public static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<>();

    @NonNull
    public static ColorStateList createFromXml(@NonNull Resources resources, @NonNull XmlResourceParser xmlResourceParser, @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {
        int next;
        AttributeSet asAttributeSet = Xml.asAttributeSet(xmlResourceParser);
        // Event 2 is START_TAG and 1 is END_DOCUMENT, so a document with no element ends the loop
        // without a start tag and throws below.
        do {
            next = xmlResourceParser.next();
            if (next == 2) {
                break;
            }
        } while (next != 1);
        if (next == 2) {
            return createFromXmlInner(resources, xmlResourceParser, asAttributeSet, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    @NonNull
    public static ColorStateList createFromXmlInner(@NonNull Resources resources, @NonNull XmlResourceParser xmlResourceParser, @NonNull AttributeSet attributeSet, @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {
        String name = xmlResourceParser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(xmlResourceParser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items count only as direct children of the selector, one level below it.
        int innerDepth = xmlResourceParser.getDepth() + 1;
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            int type = xmlResourceParser.next();
            if (type == 1) {
                break;
            }
            int depth = xmlResourceParser.getDepth();
            // An END_TAG above item depth is the selector's own close, which ends parsing even if
            // more XML follows.
            if (depth < innerDepth && type == 3) {
                break;
            }
            if (type != 2 || depth > innerDepth || !xmlResourceParser.getName().equals("item")) {
                continue;
            }
            TypedArray typedArray;
            if (theme == null) {
                typedArray = resources.obtainAttributes(attributeSet, R.styleable.ColorStateListItem);
            } else {
                typedArray = theme.obtainStyledAttributes(attributeSet, R.styleable.ColorStateListItem, 0, 0);
            }
            int colorIndex = R.styleable.ColorStateListItem_android_color;
            int resourceId = typedArray.getResourceId(colorIndex, -1);
            // -65281 is opaque magenta, used when no color can be read
            int color;
            if (resourceId != -1) {
                TypedValue value = tempValue.get();
                if (value == null) {
                    value = new TypedValue();
                    tempValue.set(value);
                }
                resources.getValue(resourceId, value, true);
                // Types 28 to 31 are the TypedValue color-int range, so the resource is a plain
                // color that the typed array can read directly.
                if (value.type >= 28 && value.type <= 31) {
                    color = typedArray.getColor(colorIndex, -65281);
                } else {
                    // The item refers to another color state list; use its default color
                    XmlResourceParser nestedParser = null;
                    try {
                        nestedParser = resources.getXml(resourceId);
                        // Recursion reads the nested file fully. Any failure there falls back to
                        // the attribute's plain color, and the parser is closed either way.
                        color = createFromXml(resources, nestedParser, theme).getDefaultColor();
                    } catch (Exception e) {
                        color = typedArray.getColor(colorIndex, -65281);
                    } finally {
                        if (nestedParser != null) {
                            nestedParser.close();
                        }
                    }
                }
            } else {
                color = typedArray.getColor(colorIndex, -65281);
            }
            float alpha = 1.0f;
            // The android-namespace alpha wins over the app one; with neither, the color keeps its
            // own alpha.
            if (typedArray.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                alpha = typedArray.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
            } else if (typedArray.hasValue(R.styleable.ColorStateListItem_alpha)) {
                alpha = typedArray.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
            }
            typedArray.recycle();
            int attributeCount = attributeSet.getAttributeCount();
            int[] stateSpec = new int[attributeCount];
            int stateCount = 0;
            for (int index = 0; index < attributeCount; index++) {
                int stateResId = attributeSet.getAttributeNameResource(index);
                // Every attribute except color and the two alphas is a state. A false value is
                // stored negated so the spec requires that state to be off: state_pressed=false
                // becomes minus the state_pressed id.
                if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha && stateResId != R.attr.alpha) {
                    if (!attributeSet.getAttributeBooleanValue(index, false)) {
                        stateResId = -stateResId;
                    }
                    stateSpec[stateCount] = stateResId;
                    stateCount++;
                }
            }
            stateSpec = StateSet.trimStateSet(stateSpec, stateCount);
            // Scales the color's alpha and keeps its RGB. For example, 0xFF00FF00 with alpha 0.5
            // gives round(255*0.5)=128, so the result is 0x8000FF00.
            int modulatedColor = Math.round(Color.alpha(color) * alpha) << 24 | color & 0xffffff;
            int newSize = listSize + 1;
            // The arrays start with 20 slots, so the 21st item grows them to listSize*2 = 40. The
            // 8-slot branch only applies to arrays smaller than the starting size.
            if (newSize > colorList.length) {
                int[] grownColors = new int[listSize <= 4 ? 8 : listSize * 2];
                System.arraycopy(colorList, 0, grownColors, 0, listSize);
                colorList = grownColors;
            }
            colorList[listSize] = modulatedColor;
            if (newSize > stateSpecList.length) {
                int[][] grownSpecs = (int[][]) Array.newInstance(stateSpecList.getClass().getComponentType(), listSize <= 4 ? 8 : listSize * 2);
                System.arraycopy(stateSpecList, 0, grownSpecs, 0, listSize);
                stateSpecList = grownSpecs;
            }
            stateSpecList[listSize] = stateSpec;
            listSize = newSize;
        }
        // Trims both arrays to the item count, keeping each color at the same index as its state
        // spec; a selector with no items yields an empty list.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
