/*
 * Two modes of play, STORY and CATEGORY, with no data attached.
 */
package com.free.android.app.spotthedifference.enums;

public enum GameMode {
    STORY,
    CATEGORY
}
