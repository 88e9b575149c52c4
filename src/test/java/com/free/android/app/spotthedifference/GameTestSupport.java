package com.free.android.app.spotthedifference;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.free.android.app.spotthedifference.utils.GameManager;

import java.lang.reflect.Field;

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
        for (int i = 0; i < 500 && GameManager.getInstance().getLevelModels() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (GameManager.getInstance().getLevelModels() == null) {
            throw new AssertionError("the game data did not load");
        }
    }
}
