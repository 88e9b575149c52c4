/*
 * Key names shared by callers for storing the game mode, category and image.
 */
package com.free.android.app.spotthedifference.utils;

public class PreferencesConstants {
    public static final String GAME_MODE = "game_mode";
    public static final String CATEGORY = "category";
    public static final String IMAGE = "image";
}
