/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.ali.user.mobile.core.info;

public class LocationInfo {
}
