/*
 * Holds the table and column names for the game's two database tables. They sit in nested classes
 * that also inherit _ID and _COUNT from BaseColumns, and the outer class cannot be instantiated.
 */
package com.free.android.app.spotthedifference.database;

import android.provider.BaseColumns;

public class DbContract {

    /**
     * Empty constructor to prevent class instantiation
     */
    private DbContract() {
    }

    /**
     * Basic properties for Level's table
     */
    public static class LevelsEntry implements BaseColumns {
        /**
         * One row per level, holding the image it uses, its stage and whether it is done.
         */
        public static final String TABLE_NAME = "levels";
        public static final String COLUMN_NAME_IMAGE_ID = "image_id";
        public static final String COLUMN_NAME_IMAGE_CATEGORY = "image_category";
        public static final String COLUMN_NAME_STAGE = "stage";
        public static final String COLUMN_NAME_IMAGE_DONE = "image_done";
    }

    /**
     * Basic properties for Category's table
     */
    public static class ImageCategoriesEntry implements BaseColumns {
        /**
         * One row per image, holding its viewed and completed flags.
         */
        public static final String TABLE_NAME = "image_categories";
        public static final String COLUMN_NAME_IMAGE_ID = "image_id";
        public static final String COLUMN_NAME_IMAGE_CATEGORY = "image_category";
        public static final String COLUMN_NAME_IMAGE_VIEWED = "image_viewed";
        public static final String COLUMN_NAME_IMAGE_COMPLETED = "image_completed";
    }
}
