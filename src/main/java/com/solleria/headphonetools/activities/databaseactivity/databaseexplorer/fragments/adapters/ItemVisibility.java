/*
 * Item visibility passed to ItemListAdapter; PUBLIC is its only value.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters;

public enum ItemVisibility {
    PUBLIC
}
