/*
 * Declares an empty type with no fields or methods.
 */
package com.solleria.headphonetools.items;

public class HeadphoneInfo {
}
