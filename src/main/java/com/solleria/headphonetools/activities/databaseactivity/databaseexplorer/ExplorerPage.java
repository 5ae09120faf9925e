package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

/**
 * Pages of the explorer; the names are also the fragment tags.
 */
public enum ExplorerPage {
    DOWNLOAD_HP,
    DOWNLOAD_EQ,
    USER_LOGIN,
    USER_UPLOAD,
    USER_DOWNLOAD,
    USER_SETTINGS,
    ITEM_DETAIL
}
