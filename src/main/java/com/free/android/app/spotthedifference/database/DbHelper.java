/*
 * Keeps the game's progress in a local SQLite file with two tables: one row per picture in each
 * category holding viewed and completed flags, and one row per level that names a picture by image
 * id and category ordinal and holds a stage number and a done flag. The two init methods fill both
 * tables with fixed seed rows. The read methods turn rows into CategoryImageModel and LevelModel
 * objects and attach difference coordinates taken from the hard-coded tables at the bottom. The
 * update methods write the flags back. Every public method opens the database and closes it before
 * it returns, and the read methods return empty lists until the init methods have run once.
 */
package com.free.android.app.spotthedifference.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.models.LevelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures are identified by the pair (image_id, category ordinal), not by _id. This holds in the
 * seed rows, in the lookup that joins a level to its picture, and in both update methods. Because
 * of this, the ordinal of each Category constant is part of the stored data format: reordering or
 * inserting constants in the enum would make existing rows point at different categories, and
 * Category.values()[ordinal] would map them back to the wrong enum value.
 */
public class DbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    /**
     * The file name the helper opens or creates in the app's private database directory. A
     * different name opens a different file, which starts empty and must be seeded again.
     */
    public static final String DATABASE_NAME = "SpotTheDifference.db";

    /**
     * One row per picture. image_category holds Category.ordinal(). image_viewed and
     * image_completed hold 1 or 0, and the readers treat only the value 1 as true. Because _id is
     * declared INTEGER PRIMARY KEY it is an alias for SQLite's rowid, so inserts that leave it out
     * are given the next free number automatically.
     */
    private final String SQL_CREATE_ENTRIES_IMAGE_CATEGORIES =
            "CREATE TABLE image_categories (" +
                    "_id INTEGER PRIMARY KEY," +
                    "image_id INTEGER," +
                    "image_category INTEGER," +
                    "image_viewed INTEGER," +
                    "image_completed INTEGER" + ")";

    /**
     * One row per level. stage groups the levels, image_id and image_category together name the
     * picture in image_categories that the level shows, and image_done holds 1 or 0. No foreign
     * key links the two tables, so getLevelModels joins them itself by running
     * getCategoryImageModel for each level row it reads.
     */
    private final String SQL_CREATE_ENTRIES_LEVELS =
            "CREATE TABLE levels (" +
                    "_id INTEGER PRIMARY KEY," +
                    "stage INTEGER," +
                    "image_id INTEGER," +
                    "image_category INTEGER," +
                    "image_done INTEGER" + ")";

    /**
     * Both drop statements use IF EXISTS, so onUpgrade can run on a file where either table is
     * missing without throwing and stopping the rebuild.
     */
    private final String SQL_DELETE_ENTRIES_IMAGE_CATEGORIES =
            "DROP TABLE IF EXISTS image_categories";

    private final String SQL_DELETE_ENTRIES_LEVELS =
            "DROP TABLE IF EXISTS levels";

    /**
     * Opening is lazy. SQLiteOpenHelper creates or upgrades the file only on the first
     * getWritableDatabase or getReadableDatabase call, not in this constructor. Passing null as
     * the factory selects the default cursor implementation.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet, and builds both tables empty. Seed rows
     * come only from initFirstTimeCategoryImageModels and initFirstTimeLevels, which the caller
     * must invoke afterwards. Until then getCategoryImageModels and getLevelModels return empty
     * lists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two tables do not reference each other at the schema level, so the order of these
        // two statements does not matter.
        db.execSQL(SQL_CREATE_ENTRIES_IMAGE_CATEGORIES);
        db.execSQL(SQL_CREATE_ENTRIES_LEVELS);
    }

    /**
     * Any change of version discards all stored progress. Both tables are dropped and rebuilt
     * empty, and the seed methods are not called from here, so after an upgrade every viewed,
     * completed and done flag is gone and the tables have no rows until the caller seeds them
     * again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES_IMAGE_CATEGORIES);
        db.execSQL(SQL_DELETE_ENTRIES_LEVELS);
        // Reusing onCreate makes the schema after an upgrade exactly the same as on a fresh
        // install, so the two paths cannot drift apart.
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws an exception. This override makes a lower
     * DATABASE_VERSION wipe and rebuild the tables the same way an upgrade does.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are passed on unchanged, but onUpgrade never reads them and always
        // drops both tables.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Seeds image_categories with the fixed picture set: nature ids 1 to 18, sport 1 to 20,
     * technology 1 to 9, travel 1 to 20 and architecture 1 to 20, which is 87 rows, all unviewed
     * and uncompleted. The schema has no unique constraint on (image_id, image_category), so a
     * second call appends another 87 rows instead of replacing the first set. This method should
     * therefore run once, on an empty table.
     */
    public void initFirstTimeCategoryImageModels() {
        // The writable handle is closed in the finally block, so each call stands alone. A later
        // method opens the file again through the helper.
        SQLiteDatabase db = this.getWritableDatabase();

        // The inserts run without a transaction, so each row is committed on its own. An exception
        // part-way through keeps the rows already inserted, and the table is left partly seeded.
        try {

            // The loop bound is the number of pictures in the category. Image ids start at 1 to
            // match the case labels in getDifferencesForNature, which has cases 1 to 18 and
            // nothing for 0.
            for (int i = 1; i <= 18; i++) {
                ContentValues values = new ContentValues();
                values.put("image_id", i);
                // The ordinal is stored, not the name, so the read methods turn it back into a
                // Category with Category.values()[ordinal].
                values.put("image_category", Category.NATURE.ordinal());
                values.put("image_viewed", 0);
                values.put("image_completed", 0);
                // A row that fails to insert does not throw. db.insert returns -1 and the loop
                // moves on to the next id, so only errors outside insert, such as failing to open
                // the database, reach the catch.
                db.insert("image_categories", null, values);
            }
            // Sport ids 1 to 20 line up with cases 1 to 20 in getDifferencesForSport.
            for (int i = 1; i <= 20; i++) {
                ContentValues values = new ContentValues();
                values.put("image_id", i);
                values.put("image_category", Category.SPORT.ordinal());
                values.put("image_viewed", 0);
                values.put("image_completed", 0);
                db.insert("image_categories", null, values);
            }
            // Only technology ids 1 to 9 are seeded here. Every technology level in
            // initFirstTimeLevels uses an id in that range: 5, 8, 3, 4, 7, 6, 2, 9 and 1.
            for (int i = 1; i <= 9; i++) {
                ContentValues values = new ContentValues();
                values.put("image_id", i);
                values.put("image_category", Category.TECHNOLOGY.ordinal());
                values.put("image_viewed", 0);
                values.put("image_completed", 0);
                db.insert("image_categories", null, values);
            }
            // Travel ids 1 to 20 line up with cases 1 to 20 in getDifferencesForTravel.
            for (int i = 1; i <= 20; i++) {
                ContentValues values = new ContentValues();
                values.put("image_id", i);
                values.put("image_category", Category.TRAVEL.ordinal());
                values.put("image_viewed", 0);
                values.put("image_completed", 0);
                db.insert("image_categories", null, values);
            }
            // Architecture ids 1 to 20 line up with getDifferencesForArchitecture. After this last
            // loop a fresh table holds 18 + 20 + 9 + 20 + 20 = 87 rows.
            for (int i = 1; i <= 20; i++) {
                ContentValues values = new ContentValues();
                values.put("image_id", i);
                values.put("image_category", Category.ARCHITECTURE.ordinal());
                values.put("image_viewed", 0);
                values.put("image_completed", 0);
                db.insert("image_categories", null, values);
            }

        } catch (Exception ex) {
            // Errors are only printed and the method returns normally, so the caller cannot tell a
            // partly seeded table from a complete one.
            ex.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the handle is never left open after the
            // call.
            db.close();
        }
    }
    
    /**
     * Seeds the levels table from the fixed play order below. Each level's stage is computed from
     * its position in that order, and every level starts not done. Like the picture seed, this
     * method appends on every call, so a second call adds another full copy of all 87 levels with
     * the same stage numbers. It should run once, on an empty table.
     */
    public void initFirstTimeLevels()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // Each inner array is a pair {image_id, Category ordinal}, and the array index is the
            // level's position in play order. There are 87 pairs: seventeen groups of five
            // followed by a final group of two. The blank lines only separate the groups for
            // reading. Stages are assigned from the index alone in the loop below, not from the
            // grouping.
            int[][] stages = new int[][]
    	       {{7, Category.SPORT.ordinal()},
    	        {11, Category.TRAVEL.ordinal()},
    	        {17, Category.SPORT.ordinal()},
    	        {5, Category.TECHNOLOGY.ordinal()},
    	        {1, Category.SPORT.ordinal()},
    	        
    	        {5, Category.SPORT.ordinal()},
    	        {8, Category.SPORT.ordinal()},
    	        {15, Category.ARCHITECTURE.ordinal()},
    	        {16, Category.TRAVEL.ordinal()},
    	        {17, Category.TRAVEL.ordinal()},
    	        
    	        {3, Category.ARCHITECTURE.ordinal()},
    	        {10, Category.NATURE.ordinal()},
    	        {20, Category.TRAVEL.ordinal()},
    	        {12, Category.ARCHITECTURE.ordinal()},
    	        {14, Category.NATURE.ordinal()},
    	        
    	        {8, Category.TECHNOLOGY.ordinal()},
    	        {4, Category.TRAVEL.ordinal()},
    	        {16, Category.SPORT.ordinal()},
    	        {3, Category.TECHNOLOGY.ordinal()},
    	        {4, Category.SPORT.ordinal()},
    	        
    	        {15, Category.SPORT.ordinal()},
    	        {4, Category.TECHNOLOGY.ordinal()},
    	        {7, Category.TECHNOLOGY.ordinal()},
    	        {6, Category.ARCHITECTURE.ordinal()},
    	        {15, Category.NATURE.ordinal()},
    	        
    	        {18, Category.NATURE.ordinal()},
    	        {1, Category.TRAVEL.ordinal()},
    	        {17, Category.NATURE.ordinal()},
    	        {15, Category.TRAVEL.ordinal()},
    	        {7, Category.ARCHITECTURE.ordinal()},
    	        
    	        {16, Category.NATURE.ordinal()},
    	        {16, Category.ARCHITECTURE.ordinal()},
    	        {6, Category.NATURE.ordinal()},
    	        {13, Category.NATURE.ordinal()},
    	        {6, Category.TECHNOLOGY.ordinal()},
    	        
    	        {9, Category.SPORT.ordinal()},
    	        {13, Category.ARCHITECTURE.ordinal()},
    	        {1, Category.NATURE.ordinal()},
    	        {8, Category.TRAVEL.ordinal()},
    	        {19, Category.ARCHITECTURE.ordinal()},
    	        
    	        {7, Category.NATURE.ordinal()},
    	        {5, Category.TRAVEL.ordinal()},
    	        {12, Category.TRAVEL.ordinal()},
    	        {8, Category.NATURE.ordinal()},
    	        {11, Category.NATURE.ordinal()},
    	        
    	        {10, Category.ARCHITECTURE.ordinal()},
    	        {4, Category.ARCHITECTURE.ordinal()},
    	        {7, Category.TRAVEL.ordinal()},
    	        {2, Category.TECHNOLOGY.ordinal()},
    	        {11, Category.ARCHITECTURE.ordinal()},
    	        
    	        {10, Category.SPORT.ordinal()},
    	        {20, Category.SPORT.ordinal()},
    	        {17, Category.ARCHITECTURE.ordinal()},
    	        {18, Category.ARCHITECTURE.ordinal()},
    	        {10, Category.TRAVEL.ordinal()},
    	        
    	        {18, Category.SPORT.ordinal()},
    	        {1, Category.ARCHITECTURE.ordinal()},
    	        {13, Category.SPORT.ordinal()},
    	        {9, Category.TECHNOLOGY.ordinal()},
    	        {18, Category.TRAVEL.ordinal()},
    	        
    	        {1, Category.TECHNOLOGY.ordinal()},
    	        {5, Category.ARCHITECTURE.ordinal()},
    	        {2, Category.NATURE.ordinal()},
    	        {14, Category.SPORT.ordinal()},
    	        {5, Category.NATURE.ordinal()},
    	        
    	        {12, Category.SPORT.ordinal()},
    	        {13, Category.TRAVEL.ordinal()},
    	        {12, Category.NATURE.ordinal()},
    	        {2, Category.SPORT.ordinal()},
    	        {3, Category.NATURE.ordinal()},
    	        
    	        {19, Category.TRAVEL.ordinal()},
    	        {3, Category.TRAVEL.ordinal()},
    	        {3, Category.SPORT.ordinal()},
    	        {8, Category.ARCHITECTURE.ordinal()},
    	        {9, Category.ARCHITECTURE.ordinal()},
    	        
    	        {14, Category.ARCHITECTURE.ordinal()},
    	        {2, Category.ARCHITECTURE.ordinal()},
    	        {2, Category.TRAVEL.ordinal()},
    	        {9, Category.TRAVEL.ordinal()},
    	        {20, Category.ARCHITECTURE.ordinal()},
    	        
    	        {4, Category.NATURE.ordinal()},
    	        {11, Category.SPORT.ordinal()},
    	        {19, Category.SPORT.ordinal()},
    	        {6, Category.SPORT.ordinal()},
    	        {6, Category.TRAVEL.ordinal()},
    	        
    	        {14, Category.TRAVEL.ordinal()},
    	        {9, Category.NATURE.ordinal()}
    	        };
            
            // Rows are inserted in array order. On an empty table SQLite assigns rowids one above
            // the current largest, so the level at index i gets _id i + 1. For example, the pair
            // {7, SPORT} at index 0 becomes _id 1.
            for (int i = 0; i < stages.length; i++)
            {
            	// The starting value 5 is kept for any index of 80 or more. With 87 pairs, indices
            	// 0 to 19 get stage 1, 20 to 39 stage 2, 40 to 59 stage 3, 60 to 79 stage 4, and
            	// 80 to 86 stage 5, so the last stage has only seven levels. For example, i = 45
            	// fails i < 20 and i < 40, passes i < 60, and gets stage 3.
            	int stage = 5;
            	if (i < 20) stage = 1;
            	else
            	if (i < 40) stage = 2;
            	else
           		if (i < 60) stage = 3;
           		else
           		if (i < 80) stage = 4;
            	
            	ContentValues values = new ContentValues();
                values.put("stage", stage);
                values.put("image_id", stages[i][0]);
                // The ordinal is taken from the array already computed, so it uses the same
                // encoding as image_categories. This lets getCategoryImageModel find the picture
                // later by comparing the two columns as text.
                values.put("image_category", stages[i][1]);
                // Every level starts not done. updateLevelModel later writes 1 here.
                values.put("image_done", 0);
                
                // _id is left out so SQLite assigns it. getLevelModels later reads it back and
                // passes it to LevelModel as the level's id.
                db.insert("levels", null, values);
            }

        } catch (Exception ex) {
            // As in the picture seed, a failure is printed and swallowed, and the levels inserted
            // before it stay in the table.
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }
    
    /**
     * Returns one CategoryImageModel for each image_categories row, each carrying its difference
     * coordinates from the tables below. On an unseeded table the list is empty. If a row throws
     * part-way, the exception is printed and the models read so far are returned, so the result is
     * never null but may be shorter than the table.
     */
    public List<CategoryImageModel> getCategoryImageModels(){
        SQLiteDatabase db = this.getReadableDatabase();

        // Created before the query and returned on every path, so callers always get a list, never
        // null.
        List<CategoryImageModel> categoryImageModels = new ArrayList<>();

        // _id is not selected because the CategoryImageModel constructor used below takes only the
        // id, category and two flags. Pictures are told apart by id and category alone.
        String[] projection = {
                "image_id",
                "image_category",
                "image_viewed",
                "image_completed"
        };

        // With no selection and a null sort order, every row comes back in whatever order SQLite
        // produces. Code that needs the seeding order has to sort the result itself.
        Cursor cursor = db.query(
                "image_categories",   // The table to query
                projection,             // The columns to return
                null,                   // The columns for the WHERE clause
                null,                   // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        try {
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and returns false right away on an empty table.
            while (cursor.moveToNext()) {
                // Column indices are looked up by name for every row. getColumnIndexOrThrow throws
                // IllegalArgumentException if a name is missing from the projection, and the catch
                // below would then end the loop early.
                int image_id = cursor.getInt(cursor.getColumnIndexOrThrow("image_id"));
                // Maps the stored ordinal back to the enum constant. A stored value outside 0 to
                // values().length - 1 throws ArrayIndexOutOfBoundsException, which the catch turns
                // into a list cut off at that row.
                Category image_category = Category.values()[cursor.getInt(cursor.getColumnIndexOrThrow("image_category"))];
                // Only the exact value 1 counts as true; 0 and any other number read as false. The
                // update methods write only 1 or 0.
                boolean image_viewed = cursor.getInt(cursor.getColumnIndexOrThrow("image_viewed")) == 1;
                boolean image_completed = cursor.getInt(cursor.getColumnIndexOrThrow("image_completed")) == 1;
                // Coordinates come from code, not from the database, so changing a picture's
                // differences needs no schema change and no data migration. The lookup uses the id
                // and category just read from this row.
                List<float[]> differencesPositions = getDifferencesPositionsForImage(image_id, image_category);

                categoryImageModels.add(new CategoryImageModel(image_id, image_category, image_viewed, image_completed, differencesPositions));
            }
        } catch (Exception ex) {
            // A failure mid-loop keeps the models already added, and the caller gets a shorter
            // list instead of an exception.
            ex.printStackTrace();
        } finally {
            // Both close calls run whether or not the loop threw, so every call to this method
            // opens the database again through getReadableDatabase.
            cursor.close();
            db.close();
        }

        return categoryImageModels;
    }
    
    /**
     * Looks up a single picture for getLevelModels, and returns null when no row matches or
     * reading fails. It uses the caller's open database and never closes it, because
     * getLevelModels keeps reading its own cursor on that same connection after this method
     * returns.
     */
    private CategoryImageModel getCategoryImageModel(final SQLiteDatabase db, final int image_id, final Category image_category){
    	// LIKE with no wildcard characters compares the text forms of the values for equality. The
    	// integer column is compared as text, so the argument "1" matches image id 1 but not 11 or
    	// 21.
    	String selection = "image_id LIKE ? AND image_category LIKE ?";
    	    	            
    	// Both arguments are bound as strings built by concatenation. For picture 7 in the
    	// category whose ordinal is 2, they are "7" and "2".
    	String[] selectionArgs = { image_id + "" , image_category.ordinal() + "" };
    	    	
    	
        // The id and category are already known from the arguments, so only the two flag columns
        // are read below. The first two columns in this projection are never read.
        String[] projection = {
                "image_id",
                "image_category",
                "image_viewed",
                "image_completed"
        };

        Cursor cursor = db.query(
                "image_categories",   // The table to query
                projection,             // The columns to return
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        try {
        	// if is used instead of while, so only the first matching row is used. Any duplicate
        	// rows left by a repeated seed are ignored here, and the flags come from whichever
        	// match SQLite returns first.
        	if (cursor.moveToNext()) {
                boolean image_viewed = cursor.getInt(cursor.getColumnIndexOrThrow("image_viewed")) == 1;
                boolean image_completed = cursor.getInt(cursor.getColumnIndexOrThrow("image_completed")) == 1;
                List<float[]> differencesPositions = getDifferencesPositionsForImage(image_id, image_category);

                // The model is built from the arguments plus the two flags. Its difference list
                // comes from getDifferencesPositionsForImage, the same source
                // getCategoryImageModels uses.
                return new CategoryImageModel(image_id, image_category, image_viewed, image_completed, differencesPositions);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Only the cursor is closed here. db belongs to getLevelModels, which closes it after
            // its own loop has finished.
            cursor.close();
        }
        
        // Reached when the cursor is empty or an exception was caught. getLevelModels passes this
        // null straight into LevelModel.
        return null;
    }
    
    /**
     * Reads every level and pairs it with its picture by calling getCategoryImageModel on the same
     * open connection for each row. A table of n levels therefore costs n + 1 queries: 88 for the
     * 87 seeded levels. Returns an empty list if the table is empty, and the levels read before
     * any exception otherwise.
     */
    public List<LevelModel> getLevelModels(){
        SQLiteDatabase db = this.getReadableDatabase();

        // Returned on every path, so the result is never null.
        List<LevelModel> levelModels = new ArrayList<>();

        // _id is selected here, unlike in the picture query, because LevelModel takes it as the
        // level's id.
        String[] projection = {
        		"_id",
        		"stage",
                "image_id",
                "image_category",
                "image_done"
        };

        // No sort order is given, so levels come back in SQLite's order, not grouped by stage.
        // Each LevelModel carries its own stage value for any grouping the caller does.
        Cursor cursor = db.query(
                "levels",   // The table to query
                projection,             // The columns to return
                null,                   // The columns for the WHERE clause
                null,                   // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        try {
            while (cursor.moveToNext()) {
            	int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            	int stage = cursor.getInt(cursor.getColumnIndexOrThrow("stage"));
                int image_id = cursor.getInt(cursor.getColumnIndexOrThrow("image_id"));
                // Uses the same ordinal-to-enum mapping as getCategoryImageModels, and fails the
                // same way on an out-of-range value: the catch ends the loop.
                Category image_category = Category.values()[cursor.getInt(cursor.getColumnIndexOrThrow("image_category"))];
                // Reads as true only for the value 1, which matches the 1 or 0 that
                // updateLevelModel writes.
                boolean image_done = cursor.getInt(cursor.getColumnIndexOrThrow("image_done")) == 1;
                
                // The open db is passed in so the nested query runs on the connection that the
                // outer cursor still depends on. A level whose picture row is missing gets null
                // here.
                CategoryImageModel categoryImageModel = getCategoryImageModel(db, image_id, image_category);
                
                levelModels.add(new LevelModel(id, stage, image_done, categoryImageModel));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Both closes run only after the loop has finished, so every nested
            // getCategoryImageModel query used a live connection.
            cursor.close();
            db.close();
        }

        return levelModels;
    }
    
    /**
     * Writes only the done flag back. Rows are matched by the picture id and category ordinal
     * taken from the nested CategoryImageModel, not by the level's _id, so every levels row that
     * shows that picture gets the same flag. When nothing matches, no row changes and no error is
     * raised.
     */
    public void updateLevelModel(LevelModel updatedLevelModel) 
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try 
        {
        	ContentValues values = new ContentValues();
            // The boolean is stored as 1 or 0, which getLevelModels compares with 1 when reading
            // it back.
            values.put("image_done", updatedLevelModel.isDone() ? 1 : 0);

            // Matches text forms the same way getCategoryImageModel does, so id 1 does not match
            // rows with ids 11 or 21.
            String whereClause = "image_id LIKE ? AND image_category LIKE ?";
            // A LevelModel whose picture model is null throws NullPointerException here. The catch
            // prints it, and no row is changed.
            String[] whereArgs = { "" + updatedLevelModel.getCategoryImageModel().getImageId(),
            					   "" + updatedLevelModel.getCategoryImageModel().getImageCategory().ordinal() };
            
            // The number of changed rows that update returns is not used, so a call that matches
            // no row looks the same to the caller as one that updates a row.
            db.update("levels", values, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }
    
    /**
     * Writes both picture flags back, matching rows by image id and category ordinal in the same
     * way as updateLevelModel, so every duplicate row for that pair gets the same values. The
     * difference coordinates in the model are not stored, because they are always rebuilt from
     * code when the model is read.
     */
    public void updateCategoryImageModel(CategoryImageModel updatedCategoryImageModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            // Each flag is stored as 1 or 0, and the readers treat only 1 as true.
            values.put("image_viewed", updatedCategoryImageModel.isImageViewed() ? 1 : 0);
            values.put("image_completed", updatedCategoryImageModel.isImageCompleted() ? 1 : 0);

            String whereClause = "image_id LIKE ? AND image_category LIKE ?";
			String[] whereArgs = { "" + updatedCategoryImageModel.getImageId(),
								   "" + updatedCategoryImageModel.getImageCategory().ordinal() };

            // With no matching row, update changes nothing and does not throw, so the catch only
            // sees failures such as the database not opening.
            db.update("image_categories", values, whereClause, whereArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    //Returns a list containing an array of 2 values (x,y) for each difference spot on the image, x and y are floats in range [0,1]
    private List<float[]> getDifferencesPositionsForImage(final int image_id, final Category category) {
        // Sends the lookup to one of five tables depending on the category. Each table builds a
        // new list on every call, so callers can change the list they get without affecting later
        // lookups. For example, (7, SPORT) goes to getDifferencesForSport(7) and returns five
        // pairs, the first being {0.42, 0.93}.
        switch (category){
            case SPORT:
                return getDifferencesForSport(image_id);
            case NATURE:
                return getDifferencesForNature(image_id);
            case TECHNOLOGY:
                return getDifferencesForTechnology(image_id);
            case TRAVEL:
                return getDifferencesForTravel(image_id);
            case ARCHITECTURE:
                return getDifferencesForArchitecture(image_id);
            default:
                // Reached only by a Category constant not named in the cases above. It then uses
                // the nature coordinates for the given image id.
                return getDifferencesForNature(image_id);
        }
    }

    /**
     * Each case adds one {x, y} pair per difference, in a fixed order, so the size of the list is
     * the number of differences for that picture. An id without a case, such as 0 or 19, matches
     * no label, and the method returns an empty list, not null.
     */
    private List<float[]> getDifferencesForNature(final int image_id){
        List<float[]> differencesPositions = new ArrayList<>();

        switch (image_id){
            // Nature pictures 1 to 4 each have ten pairs. Nine of the eighteen nature cases have
            // ten pairs and four have nine.
            case 1:
                differencesPositions.add(new float[] {0.689f, 0.530f});
                differencesPositions.add(new float[] {0.956f, 0.342f});
                differencesPositions.add(new float[] {0.17f, 0.036f});
                differencesPositions.add(new float[] {0.066f, 0.80f});
                differencesPositions.add(new float[] {0.380f, 0.394f});
                differencesPositions.add(new float[] {0.970f, 0.574f});
                differencesPositions.add(new float[] {0.320f, 0.95f});
                differencesPositions.add(new float[] {0.852f, 0.05f});
                differencesPositions.add(new float[] {0.234f, 0.306f});
                differencesPositions.add(new float[] {0.72f, 0.96f});
                break;
            case 2:
                differencesPositions.add(new float[] {0.09f, 0.11f});
                differencesPositions.add(new float[] {0.95f, 0.15f});
                differencesPositions.add(new float[] {0.42f, 0.826f});
                differencesPositions.add(new float[] {0.22f, 0.469f});
                differencesPositions.add(new float[] {0.33f, 0.028f});
                differencesPositions.add(new float[] {0.59f, 0.048f});
                differencesPositions.add(new float[] {0.92f, 0.65f});
                differencesPositions.add(new float[] {0.10f, 0.86f});
                differencesPositions.add(new float[] {0.05f, 0.46f});
                differencesPositions.add(new float[] {0.48f, 0.43f});
                break;
            case 3:
                differencesPositions.add(new float[] {0.658f, 0.290f});
                differencesPositions.add(new float[] {0.23f, 0.619f});
                differencesPositions.add(new float[] {0.79f, 0.650f});
                differencesPositions.add(new float[] {0.16f, 0.860f});
                differencesPositions.add(new float[] {0.409f, 0.380f});
                differencesPositions.add(new float[] {0.928f, 0.869f});
                differencesPositions.add(new float[] {0.470f, 0.95f});
                differencesPositions.add(new float[] {0.549f, 0.218f});
                differencesPositions.add(new float[] {0.08f, 0.47f});
                differencesPositions.add(new float[] {0.04f, 0.23f});
                break;
            case 4:
                differencesPositions.add(new float[] {0.778f, 0.350f});
                differencesPositions.add(new float[] {0.17f, 0.260f});
                differencesPositions.add(new float[] {0.57f, 0.780f});
                differencesPositions.add(new float[] {0.12f, 0.59f});
                differencesPositions.add(new float[] {0.09f, 0.07f});
                differencesPositions.add(new float[] {0.798f, 0.968f});
                differencesPositions.add(new float[] {0.40f, 0.910f});
                differencesPositions.add(new float[] {0.52f, 0.11f});
                differencesPositions.add(new float[] {0.07f, 0.88f});
                differencesPositions.add(new float[] {0.96f, 0.46f});
                break;
            // This case adds nine pairs, so the list for nature picture 5 has size 9.
            case 5:
                differencesPositions.add(new float[] {0.96f, 0.94f});
                differencesPositions.add(new float[] {0.16f, 0.78f});
                differencesPositions.add(new float[] {0.060f, 0.110f});
                differencesPositions.add(new float[] {0.748f, 0.089f});
                differencesPositions.add(new float[] {0.709f, 0.360f});
                differencesPositions.add(new float[] {0.97f, 0.71f});
                differencesPositions.add(new float[] {0.158f, 0.95f});
                differencesPositions.add(new float[] {0.46f, 0.42f});
                differencesPositions.add(new float[] {0.970f, 0.440f});
                break;
            // Back to ten pairs for nature picture 6.
            case 6:
                differencesPositions.add(new float[] {0.189f, 0.199f});
                differencesPositions.add(new float[] {0.750f, 0.219f});
                differencesPositions.add(new float[] {0.05f, 0.629f});
                differencesPositions.add(new float[] {0.250f, 0.330f});
                differencesPositions.add(new float[] {0.569f, 0.629f});
                differencesPositions.add(new float[] {0.610f, 0.110f});
                differencesPositions.add(new float[] {0.04f, 0.31f});
                differencesPositions.add(new float[] {0.449f, 0.100f});
                differencesPositions.add(new float[] {0.930f, 0.930f});
                differencesPositions.add(new float[] {0.060f, 0.928f});
                break;
            case 7:
                differencesPositions.add(new float[] {0.75f, 0.95f});
                differencesPositions.add(new float[] {0.30f, 0.91f});
                differencesPositions.add(new float[] {0.950f, 0.140f});
                differencesPositions.add(new float[] {0.410f, 0.230f});
                differencesPositions.add(new float[] {0.06f, 0.44f});
                differencesPositions.add(new float[] {0.91f, 0.85f});
                differencesPositions.add(new float[] {0.04f, 0.96f});
                differencesPositions.add(new float[] {0.060f, 0.070f});
                differencesPositions.add(new float[] {0.36f, 0.28f});
                differencesPositions.add(new float[] {0.600f, 0.040f});
                break;
            // Nature picture 8 has nine pairs.
            case 8:
                differencesPositions.add(new float[] {0.880f, 0.728f});
                differencesPositions.add(new float[] {0.12f, 0.25f});
                differencesPositions.add(new float[] {0.259f, 0.110f});
                differencesPositions.add(new float[] {0.470f, 0.940f});
                differencesPositions.add(new float[] {0.670f, 0.040f});
                differencesPositions.add(new float[] {0.06f, 0.860f});
                differencesPositions.add(new float[] {0.470f, 0.420f});
                differencesPositions.add(new float[] {0.930f, 0.920f});
                differencesPositions.add(new float[] {0.940f, 0.070f});
                break;
            // Nature picture 9 has nine pairs too.
            case 9:
                differencesPositions.add(new float[] {0.930f, 0.940f});
                differencesPositions.add(new float[] {0.940f, 0.070f});
                differencesPositions.add(new float[] {0.12f, 0.900f});
                differencesPositions.add(new float[] {0.160f, 0.300f});
                differencesPositions.add(new float[] {0.78f, 0.280f});
                differencesPositions.add(new float[] {0.750f, 0.850f});
                differencesPositions.add(new float[] {0.510f, 0.650f});
                differencesPositions.add(new float[] {0.058f, 0.050f});
                differencesPositions.add(new float[] {0.410f, 0.240f});
                break;
            // Nature pictures 10 to 13 each have ten pairs.
            case 10:
                differencesPositions.add(new float[] {0.668f, 0.080f});
                differencesPositions.add(new float[] {0.65f, 0.320f});
                differencesPositions.add(new float[] {0.14f, 0.16f});
                differencesPositions.add(new float[] {0.188f, 0.658f});
                differencesPositions.add(new float[] {0.760f, 0.960f});
                differencesPositions.add(new float[] {0.90f, 0.11f});
                differencesPositions.add(new float[] {0.075f, 0.91f});
                differencesPositions.add(new float[] {0.060f, 0.080f});
                differencesPositions.add(new float[] {0.820f, 0.640f});
                differencesPositions.add(new float[] {0.480f, 0.970f});
                break;
            case 11:
                differencesPositions.add(new float[] {0.770f, 0.470f});
                differencesPositions.add(new float[] {0.58f, 0.49f});
                differencesPositions.add(new float[] {0.638f, 0.028f});
                differencesPositions.add(new float[] {0.215f, 0.160f});
                differencesPositions.add(new float[] {0.280f, 0.880f});
                differencesPositions.add(new float[] {0.48f, 0.05f});
                differencesPositions.add(new float[] {0.62f, 0.22f});
                differencesPositions.add(new float[] {0.08f, 0.13f});
                differencesPositions.add(new float[] {0.075f, 0.91f});
                differencesPositions.add(new float[] {0.410f, 0.800f});
                break;
            case 12:
                differencesPositions.add(new float[] {0.850f, 0.079f});
                differencesPositions.add(new float[] {0.149f, 0.930f});
                differencesPositions.add(new float[] {0.78f, 0.16f});
                differencesPositions.add(new float[] {0.96f, 0.77f});
                differencesPositions.add(new float[] {0.500f, 0.050f});
                differencesPositions.add(new float[] {0.348f, 0.749f});
                differencesPositions.add(new float[] {0.68f, 0.40f});
                differencesPositions.add(new float[] {0.18f, 0.69f});
                differencesPositions.add(new float[] {0.759f, 0.760f});
                differencesPositions.add(new float[] {0.050f, 0.159f});
                break;
            case 13:
                differencesPositions.add(new float[] {0.61f, 0.03f});
                differencesPositions.add(new float[] {0.04f, 0.888f});
                differencesPositions.add(new float[] {0.710f, 0.070f});
                differencesPositions.add(new float[] {0.08f, 0.77f});
                differencesPositions.add(new float[] {0.49f, 0.36f});
                differencesPositions.add(new float[] {0.688f, 0.870f});
                differencesPositions.add(new float[] {0.075f, 0.05f});
                differencesPositions.add(new float[] {0.93f, 0.048f});
                differencesPositions.add(new float[] {0.98f, 0.27f});
                differencesPositions.add(new float[] {0.910f, 0.588f});
                break;
            // Nature picture 14 has nine pairs, the last of the four nature pictures with fewer
            // than ten.
            case 14:
                differencesPositions.add(new float[] {0.89f, 0.39f});
                differencesPositions.add(new float[] {0.34f, 0.89f});
                differencesPositions.add(new float[] {0.65f, 0.89f});
                differencesPositions.add(new float[] {0.08f, 0.40f});
                differencesPositions.add(new float[] {0.88f, 0.15f});
                differencesPositions.add(new float[] {0.08f, 0.090f});
                differencesPositions.add(new float[] {0.92f, 0.86f});
                differencesPositions.add(new float[] {0.07f, 0.86f});
                differencesPositions.add(new float[] {0.46f, 0.04f});
                break;
            case 15:
                differencesPositions.add(new float[] {0.510f, 0.640f});
                differencesPositions.add(new float[] {0.91f, 0.30f});
                differencesPositions.add(new float[] {0.14f, 0.160f});
                differencesPositions.add(new float[] {0.270f, 0.930f});
                differencesPositions.add(new float[] {0.10f, 0.530f});
                differencesPositions.add(new float[] {0.090f, 0.940f});
                differencesPositions.add(new float[] {0.960f, 0.640f});
                differencesPositions.add(new float[] {0.660f, 0.060f});
                differencesPositions.add(new float[] {0.93f, 0.94f});
                differencesPositions.add(new float[] {0.19f, 0.37f});
                break;
            case 16:
                differencesPositions.add(new float[] {0.17f, 0.27f});
                differencesPositions.add(new float[] {0.36f, 0.85f});
                differencesPositions.add(new float[] {0.09f, 0.87f});
                differencesPositions.add(new float[] {0.84f, 0.42f});
                differencesPositions.add(new float[] {0.93f, 0.90f});
                differencesPositions.add(new float[] {0.63f, 0.91f});
                differencesPositions.add(new float[] {0.16f, 0.560f});
                differencesPositions.add(new float[] {0.04f, 0.140f});
                differencesPositions.add(new float[] {0.98f, 0.160f});
                differencesPositions.add(new float[] {0.915f, 0.620f});
                break;
            case 17:
                differencesPositions.add(new float[] {0.27f, 0.57f});
                differencesPositions.add(new float[] {0.56f, 0.66f});
                differencesPositions.add(new float[] {0.31f, 0.96f});
                differencesPositions.add(new float[] {0.98f, 0.49f});
                differencesPositions.add(new float[] {0.59f, 0.87f});
                differencesPositions.add(new float[] {0.83f, 0.71f});
                differencesPositions.add(new float[] {0.440f, 0.180f});
                differencesPositions.add(new float[] {0.10f, 0.81f});
                differencesPositions.add(new float[] {0.89f, 0.08f});
                differencesPositions.add(new float[] {0.060f, 0.650f});
                break;
            // The last nature case. Any id above 18 matches nothing and returns an empty list,
            // which fits the 18 nature rows seeded in image_categories.
            case 18:
                differencesPositions.add(new float[] {0.150f, 0.130f});
                differencesPositions.add(new float[] {0.90f, 0.080f});
                differencesPositions.add(new float[] {0.630f, 0.580f});
                differencesPositions.add(new float[] {0.94f, 0.91f});
                differencesPositions.add(new float[] {0.660f, 0.070f});
                differencesPositions.add(new float[] {0.30f, 0.350f});
                differencesPositions.add(new float[] {0.040f, 0.750f});
                differencesPositions.add(new float[] {0.98f, 0.600f});
                differencesPositions.add(new float[] {0.88f, 0.93f});
                differencesPositions.add(new float[] {0.20f, 0.93f});
                break;
        }

        // Returns the list built above, which is empty when the id matched no case.
        return differencesPositions;
    }

    /**
     * Uses the same layout as the nature table, with cases for ids 1 to 20. Pictures here have
     * between five and ten pairs, and ids outside 1 to 20 return an empty list.
     */
    private List<float[]> getDifferencesForSport(final int image_id){
        List<float[]> differencesPositions = new ArrayList<>();

        switch (image_id){
            // Sport pictures 1 to 6 each have ten pairs.
            case 1:
                differencesPositions.add(new float[] {0.48f, 0.68f});
                differencesPositions.add(new float[] {0.84f, 0.92f});
                differencesPositions.add(new float[] {0.080f, 0.940f});
                differencesPositions.add(new float[] {0.29f, 0.32f});
                differencesPositions.add(new float[] {0.700f, 0.740f});
                differencesPositions.add(new float[] {0.250f, 0.690f});
                differencesPositions.add(new float[] {0.06f, 0.610f});
                differencesPositions.add(new float[] {0.87f, 0.080f});
                differencesPositions.add(new float[] {0.10f, 0.10f});
                differencesPositions.add(new float[] {0.990f, 0.600f});
                break;
            case 2:
                differencesPositions.add(new float[] {0.700f, 0.450f});
                differencesPositions.add(new float[] {0.98f, 0.63f});
                differencesPositions.add(new float[] {0.20f, 0.12f});
                differencesPositions.add(new float[] {0.89f, 0.41f});
                differencesPositions.add(new float[] {0.12f, 0.920f});
                differencesPositions.add(new float[] {0.470f, 0.840f});
                differencesPositions.add(new float[] {0.460f, 0.450f});
                differencesPositions.add(new float[] {0.91f, 0.91f});
                differencesPositions.add(new float[] {0.07f, 0.80f});
                differencesPositions.add(new float[] {0.05f, 0.320f});
                break;
            case 3:
                differencesPositions.add(new float[] {0.46f, 0.86f});
                differencesPositions.add(new float[] {0.36f, 0.230f});
                differencesPositions.add(new float[] {0.770f, 0.030f});
                differencesPositions.add(new float[] {0.99f, 0.610f});
                differencesPositions.add(new float[] {0.660f, 0.620f});
                differencesPositions.add(new float[] {0.230f, 0.040f});
                differencesPositions.add(new float[] {0.05f, 0.95f});
                differencesPositions.add(new float[] {0.25f, 0.580f});
                differencesPositions.add(new float[] {0.950f, 0.250f});
                differencesPositions.add(new float[] {0.940f, 0.920f});
                break;
            case 4:
                differencesPositions.add(new float[] {0.98f, 0.40f});
                differencesPositions.add(new float[] {0.13f, 0.250f});
                differencesPositions.add(new float[] {0.710f, 0.860f});
                differencesPositions.add(new float[] {0.94f, 0.920f});
                differencesPositions.add(new float[] {0.910f, 0.070f});
                differencesPositions.add(new float[] {0.16f, 0.040f});
                differencesPositions.add(new float[] {0.04f, 0.560f});
                differencesPositions.add(new float[] {0.540f, 0.160f});
                differencesPositions.add(new float[] {0.630f, 0.220f});
                differencesPositions.add(new float[] {0.270f, 0.810f});
                break;
            case 5:
                differencesPositions.add(new float[] {0.51f, 0.33f});
                differencesPositions.add(new float[] {0.11f, 0.940f});
                differencesPositions.add(new float[] {0.43f, 0.940f});
                differencesPositions.add(new float[] {0.11f, 0.060f});
                differencesPositions.add(new float[] {0.89f, 0.13f});
                differencesPositions.add(new float[] {0.94f, 0.90f});
                differencesPositions.add(new float[] {0.220f, 0.340f});
                differencesPositions.add(new float[] {0.10f, 0.640f});
                differencesPositions.add(new float[] {0.68f, 0.26f});
                differencesPositions.add(new float[] {0.94f, 0.340f});
                break;
            case 6:
                differencesPositions.add(new float[] {0.80f, 0.820f});
                differencesPositions.add(new float[] {0.41f, 0.11f});
                differencesPositions.add(new float[] {0.26f, 0.74f});
                differencesPositions.add(new float[] {0.78f, 0.18f});
                differencesPositions.add(new float[] {0.490f, 0.120f});
                differencesPositions.add(new float[] {0.440f, 0.730f});
                differencesPositions.add(new float[] {0.02f, 0.25f});
                differencesPositions.add(new float[] {0.22f, 0.07f});
                differencesPositions.add(new float[] {0.22f, 0.080f});
                differencesPositions.add(new float[] {0.950f, 0.750f});
                break;
            // Sport picture 7 has only five pairs, the fewest in this table. It is also the
            // picture in the first entry of the stages array in initFirstTimeLevels, so the level
            // with index 0 in stage 1 shows a five-difference picture.
            case 7:
                differencesPositions.add(new float[] {0.42f, 0.93f});
                differencesPositions.add(new float[] {0.060f, 0.51f});
                differencesPositions.add(new float[] {0.21f, 0.100f});
                differencesPositions.add(new float[] {0.390f, 0.370f});
                differencesPositions.add(new float[] {0.440f, 0.200f});
                break;
            // Ten pairs again for sport picture 8.
            case 8:
                differencesPositions.add(new float[] {0.28f, 0.91f});
                differencesPositions.add(new float[] {0.45f, 0.80f});
                differencesPositions.add(new float[] {0.730f, 0.880f});
                differencesPositions.add(new float[] {0.53f, 0.07f});
                differencesPositions.add(new float[] {0.080f, 0.32f});
                differencesPositions.add(new float[] {0.320f, 0.440f});
                differencesPositions.add(new float[] {0.95f, 0.49f});
                differencesPositions.add(new float[] {0.58f, 0.410f});
                differencesPositions.add(new float[] {0.220f, 0.640f});
                differencesPositions.add(new float[] {0.20f, 0.07f});
                break;
            // Sport picture 9 has nine pairs.
            case 9:
                differencesPositions.add(new float[] {0.040f, 0.130f});
                differencesPositions.add(new float[] {0.250f, 0.77f});
                differencesPositions.add(new float[] {0.790f, 0.290f});
                differencesPositions.add(new float[] {0.320f, 0.480f});
                differencesPositions.add(new float[] {0.020f, 0.690f});
                differencesPositions.add(new float[] {0.140f, 0.360f});
                differencesPositions.add(new float[] {0.550f, 0.95f});
                differencesPositions.add(new float[] {0.50f, 0.76f});
                differencesPositions.add(new float[] {0.850f, 0.750f});
                break;
            case 10:
                differencesPositions.add(new float[] {0.72f, 0.40f});
                differencesPositions.add(new float[] {0.83f, 0.87f});
                differencesPositions.add(new float[] {0.830f, 0.650f});
                differencesPositions.add(new float[] {0.21f, 0.830f});
                differencesPositions.add(new float[] {0.48f, 0.12f});
                differencesPositions.add(new float[] {0.12f, 0.11f});
                differencesPositions.add(new float[] {0.910f, 0.650f});
                differencesPositions.add(new float[] {0.390f, 0.910f});
                differencesPositions.add(new float[] {0.88f, 0.110f});
                differencesPositions.add(new float[] {0.950f, 0.440f});
                break;
            // Sport picture 11 has nine pairs.
            case 11:
                differencesPositions.add(new float[] {0.070f, 0.10f});
                differencesPositions.add(new float[] {0.90f, 0.880f});
                differencesPositions.add(new float[] {0.24f, 0.69f});
                differencesPositions.add(new float[] {0.76f, 0.67f});
                differencesPositions.add(new float[] {0.540f, 0.040f});
                differencesPositions.add(new float[] {0.04f, 0.64f});
                differencesPositions.add(new float[] {0.980f, 0.120f});
                differencesPositions.add(new float[] {0.640f, 0.340f});
                differencesPositions.add(new float[] {0.520f, 0.960f});
                break;
            // Sport pictures 12 to 16 each have ten pairs.
            case 12:
                differencesPositions.add(new float[] {0.82f, 0.200f});
                differencesPositions.add(new float[] {0.890f, 0.420f});
                differencesPositions.add(new float[] {0.120f, 0.410f});
                differencesPositions.add(new float[] {0.60f, 0.040f});
                differencesPositions.add(new float[] {0.060f, 0.930f});
                differencesPositions.add(new float[] {0.30f, 0.830f});
                differencesPositions.add(new float[] {0.10f, 0.10f});
                differencesPositions.add(new float[] {0.61f, 0.20f});
                differencesPositions.add(new float[] {0.780f, 0.57f});
                differencesPositions.add(new float[] {0.56f, 0.390f});
                break;
            case 13:
                differencesPositions.add(new float[] {0.96f, 0.42f});
                differencesPositions.add(new float[] {0.890f, 0.520f});
                differencesPositions.add(new float[] {0.05f, 0.220f});
                differencesPositions.add(new float[] {0.050f, 0.550f});
                differencesPositions.add(new float[] {0.010f, 0.47f});
                differencesPositions.add(new float[] {0.77f, 0.62f});
                differencesPositions.add(new float[] {0.890f, 0.94f});
                differencesPositions.add(new float[] {0.51f, 0.76f});
                differencesPositions.add(new float[] {0.28f, 0.810f});
                differencesPositions.add(new float[] {0.76f, 0.140f});
                break;
            case 14:
                differencesPositions.add(new float[] {0.850f, 0.140f});
                differencesPositions.add(new float[] {0.28f, 0.130f});
                differencesPositions.add(new float[] {0.30f, 0.23f});
                differencesPositions.add(new float[] {0.890f, 0.94f});
                differencesPositions.add(new float[] {0.13f, 0.74f});
                differencesPositions.add(new float[] {0.78f, 0.66f});
                differencesPositions.add(new float[] {0.580f, 0.070f});
                differencesPositions.add(new float[] {0.09f, 0.26f});
                differencesPositions.add(new float[] {0.890f, 0.37f});
                differencesPositions.add(new float[] {0.33f, 0.72f});
                break;
            case 15:
                differencesPositions.add(new float[] {0.05f, 0.30f});
                differencesPositions.add(new float[] {0.74f, 0.050f});
                differencesPositions.add(new float[] {0.27f, 0.060f});
                differencesPositions.add(new float[] {0.47f, 0.050f});
                differencesPositions.add(new float[] {0.17f, 0.14f});
                differencesPositions.add(new float[] {0.24f, 0.55f});
                differencesPositions.add(new float[] {0.90f, 0.67f});
                differencesPositions.add(new float[] {0.41f, 0.59f});
                differencesPositions.add(new float[] {0.50f, 0.46f});
                differencesPositions.add(new float[] {0.45f, 0.28f});
                break;
            case 16:
                differencesPositions.add(new float[] {0.06f, 0.95f});
                differencesPositions.add(new float[] {0.94f, 0.76f});
                differencesPositions.add(new float[] {0.91f, 0.90f});
                differencesPositions.add(new float[] {0.16f, 0.17f});
                differencesPositions.add(new float[] {0.550f, 0.39f});
                differencesPositions.add(new float[] {0.40f, 0.01f});
                differencesPositions.add(new float[] {0.09f, 0.49f});
                differencesPositions.add(new float[] {0.760f, 0.220f});
                differencesPositions.add(new float[] {0.87f, 0.110f});
                differencesPositions.add(new float[] {0.14f, 0.71f});
                break;
            // Sport picture 17 has eight pairs.
            case 17:
                differencesPositions.add(new float[] {0.15f, 0.690f});
                differencesPositions.add(new float[] {0.91f, 0.920f});
                differencesPositions.add(new float[] {0.90f, 0.10f});
                differencesPositions.add(new float[] {0.54f, 0.170f});
                differencesPositions.add(new float[] {0.26f, 0.330f});
                differencesPositions.add(new float[] {0.08f, 0.930f});
                differencesPositions.add(new float[] {0.610f, 0.390f});
                differencesPositions.add(new float[] {0.04f, 0.070f});
                break;
            // Sport pictures 18 and 19 each have ten pairs.
            case 18:
                differencesPositions.add(new float[] {0.12f, 0.61f});
                differencesPositions.add(new float[] {0.10f, 0.080f});
                differencesPositions.add(new float[] {0.540f, 0.36f});
                differencesPositions.add(new float[] {0.170f, 0.25f});
                differencesPositions.add(new float[] {0.03f, 0.690f});
                differencesPositions.add(new float[] {0.110f, 0.41f});
                differencesPositions.add(new float[] {0.520f, 0.43f});
                differencesPositions.add(new float[] {0.32f, 0.470f});
                differencesPositions.add(new float[] {0.660f, 0.220f});
                differencesPositions.add(new float[] {0.74f, 0.970f});
                break;
            case 19:
                differencesPositions.add(new float[] {0.170f, 0.7f});
                differencesPositions.add(new float[] {0.390f, 0.92f});
                differencesPositions.add(new float[] {0.57f, 0.50f});
                differencesPositions.add(new float[] {0.15f, 0.550f});
                differencesPositions.add(new float[] {0.10f, 0.10f});
                differencesPositions.add(new float[] {0.91f, 0.410f});
                differencesPositions.add(new float[] {0.87f, 0.250f});
                differencesPositions.add(new float[] {0.10f, 0.350f});
                differencesPositions.add(new float[] {0.940f, 0.940f});
                differencesPositions.add(new float[] {0.67f, 0.560f});
                break;
            // Sport picture 20 has nine pairs, and it is the last sport id seeded in
            // image_categories.
            case 20:
                differencesPositions.add(new float[] {0.56f, 0.730f});
                differencesPositions.add(new float[] {0.25f, 0.96f});
                differencesPositions.add(new float[] {0.54f, 0.29f});
                differencesPositions.add(new float[] {0.82f, 0.14f});
                differencesPositions.add(new float[] {0.64f, 0.88f});
                differencesPositions.add(new float[] {0.40f, 0.460f});
                differencesPositions.add(new float[] {0.06f, 0.480f});
                differencesPositions.add(new float[] {0.36f, 0.070f});
                differencesPositions.add(new float[] {0.930f, 0.670f});
                break;
        }

        // Returns the list built above, which is empty for an id outside 1 to 20.
        return differencesPositions;
    }

    /**
     * Uses the same layout as the nature table, with cases for ids 1 to 10. Any other id returns
     * an empty list.
     */
    private List<float[]> getDifferencesForTechnology(final int image_id){
        List<float[]> differencesPositions = new ArrayList<>();

        switch (image_id) {
            // Technology pictures 1 to 4 each have ten pairs.
            case 1:
                differencesPositions.add(new float[] {0.320f, 0.29f});
                differencesPositions.add(new float[] {0.650f, 0.090f});
                differencesPositions.add(new float[] {0.96f, 0.62f});
                differencesPositions.add(new float[] {0.72f, 0.83f});
                differencesPositions.add(new float[] {0.060f, 0.450f});
                differencesPositions.add(new float[] {0.050f, 0.090f});
                differencesPositions.add(new float[] {0.040f, 0.30f});
                differencesPositions.add(new float[] {0.86f, 0.97f});
                differencesPositions.add(new float[] {0.29f, 0.65f});
                differencesPositions.add(new float[] {0.64f, 0.64f});
                break;
            case 2:
                differencesPositions.add(new float[] {0.170f, 0.49f});
                differencesPositions.add(new float[] {0.55f, 0.66f});
                differencesPositions.add(new float[] {0.84f, 0.51f});
                differencesPositions.add(new float[] {0.660f, 0.77f});
                differencesPositions.add(new float[] {0.71f, 0.72f});
                differencesPositions.add(new float[] {0.44f, 0.85f});
                differencesPositions.add(new float[] {0.35f, 0.29f});
                differencesPositions.add(new float[] {0.50f, 0.57f});
                differencesPositions.add(new float[] {0.62f, 0.050f});
                differencesPositions.add(new float[] {0.30f, 0.70f});
                break;
            case 3:
                differencesPositions.add(new float[] {0.52f, 0.52f});
                differencesPositions.add(new float[] {0.80f, 0.080f});
                differencesPositions.add(new float[] {0.89f, 0.810f});
                differencesPositions.add(new float[] {0.140f, 0.82f});
                differencesPositions.add(new float[] {0.8f, 0.480f});
                differencesPositions.add(new float[] {0.520f, 0.08f});
                differencesPositions.add(new float[] {0.310f, 0.11f});
                differencesPositions.add(new float[] {0.060f, 0.5f});
                differencesPositions.add(new float[] {0.13f, 0.210f});
                differencesPositions.add(new float[] {0.320f, 0.49f});
                break;
            case 4:
                differencesPositions.add(new float[] {0.53f, 0.43f});
                differencesPositions.add(new float[] {0.340f, 0.71f});
                differencesPositions.add(new float[] {0.52f, 0.9f});
                differencesPositions.add(new float[] {0.760f, 0.94f});
                differencesPositions.add(new float[] {0.03f, 0.780f});
                differencesPositions.add(new float[] {0.290f, 0.96f});
                differencesPositions.add(new float[] {0.54f, 0.420f});
                differencesPositions.add(new float[] {0.91f, 0.130f});
                differencesPositions.add(new float[] {0.97f, 0.550f});
                differencesPositions.add(new float[] {0.12f, 0.2f});
                break;
            // Technology picture 5 has nine pairs.
            case 5:
                differencesPositions.add(new float[] {0.11f, 0.76f});
                differencesPositions.add(new float[] {0.96f, 0.680f});
                differencesPositions.add(new float[] {0.78f, 0.440f});
                differencesPositions.add(new float[] {0.51f, 0.440f});
                differencesPositions.add(new float[] {0.68f, 0.190f});
                differencesPositions.add(new float[] {0.48f, 0.83f});
                differencesPositions.add(new float[] {0.22f, 0.38f});
                differencesPositions.add(new float[] {0.30f, 0.79f});
                // .480f is a valid Java float literal equal to 0.480f. The leading zero is
                // optional.
                differencesPositions.add(new float[] {0.94f, .480f});
                break;
            // Technology picture 6 also has nine pairs.
            case 6:
                differencesPositions.add(new float[] {0.110f, 0.960f});
                differencesPositions.add(new float[] {0.5f, 0.630f});
                differencesPositions.add(new float[] {0.86f, 0.490f});
                differencesPositions.add(new float[] {0.570f, 0.23f});
                differencesPositions.add(new float[] {0.230f, 0.77f});
                differencesPositions.add(new float[] {0.9f, 0.190f});
                differencesPositions.add(new float[] {0.950f, 0.920f});
                differencesPositions.add(new float[] {0.56f, 0.370f});
                differencesPositions.add(new float[] {0.050f, 0.53f});
                break;
            // Technology pictures 7 to 10 each have ten pairs.
            case 7:
                differencesPositions.add(new float[] {0.160f, 0.190f});
                differencesPositions.add(new float[] {0.460f, 0.350f});
                differencesPositions.add(new float[] {0.250f, 0.490f});
                differencesPositions.add(new float[] {0.88f, 0.090f});
                differencesPositions.add(new float[] {0.690f, 0.380f});
                differencesPositions.add(new float[] {0.93f, 0.50f});
                differencesPositions.add(new float[] {0.020f, 0.47f});
                differencesPositions.add(new float[] {0.54f, 0.180f});
                differencesPositions.add(new float[] {0.91f, 0.960f});
                differencesPositions.add(new float[] {0.730f, 0.71f});
                break;
            case 8:
                differencesPositions.add(new float[] {0.10f, 0.450f});
                differencesPositions.add(new float[] {0.110f, 0.830f});
                differencesPositions.add(new float[] {0.83f, 0.060f});
                differencesPositions.add(new float[] {0.35f, 0.930f});
                differencesPositions.add(new float[] {0.92f, 0.890f});
                differencesPositions.add(new float[] {0.95f, 0.30f});
                differencesPositions.add(new float[] {0.60f, 0.160f});
                differencesPositions.add(new float[] {0.560f, 0.31f});
                differencesPositions.add(new float[] {0.060f, 0.110f});
                differencesPositions.add(new float[] {0.35f, 0.640f});
                break;
            case 9:
                differencesPositions.add(new float[] {0.42f, 0.920f});
                differencesPositions.add(new float[] {0.080f, 0.90f});
                differencesPositions.add(new float[] {0.080f, 0.10f});
                differencesPositions.add(new float[] {0.980f, 0.85f});
                differencesPositions.add(new float[] {0.42f, 0.410f});
                differencesPositions.add(new float[] {0.720f, 0.90f});
                differencesPositions.add(new float[] {0.710f, 0.170f});
                differencesPositions.add(new float[] {0.53f, 0.510f});
                differencesPositions.add(new float[] {0.560f, 0.81f});
                differencesPositions.add(new float[] {0.045f, 0.580f});
                break;
            case 10:
                differencesPositions.add(new float[] {0.42f, 0.920f});
                differencesPositions.add(new float[] {0.090f, 0.91f});
                differencesPositions.add(new float[] {0.080f, 0.070f});
                differencesPositions.add(new float[] {0.97f, 0.82f});
                differencesPositions.add(new float[] {0.850f, 0.41f});
                differencesPositions.add(new float[] {0.720f, 0.920f});
                differencesPositions.add(new float[] {0.710f, 0.170f});
                differencesPositions.add(new float[] {0.54f, 0.50f});
                differencesPositions.add(new float[] {0.550f, 0.82f});
                differencesPositions.add(new float[] {0.040f, 0.580f});
                break;
        }

        // Returns the list built above, which is empty for an id outside 1 to 10.
        return differencesPositions;
    }

    /**
     * Uses the same layout as the nature table, with cases for ids 1 to 20, which matches the
     * travel range seeded in image_categories. Pair counts here range from five to ten, and an
     * unknown id returns an empty list.
     */
    private List<float[]> getDifferencesForTravel(final int image_id){
        List<float[]> differencesPositions = new ArrayList<>();

        switch (image_id) {
            // Travel pictures 1 to 5 each have ten pairs.
            case 1:
                differencesPositions.add(new float[] {0.09f, 0.940f});
                differencesPositions.add(new float[] {0.18f, 0.70f});
                differencesPositions.add(new float[] {0.820f, 0.920f});
                differencesPositions.add(new float[] {0.640f, 0.24f});
                differencesPositions.add(new float[] {0.23f, 0.310f});
                differencesPositions.add(new float[] {0.69f, 0.490f});
                differencesPositions.add(new float[] {0.950f, 0.260f});
                differencesPositions.add(new float[] {0.075f, 0.320f});
                differencesPositions.add(new float[] {0.10f, 0.190f});
                differencesPositions.add(new float[] {0.530f, 0.630f});
                break;
            case 2:
                differencesPositions.add(new float[] {0.30f, 0.33f});
                differencesPositions.add(new float[] {0.76f, 0.940f});
                differencesPositions.add(new float[] {0.770f, 0.37f});
                differencesPositions.add(new float[] {0.16f, 0.440f});
                differencesPositions.add(new float[] {0.15f, 0.790f});
                differencesPositions.add(new float[] {0.360f, 0.13f});
                differencesPositions.add(new float[] {0.49f, 0.310f});
                differencesPositions.add(new float[] {0.08f, 0.92f});
                differencesPositions.add(new float[] {0.78f, 0.230f});
                differencesPositions.add(new float[] {0.310f, 0.52f});
                break;
            case 3:
                differencesPositions.add(new float[] {0.32f, 0.650f});
                differencesPositions.add(new float[] {0.98f, 0.580f});
                differencesPositions.add(new float[] {0.51f, 0.470f});
                differencesPositions.add(new float[] {0.54f, 0.780f});
                differencesPositions.add(new float[] {0.2f, 0.120f});
                differencesPositions.add(new float[] {0.91f, 0.440f});
                differencesPositions.add(new float[] {0.430f, 0.07f});
                differencesPositions.add(new float[] {0.59f, 0.290f});
                differencesPositions.add(new float[] {0.07f, 0.91f});
                differencesPositions.add(new float[] {0.430f, 0.890f});
                break;
            case 4:
                differencesPositions.add(new float[] {0.17f, 0.330f});
                differencesPositions.add(new float[] {0.83f, 0.320f});
                differencesPositions.add(new float[] {0.830f, 0.82f});
                differencesPositions.add(new float[] {0.15f, 0.690f});
                differencesPositions.add(new float[] {0.52f, 0.34f});
                differencesPositions.add(new float[] {0.17f, 0.050f});
                differencesPositions.add(new float[] {0.620f, 0.94f});
                differencesPositions.add(new float[] {0.050f, 0.91f});
                differencesPositions.add(new float[] {0.94f, 0.960f});
                differencesPositions.add(new float[] {0.47f, 0.620f});
                break;
            case 5:
                differencesPositions.add(new float[] {0.62f, 0.250f});
                differencesPositions.add(new float[] {0.90f, 0.190f});
                differencesPositions.add(new float[] {0.18f, 0.770f});
                differencesPositions.add(new float[] {0.770f, 0.39f});
                differencesPositions.add(new float[] {0.36f, 0.510f});
                differencesPositions.add(new float[] {0.290f, 0.93f});
                differencesPositions.add(new float[] {0.890f, 0.440f});
                differencesPositions.add(new float[] {0.45f, 0.1f});
                differencesPositions.add(new float[] {0.920f, 0.960f});
                differencesPositions.add(new float[] {0.04f, 0.350f});
                break;
            // Travel picture 6 has nine pairs.
            case 6:
                differencesPositions.add(new float[] {0.460f, 0.250f});
                differencesPositions.add(new float[] {0.15f, 0.490f});
                differencesPositions.add(new float[] {0.38f, 0.590f});
                differencesPositions.add(new float[] {0.930f, 0.370f});
                differencesPositions.add(new float[] {0.920f, 0.80f});
                differencesPositions.add(new float[] {0.450f, 0.430f});
                differencesPositions.add(new float[] {0.08f, 0.910f});
                differencesPositions.add(new float[] {0.9f, 0.320f});
                differencesPositions.add(new float[] {0.89f, 0.060f});
                break;
            // Ten pairs for travel picture 7.
            case 7:
                differencesPositions.add(new float[] {0.500f, 0.370f});
                differencesPositions.add(new float[] {0.88f, 0.560f});
                differencesPositions.add(new float[] {0.9f, 0.030f});
                differencesPositions.add(new float[] {0.210f, 0.130f});
                differencesPositions.add(new float[] {0.38f, 0.79f});
                differencesPositions.add(new float[] {0.890f, 0.690f});
                differencesPositions.add(new float[] {0.96f, 0.050f});
                differencesPositions.add(new float[] {0.05f, 0.960f});
                differencesPositions.add(new float[] {0.96f, 0.340f});
                differencesPositions.add(new float[] {0.10f, 0.190f});
                break;
            // Travel picture 8 has eight pairs.
            case 8:
                differencesPositions.add(new float[] {0.08f, 0.920f});
                differencesPositions.add(new float[] {0.310f, 0.590f});
                differencesPositions.add(new float[] {0.370f, 0.260f});
                differencesPositions.add(new float[] {0.520f, 0.76f});
                differencesPositions.add(new float[] {0.65f, 0.090f});
                differencesPositions.add(new float[] {0.910f, 0.73f});
                differencesPositions.add(new float[] {0.62f, 0.420f});
                differencesPositions.add(new float[] {0.87f, 0.450f});
                break;
            // Travel pictures 9 to 16 each have ten pairs.
            case 9:
                differencesPositions.add(new float[] {0.550f, 0.080f});
                differencesPositions.add(new float[] {0.79f, 0.720f});
                differencesPositions.add(new float[] {0.18f, 0.320f});
                differencesPositions.add(new float[] {0.92f, 0.830f});
                differencesPositions.add(new float[] {0.88f, 0.250f});
                differencesPositions.add(new float[] {0.95f, 0.730f});
                differencesPositions.add(new float[] {0.030f, 0.48f});
                differencesPositions.add(new float[] {0.280f, 0.79f});
                differencesPositions.add(new float[] {0.560f, 0.37f});
                differencesPositions.add(new float[] {0.070f, 0.060f});
                break;
            case 10:
                differencesPositions.add(new float[] {0.39f, 0.730f});
                differencesPositions.add(new float[] {0.84f, 0.450f});
                differencesPositions.add(new float[] {0.32f, 0.270f});
                differencesPositions.add(new float[] {0.96f, 0.150f});
                differencesPositions.add(new float[] {0.040f, 0.76f});
                differencesPositions.add(new float[] {0.730f, 0.27f});
                differencesPositions.add(new float[] {0.11f, 0.080f});
                differencesPositions.add(new float[] {0.580f, 0.09f});
                differencesPositions.add(new float[] {0.070f, 0.390f});
                differencesPositions.add(new float[] {0.320f, 0.52f});
                break;
            case 11:
                differencesPositions.add(new float[] {0.76f, 0.210f});
                differencesPositions.add(new float[] {0.120f, 0.28f});
                differencesPositions.add(new float[] {0.35f, 0.640f});
                differencesPositions.add(new float[] {0.83f, 0.90f});
                differencesPositions.add(new float[] {0.70f, 0.590f});
                differencesPositions.add(new float[] {0.370f, 0.79f});
                differencesPositions.add(new float[] {0.790f, 0.460f});
                differencesPositions.add(new float[] {0.37f, 0.310f});
                differencesPositions.add(new float[] {0.06f, 0.63f});
                differencesPositions.add(new float[] {0.43f, 0.540f});
                break;
            case 12:
                differencesPositions.add(new float[] {0.93f, 0.240f});
                differencesPositions.add(new float[] {0.19f, 0.220f});
                differencesPositions.add(new float[] {0.51f, 0.490f});
                differencesPositions.add(new float[] {0.20f, 0.7f});
                differencesPositions.add(new float[] {0.8f, 0.760f});
                differencesPositions.add(new float[] {0.970f, 0.040f});
                differencesPositions.add(new float[] {0.52f, 0.96f});
                differencesPositions.add(new float[] {0.960f, 0.940f});
                differencesPositions.add(new float[] {0.93f, 0.530f});
                differencesPositions.add(new float[] {0.51f, 0.240f});
                break;
            case 13:
                differencesPositions.add(new float[] {0.830f, 0.050f});
                differencesPositions.add(new float[] {0.380f, 0.050f});
                differencesPositions.add(new float[] {0.66f, 0.170f});
                differencesPositions.add(new float[] {0.960f, 0.62f});
                differencesPositions.add(new float[] {0.085f, 0.410f});
                differencesPositions.add(new float[] {0.320f, 0.93f});
                differencesPositions.add(new float[] {0.65f, 0.7f});
                differencesPositions.add(new float[] {0.7f, 0.960f});
                differencesPositions.add(new float[] {0.19f, 0.050f});
                differencesPositions.add(new float[] {0.940f, 0.91f});
                break;
            case 14:
                differencesPositions.add(new float[] {0.82f, 0.16f});
                differencesPositions.add(new float[] {0.27f, 0.4f});
                differencesPositions.add(new float[] {0.16f, 0.13f});
                differencesPositions.add(new float[] {0.890f, 0.95f});
                differencesPositions.add(new float[] {0.05f, 0.9f});
                differencesPositions.add(new float[] {0.890f, 0.62f});
                differencesPositions.add(new float[] {0.53f, 0.42f});
                differencesPositions.add(new float[] {0.08f, 0.070f});
                differencesPositions.add(new float[] {0.79f, 0.020f});
                differencesPositions.add(new float[] {0.180f, 0.65f});
                break;
            case 15:
                differencesPositions.add(new float[] {0.61f, 0.84f});
                differencesPositions.add(new float[] {0.23f, 0.11f});
                differencesPositions.add(new float[] {0.51f, 0.22f});
                differencesPositions.add(new float[] {0.84f, 0.66f});
                differencesPositions.add(new float[] {0.4f, 0.91f});
                differencesPositions.add(new float[] {0.890f, 0.090f});
                differencesPositions.add(new float[] {0.930f, 0.92f});
                differencesPositions.add(new float[] {0.04f, 0.840f});
                differencesPositions.add(new float[] {0.35f, 0.090f});
                differencesPositions.add(new float[] {0.650f, 0.42f});
                break;
            case 16:
                differencesPositions.add(new float[] {0.960f, 0.66f});
                differencesPositions.add(new float[] {0.11f, 0.440f});
                differencesPositions.add(new float[] {0.070f, 0.95f});
                differencesPositions.add(new float[] {0.4f, 0.120f});
                differencesPositions.add(new float[] {0.880f, 0.04f});
                differencesPositions.add(new float[] {0.58f, 0.17f});
                differencesPositions.add(new float[] {0.060f, 0.19f});
                differencesPositions.add(new float[] {0.94f, 0.890f});
                differencesPositions.add(new float[] {0.6f, 0.620f});
                differencesPositions.add(new float[] {0.52f, 0.950f});
                break;
            // Travel picture 17 has only five pairs, the fewest in this table. It is the entry at
            // index 9 of the stages array, so it is the tenth level and belongs to stage 1.
            case 17:
                differencesPositions.add(new float[] {0.84f, 0.91f});
                differencesPositions.add(new float[] {0.860f, 0.36f});
                differencesPositions.add(new float[] {0.22f, 0.090f});
                differencesPositions.add(new float[] {0.58f, 0.42f});
                differencesPositions.add(new float[] {0.090f, 0.930f});
                break;
            // Travel pictures 18 to 20 each have ten pairs.
            case 18:
                differencesPositions.add(new float[] {0.930f, 0.34f});
                differencesPositions.add(new float[] {0.14f, 0.140f});
                differencesPositions.add(new float[] {0.050f, 0.93f});
                differencesPositions.add(new float[] {0.18f, 0.41f});
                differencesPositions.add(new float[] {0.58f, 0.220f});
                differencesPositions.add(new float[] {0.42f, 0.86f});
                differencesPositions.add(new float[] {0.63f, 0.620f});
                differencesPositions.add(new float[] {0.87f, 0.940f});
                differencesPositions.add(new float[] {0.49f, 0.040f});
                differencesPositions.add(new float[] {0.930f, 0.060f});
                break;
            case 19:
                differencesPositions.add(new float[] {0.44f, 0.370f});
                differencesPositions.add(new float[] {0.08f, 0.690f});
                differencesPositions.add(new float[] {0.970f, 0.150f});
                differencesPositions.add(new float[] {0.63f, 0.820f});
                differencesPositions.add(new float[] {0.1f, 0.220f});
                differencesPositions.add(new float[] {0.48f, 0.070f});
                differencesPositions.add(new float[] {0.32f, 0.93f});
                differencesPositions.add(new float[] {0.93f, 0.920f});
                differencesPositions.add(new float[] {0.74f, 0.930f});
                differencesPositions.add(new float[] {0.08f, 0.460f});
                break;
            case 20:
                differencesPositions.add(new float[] {0.84f, 0.05f});
                differencesPositions.add(new float[] {0.250f, 0.24f});
                differencesPositions.add(new float[] {0.69f, 0.78f});
                differencesPositions.add(new float[] {0.160f, 0.53f});
                differencesPositions.add(new float[] {0.060f, 0.83f});
                differencesPositions.add(new float[] {0.96f, 0.95f});
                differencesPositions.add(new float[] {0.96f, 0.33f});
                differencesPositions.add(new float[] {0.410f, 0.78f});
                differencesPositions.add(new float[] {0.62f, 0.97f});
                differencesPositions.add(new float[] {0.41f, 0.97f});
                break;
        }

        // Returns the list built above, which is empty for an id outside 1 to 20.
        return differencesPositions;
    }

    /**
     * Uses the same layout as the nature table, with cases for ids 1 to 20. Every picture has ten
     * pairs except picture 6, which has nine. Ids outside 1 to 20 return an empty list.
     */
    private List<float[]> getDifferencesForArchitecture(final int image_id){
        List<float[]> differencesPositions = new ArrayList<>();

        switch (image_id) {
            // Architecture pictures 1 to 5 each have ten pairs.
            case 1:
                differencesPositions.add(new float[] {0.53f, 0.83f});
                differencesPositions.add(new float[] {0.220f, 0.86f});
                differencesPositions.add(new float[] {0.83f, 0.840f});
                differencesPositions.add(new float[] {0.34f, 0.070f});
                differencesPositions.add(new float[] {0.05f, 0.91f});
                differencesPositions.add(new float[] {0.2f, 0.180f});
                differencesPositions.add(new float[] {0.6f, 0.070f});
                differencesPositions.add(new float[] {0.940f, 0.95f});
                differencesPositions.add(new float[] {0.27f, 0.96f});
                differencesPositions.add(new float[] {0.360f, 0.24f});
                break;
            case 2:
                differencesPositions.add(new float[] {0.08f, 0.080f});
                differencesPositions.add(new float[] {0.73f, 0.75f});
                differencesPositions.add(new float[] {0.560f, 0.25f});
                differencesPositions.add(new float[] {0.77f, 0.070f});
                differencesPositions.add(new float[] {0.95f, 0.59f});
                differencesPositions.add(new float[] {0.290f, 0.460f});
                differencesPositions.add(new float[] {0.920f, 0.92f});
                differencesPositions.add(new float[] {0.09f, 0.92f});
                differencesPositions.add(new float[] {0.190f, 0.6f});
                differencesPositions.add(new float[] {0.580f, 0.620f});
                break;
            case 3:
                differencesPositions.add(new float[] {0.940f, 0.920f});
                differencesPositions.add(new float[] {0.83f, 0.140f});
                differencesPositions.add(new float[] {0.130f, 0.480f});
                differencesPositions.add(new float[] {0.58f, 0.12f});
                differencesPositions.add(new float[] {0.53f, 0.71f});
                differencesPositions.add(new float[] {0.060f, 0.95f});
                differencesPositions.add(new float[] {0.92f, 0.470f});
                differencesPositions.add(new float[] {0.380f, 0.980f});
                differencesPositions.add(new float[] {0.97f, 0.280f});
                differencesPositions.add(new float[] {0.210f, 0.17f});
                break;
            case 4:
                differencesPositions.add(new float[] {0.1f, 0.90f});
                differencesPositions.add(new float[] {0.270f, 0.060f});
                differencesPositions.add(new float[] {0.15f, 0.610f});
                differencesPositions.add(new float[] {0.49f, 0.05f});
                differencesPositions.add(new float[] {0.910f, 0.890f});
                differencesPositions.add(new float[] {0.8f, 0.460f});
                differencesPositions.add(new float[] {0.65f, 0.920f});
                differencesPositions.add(new float[] {0.79f, 0.06f});
                differencesPositions.add(new float[] {0.070f, 0.210f});
                differencesPositions.add(new float[] {0.970f, 0.330f});
                break;
            case 5:
                differencesPositions.add(new float[] {0.070f, 0.920f});
                differencesPositions.add(new float[] {0.53f, 0.100f});
                differencesPositions.add(new float[] {0.540f, 0.470f});
                differencesPositions.add(new float[] {0.070f, 0.10f});
                differencesPositions.add(new float[] {0.940f, 0.920f});
                differencesPositions.add(new float[] {0.52f, 0.970f});
                differencesPositions.add(new float[] {0.930f, 0.380f});
                differencesPositions.add(new float[] {0.69f, 0.51f});
                differencesPositions.add(new float[] {0.96f, 0.080f});
                differencesPositions.add(new float[] {0.26f, 0.040f});
                break;
            // Architecture picture 6 has nine pairs, the only architecture case with fewer than
            // ten.
            case 6:
                differencesPositions.add(new float[] {0.150f, 0.080f});
                differencesPositions.add(new float[] {0.920f, 0.930f});
                differencesPositions.add(new float[] {0.81f, 0.070f});
                differencesPositions.add(new float[] {0.280f, 0.660f});
                differencesPositions.add(new float[] {0.05f, 0.38f});
                differencesPositions.add(new float[] {0.390f, 0.34f});
                differencesPositions.add(new float[] {0.410f, 0.66f});
                differencesPositions.add(new float[] {0.270f, 0.84f});
                differencesPositions.add(new float[] {0.5f, 0.070f});
                break;
            // Architecture pictures 7 to 20 each have ten pairs.
            case 7:
                differencesPositions.add(new float[] {0.820f, 0.47f});
                differencesPositions.add(new float[] {0.330f, 0.090f});
                differencesPositions.add(new float[] {0.10f, 0.080f});
                differencesPositions.add(new float[] {0.070f, 0.920f});
                differencesPositions.add(new float[] {0.060f, 0.65f});
                differencesPositions.add(new float[] {0.950f, 0.890f});
                differencesPositions.add(new float[] {0.370f, 0.860f});
                differencesPositions.add(new float[] {0.05f, 0.350f});
                differencesPositions.add(new float[] {0.6f, 0.920f});
                differencesPositions.add(new float[] {0.75f, 0.110f});
                break;
            case 8:
                differencesPositions.add(new float[] {0.920f, 0.18f});
                differencesPositions.add(new float[] {0.780f, 0.78f});
                differencesPositions.add(new float[] {0.63f, 0.4f});
                differencesPositions.add(new float[] {0.220f, 0.440f});
                differencesPositions.add(new float[] {0.59f, 0.890f});
                differencesPositions.add(new float[] {0.070f, 0.93f});
                differencesPositions.add(new float[] {0.35f, 0.940f});
                differencesPositions.add(new float[] {0.58f, 0.050f});
                differencesPositions.add(new float[] {0.07f, 0.52f});
                differencesPositions.add(new float[] {0.080f, 0.080f});
                break;
            case 9:
                differencesPositions.add(new float[] {0.860f, 0.35f});
                differencesPositions.add(new float[] {0.85f, 0.070f});
                differencesPositions.add(new float[] {0.110f, 0.88f});
                differencesPositions.add(new float[] {0.42f, 0.4f});
                differencesPositions.add(new float[] {0.71f, 0.6f});
                differencesPositions.add(new float[] {0.26f, 0.44f});
                differencesPositions.add(new float[] {0.930f, 0.56f});
                differencesPositions.add(new float[] {0.3f, 0.590f});
                differencesPositions.add(new float[] {0.05f, 0.10f});
                differencesPositions.add(new float[] {0.820f, 0.930f});
                break;
            case 10:
                differencesPositions.add(new float[] {0.18f, 0.690f});
                differencesPositions.add(new float[] {0.930f, 0.890f});
                differencesPositions.add(new float[] {0.73f, 0.110f});
                differencesPositions.add(new float[] {0.56f, 0.71f});
                differencesPositions.add(new float[] {0.56f, 0.54f});
                differencesPositions.add(new float[] {0.340f, 0.150f});
                differencesPositions.add(new float[] {0.070f, 0.79f});
                differencesPositions.add(new float[] {0.39f, 0.940f});
                differencesPositions.add(new float[] {0.89f, 0.610f});
                differencesPositions.add(new float[] {0.060f, 0.15f});
                break;
            case 11:
                differencesPositions.add(new float[] {0.04f, 0.64f});
                differencesPositions.add(new float[] {0.660f, 0.3f});
                differencesPositions.add(new float[] {0.58f, 0.610f});
                differencesPositions.add(new float[] {0.050f, 0.15f});
                differencesPositions.add(new float[] {0.93f, 0.87f});
                differencesPositions.add(new float[] {0.96f, 0.410f});
                differencesPositions.add(new float[] {0.320f, 0.960f});
                differencesPositions.add(new float[] {0.68f, 0.02f});
                differencesPositions.add(new float[] {0.42f, 0.3f});
                differencesPositions.add(new float[] {0.380f, 0.6f});
                break;
            case 12:
                differencesPositions.add(new float[] {0.790f, 0.260f});
                differencesPositions.add(new float[] {0.050f, 0.90f});
                differencesPositions.add(new float[] {0.220f, 0.1f});
                differencesPositions.add(new float[] {0.930f, 0.950f});
                differencesPositions.add(new float[] {0.75f, 0.52f});
                differencesPositions.add(new float[] {0.45f, 0.08f});
                differencesPositions.add(new float[] {0.340f, 0.590f});
                differencesPositions.add(new float[] {0.28f, 0.28f});
                differencesPositions.add(new float[] {0.79f, 0.020f});
                differencesPositions.add(new float[] {0.070f, 0.42f});
                break;
            case 13:
                differencesPositions.add(new float[] {0.76f, 0.050f});
                differencesPositions.add(new float[] {0.76f, 0.95f});
                differencesPositions.add(new float[] {0.41f, 0.5f});
                differencesPositions.add(new float[] {0.64f, 0.71f});
                differencesPositions.add(new float[] {0.06f, 0.89f});
                differencesPositions.add(new float[] {0.3f, 0.27f});
                differencesPositions.add(new float[] {0.42f, 0.03f});
                differencesPositions.add(new float[] {0.050f, 0.32f});
                differencesPositions.add(new float[] {0.89f, 0.360f});
                differencesPositions.add(new float[] {0.08f, 0.09f});
                break;
            case 14:
                differencesPositions.add(new float[] {0.070f, 0.850f});
                differencesPositions.add(new float[] {0.050f, 0.59f});
                differencesPositions.add(new float[] {0.94f, 0.080f});
                differencesPositions.add(new float[] {0.7f, 0.380f});
                differencesPositions.add(new float[] {0.7f, 0.180f});
                differencesPositions.add(new float[] {0.71f, 0.68f});
                differencesPositions.add(new float[] {0.92f, 0.920f});
                differencesPositions.add(new float[] {0.27f, 0.15f});
                differencesPositions.add(new float[] {0.4f, 0.630f});
                differencesPositions.add(new float[] {0.250f, 0.84f});
                break;
            case 15:
                differencesPositions.add(new float[] {0.160f, 0.18f});
                differencesPositions.add(new float[] {0.42f, 0.12f});
                differencesPositions.add(new float[] {0.070f, 0.040f});
                differencesPositions.add(new float[] {0.76f, 0.050f});
                differencesPositions.add(new float[] {0.740f, 0.83f});
                differencesPositions.add(new float[] {0.920f, 0.910f});
                differencesPositions.add(new float[] {0.92f, 0.55f});
                differencesPositions.add(new float[] {0.77f, 0.45f});
                differencesPositions.add(new float[] {0.09f, 0.420f});
                differencesPositions.add(new float[] {0.4f, 0.370f});
                break;
            case 16:
                differencesPositions.add(new float[] {0.12f, 0.180f});
                differencesPositions.add(new float[] {0.58f, 0.9f});
                differencesPositions.add(new float[] {0.75f, 0.480f});
                differencesPositions.add(new float[] {0.880f, 0.610f});
                differencesPositions.add(new float[] {0.440f, 0.52f});
                differencesPositions.add(new float[] {0.640f, 0.290f});
                differencesPositions.add(new float[] {0.790f, 0.06f});
                differencesPositions.add(new float[] {0.930f, 0.920f});
                differencesPositions.add(new float[] {0.03f, 0.92f});
                differencesPositions.add(new float[] {0.340f, 0.13f});
                break;
            case 17:
                differencesPositions.add(new float[] {0.090f, 0.730f});
                differencesPositions.add(new float[] {0.760f, 0.17f});
                differencesPositions.add(new float[] {0.120f, 0.080f});
                differencesPositions.add(new float[] {0.790f, 0.950f});
                differencesPositions.add(new float[] {0.910f, 0.890f});
                differencesPositions.add(new float[] {0.50f, 0.070f});
                differencesPositions.add(new float[] {0.960f, 0.37f});
                differencesPositions.add(new float[] {0.05f, 0.820f});
                differencesPositions.add(new float[] {0.51f, 0.60f});
                differencesPositions.add(new float[] {0.7f, 0.350f});
                break;
            case 18:
                differencesPositions.add(new float[] {0.080f, 0.29f});
                differencesPositions.add(new float[] {0.320f, 0.890f});
                differencesPositions.add(new float[] {0.370f, 0.75f});
                differencesPositions.add(new float[] {0.410f, 0.09f});
                differencesPositions.add(new float[] {0.05f, 0.850f});
                differencesPositions.add(new float[] {0.350f, 0.37f});
                differencesPositions.add(new float[] {0.6f, 0.420f});
                differencesPositions.add(new float[] {0.60f, 0.94f});
                differencesPositions.add(new float[] {0.170f, 0.48f});
                differencesPositions.add(new float[] {0.67f, 0.15f});
                break;
            case 19:
                differencesPositions.add(new float[] {0.59f, 0.10f});
                differencesPositions.add(new float[] {0.160f, 0.080f});
                differencesPositions.add(new float[] {0.190f, 0.910f});
                differencesPositions.add(new float[] {0.970f, 0.8f});
                differencesPositions.add(new float[] {0.2f, 0.620f});
                differencesPositions.add(new float[] {0.440f, 0.52f});
                differencesPositions.add(new float[] {0.05f, 0.90f});
                differencesPositions.add(new float[] {0.59f, 0.840f});
                differencesPositions.add(new float[] {0.940f, 0.060f});
                differencesPositions.add(new float[] {0.73f, 0.30f});
                break;
            // The last architecture case, which matches the upper end of the ids 1 to 20 seeded
            // for this category.
            case 20:
                differencesPositions.add(new float[] {0.080f, 0.74f});
                differencesPositions.add(new float[] {0.290f, 0.65f});
                differencesPositions.add(new float[] {0.950f, 0.980f});
                differencesPositions.add(new float[] {0.410f, 0.97f});
                differencesPositions.add(new float[] {0.85f, 0.180f});
                differencesPositions.add(new float[] {0.17f, 0.120f});
                differencesPositions.add(new float[] {0.670f, 0.860f});
                differencesPositions.add(new float[] {0.860f, 0.51f});
                differencesPositions.add(new float[] {0.080f, 0.980f});
                differencesPositions.add(new float[] {0.760f, 0.83f});
                break;
        }

        // Returns the list built above, which is empty for an id outside 1 to 20.
        return differencesPositions;
    }
}
