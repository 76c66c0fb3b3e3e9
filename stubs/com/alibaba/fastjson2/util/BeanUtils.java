// Stand-in for fastjson2's com.alibaba.fastjson2.util.BeanUtils: the renaming of a property name
// by a PropertyNamingStrategy, given by its name (what NameFilter.of uses).
package com.alibaba.fastjson2.util;

public class BeanUtils {

    /**
     * fieldName: name written in the naming strategy namingStrategy (a PropertyNamingStrategy
     * constant's name; null means CamelCase). Words of a camel-case name start at its capitals,
     * e.g. "userName" becomes "user_name" in SnakeCase and "UserName" in PascalCase; an unknown
     * strategy leaves the name as it is.
     */
    public static String k(String name, String namingStrategy) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        if (namingStrategy == null) {
            namingStrategy = "CamelCase";
        }
        switch (namingStrategy) {
            case "CamelCase":
                return Character.toLowerCase(name.charAt(0)) + name.substring(1);
            case "PascalCase":
                return Character.toUpperCase(name.charAt(0)) + name.substring(1);
            case "UpperCase":
                return name.toUpperCase();
            case "LowerCase":
                return name.toLowerCase();
            case "SnakeCase":
            case "LowerCaseWithUnderScores":
                return split(name, '_', false, false);
            case "UpperCaseWithUnderScores":
                return split(name, '_', true, false);
            case "KebabCase":
            case "LowerCaseWithDashes":
                return split(name, '-', false, false);
            case "UpperCaseWithDashes":
                return split(name, '-', true, false);
            case "LowerCaseWithDots":
                return split(name, '.', false, false);
            case "UpperCaseWithDots":
                return split(name, '.', true, false);
            case "UpperCamelCaseWithSpaces":
                return split(name, ' ', false, true);
            case "UpperCamelCaseWithUnderScores":
                return split(name, '_', false, true);
            case "UpperCamelCaseWithDashes":
                return split(name, '-', false, true);
            case "UpperCamelCaseWithDots":
                return split(name, '.', false, true);
            default:
                return name;
        }
    }

    /**
     * The words of name joined by separator: all upper case, all lower case, or (capitalized)
     * each word starting with a capital and keeping the rest as written.
     */
    private static String split(String name, char separator, boolean upper, boolean capitalized) {
        StringBuilder out = new StringBuilder(name.length() + 4);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean wordStart = i == 0 || Character.isUpperCase(c);
            if (i > 0 && Character.isUpperCase(c)) {
                out.append(separator);
            }
            if (capitalized) {
                out.append(wordStart ? Character.toUpperCase(c) : c);
            } else {
                out.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
            }
        }
        return out.toString();
    }
}
