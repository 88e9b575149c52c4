/*
 * Robolectric tests of one round started in category mode: correct and wrong taps, the running
 * clock and the three special items. setUp loads the game data through MainActivity and installs a
 * MediaPlayer shadow provider that records each sound source. A sound check then compares the last
 * recorded source with a raw resource URI. The level clock runs on a real Timer thread, so clock
 * checks sleep in real time, pause the game first and read private fields by reflection. Every
 * started game is kept so that its timer can be cancelled after the test. In these tests 20 wrong
 * taps leave a level running, while 23 fail it.
 */
package com.free.android.app.spotthedifference.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.android.app.spotthedifference.GameTestSupport;
import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.enums.GameMode;
import com.free.android.app.spotthedifference.utils.GameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Every data source the player was asked about, in order; the last entry is the sound played
     * most recently.
     */
    private final List<DataSource> sounds = new ArrayList<>();
    /**
     * Filled by start, so every game a test opens has its timer cancelled afterwards.
     */
    private final List<GameActivity> games = new ArrayList<>();
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.resetGameManager();
        // Robolectric's MediaPlayer knows no media until told; this also records what is played.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            sounds.add(dataSource);
            // Reports each source as 100 ms long with no preparation delay, so playback can begin
            // at once.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The game takes its pictures from GameManager, which is filled only after the main menu
        // has started the load.
        Robolectric.buildActivity(MainActivity.class).setup();
        GameTestSupport.waitForGameData();
    }

    /** A game's clock runs on its own thread; one left running would fail its level during a later test. */
    @After
    public void stopTheClocks() throws Exception {
        Field timer = GameActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        for (GameActivity game : games) {
            // timer is private and so read by reflection; it can be null for a game whose clock
            // never started.
            Timer clock = (Timer) timer.get(game);
            if (clock != null) {
                clock.cancel();
            }
        }
    }

    @Test
    public void findingTheFourDifferencesCompletesThePictureAndGrantsAnItem() throws Exception {
        GameActivity game = start(Category.SPORT, 2).get();
        // The second view of Sport picture 2 draws a LayerDrawable of five layers; only the count
        // is checked.
        assertEquals(5, ((LayerDrawable) ((ImageView) game.findViewById(R.id.game_second_img_view)).getDrawable())
                .getNumberOfLayers());
        // The skip item is shown only in story mode; a category game hides it.
        assertEquals(View.GONE, game.findViewById(R.id.special_item_skip_layout).getVisibility());
        ViewGroup firstContainer = game.findViewById(R.id.first_img_container);
        ViewGroup secondContainer = game.findViewById(R.id.second_img_container);
        List<float[]> differences = GameTestSupport.differences(game);
        // Taps alternate between the two pictures, so a difference counts on whichever side is
        // touched.
        for (int i = 0; i < 4; i++) {
            assertFalse(game.isFinishing());
            View picture = game.findViewById(i % 2 == 0 ? R.id.game_first_img_view : R.id.game_second_img_view);
            GameTestSupport.tap(picture, differences.get(i)[0], differences.get(i)[1]);
            if (i < 3) {
                // Each found difference adds one mark to both containers. After tap i, counting
                // from 0, each container holds i + 2 children: one base child plus i + 1 marks.
                // The fourth tap ends the game, so it is left out of this check.
                assertEquals(i + 2, firstContainer.getChildCount());
                assertEquals(sound(R.raw.correct), last(sounds));
                assertEquals(firstContainer.getChildCount(), secondContainer.getChildCount());
            }
        }

        assertTrue(game.isFinishing());
        assertEquals(sound(R.raw.applause), last(sounds));
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // Index 2 is stored with id 3, and the row is written in the background, so the test
        // polls.
        GameTestSupport.waitFor(() -> GameTestSupport.storedImage(Category.SPORT, 3).isImageCompleted());
        // One item of any of the three category kinds is granted; the sum is 1 whichever kind the
        // game picks.
        assertEquals(1, preferences.getInt("category_time_bonus", 0) + preferences.getInt("category_slowmo_bonus", 0)
                + preferences.getInt("category_difference_bonus", 0));
    }

    @Test
    public void theLastListedSpotIsAmongThePicksToo() throws Exception {
        List<float[]> positions = GameTestSupport.positions(Category.SPORT, 6);
        // This is the spot the loop below taps each time.
        float[] lastSpot = last(positions);
        // Four of the five spots are picked at random: the last one is among them 4 times in 5.
        for (int i = 0; i < 20 && !sound(R.raw.correct).equals(sounds.isEmpty() ? null : last(sounds)); i++) {
            // Each pass starts a new game, whose four picks are drawn afresh, and taps the last
            // listed spot. A miss plays the wrong sound, so the loop goes on. Twenty misses in a
            // row have a chance of (1/5)^20. The empty check in the loop condition comes first
            // because last throws on an empty list.
            GameTestSupport.tap(start(Category.SPORT, 6).get().findViewById(R.id.game_first_img_view), lastSpot[0],
                    lastSpot[1]);
        }
        // Five spots are listed for this picture while a game picks only four.
        assertEquals(5, positions.size());
        assertEquals(sound(R.raw.correct), last(sounds));
    }

    @Test
    public void aWrongTapLeavesAShrinkingMarkAndPlaysTheWrongSound() throws Exception {
        GameActivity game = start(Category.NATURE, 0).get();
        ViewGroup secondContainer = game.findViewById(R.id.second_img_container);
        float[] miss = GameTestSupport.missedSpot(Category.NATURE, 0);
        View picture = game.findViewById(R.id.game_second_img_view);
        long now = SystemClock.uptimeMillis();
        // Touches the second picture directly rather than through tap, so the looper is not idled
        // and the fresh mark can still be counted.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                miss[0] * picture.getWidth(), miss[1] * picture.getHeight(), 0));

        // One base child plus the wrong mark. The mark goes on the touched side only, and the
        // first container stays at one child.
        assertEquals(2, secondContainer.getChildCount());
        assertEquals(sound(R.raw.wrong), last(sounds));
        // After one second of looper time the mark has shrunk away and is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, secondContainer.getChildCount());
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.first_img_container)).getChildCount());
    }

    @Test
    public void wrongTapsRunOutTheTimeAndTheFailedLevelOffersTryAgainOrMenu() throws Exception {
        ActivityController<GameActivity> controller = start(Category.TRAVEL, 4);
        GameActivity game = controller.get();
        View overlay = game.findViewById(R.id.game_time_bar_overlay_img_view);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay moves down as time is used up; its start position is kept to measure how far
        // it went.
        float startY = overlay.getY();
        GameTestSupport.wrongTaps(game, 20);
        // The bar moves on the clock's next tick, which comes in real time.
        GameTestSupport.waitFor(() -> {
            // Runs 100 ms of main-looper time before each check, so the bar's position is current
            // when read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return overlay.getY() > startY + overlay.getHeight() / 2;
        });
        // More than half the bar is gone after 20 wrong taps, yet the level still runs.
        assertFalse(GameTestSupport.failedDialogShows());

        // Three more taps, 23 in all, use up the time and bring up the failed dialog.
        GameTestSupport.wrongTaps(game, 3);
        GameTestSupport.waitFor(GameTestSupport::failedDialogShows);
        assertEquals(View.VISIBLE, game.findViewById(R.id.blur_container).getVisibility());
        // Pausing with the failed dialog up keeps that dialog on top; no pause dialog replaces it,
        // unlike the pause during play in the last test.
        controller.pause();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.level_failed_title_tv) != null);
        // Try again finishes this game and starts the same picture again, with the same mode,
        // category and image extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.level_failed_try_again_btn).performClick();
        assertTrue(game.isFinishing());
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(GameMode.CATEGORY, again.getSerializableExtra("game_mode"));
        assertEquals(Category.TRAVEL, again.getSerializableExtra("category"));
        assertEquals(4, again.getIntExtra("image", -1));

        GameActivity second = start(Category.TRAVEL, 4).get();
        // A fresh game starts with full time, so 23 wrong taps fail it too.
        GameTestSupport.wrongTaps(second, 23);
        GameTestSupport.waitFor(GameTestSupport::failedDialogShows);
        ShadowDialog.getLatestDialog().findViewById(R.id.level_failed_menu_btn).performClick();
        assertTrue(second.isFinishing());
        // Leaving a failed level for the menu reports no success to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void timeItemGivesBackEightSecondsButNeverGoesBelowZero() throws Exception {
        preferences.edit().putInt("category_time_bonus", 2).commit();
        GameActivity game = start(Category.ARCHITECTURE, 1).get();
        TextView counter = game.findViewById(R.id.special_item_time_counter_tv);
        assertEquals("2", counter.getText().toString());

        // The first press comes before any time is used, so it can only bring the clock to zero.
        // The second press, after 19 wrong taps, gives eight seconds back. Without items 23 taps
        // fail; here 24 do not and 27 do.
        game.findViewById(R.id.special_item_time_btn).performClick();
        GameTestSupport.wrongTaps(game, 19);
        game.findViewById(R.id.special_item_time_btn).performClick();
        assertEquals("0", counter.getText().toString());
        assertEquals(0, preferences.getInt("category_time_bonus", -1));
        GameTestSupport.wrongTaps(game, 5);
        // 300 ms of looper time gives any pending failure the chance to show before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(GameTestSupport.failedDialogShows());

        GameTestSupport.wrongTaps(game, 3);
        GameTestSupport.waitFor(GameTestSupport::failedDialogShows);
    }

    @Test
    public void slowmoItemHalvesTheClockWhileItLasts() throws Exception {
        preferences.edit().putInt("category_slowmo_bonus", 1).commit();
        GameActivity game = start(Category.NATURE, 5).get();
        // Lets the clock run, then pauses it so elapsedTime stops and can be read without racing
        // the timer thread.
        Thread.sleep(300);
        game.findViewById(R.id.game_pause_btn).performClick();
        Thread.sleep(200);
        long before = clock(game, "elapsedTime");
        // The item is used while the game is paused; the counter and the stored count both drop
        // from 1 to 0 at once.
        game.findViewById(R.id.special_item_slowmo_btn).performClick();
        assertEquals("0", GameTestSupport.text(game, R.id.special_item_slowmo_counter_tv));
        assertEquals(0, preferences.getInt("category_slowmo_bonus", -1));

        ShadowDialog.getLatestDialog().findViewById(R.id.pause_resume_btn).performClick();
        Thread.sleep(1000);
        game.findViewById(R.id.game_pause_btn).performClick();
        Thread.sleep(200);
        // slowmoTime counts down from 10000 ms while slow motion runs. For example, 1000 ms of
        // slow motion leaves 9000, and elapsedTime grows by 1000 / 2 = 500 ms.
        long slowmoUsed = 10000 - clock(game, "slowmoTime");
        assertTrue(slowmoUsed > 0);
        // Integer halving matches exactly because both fields are read only after the game is
        // paused again.
        assertEquals(slowmoUsed / 2, clock(game, "elapsedTime") - before);
    }

    @Test
    public void differenceItemRevealsUnfoundDifferencesUntilThePictureIsDone() throws Exception {
        preferences.edit().putInt("category_difference_bonus", 5).commit();
        GameActivity game = start(Category.TECHNOLOGY, 8).get();
        ViewGroup firstContainer = game.findViewById(R.id.first_img_container);
        View item = game.findViewById(R.id.special_item_difference_btn);
        // Each press reveals one unfound difference and marks it on both pictures as a correct tap
        // would: one base child plus one mark.
        item.performClick();
        assertEquals(2, firstContainer.getChildCount());
        assertEquals(2, ((ViewGroup) game.findViewById(R.id.second_img_container)).getChildCount());
        assertEquals("4", GameTestSupport.text(game, R.id.special_item_difference_counter_tv));
        item.performClick();
        item.performClick();
        assertFalse(game.isFinishing());
        // The fourth reveal completes the picture, just as four correct taps would.
        item.performClick();

        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // Five items less four used leaves 1, and completing may grant one more of any kind, so
        // only a lower bound is checked.
        assertTrue(preferences.getInt("category_difference_bonus", 0) >= 1);
        // Index 8 is stored as id 9.
        GameTestSupport.waitFor(() -> GameTestSupport.storedImage(Category.TECHNOLOGY, 9).isImageCompleted());
    }

    @Test
    public void pauseBlursTheGameAndStopsTheClockUntilResume() throws Exception {
        ActivityController<GameActivity> controller = start(Category.SPORT, 9);
        GameActivity game = controller.get();
        View blur = game.findViewById(R.id.blur_container);
        // Lets the clock run briefly so that it has a non-zero elapsed time when paused.
        Thread.sleep(300);

        game.findViewById(R.id.game_pause_btn).performClick();
        assertEquals(View.VISIBLE, blur.getVisibility());
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        Thread.sleep(200);
        long stopped = clock(game, "elapsedTime");
        Thread.sleep(400);
        // Two reads 400 ms apart must match while the game is paused.
        assertEquals(stopped, clock(game, "elapsedTime"));

        pause.findViewById(R.id.pause_resume_btn).performClick();
        assertFalse(pause.isShowing());
        assertEquals(View.GONE, blur.getVisibility());
        Thread.sleep(400);
        long running = clock(game, "elapsedTime");
        // After 400 ms of real time the clock has moved, but by less than 1.5 s, a bound loose
        // enough for thread scheduling.
        assertTrue(running > stopped && running < stopped + 1500);

        // Back opens a pause dialog, which is closed again with resume.
        game.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        back.findViewById(R.id.pause_resume_btn).performClick();
        // Pausing the activity during play opens a new pause dialog, a different one from the
        // dialog closed after back.
        controller.pause();
        Dialog left = ShadowDialog.getLatestDialog();
        assertTrue(left != back && left.isShowing());
        // The menu button of that dialog ends the game without success.
        left.findViewById(R.id.pause_menu_btn).performClick();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
    }

    private ActivityController<GameActivity> start(Category category, int image) {
        Intent intent = new Intent().putExtra("game_mode", GameMode.CATEGORY).putExtra("category", category)
                .putExtra("image", image);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        games.add(controller.get());
        // Runs one second of main-looper time so that work the game posts at start has run before
        // the test taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    private static DataSource sound(int resId) {
        // Builds the android.resource URI form the shadow player receives, so it compares equal to
        // a recorded DataSource.
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + resId);
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }

    /** The level clock runs in real time on its own thread; its state is read once it is stopped. */
    private static long clock(GameActivity game, String name) throws Exception {
        // Reads a private long field of the game by name; a wrong name throws
        // NoSuchFieldException.
        Field field = GameActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getLong(game);
    }
}
