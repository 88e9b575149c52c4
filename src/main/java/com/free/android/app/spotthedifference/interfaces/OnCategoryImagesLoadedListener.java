package com.free.android.app.spotthedifference.interfaces;

import com.free.android.app.spotthedifference.models.CategoryImagesHolderModel;

import java.util.List;

/**
 * Listener to notify the fetching has been complete
 */
public interface OnCategoryImagesLoadedListener {
    /**
     * Called on the main thread. Holders come in the order NATURE, SPORT, TECHNOLOGY, TRAVEL,
     * ARCHITECTURE.
     */
    void onCategoriesLoaded(List<CategoryImagesHolderModel> categoryImagesHolders);
}
