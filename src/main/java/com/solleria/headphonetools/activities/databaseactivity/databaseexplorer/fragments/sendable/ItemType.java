/*
 * The two kinds of uploadable item: a headphone or an equalization.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable;

public enum ItemType {
    Headphone,
    Equalization
}
