/*
 * Holds one image's id, category, viewed and completed flags and the positions of its differences.
 * GameManager groups these by category, and the gallery adapter reads the two flags to pick a
 * card's look. GameManager.updateCategoryImageModel writes a changed model back to the database.
 */
package com.free.android.app.spotthedifference.models;

import com.free.android.app.spotthedifference.enums.Category;

import java.util.List;

public class CategoryImageModel {
    private int imageId;
    private Category imageCategory;
    /**
     * Both flags may be true; the gallery treats completed as taking precedence over viewed.
     */
    private boolean imageViewed;
    private boolean imageCompleted;
    /**
     * Set only by the constructor; the getter hands out this same list.
     */
    private List<float[]> differencesPositions;

    public CategoryImageModel(int imageId, Category imageCategory, boolean imageViewed, boolean
            imageCompleted, List<float[]> differencesPositions) {
        this.imageId = imageId;
        this.imageCategory = imageCategory;
        this.imageViewed = imageViewed;
        this.imageCompleted = imageCompleted;
        this.differencesPositions = differencesPositions;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageCategory(Category imageCategory) {
        this.imageCategory = imageCategory;
    }

    public Category getImageCategory() {
        return imageCategory;
    }

    public void setImageViewed(boolean imageViewed) {
        this.imageViewed = imageViewed;
    }

    public boolean isImageViewed() {
        return imageViewed;
    }

    public void setImageCompleted(boolean imageCompleted) {
        this.imageCompleted = imageCompleted;
    }

    public boolean isImageCompleted() {
        return imageCompleted;
    }

    public List<float[]> getDifferencesPositions() {
        return differencesPositions;
    }
}
