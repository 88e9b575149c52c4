/*
 * Shows the pictures of one category, taken from the "category" intent extra. Phones get a
 * swipeable pager of cards and tablets get a grid, chosen by the is_tablet boolean resource.
 * Pictures are decoded from assets into imagesArray, whose index is also the index into the
 * category's image models held by GameManager and the "image" extra sent to GameActivity. Until
 * GameManager has loaded its category holders, a progress bar hides the content;
 * onCategoriesLoaded and the global-layout listeners finish the setup once they arrive. Tapping
 * the centred card or a grid cell plays a scale animation, marks the picture viewed and opens
 * GameActivity; onResume rebuilds the pager or grid so that coming back shows the updated
 * progress.
 */
package com.free.android.app.spotthedifference.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.adapters.GalleryTabletGridViewAdapter;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.enums.GameMode;
import com.free.android.app.spotthedifference.interfaces.OnCategoryImagesLoadedListener;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.models.CategoryImagesHolderModel;
import com.free.android.app.spotthedifference.utils.GameManager;
import com.free.android.app.spotthedifference.views.CustomFontTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Acts as its own page-change listener for the pager, click listener for both arrow buttons, and
 * GameManager callback for loaded categories.
 */
public class GalleryActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        OnCategoryImagesLoadedListener
{
    private TextView   galleryNameTv;
    private TextView   galleryCompletedTv;
    private Button     arrowLeftBtn;
    private Button     arrowRightBtn;
    /**
     * Read from the intent in initImagesArray; it drives the title, the asset folder and which
     * GameManager holder is consulted.
     */
    private Category   category;
    /**
     * Set once in initWidgets; when true, galleryPager stays null and the arrow buttons are
     * hidden.
     */
    private boolean    isTablet;
    /**
     * False until the end of the first onResume, so the rebuild in onResume runs only on later
     * resumes, after returning from another activity.
     */
    private boolean    wasFirstResume;
    /**
     * One drawable per picture; index i is page i, grid cell i, and item i of the category's
     * CategoryImageModel list.
     */
    private Drawable   imagesArray[];
    private ProgressBar progressBar;

    private ViewPager    galleryPager;
    private CardsPagerAdapter cardsPagerAdapter;

    private GridView             galleryTabletGridView;
    private GalleryTabletGridViewAdapter galleryTabletGridViewAdapter;

    /**
     * Position of the last picture opened; defaults to 0, and onResume scrolls the rebuilt pager
     * back to it.
     */
    private int selectedPosition;

