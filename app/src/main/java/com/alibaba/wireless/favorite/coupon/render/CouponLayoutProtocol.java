/*
 * Holds a page layout, written as JSON, in one string constant. It lists four native view
 * components in display order: a header with layoutType top, two lists, and a footer with
 * layoutType bottom. Each list names one child item component and takes its entries from a data
 * key, $member for the first and $coupons for the second. The components bind to local data. The
 * page-level dataBinding declares one synchronous remote request whose offerId and sellerId
 * parameters are left as ${...} placeholders rather than values.
 */
package com.alibaba.wireless.favorite.coupon.render;

/**
 * The interface only carries a constant. A field declared in an interface is implicitly final as
 * well as public static, so protocol cannot be reassigned at runtime.
 */
public interface CouponLayoutProtocol {
    /**
     * The value is a concatenation of string literals held in an implicitly final field, so it is
     * a compile-time constant and can be inlined into classes that read it. The embedded \n breaks
     * only keep the JSON readable and do not change how it parses. Both list entries share the
     * componentType favorite_coupon_list. They differ only in their child componentType, their
     * extraInfo list mapping and their spmc value, so those fields are what tell the two lists
     * apart. Every xpath is an empty string.
     */
    public static String protocol = "{\n" +
            "  \"components\": [\n" +
            "    {\n" +
            "      \"componentType\": \"favorite_coupon_header\",\n" +
            "      \"dataBinding\": {\n" +
            "        \"apiType\": \"local\",\n" +
            "        \"loadingMethods\": \"local\"\n" +
            "      },\n" +
            "      \"dataMapping\": {\n" +
            "        \"xpath\": \"\"\n" +
            "      },\n" +
            "      \"renderType\": \"native\",\n" +
            "      \"styleBinding\": {\n" +
            "        \"layoutType\": \"top\"\n" +
            "      },\n" +
            "      \"type\": \"view\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"componentType\": \"favorite_member_item\",\n" +
            "          \"dataBinding\": {\n" +
            "            \"apiType\": \"local\",\n" +
            "            \"loadingMethods\": \"local\",\n" +
            "            \"needLogin\": \"false\"\n" +
            "          },\n" +
            "          \"renderType\": \"native\",\n" +
            "          \"type\": \"view\"\n" +
            "        }\n" +
            "      ],\n" +
            "      \"componentType\": \"favorite_coupon_list\",\n" +
            "      \"dataBinding\": {\n" +
            "        \"apiType\": \"local\",\n" +
            "        \"loadingMethods\": \"local\"\n" +
            "      },\n" +
            "      \"dataMapping\": {\n" +
            "        \"xpath\": \"\"\n" +
            "      },\n" +
            "      \"extraInfo\": {\n" +
            "        \"dataMapping\": {\n" +
            "          \"list\": \"$member\"\n" +
            "        }\n" +
            "      },\n" +
            "      \"renderType\": \"native\",\n" +
            "      \"spmc\": \"a262eq.11693514.01\",\n" +
            "      \"type\": \"view\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"children\": [\n" +
            "        {\n" +
            "          \"componentType\": \"favorite_coupon_item\",\n" +
            "          \"dataBinding\": {\n" +
            "            \"apiType\": \"local\",\n" +
            "            \"loadingMethods\": \"local\",\n" +
            "            \"needLogin\": \"false\"\n" +
            "          },\n" +
            "          \"renderType\": \"native\",\n" +
            "          \"type\": \"view\"\n" +
            "        }\n" +
            "      ],\n" +
            "      \"componentType\": \"favorite_coupon_list\",\n" +
            "      \"dataBinding\": {\n" +
            "        \"apiType\": \"local\",\n" +
            "        \"loadingMethods\": \"local\"\n" +
            "      },\n" +
            "      \"dataMapping\": {\n" +
            "        \"xpath\": \"\"\n" +
            "      },\n" +
            "      \"extraInfo\": {\n" +
            "        \"dataMapping\": {\n" +
            "          \"list\": \"$coupons\"\n" +
            "        }\n" +
            "      },\n" +
            "      \"renderType\": \"native\",\n" +
            "      \"spmc\": \"a262eq.11693514.02\",\n" +
            "      \"type\": \"view\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"componentType\": \"favorite_coupon_footer\",\n" +
            "      \"dataBinding\": {\n" +
            "        \"apiType\": \"local\",\n" +
            "        \"loadingMethods\": \"local\"\n" +
            "      },\n" +
            "      \"renderType\": \"native\",\n" +
            "      \"styleBinding\": {\n" +
            "        \"layoutType\": \"bottom\"\n" +
            "      },\n" +
            "      \"type\": \"view\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"dataBinding\": {\n" +
            "    \"apiName\": \"mtop.1688.buyertools.favorite.benefitDetail\",\n" +
            "    \"apiType\": \"mtop\",\n" +
            "    \"apiVersion\": \"1.0\",\n" +
            "    \"loadingMethods\": \"sync\",\n" +
            "    \"needLogin\": \"false\",\n" +
            "    \"param\": {\n" +
            "      \"offerId\": \"${offerId}\",\n" +
            "      \"sellerId\": \"${sellerId}\"\n" +
            "    }\n" +
            "  },\n" +
            "  \"name\": \"favorites\",\n" +
            "  \"renderType\": \"native\",\n" +
            "  \"spmb\": \"a262eq.11693514\",\n" +
            "  \"title\": \"优惠券\"\n" +
            "}";
}
