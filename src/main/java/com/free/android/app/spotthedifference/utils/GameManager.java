/*
 * Loads the image and level data from the database off the UI thread and keeps it in memory behind
 * a shared instance. getCategoryImages starts a chain of AsyncTasks. The chain reads the image
 * models, seeds the tables and reads again if none exist, then groups the models by category,
 * notifies the listener and finally reads the levels. The lists stay null until that chain has
 * run, so lookups such as getCategoriesHolderByCategory and clearAllLevels need it to have
 * finished first. Writes go back through DbHelper: image models on a background task and level
 * models on the calling thread.
 */
package com.free.android.app.spotthedifference.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.free.android.app.spotthedifference.database.DbHelper;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.interfaces.OnCategoryImagesLoadedListener;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.models.CategoryImagesHolderModel;
import com.free.android.app.spotthedifference.models.LevelModel;

import java.util.ArrayList;
import java.util.List;

public class GameManager {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static GameManager instance;
    private List<CategoryImagesHolderModel> categoryImageHolders;
    private List<LevelModel> levelModels;
    private LevelModel currentStoryModel;
    /**
     * Set this before calling getCategoryImages; it is called on the UI thread once the holders
     * are built.
     */
    private OnCategoryImagesLoadedListener onCategoryImagesLoadedListener;
    public final int GAME_TIME = 45000;

    public GameManager() {
    }

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void getCategoryImages(Context context) {
        new CategoryImagesFetcher(context).execute();
    }

    public CategoryImagesHolderModel getCategoriesHolderByCategory(Category category) {
        for (CategoryImagesHolderModel categoryImagesHolder : categoryImageHolders) {
            // Once the holders exist every category has one, so null comes back only for a null
            // category.
            if (categoryImagesHolder.getCategory() == category) {
                return categoryImagesHolder;
            }
        }
        return null;
    }

    public void updateCategoryImageModel(Context context, CategoryImageModel categoryImageModel) {
        new CategoryImagesUpdater(context).execute(categoryImageModel);
    }

    public void updateLevelModel(Context context, LevelModel levelModel) {
        // Unlike image updates, this database write runs on the caller's thread.
        new DbHelper(context).updateLevelModel(levelModel);
    }

    public List<CategoryImagesHolderModel> getCategoryImageHolders() {
        return categoryImageHolders;
    }

    public List<LevelModel> getLevelModels() {
        return levelModels;
    }

    public void setOnCategoryImagesLoadedListener(OnCategoryImagesLoadedListener
                                                          onCategoryImagesLoadedListener) {
        this.onCategoryImagesLoadedListener = onCategoryImagesLoadedListener;
    }

    public LevelModel getCurrentStoryModel() {
        return currentStoryModel;
    }

    public void setCurrentStoryModel(LevelModel currentStoryModel) {
        this.currentStoryModel = currentStoryModel;
    }

    /**
     * Marks every loaded level not done, in memory and in the database, with one write per level
     * on the caller's thread.
     */
    public void clearAllLevels(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        for (LevelModel levelModel : levelModels) {
            levelModel.setDone(false);
            dbHelper.updateLevelModel(levelModel);
        }
    }

