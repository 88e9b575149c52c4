/*
 * Describes one level: its id, stage, done flag and the image model it uses. GameManager loads
 * these from the database and writes the done flag back after setDone.
 */
package com.free.android.app.spotthedifference.models;

public class LevelModel {

    private int id;
    private int stage;
    private boolean done;
    private CategoryImageModel categoryImageModel;
    /**
     * Not set by the constructor, so it starts false until setDontCountBonuses is called.
     */
    private boolean dontCountBonuses;

    public LevelModel(int id, int stage, boolean done, CategoryImageModel categoryImageModel) {
        this.id = id;
        this.stage = stage;
        this.done = done;
        this.categoryImageModel = categoryImageModel;
    }

    public int getId() {
        return id;
    }

    public int getStage() {
        return stage;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public CategoryImageModel getCategoryImageModel() {
        return categoryImageModel;
    }

    public void setDontCountBonuses(boolean dontCountBonuses) {
        this.dontCountBonuses = dontCountBonuses;
    }

    public boolean shouldntCountBonuses() {
        return dontCountBonuses;
    }
}