    /**
     * Scale of the side cards; the 1/3 gap to MAX_SCALE matches the division by 3 in
     * onPageScrolled, so a full swipe moves a card exactly between the two scales.
     */
    private final float MIN_SCALE = 0.6666666F;
    private final float MAX_SCALE = 1.0F;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        // initImagesArray assigns category as its first step, and initWidgets needs it for the
        // title, so it must run first; category is set even if a later asset read throws.
        try {
            initImagesArray();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        initWidgets();
        // Registered after the widgets exist, since onCategoriesLoaded touches the progress bar
        // and the text views.
        GameManager.getInstance().setOnCategoryImagesLoadedListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.gallery_arrow_left_btn:
                previousAction();
                break;
            case R.id.gallery_arrow_right_btn:
                nextAction();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // the first resume is skipped, the widgets were just set up in onCreate
        if (wasFirstResume)
            if (!isTablet) {
                try {
                    initImagesArray();
                    // A new adapter resets isDefaultItemSelected and uses freshly decoded
                    // drawables, so cards reflect any completed or viewed state changed during the
                    // game.
                    cardsPagerAdapter = new CardsPagerAdapter();
                    galleryPager.setAdapter(cardsPagerAdapter);
                    // Same pager setup as the layout listener in initWidgets; by a later resume
                    // the pager has been laid out, so its width is available here.
                    galleryPager.setPageMargin(-(galleryPager.getWidth() / 3));
                    galleryPager.setOffscreenPageLimit(3);
                    galleryPager.setOnPageChangeListener(this);
                    updateCategoriesInfo();
                    // Jumps without animation to the card opened last.
                    galleryPager.setCurrentItem(selectedPosition, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    initImagesArray();
                    // The tablet path swaps in a new grid adapter over the new drawables; the
                    // column width set earlier stays on the GridView.
                    galleryTabletGridViewAdapter = new GalleryTabletGridViewAdapter(this, imagesArray, category);
                    galleryTabletGridView.setAdapter(galleryTabletGridViewAdapter);
                    updateCategoriesInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        wasFirstResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in onCreate.
        GameManager.getInstance().setOnCategoryImagesLoadedListener(null);
    }

    @Override
    public void onCategoriesLoaded(List<CategoryImagesHolderModel> categoryImagesHolderModels)
    {
        // The loader is visible only if initWidgets found no holders; otherwise the completed
        // count was already shown and nothing more is needed.
        if (progressBar.getVisibility() == View.VISIBLE) {
            hideLoader();
            updateCategoriesInfo();
        }
    }

    private void initImagesArray () throws IOException
    {
        // The Category enum is read from the "category" extra; the same key is passed on to
        // GameActivity.
        category = (Category) getIntent().getSerializableExtra("category");

        // Each branch decodes its category's pictures in order: 18 for nature, 20 for sport, 9 for
        // technology, 20 for travel and 20 for architecture, so imagesArray.length and the page
        // count differ by category.
        switch (category)
        {
            case NATURE:
                imagesArray = new Drawable[]{
                        getAssetImage("nature", "nature_1"),
                        getAssetImage("nature", "nature_2"),
                        getAssetImage("nature", "nature_3"),
                        getAssetImage("nature", "nature_4"),
                        getAssetImage("nature", "nature_5"),
                        getAssetImage("nature", "nature_6"),
                        getAssetImage("nature", "nature_7"),
                        getAssetImage("nature", "nature_8"),
                        getAssetImage("nature", "nature_9"),
                        getAssetImage("nature", "nature_10"),
                        getAssetImage("nature", "nature_11"),
                        getAssetImage("nature", "nature_12"),
                        getAssetImage("nature", "nature_13"),
                        getAssetImage("nature", "nature_14"),
                        getAssetImage("nature", "nature_15"),
                        getAssetImage("nature", "nature_16"),
                        getAssetImage("nature", "nature_17"),
                        getAssetImage("nature", "nature_18")
                };
                break;
            case SPORT:
                imagesArray = new Drawable[]{ 
                        getAssetImage("sport", "sport_1"),
                        getAssetImage("sport", "sport_2"),
                        getAssetImage("sport", "sport_3"),
                        getAssetImage("sport", "sport_4"),
                        getAssetImage("sport", "sport_5"),
                        getAssetImage("sport", "sport_6"),
                        getAssetImage("sport", "sport_7"),
                        getAssetImage("sport", "sport_8"),
                        getAssetImage("sport", "sport_9"),
                        getAssetImage("sport", "sport_10"),
                        getAssetImage("sport", "sport_11"),
                        getAssetImage("sport", "sport_12"),
                        getAssetImage("sport", "sport_13"),
                        getAssetImage("sport", "sport_14"),
                        getAssetImage("sport", "sport_15"),
                        getAssetImage("sport", "sport_16"),
                        getAssetImage("sport", "sport_17"),
                        getAssetImage("sport", "sport_18"),
                        getAssetImage("sport", "sport_19"),
                        getAssetImage("sport", "sport_20")
                };
                break;
            case TECHNOLOGY:
                imagesArray = new Drawable[]{ 
                        getAssetImage("technology", "technology_1"),
                        getAssetImage("technology", "technology_2"),
                        getAssetImage("technology", "technology_3"),
                        getAssetImage("technology", "technology_4"),
                        getAssetImage("technology", "technology_5"),
                        getAssetImage("technology", "technology_6"),
                        getAssetImage("technology", "technology_7"),
                        getAssetImage("technology", "technology_8"),
                        getAssetImage("technology", "technology_9")
                };
                break;
            case TRAVEL:
                imagesArray = new Drawable[]{ 
                        getAssetImage("travel", "travel_1"),
                        getAssetImage("travel", "travel_2"),
                        getAssetImage("travel", "travel_3"),
                        getAssetImage("travel", "travel_4"),
                        getAssetImage("travel", "travel_5"),
                        getAssetImage("travel", "travel_6"),
                        getAssetImage("travel", "travel_7"),
                        getAssetImage("travel", "travel_8"),
                        getAssetImage("travel", "travel_9"),
                        getAssetImage("travel", "travel_10"),
                        getAssetImage("travel", "travel_11"),
                        getAssetImage("travel", "travel_12"),
                        getAssetImage("travel", "travel_13"),
                        getAssetImage("travel", "travel_14"),
                        getAssetImage("travel", "travel_15"),
                        getAssetImage("travel", "travel_16"),
                        getAssetImage("travel", "travel_17"),
                        getAssetImage("travel", "travel_18"),
                        getAssetImage("travel", "travel_19"),
                        getAssetImage("travel", "travel_20")
                };
                break;
            case ARCHITECTURE:
                imagesArray = new Drawable[]{
                        getAssetImage("architecture", "architecture_1"),
                        getAssetImage("architecture", "architecture_2"),
                        getAssetImage("architecture", "architecture_3"),
                        getAssetImage("architecture", "architecture_4"),
                        getAssetImage("architecture", "architecture_5"),
                        getAssetImage("architecture", "architecture_6"),
                        getAssetImage("architecture", "architecture_7"),
                        getAssetImage("architecture", "architecture_8"),
                        getAssetImage("architecture", "architecture_9"),
                        getAssetImage("architecture", "architecture_10"),
                        getAssetImage("architecture", "architecture_11"),
                        getAssetImage("architecture", "architecture_12"),
                        getAssetImage("architecture", "architecture_13"),
                        getAssetImage("architecture", "architecture_14"),
                        getAssetImage("architecture", "architecture_15"),
                        getAssetImage("architecture", "architecture_16"),
                        getAssetImage("architecture", "architecture_17"),
                        getAssetImage("architecture", "architecture_18"),
                        getAssetImage("architecture", "architecture_19"),
                        getAssetImage("architecture", "architecture_20")
                };
                break;
        }
    }

    /**
     * Builds the asset path drawable/<folder>/<imageName>.jpg; for example, ("sport", "sport_4")
     * opens drawable/sport/sport_4.jpg, which is then decoded at full resolution.
     */
    private Drawable getAssetImage (String folder, String imageName) throws IOException {
        AssetManager assetManager = getResources().getAssets();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(assetManager.open("drawable/" +
                folder + "/" + imageName + ".jpg"));

        Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
        // The stream is closed once decoding has consumed it; an IOException from open propagates
        // to the try blocks in onCreate and onResume.
        bufferedInputStream.close();

        return new BitmapDrawable(getResources(), bitmap);
    }

    private void initWidgets ()
    {
        // get isTablet value from boolean resources
        isTablet = getResources().getBoolean(R.bool.is_tablet);

        progressBar       = (ProgressBar) findViewById(R.id.gallery_progress_bar);
        galleryNameTv = (CustomFontTextView) findViewById(R.id.gallery_name_tv);
        galleryCompletedTv = (CustomFontTextView) findViewById(R.id.gallery_completed_tv);
        
        // Only the title is set here; category must already be assigned by initImagesArray.
        switch (category)
        {
            case NATURE:
                galleryNameTv.setText(getString(R.string.nature));
                break;
            case SPORT:
                galleryNameTv.setText(getString(R.string.sport));
                break;
            case TECHNOLOGY:
                galleryNameTv.setText(getString(R.string.technology));
                break;
            case TRAVEL:
                galleryNameTv.setText(getString(R.string.travel));
                break;
            case ARCHITECTURE:
                galleryNameTv.setText(getString(R.string.architecture));
                break;
        }

        arrowLeftBtn = (Button) findViewById(R.id.gallery_arrow_left_btn);
        arrowLeftBtn.setOnClickListener(this);
        arrowRightBtn = (Button) findViewById(R.id.gallery_arrow_right_btn);
        arrowRightBtn.setOnClickListener(this);

        // Phones use a pager of cards; tablets hide the arrows and use a grid instead.
        if (!isTablet)
        {
            galleryPager = (ViewPager) findViewById(R.id.gallery_pager);

            // Setup waits for layout because the negative page margin depends on the pager's
            // measured width.
            galleryPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout()
                {
                    // The cards read the loaded categories; until then the loader shows, and the
                    // layout after onCategoriesLoaded comes back here.
                    if (GameManager.getInstance().getCategoryImageHolders() == null)
                        return;
                    // The listener removes itself so the adapter is built only once; the removal
                    // method was renamed in Jelly Bean, hence the version check.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        galleryPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        galleryPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // initialize cards pager adapter and set to cards pager
                    cardsPagerAdapter = new CardsPagerAdapter();
                    galleryPager.setAdapter(cardsPagerAdapter);
                    // With a 900 px wide pager the margin is -300 px, pulling neighbouring pages
                    // 300 px into view so side cards show beside the centre one.
                    galleryPager.setPageMargin(-(galleryPager.getWidth() / 3));
                    // Keeps three pages on each side alive, so the overlapping neighbours stay
                    // drawn and can be scaled in onPageScrolled.
                    galleryPager.setOffscreenPageLimit(3);
                    galleryPager.setOnPageChangeListener(GalleryActivity.this);

                }
            });

            // if still haven't loaded categories
            if (GameManager.getInstance().getCategoryImageHolders() == null)
                showLoader();
            else
                updateCategoriesInfo();
        }
        else
        {
            // The grid shows all pictures at once, so the arrow buttons have no role on tablets.
            arrowRightBtn.setVisibility(View.GONE);
            arrowLeftBtn.setVisibility(View.GONE);

            galleryTabletGridView = (GridView) findViewById(R.id.gallery_grid_view);

            galleryTabletGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout()
                {
                    // Like the phone listener, this waits for loaded holders before building the
                    // adapter.
                    if (GameManager.getInstance().getCategoryImageHolders() == null)
                        return;
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        galleryTabletGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        galleryTabletGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // column width is half of the grid height
                    galleryTabletGridView.setColumnWidth(galleryTabletGridView.getHeight() / 2);
                    galleryTabletGridViewAdapter = new GalleryTabletGridViewAdapter(GalleryActivity.this, imagesArray, category);
                    galleryTabletGridView.setAdapter(galleryTabletGridViewAdapter);
                }
            });

            // The scale animation plays to its end before the game starts, so the tap feedback
            // stays visible.
            galleryTabletGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
                {
                    // Passing true makes the set's interpolator shared by both child animations;
                    // their timing comes from the anim resources, and fillAfter keeps their end
                    // state.
                    AnimationSet animation = new AnimationSet(true);

                    Animation animCardScaleDownAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_down_anim);
                    animCardScaleDownAnimation.setFillAfter(true);

                    Animation animCardScaleUpAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_up_anim);
                    animCardScaleUpAnimation.setFillAfter(true);

