package com.free.android.app.spotthedifference;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.free.android.app.spotthedifference.database.DbHelper;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.utils.GameManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * GameManager is a process-wide singleton that Robolectric keeps between tests, while each test
 * gets a fresh database: every test starts from a new instance.
 */
public final class GameTestSupport {

    private GameTestSupport() {
    }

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
}
