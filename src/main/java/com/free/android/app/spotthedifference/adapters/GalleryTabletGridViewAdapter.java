/*
 * Fills a grid with one card per drawable of a single category and marks each card from the game's
 * saved progress. getView reuses card views through a ViewHolder kept in the view tag. It then
 * asks the GameManager singleton for this category's holder and reads the image model at the same
 * position. A completed image shows the completed marker, otherwise a viewed one shows the viewed
 * marker, otherwise the drawable gets a sepia tint. The drawable array must be in the same order
 * as the holder's model list, and the categories must be loaded before the grid is drawn.
 */
package com.free.android.app.spotthedifference.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.models.CategoryImagesHolderModel;
import com.free.android.app.spotthedifference.utils.GameManager;

public class GalleryTabletGridViewAdapter extends BaseAdapter {

    private Context context;
    private Drawable imagesArray[];
    private Category category;

    public GalleryTabletGridViewAdapter(Context context, Drawable imagesArray[], Category category) {
        this.context = context;
        this.imagesArray = imagesArray;
        this.category = category;
    }

    @Override
    public int getCount() {
        // The grid size comes from the drawable array, not from the model list, so the model list
        // needs at least as many entries as there are drawables.
        return imagesArray.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Card state is set each time a card is shown, on a new card or a recycled one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_image_card_tablet, parent,
                    false);
            holder = new ViewHolder();
            holder.cardImageView = (ImageView) view.findViewById(R.id.gallery_image_card_img);
            holder.cardCompletedView = (ImageView) view.findViewById(R.id
                    .gallery_image_card_completed_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // A recycled card drops the marker of the image it showed before.
            holder.cardCompletedView.setVisibility(View.GONE);
            view.findViewById(R.id.gallery_image_card_viewed_img).setVisibility(View.GONE);
        }
        CategoryImagesHolderModel categoryImagesHolderModel = GameManager.getInstance()
                .getCategoriesHolderByCategory(category);
        // Completed wins over viewed when both flags are set, because the branches are tested in
        // this order.
        if (categoryImagesHolderModel.getCategoryImageModels().get(position)
                .isImageCompleted()) {
            markImageCompleted((RelativeLayout) view);
        } else if (categoryImagesHolderModel.getCategoryImageModels()
                .get(position).isImageViewed()) {
            markImageAsViewed((RelativeLayout) view);
        } else {
            // Only fresh cards are tinted. This path takes the position because the tint goes on
            // the drawable itself rather than on the card view.
            markImageAsFresh(position);
        }
        holder.cardImageView.setImageDrawable(imagesArray[position]);
        return view;
    }

    @SuppressWarnings("deprecation")
    private void setSepiaColorFilter(Drawable image) {
        if (image == null) {
            return;
        }
        ColorMatrix matrixA = new ColorMatrix();
        // Saturation 0 turns the image gray first. The scale then keeps red, cuts green to 0.88
        // and blue to 0.75, and leaves alpha alone.
        matrixA.setSaturation(0);

        ColorMatrix matrixB = new ColorMatrix();
        matrixB.setScale(1f, .88f, .75f, 1f);
        // setConcat(B, A) gives B times A, so the gray step is applied before the tint; a gray
        // pixel 200,200,200 becomes 200,176,150.
        matrixA.setConcat(matrixB, matrixA);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrixA);
        image.setColorFilter(filter);
    }

    private void markImageAsFresh(int position) {
        setSepiaColorFilter(imagesArray[position]);
    }

    private void markImageAsViewed(RelativeLayout categoryItemRl) {
        View viewedImg = categoryItemRl.findViewById(R.id
                .gallery_image_card_viewed_img);
        viewedImg.setVisibility(View.VISIBLE);
    }

    private void markImageCompleted(RelativeLayout categoryItemRl) {
        View completedImg = categoryItemRl
                .findViewById(R.id.gallery_image_card_completed_img);
        completedImg.setVisibility(View.VISIBLE);
    }

    /**
     * Caches the two image views so a recycled card skips findViewById. The viewed marker is not
     * cached and is looked up on each call.
     */
    private class ViewHolder {
        ImageView cardImageView;
        ImageView cardCompletedView;
    }
}
