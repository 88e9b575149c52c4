/*
 * Groups the image models of one category in insertion order; the gallery adapter indexes this
 * list by grid position.
 */
package com.free.android.app.spotthedifference.models;

import com.free.android.app.spotthedifference.enums.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryImagesHolderModel {
    private Category category;
    private List<CategoryImageModel> categoryImageModels;

    public CategoryImagesHolderModel(Category category) {
        this.category = category;
        categoryImageModels = new ArrayList<>();
    }

    /**
     * Keeps the caller's list as given, so addImageModel appends to it and the caller sees the
     * additions.
     */
    public CategoryImagesHolderModel(Category category, List<CategoryImageModel>
            categoryImageModels) {
        this.category = category;
        this.categoryImageModels = categoryImageModels;
    }

    public void addImageModel(CategoryImageModel categoryImageModel) {
        categoryImageModels.add(categoryImageModel);
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CategoryImageModel> getCategoryImageModels() {
        return categoryImageModels;
    }
}
