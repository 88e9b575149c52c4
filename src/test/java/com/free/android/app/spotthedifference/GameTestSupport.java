package com.free.android.app.spotthedifference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.free.android.app.spotthedifference.activities.GameActivity;
import com.free.android.app.spotthedifference.database.DbHelper;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.utils.GameManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class GameTestSupport {

    private GameTestSupport() {
    }

    /**
     * GameManager is a process-wide singleton that Robolectric keeps between tests, while each
     * test gets a fresh database: every test starts from a new instance, as after an app restart.
     */
    public static void resetGameManager() throws Exception {
        Field instance = GameManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** GameManager's tasks run on background threads; idles the main looper until the levels are in. */
    public static void waitForGameData() throws InterruptedException {
        waitFor(() -> GameManager.getInstance().getLevelModels() != null);
    }

    /** Idles the main looper until the condition holds, e.g. a background database write is done. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** The picture's row as stored now, read back through the app's own database helper. */
    public static CategoryImageModel storedImage(Category category, int imageId) {
        for (CategoryImageModel model : new DbHelper(RuntimeEnvironment.getApplication()).getCategoryImageModels()) {
            if (model.getImageCategory() == category && model.getImageId() == imageId) {
                return model;
            }
        }
        throw new AssertionError("no row for " + category + " " + imageId);
    }

    public static List<float[]> positions(Category category, int image) {
        return GameManager.getInstance().getCategoriesHolderByCategory(category).getCategoryImageModels().get(image)
                .getDifferencesPositions();
    }

    /** Taps the four differences the game picked, which ends it. */
    public static void findTheDifferences(GameActivity game) throws Exception {
        for (float[] spot : differences(game)) {
            tap(game.findViewById(R.id.game_first_img_view), spot[0], spot[1]);
        }
    }

    /** The listed spots of the four differences the game picked at random (one-based numbers). */
    public static List<float[]> differences(GameActivity game) throws Exception {
        Field field = GameActivity.class.getDeclaredField("differenceNumbers");
        field.setAccessible(true);
        List<float[]> positions = positions(category(game), game.getIntent().getIntExtra("image", 0));
        List<float[]> picked = new ArrayList<>();
        for (int number : (int[]) field.get(game)) {
            picked.add(positions.get(number - 1));
        }
        return picked;
    }

    /** A spot on a 0.05 grid that is no difference of the picture. */
    public static float[] missedSpot(Category category, int image) {
        for (float x = 0.05f; x < 1; x += 0.05f) {
            for (float y = 0.05f; y < 1; y += 0.05f) {
                boolean free = true;
                for (float[] position : positions(category, image)) {
                    free &= Math.abs(position[0] - x) >= 0.1f || Math.abs(position[1] - y) >= 0.1f;
                }
                if (free) {
                    return new float[] {x, y};
                }
            }
        }
        throw new AssertionError("no free spot");
    }

    public static void wrongTaps(GameActivity game, int taps) {
        float[] miss = missedSpot(category(game), game.getIntent().getIntExtra("image", 0));
        for (int i = 0; i < taps; i++) {
            tap(game.findViewById(R.id.game_first_img_view), miss[0], miss[1]);
        }
    }

    public static void tap(View picture, float x, float y) {
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * picture.getWidth(),
                y * picture.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean failedDialogShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.level_failed_title_tv) != null;
    }

    private static Category category(GameActivity game) {
        return (Category) game.getIntent().getSerializableExtra("category");
    }
}
