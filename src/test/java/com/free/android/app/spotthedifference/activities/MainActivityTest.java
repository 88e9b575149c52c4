/*
 * Runs the launcher menu activity under Robolectric and checks it from start to exit. It confirms
 * the launch intent resolves to the menu, waits for game data, and checks the image count per
 * category, the total level count and that no image repeats a difference spot. It then steps the
 * category picker, checks that the choice survives a new activity instance, and checks that the
 * exit button finishes the menu.
 */
package com.free.android.app.spotthedifference.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.free.android.app.spotthedifference.GameTestSupport;
import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.models.CategoryImagesHolderModel;
import com.free.android.app.spotthedifference.utils.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets the shared GameManager singleton so data or choices from an earlier test do not
        // leak into this one.
        GameTestSupport.resetGameManager();
    }

    @Test
    public void launcherMenuLoadsTheGameAndStepsThroughCategories() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The checks below read the GameManager singleton, so they wait until the game data is
        // there.
        GameTestSupport.waitForGameData();
        List<Integer> sizes = new ArrayList<>();
        for (CategoryImagesHolderModel holder : GameManager.getInstance().getCategoryImageHolders()) {
            sizes.add(holder.getCategoryImageModels().size());
            for (CategoryImageModel image : holder.getCategoryImageModels()) {
                Set<String> spots = new HashSet<>();
                for (float[] spot : image.getDifferencesPositions()) {
                    // Arrays compare by identity, so each spot is turned into a string first;
                    // HashSet.add returns false on a repeat, and the message names the image.
                    assertTrue(image.getImageCategory() + " " + image.getImageId(), spots.add(Arrays.toString(spot)));
                }
            }
        }
        // The five categories hold 18+20+9+20+20 = 87 images, matching the 87 levels checked next.
        assertEquals(Arrays.asList(18, 20, 9, 20, 20), sizes);
        assertEquals(87, GameManager.getInstance().getLevelModels().size());

        Button pick = menu.findViewById(R.id.main_level_pick_btn);
        assertEquals("Resume", GameTestSupport.text(menu, R.id.main_resume_btn));
        assertEquals("Nature", pick.getText().toString());
        // Previous from Nature gives Architecture, and two nexts pass back through Nature to
        // Sport.
        menu.findViewById(R.id.previous_category_btn).performClick();
        assertEquals("Architecture", pick.getText().toString());
        menu.findViewById(R.id.next_category_btn).performClick();
        menu.findViewById(R.id.next_category_btn).performClick();
        assertEquals("Sport", pick.getText().toString());

        // This instance is built without the launch intent, yet it still shows Sport, so the
        // chosen category outlives the first activity.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Sport", GameTestSupport.text(reopened, R.id.main_level_pick_btn));

        menu.findViewById(R.id.main_exit_btn).performClick();
        assertTrue(menu.isFinishing());
    }
}