                    animation.addAnimation(animCardScaleDownAnimation);
                    animation.addAnimation(animCardScaleUpAnimation);

                    animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // position is the grid cell index, which is the same as the
                            // imagesArray index.
                            startGameWithImage (position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });

                    view.startAnimation(animation);
                }
            });

            // if still haven't loaded categories
            if (GameManager.getInstance().getCategoryImageHolders() == null)
                showLoader();
            else
                updateCategoriesInfo();
        }

        // A failure while loading the ad is only logged and does not stop the gallery from
        // working.
        try {
            AdView adView = (AdView) findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the completed models in this category's holder; for example, 3 of 20 completed shows
     * the completed string followed by " 3/20". It relies on GameManager already holding this
     * category's models.
     */
    private void updateCategoriesInfo ()
    {
        int imagesCompleted = 0;

        CategoryImagesHolderModel categoryImagesHolderModel = GameManager.getInstance().getCategoriesHolderByCategory(category);

        for (CategoryImageModel categoryImageModel : categoryImagesHolderModel.getCategoryImageModels())
            if (categoryImageModel.isImageCompleted())
                imagesCompleted ++;

        galleryCompletedTv.setText(getString(R.string.completed)
                + " " + imagesCompleted + "/" + categoryImagesHolderModel.getCategoryImageModels().size());
    }

    /**
     * galleryPager is null on tablets because it is only looked up on the phone path; there the
     * grid stays as it is and only the text and arrows are hidden.
     */
    private void showLoader ()
    {
        if (galleryPager != null)
            galleryPager.setVisibility(View.INVISIBLE);

        arrowLeftBtn.setVisibility(View.INVISIBLE);
        arrowRightBtn.setVisibility(View.INVISIBLE);
        galleryCompletedTv.setVisibility(View.INVISIBLE);
        galleryNameTv.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showLoader, but the progress bar becomes GONE rather than INVISIBLE, so it no
     * longer takes layout space.
     */
    private void hideLoader ()
    {
        if (galleryPager != null)
            galleryPager.setVisibility(View.VISIBLE);

        // arrows stay hidden on tablets, there is no pager to move
        if (!isTablet)
        {
            arrowLeftBtn.setVisibility(View.VISIBLE);
            arrowRightBtn.setVisibility(View.VISIBLE);
        }
        galleryCompletedTv.setVisibility(View.VISIBLE);
        galleryNameTv.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }
    
    /**
     * Keeps the pager from moving below index 0; this runs only from the arrow buttons, which are
     * hidden on tablets.
     */
    private void previousAction ()
    {
        if (galleryPager.getCurrentItem() != 0)
            galleryPager.setCurrentItem(galleryPager.getCurrentItem() - 1);
    }

    /**
     * For example, with 9 technology pictures the last index is 8, and pressing next there does
     * nothing.
     */
    private void nextAction ()
    {
        if (galleryPager.getCurrentItem() != imagesArray.length - 1)
            galleryPager.setCurrentItem(galleryPager.getCurrentItem() + 1);
    }

    /**
     * Tints the drawable brownish-grey. Saturation 0 first makes it grey, then red, green and blue
     * are scaled by 1, 0.88 and 0.75; setConcat(filter, sepia) multiplies filter by sepia, so the
     * grey step applies before the tint.
     */
    private void setSepiaColorFilter (Drawable drawable)
    {
        if (drawable == null)
            return;

        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0.0F);

        ColorMatrix filter = new ColorMatrix();
        filter.setScale(1.0F, 0.88F, 0.75F, 1.0F);

        sepia.setConcat(filter, sepia);

        // The filter sits on the drawable itself, so it lasts until initImagesArray decodes a new
        // drawable for that slot.
        drawable.setColorFilter(new ColorMatrixColorFilter(sepia));
    }

    /**
     * Each page is one card view inflated from gallery_image_card, and that view also serves as
     * the page key.
     */
    private class CardsPagerAdapter extends PagerAdapter
    {
        /**
         * Only the first card this adapter creates starts at MAX_SCALE; every later card starts at
         * MIN_SCALE and is rescaled while scrolling.
         */
        boolean isDefaultItemSelected = false;

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            final RelativeLayout cardView = (RelativeLayout) View.inflate(container.getContext(),
                    R.layout.gallery_image_card, null);
            ImageView cardImg = (ImageView) cardView.findViewById(R.id.gallery_image_card_img);

            CategoryImagesHolderModel categoryImagesHolderModel = GameManager.getInstance().getCategoriesHolderByCategory(category);
            // Card state comes from the model at the same position: completed takes precedence
            // over viewed, and a picture that is neither gets the sepia filter.
            if (categoryImagesHolderModel.getCategoryImageModels().get(position).isImageCompleted())
                markImageCompleted (cardView);
            else if (categoryImagesHolderModel.getCategoryImageModels().get(position).isImageViewed())
                markImageAsViewed (cardView);
            else
                markImageAsFresh(position);

            cardImg.setImageDrawable(imagesArray[position]);
            // The tag is the page index that onPageScrolled compares against to find which cards
            // to scale.
            cardView.setTag(position);

            if (!isDefaultItemSelected)
            {
                // the first created card starts at full size
                cardView.setScaleX(MAX_SCALE);
                cardView.setScaleY(MAX_SCALE);

                isDefaultItemSelected = true;
            }
            else
            {
                cardView.setScaleX(MIN_SCALE);
                cardView.setScaleY(MIN_SCALE);
            }

            // Returns false so the touch is not consumed and the click listener below still fires.
            cardView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    return false;
                }
            });

            cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Tapping the centred card opens it after the animation; tapping a side card
                    // only scrolls it to the centre.
                    if (position == galleryPager.getCurrentItem())
                    {
                        AnimationSet animation = new AnimationSet(true);

                        Animation animCardScaleDownAnimation = AnimationUtils.loadAnimation(getBaseContext(),    R.anim.scale_down_anim);
                        animCardScaleDownAnimation.setFillAfter(true);

                        Animation animCardScaleUpAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_up_anim);
                        animCardScaleUpAnimation.setFillAfter(true);

                        animation.addAnimation(animCardScaleDownAnimation);
                        animation.addAnimation(animCardScaleUpAnimation);

                        animation.setAnimationListener(new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                startGameWithImage (position);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {
                            }
                        });

                        cardView.startAnimation(animation);
                    } else
                        galleryPager.setCurrentItem(position, true);
                }
            });

            // The pager expects instantiateItem to add the view to the container itself.
            container.addView(cardView);

            return cardView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes a card the pager no longer keeps within its offscreen limit.
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            // The page count follows the category, for example 9 pages for technology.
            return imagesArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Keys are the card views themselves, as returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * Unlike the other two markers, this changes the drawable rather than revealing an overlay
     * inside the card.
     */
    private void markImageAsFresh (int position)
    {
        setSepiaColorFilter (imagesArray[position]);
    }

    private void markImageAsViewed (RelativeLayout cardView)
    {
        cardView.findViewById(R.id.gallery_image_card_viewed_img).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the completed overlay; instantiateItem chooses this over the viewed overlay when both
     * flags are set.
     */
    private void markImageCompleted (RelativeLayout cardView)
    {
        cardView.findViewById(R.id.gallery_image_card_completed_img).setVisibility(View.VISIBLE);
    }

    /**
     * Marks the picture viewed in memory and hands the same model to
     * GameManager.updateCategoryImageModel, then opens GameActivity. selectedPosition is stored
     * last so onResume can return the pager to this card.
     */
    private void startGameWithImage (int position)
    {
        CategoryImagesHolderModel categoryImagesHolderModel = GameManager.getInstance().getCategoriesHolderByCategory(category);

        categoryImagesHolderModel.getCategoryImageModels().get(position).setImageViewed(true);
        GameManager.getInstance().updateCategoryImageModel(this,
                GameManager.getInstance().getCategoriesHolderByCategory(category).getCategoryImageModels().get(position));

        Intent galleryIntent = new Intent(GalleryActivity.this, GameActivity.class);
        // GameActivity receives the category mode, the category and, under "image", the picture's
        // index within the category.
        galleryIntent.putExtra("game_mode", GameMode.CATEGORY);
        galleryIntent.putExtra("category", category);
        galleryIntent.putExtra("image", position);
        startActivity(galleryIntent);

        selectedPosition = position;
    }

    /**
     * position is the left page of the two on screen, and positionOffset runs from 0 to 1 toward
     * the next page. The left card shrinks from 1 to 2/3 while the right card grows from 2/3 to 1;
     * at an offset of 0.5 both are 1 - 0.5/3 ≈ 0.833.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // scale pages when has scroll
        for (int i = 0; i < galleryPager.getChildCount(); i++)
        {
            final View child = galleryPager.getChildAt(i);
            // Tags are set in instantiateItem; cards other than position and position + 1 keep
            // their current scale.
            final int childPosition = (Integer) child.getTag();

            if (childPosition == position)
            {
                float scale = MAX_SCALE - positionOffset / 3.0F;

                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (childPosition == position + 1)
            {
                float scale = MIN_SCALE + positionOffset / 3.0F;

                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    /**
     * Required by the listener interface; all scaling happens in onPageScrolled.
     */
    @Override
    public void onPageSelected(int position)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
