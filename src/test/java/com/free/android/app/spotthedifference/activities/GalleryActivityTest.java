/*
 * Robolectric tests of the gallery for one category. The phone layout pages through cards with
 * arrows, and the sw600dp layout shows a grid instead. Each card marks its picture as completed,
 * viewed or fresh. Most tests first set up MainActivity and wait for GameManager to load. They
 * then change picture flags in memory before the gallery is built, so the gallery reads them from
 * the shared singleton. Tapping a card starts GameActivity only after a delay, which is why each
 * tap is followed by a one-second idle before the started intent is read.
 */
package com.free.android.app.spotthedifference.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.free.android.app.spotthedifference.GameTestSupport;
import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.enums.GameMode;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.utils.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void setUp() throws Exception {
        // GameManager lives on between tests in the same process; without this reset a test would
        // see the data and flags left by the one before.
        GameTestSupport.resetGameManager();
    }

    @Test
    public void phoneGalleryOpensTheCentredPictureAndShowsItsProgressOnReturn() throws Exception {
        // Setting up the main menu is what starts the background load of levels and categories
        // that the gallery reads.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameTestSupport.waitForGameData();
        List<CategoryImageModel> nature = GameManager.getInstance().getCategoriesHolderByCategory(Category.NATURE)
                .getCategoryImageModels();
        // Only the in-memory model changes, and the gallery counts from it: one of the 18 Nature
        // pictures completed gives "Completed 1/18".
        nature.get(2).setImageCompleted(true);
        menu.findViewById(R.id.main_level_pick_btn).performClick();
        // The gallery is built from the exact intent the menu started, so the category it shows
        // comes from the menu's extras.
        ActivityController<GalleryActivity> controller =
                Robolectric.buildActivity(GalleryActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        GalleryActivity gallery = idle(controller.get());
        assertEquals("Nature", GameTestSupport.text(gallery, R.id.gallery_name_tv));
        assertEquals("Completed 1/18", GameTestSupport.text(gallery, R.id.gallery_completed_tv));

        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        // One right-arrow press moves the pager from card 0 to card 1; each card carries its
        // position as its tag, which findViewWithTag relies on.
        gallery.findViewById(R.id.gallery_arrow_right_btn).performClick();
        idle(gallery);
        pager.findViewWithTag(1).performClick();
        // The game is started after a delay, so one second of main-looper time is run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent game = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(GameMode.CATEGORY, game.getSerializableExtra("game_mode"));
        assertEquals(Category.NATURE, game.getSerializableExtra("category"));
        // The intent carries the zero-based card position while the stored row has a one-based id:
        // card 1 is row 2, hence storedImage(NATURE, 2).
        assertEquals(1, game.getIntExtra("image", -1));
        // The viewed flag is written to the database off the main thread, so the test polls until
        // the row changes.
        GameTestSupport.waitFor(() -> GameTestSupport.storedImage(Category.NATURE, 2).isImageViewed());

        // The game completes the picture; back in the gallery the cards are rebuilt at that card.
        nature.get(1).setImageCompleted(true);
        // Runs the gallery through the lifecycle of a return from the game with no result
        // delivered; the refreshed count and markers are expected from this sequence alone.
        controller.pause().stop().restart().start().resume();
        idle(gallery);
        pager = gallery.findViewById(R.id.gallery_pager);
        assertEquals(1, pager.getCurrentItem());
        // Two of 18 completed: picture 2, set before opening, and picture 1, set while the game
        // was open.
        assertEquals("Completed 2/18", GameTestSupport.text(gallery, R.id.gallery_completed_tv));
        assertEquals(View.VISIBLE, pager.findViewWithTag(1).findViewById(R.id.gallery_image_card_completed_img).getVisibility());
    }

    /**
     * The sw600dp qualifier selects the tablet layout, which has a GridView, no ViewPager and no
     * left arrow.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGridOpensAPicture() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameTestSupport.waitForGameData();
        GameManager.getInstance().getCategoriesHolderByCategory(Category.TECHNOLOGY).getCategoryImageModels()
                .get(0).setImageCompleted(true);
        Intent intent = new Intent().putExtra("category", Category.TECHNOLOGY);
        GalleryActivity gallery = idle(Robolectric.buildActivity(GalleryActivity.class, intent).setup().get());
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_arrow_left_btn).getVisibility());
        assertNull(gallery.findViewById(R.id.gallery_pager));
        GridView grid = gallery.findViewById(R.id.gallery_grid_view);
        // Technology has nine pictures, all held by the grid's adapter.
        assertEquals(9, grid.getAdapter().getCount());
        // Picture 0 was marked completed: completed marker shown, viewed marker hidden, no sepia
        // filter.
        assertMarkers(grid.getChildAt(0), View.VISIBLE, View.GONE, false);
        // A card scrolled off and reused for a fresh picture drops the completed marker.
        assertMarkers(grid.getAdapter().getView(2, grid.getChildAt(0), grid), View.GONE, View.GONE, true);

        // performItemClick takes the child view, its position and an id; position 3 becomes the
        // image extra 3.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent game = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Category.TECHNOLOGY, game.getSerializableExtra("category"));
        assertEquals(3, game.getIntExtra("image", -1));
    }

    /**
     * No MainActivity is set up here, so after the reset GameManager holds no data when the
     * gallery opens.
     */
    @Test
    public void loaderShowsUntilTheCategoriesLoad() throws Exception {
        Intent intent = new Intent().putExtra("category", Category.SPORT);
        GalleryActivity gallery = idle(Robolectric.buildActivity(GalleryActivity.class, intent).setup().get());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_progress_bar).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.gallery_arrow_left_btn).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.gallery_completed_tv).getVisibility());

        GameManager.getInstance().getCategoryImages(gallery.getApplicationContext());
        GameTestSupport.waitForGameData();
        idle(gallery);
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_progress_bar).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_arrow_left_btn).getVisibility());
        // Sport has 20 pictures and none is completed in the fresh database.
        assertEquals("Completed 0/20", GameTestSupport.text(gallery, R.id.gallery_completed_tv));
        assertNotNull(((ViewPager) gallery.findViewById(R.id.gallery_pager)).findViewWithTag(0));
    }

    @Test
    public void arrowsStopAtTheEndsAndASideCardOnlyScrolls() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameTestSupport.waitForGameData();
        Intent intent = new Intent().putExtra("category", Category.TECHNOLOGY);
        GalleryActivity gallery = idle(Robolectric.buildActivity(GalleryActivity.class, intent).setup().get());
        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        View left = gallery.findViewById(R.id.gallery_arrow_left_btn);
        View right = gallery.findViewById(R.id.gallery_arrow_right_btn);

        // At card 0 the left arrow has nowhere to go, so the position stays 0.
        left.performClick();
        assertEquals(0, pager.getCurrentItem());
        // Ten presses over nine cards: the last card is index 8 and the extra presses leave the
        // pager there.
        for (int i = 0; i < 10; i++) {
            right.performClick();
            idle(gallery);
        }
        assertEquals(8, pager.getCurrentItem());

        // Card 7 lies beside the current card 8; tapping it only scrolls the pager to it and
        // starts no game, even after the one-second delay.
        pager.findViewWithTag(7).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(7, pager.getCurrentItem());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void cardsShowCompletedViewedAndFreshPictures() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameTestSupport.waitForGameData();
        List<CategoryImageModel> travel = GameManager.getInstance().getCategoriesHolderByCategory(Category.TRAVEL)
                .getCategoryImageModels();
        // Picture 0 is both completed and viewed, and its card is expected to show only the
        // completed marker.
        travel.get(0).setImageCompleted(true);
        travel.get(0).setImageViewed(true);
        travel.get(1).setImageViewed(true);
        Intent intent = new Intent().putExtra("category", Category.TRAVEL);
        GalleryActivity gallery = idle(Robolectric.buildActivity(GalleryActivity.class, intent).setup().get());
        ViewPager pager = gallery.findViewById(R.id.gallery_pager);

        assertMarkers(pager.findViewWithTag(0), View.VISIBLE, View.GONE, false);
        assertMarkers(pager.findViewWithTag(1), View.GONE, View.VISIBLE, false);
        // A picture neither completed nor viewed gets no marker but is drawn with a colour filter.
        assertMarkers(pager.findViewWithTag(2), View.GONE, View.GONE, true);
    }

    /**
     * Sepia is detected only by the presence of any colour filter on the card's drawable, not by
     * its colours.
     */
    private static void assertMarkers(View card, int completed, int viewed, boolean sepia) {
        assertEquals(completed, card.findViewById(R.id.gallery_image_card_completed_img).getVisibility());
        assertEquals(viewed, card.findViewById(R.id.gallery_image_card_viewed_img).getVisibility());
        ImageView image = card.findViewById(R.id.gallery_image_card_img);
        assertEquals(sepia, image.getDrawable().getColorFilter() != null);
    }

    /**
     * Runs every task already queued on the main looper, such as posted load callbacks, and
     * returns the gallery so that calls can be chained.
     */
    private static GalleryActivity idle(GalleryActivity gallery) {
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }
}