    private void createCategoryHolders(List<CategoryImageModel> categoryImageModels) {
        // Holders are built fresh on every call, so a reload replaces the earlier list instead of
        // adding to it.
        CategoryImagesHolderModel natureHolder = new CategoryImagesHolderModel(Category.NATURE);
        CategoryImagesHolderModel sportHolder = new CategoryImagesHolderModel(Category.SPORT);
        CategoryImagesHolderModel techHolder = new CategoryImagesHolderModel(Category.TECHNOLOGY);
        CategoryImagesHolderModel travelHolder = new CategoryImagesHolderModel(Category.TRAVEL);
        CategoryImagesHolderModel architectureHolder = new CategoryImagesHolderModel(Category
                .ARCHITECTURE);
        for (CategoryImageModel categoryImageModel : categoryImageModels) {
            switch (categoryImageModel.getImageCategory()) {
                case NATURE:
                    natureHolder.addImageModel(categoryImageModel);
                    break;
                case SPORT:
                    sportHolder.addImageModel(categoryImageModel);
                    break;
                case TECHNOLOGY:
                    techHolder.addImageModel(categoryImageModel);
                    break;
                case TRAVEL:
                    travelHolder.addImageModel(categoryImageModel);
                    break;
                case ARCHITECTURE:
                    architectureHolder.addImageModel(categoryImageModel);
                    break;
            }
        }

        // The list follows the enum's declaration order, so index c.ordinal() holds category c;
        // for example TRAVEL, ordinal 3, is the fourth holder.
        categoryImageHolders = new ArrayList<>();
        categoryImageHolders.add(natureHolder);
        categoryImageHolders.add(sportHolder);
        categoryImageHolders.add(techHolder);
        categoryImageHolders.add(travelHolder);
        categoryImageHolders.add(architectureHolder);
        // The listener fires before the levels are read, so getLevelModels may still return null
        // inside the callback.
        if (onCategoryImagesLoadedListener != null) {
            onCategoryImagesLoadedListener.onCategoriesLoaded(categoryImageHolders);
        }
    }

    private class CategoryImagesFetcher extends AsyncTask<Void, Void, List<CategoryImageModel>> {
        private Context context;

        public CategoryImagesFetcher(Context context) {
            this.context = context;
        }

        @Override
        protected List<CategoryImageModel> doInBackground(Void... voids) {
            // Runs on a background thread; the result reaches onPostExecute on the UI thread.
            DbHelper dbHelper = new DbHelper(context);
            return dbHelper.getCategoryImageModels();
        }

        @Override
        protected void onPostExecute(List<CategoryImageModel> categoryImageModels) {
            super.onPostExecute(categoryImageModels);
            // A null result stops the chain; an empty one triggers seeding and a second read.
            if (categoryImageModels != null) {
                if (categoryImageModels.isEmpty()) {
                    new CategoryImagesFirstTimeSaver(context).execute();
                } else {
                    createCategoryHolders(categoryImageModels);
                    // Levels are read only after the holders are built, which starts the last step
                    // of the chain.
                    new LevelsImagesFetcher(context).execute();
                }
            }
        }
    }

    private class CategoryImagesFirstTimeSaver extends AsyncTask<Void, Void, Void> {
        private Context context;

        public CategoryImagesFirstTimeSaver(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DbHelper dbHelper = new DbHelper(context);
            // Both tables are seeded in one background pass before the fetch is run again.
            dbHelper.initFirstTimeCategoryImageModels();
            dbHelper.initFirstTimeLevels();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new CategoryImagesFetcher(context).execute();
        }
    }

    private class LevelsImagesFetcher extends AsyncTask<Void, Void, List<LevelModel>> {
        private Context context;

        public LevelsImagesFetcher(Context context) {
            this.context = context;
        }

        @Override
        protected List<LevelModel> doInBackground(Void... voids) {
            DbHelper dbHelper = new DbHelper(context);
            return dbHelper.getLevelModels();
        }

        @Override
        protected void onPostExecute(List<LevelModel> levelModels) {
            super.onPostExecute(levelModels);
            // A null or empty result leaves any previously loaded levels in place.
            if (levelModels == null || levelModels.isEmpty()) {
                return;
            }

            for (LevelModel levelModel : levelModels) {
                Log.d("Spot", "Level model: " + levelModel.getId() + ", stage: " + levelModel
                        .getStage() + ", category: " + levelModel.getCategoryImageModel()
                        .getImageCategory().ordinal());
            }

            // Stores the levels on the shared instance, which is this enclosing object when the
            // manager came from getInstance.
            GameManager.getInstance().levelModels = levelModels;
        }
    }

    private class CategoryImagesUpdater extends AsyncTask<CategoryImageModel, Void, Void> {
        private Context context;

        public CategoryImagesUpdater(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(CategoryImageModel... params) {
            DbHelper dbHelper = new DbHelper(context);
            // Only the first model passed is written, and the task reports nothing back when it is
            // done.
            dbHelper.updateCategoryImageModel(params[0]);
            return null;
        }
    }


}
