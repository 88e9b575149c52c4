/*
 * Robolectric tests of the story-mode level screen and its round trips to GameActivity. A test
 * opens LevelsActivity, presses next level and takes the started-for-result intent. It then pauses
 * and stops the screen, builds the game from that intent and plays it. Finally it hands the game's
 * result code back and restarts the screen, as happens on a return. Progress is checked in three
 * places: GameManager's in-memory level models, the database read through a fresh DbHelper, and
 * the default shared preferences. The preferences hold story time, completion and the challenge
 * items. Stage 1 has 20 levels, stage 5 has 7, and level 87 is the last.
 */
package com.free.android.app.spotthedifference.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.android.app.spotthedifference.GameTestSupport;
import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.database.DbHelper;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.enums.GameMode;
import com.free.android.app.spotthedifference.models.LevelModel;
import com.free.android.app.spotthedifference.utils.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.resetGameManager();
        // Robolectric's MediaPlayer needs media info for every source the game plays; each is
        // reported as 100 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storyLevelIsPlayedToTheEndAndTheNextOneIsOffered() throws Exception {
        // Building the menu starts the background load that both the level screen and the game
        // need.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameTestSupport.waitForGameData();
        // Resume opens the level screen, which is then built from the very intent the menu
        // started.
        menu.findViewById(R.id.main_resume_btn).performClick();
        ActivityController<LevelsActivity> levels =
                Robolectric.buildActivity(LevelsActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        LevelsActivity screen = levels.get();
        assertEquals("Stage 1", GameTestSupport.text(screen, R.id.levels_stage_tv));
        assertEquals("Level 1", GameTestSupport.text(screen, R.id.levels_level_completed_tv));
        // Stage 1 shows 20 level pictures.
        assertEquals(20, ((ViewGroup) screen.findViewById(R.id.levels_imgs_container)).getChildCount());

        // Level 1 is Sport picture 6 in story mode.
        GameActivity game = startNextLevel(levels);
        assertEquals(GameMode.STORY, game.getIntent().getSerializableExtra("game_mode"));
        assertEquals(Category.SPORT, game.getIntent().getSerializableExtra("category"));
        assertEquals(6, game.getIntent().getIntExtra("image", -1));
        TextView time = game.findViewById(R.id.game_time_tv);
        // The time label is shown in story mode, where total play time is kept in story_time.
        assertEquals(View.VISIBLE, time.getVisibility());
        // The label is checked only once at least 300 ms have been stored; it must still read
        // under ten seconds, 00:00:0 followed by one digit.
        GameTestSupport.waitFor(() -> preferences.getLong("story_time", 0) >= 300);
        assertTrue(time.getText().toString().matches("00:00:0\\d"));
        GameTestSupport.findTheDifferences(game);
        // Finding the four differences finishes the game with RESULT_OK, which returnFrom then
        // delivers.
        returnFrom(levels, game);

        assertEquals("Level 1 Completed!", GameTestSupport.text(screen, R.id.levels_level_completed_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.levels_congratulations_img_view).getVisibility());
        // A fresh DbHelper reads the database, so this checks the stored row and not only
        // GameManager's copy.
        assertTrue(new DbHelper(screen).getLevelModels().get(0).isDone());
        // No wrong tap and within ten seconds; level 1 is odd.
        assertEquals(2, challengeItems());
        screen.findViewById(R.id.levels_next_level_btn).performClick();
        // Level 2 is Travel picture 10.
        Intent second = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Category.TRAVEL, second.getSerializableExtra("category"));
        assertEquals(10, second.getIntExtra("image", -1));

        screen.findViewById(R.id.levels_menu_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skipItemFinishesTheLastLevelOfAStageAndEarnsAnotherSkip() throws Exception {
        // Levels 1 to 79 are done and stored, so the next level is 80, the last of stage 4.
        loadWithLevelsDone(79);
        preferences.edit().putInt("challenge_skip_bonus", 1).commit();
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
        LevelsActivity screen = levels.get();
        assertEquals("Stage 4", GameTestSupport.text(screen, R.id.levels_stage_tv));
        assertEquals("Level 80", GameTestSupport.text(screen, R.id.levels_level_completed_tv));

        GameActivity game = startNextLevel(levels);
        // The skip item is shown in story mode, with the one skip stored above.
        assertEquals(View.VISIBLE, game.findViewById(R.id.special_item_skip_layout).getVisibility());
        assertEquals("1", GameTestSupport.text(game, R.id.special_item_skip_counter_tv));
        // Skipping ends the game at once, without any tap.
        game.findViewById(R.id.special_item_skip_btn).performClick();
        assertTrue(game.isFinishing());
        returnFrom(levels, game);

        // The skip used is replaced by one earned for finishing a stage's last level, so the count
        // is still 1.
        assertEquals(1, preferences.getInt("challenge_skip_bonus", 0));
        // Index 79 holds level 80.
        assertTrue(new DbHelper(screen).getLevelModels().get(79).isDone());
        assertEquals("Level 80 Completed!", GameTestSupport.text(screen, R.id.levels_level_completed_tv));
        assertEquals("Stage 5", GameTestSupport.text(screen, R.id.levels_stage_tv));
        // The screen moves on to stage 5, whose seven pictures are levels 81 to 87.
        assertEquals(7, ((ViewGroup) screen.findViewById(R.id.levels_imgs_container)).getChildCount());
    }

    @Test
    public void levelRetriedAfterFailingEarnsNoChallengeItems() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameTestSupport.waitForGameData();
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
        // With nothing done, the first level is started and then failed with 23 wrong taps, which
        // use up its time.
        GameActivity failed = startNextLevel(levels);
        GameTestSupport.wrongTaps(failed, 23);
        GameTestSupport.waitFor(GameTestSupport::failedDialogShows);
        ShadowDialog.getLatestDialog().findViewById(R.id.level_failed_try_again_btn).performClick();
        Intent again = shadowOf(failed).getNextStartedActivity();

        // The retry is built from the intent the failed game started, not through the level
        // screen.
        GameActivity retried = Robolectric.buildActivity(GameActivity.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameTestSupport.findTheDifferences(retried);
        assertEquals(Activity.RESULT_OK, shadowOf(retried).getResultCode());
        // The screen is only restarted; the retried game's result is not handed to it.
        levels.restart().resume();

        assertTrue(GameManager.getInstance().getLevelModels().get(0).isDone());
        // A level won only after failing earns none of the three challenge items, unlike level 1
        // in the first test.
        assertEquals(0, challengeItems());
        assertEquals("Level 1 Completed!", GameTestSupport.text(levels.get(), R.id.levels_level_completed_tv));
    }

    @Test
    public void everyThirdReturnWhileOnlineShowsTheInterstitial() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the screen sees the device as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainActivity.class).setup();
        GameTestSupport.waitForGameData();
        LevelsActivity screen = Robolectric.buildActivity(LevelsActivity.class).setup().get();

        // Results are handed straight back without building a game; the first one is a cancel.
        returnFromNextLevel(screen, Activity.RESULT_CANCELED);
        returnFromNextLevel(screen, Activity.RESULT_OK);
        // After two returns, the first of them cancelled, no dialog has been shown yet.
        assertNull(ShadowDialog.getLatestDialog());
        returnFromNextLevel(screen, Activity.RESULT_OK);
        Dialog loader = ShadowDialog.getLatestDialog();
        // On the third return a ProgressDialog shows; running the looper's queued work closes it.
        assertTrue(loader instanceof ProgressDialog && loader.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.isShowing());
    }

    @Test
    public void lastLevelFinishesTheGameWhichReopensAfterARestartWithItsTimeAndShare() throws Exception {
        // Levels 1 to 86 are done, so the game started is level 87, the last.
        loadWithLevelsDone(86);
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
        GameActivity game = startNextLevel(levels);
        GameTestSupport.findTheDifferences(game);
        returnFrom(levels, game);
        assertTrue(preferences.getBoolean("challenge_completed", false));
        assertEquals("Level 87 Completed!", GameTestSupport.text(levels.get(), R.id.levels_level_completed_tv));
        assertEquals(View.VISIBLE, levels.get().findViewById(R.id.game_finished_layout).getVisibility());
        // Destroying the screen, together with the reset below, amounts to an app restart with
        // nothing held in memory.
        levels.pause().stop().destroy();

        // 3725000 ms is 3725 s, that is 1 h, 2 min and 5 s, shown as "01:02:05".
        preferences.edit().putLong("story_time", 3725000).commit();
        GameTestSupport.resetGameManager();
        // No menu is set up after the reset, so the screen opens before any data has loaded and
        // shows a loading dialog.
        LevelsActivity screen = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        // Loads the data by hand; the 200 ms idle that follows lets the screen react and close the
        // dialog.
        GameManager.getInstance().getCategoryImages(screen.getApplicationContext());
        GameTestSupport.waitForGameData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertFalse(loader.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.game_finished_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.stage_layout).getVisibility());
        // The finished layout replaces the stage layout and shows the stored time.
        assertEquals("01:02:05", GameTestSupport.text(screen, R.id.you_completed_game_tv));
        screen.findViewById(R.id.levels_share_btn).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I found all the differences in 01:02:05!\n\nCan you beat my time? "
                + "https://example.com/spot-the-difference", share.getStringExtra(Intent.EXTRA_TEXT));

        // Once the story is complete, the next-level button reads "New game" and asks for
        // confirmation instead of starting a level.
        assertEquals("New game", GameTestSupport.text(screen, R.id.levels_next_level_btn));
        screen.findViewById(R.id.levels_next_level_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_new_game_yes_btn) != null);
    }

    @Test
    public void newGameResetsTheStoryAndStartsAtLevelOne() throws Exception {
        finishTheStory();
        // Every challenge item gets a non-zero count, so the reset can be seen to clear them.
        preferences.edit().putInt("challenge_time_bonus", 3).putInt("challenge_slowmo_bonus", 2)
                .putInt("challenge_difference_bonus", 1).putInt("challenge_skip_bonus", 4).commit();
        LevelsActivity screen = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.game_finished_layout).getVisibility());

        screen.findViewById(R.id.levels_reload_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the story complete.
        dialog.findViewById(R.id.dialog_new_game_no_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(preferences.getBoolean("challenge_completed", false));

        screen.findViewById(R.id.levels_reload_btn).performClick();
        // Yes finishes the screen and starts it again, after clearing completion, story time, the
        // items and every level's done flag in the database.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_new_game_yes_btn).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(preferences.getBoolean("challenge_completed", true));
        assertEquals(0, preferences.getLong("story_time", -1));
        assertEquals(0, challengeItems() + preferences.getInt("challenge_skip_bonus", -1));
        for (LevelModel model : new DbHelper(screen).getLevelModels()) {
            assertFalse(model.isDone());
        }
        // The restarted screen is built from the intent the reset started.
        LevelsActivity restarted =
                Robolectric.buildActivity(LevelsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Stage 1", GameTestSupport.text(restarted, R.id.levels_stage_tv));
        assertEquals("Level 1", GameTestSupport.text(restarted, R.id.levels_level_completed_tv));
        assertEquals("Next level", GameTestSupport.text(restarted, R.id.levels_next_level_btn));
    }

    /** Every level done and stored, as after level 87, with a story time of 1 h 2 min 5 s. */
    private void finishTheStory() throws Exception {
        loadWithLevelsDone(87);
        preferences.edit().putBoolean("challenge_completed", true).putLong("story_time", 3725000).commit();
    }

    /** Loads the game data as the main menu does, then marks the first levels done and stores them. */
    private static void loadWithLevelsDone(int count) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameTestSupport.waitForGameData();
        // subList(0, count) takes the first count levels. For count 79, index 79 (level 80) is
        // left as the next level.
        for (LevelModel model : GameManager.getInstance().getLevelModels().subList(0, count)) {
            model.setDone(true);
            GameManager.getInstance().updateLevelModel(RuntimeEnvironment.getApplication(), model);
        }
    }

    private static GameActivity startNextLevel(ActivityController<LevelsActivity> levels) {
        levels.get().findViewById(R.id.levels_next_level_btn).performClick();
        // The intent is taken before the lifecycle calls; the screen is then paused and stopped,
        // as it would be behind the game.
        ShadowActivity.IntentForResult started = shadowOf(levels.get()).getNextStartedActivityForResult();
        levels.pause().stop();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started.intent).setup().get();
        // Runs one second of main-looper time so the game's start-up work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return game;
    }

    private static void returnFrom(ActivityController<LevelsActivity> levels, GameActivity game) {
        // Passes the game's intent and result code with no data. The result arrives before restart
        // and resume, the order Android uses on a return.
        shadowOf(levels.get()).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), null);
        levels.restart().resume();
    }

    private static void returnFromNextLevel(LevelsActivity screen, int resultCode) {
        screen.findViewById(R.id.levels_next_level_btn).performClick();
        // Delivers a chosen result code without building a game, and the screen is never paused.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, resultCode, null);
    }

    /**
     * Sums the time, slow-motion and difference items; the skip item is left out and checked on
     * its own.
     */
    private int challengeItems() {
        return preferences.getInt("challenge_time_bonus", 0) + preferences.getInt("challenge_slowmo_bonus", 0)
                + preferences.getInt("challenge_difference_bonus", 0);
    }
}
