/*
 * Shows the story-mode progress screen. On each resume it reads the level list from the
 * GameManager singleton and finds the next unplayed level, then fills the stage label and a row of
 * completed and uncompleted markers. When the "challenge_completed" preference is set, it switches
 * to a finished-game layout that shows the stored play time. The next-level button stores the
 * chosen level in GameManager as the current story model and starts GameActivity for a result, and
 * on return the interstitial counter is checked. The stage, done and levelModelToDo fields are
 * written by initData and read by createLevelImgs and nextLevel.
 */
package com.free.android.app.spotthedifference.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.enums.GameMode;
import com.free.android.app.spotthedifference.models.LevelModel;
import com.free.android.app.spotthedifference.utils.GameManager;
import com.free.android.app.spotthedifference.utils.InterstitialHelper;
import com.free.android.app.spotthedifference.views.CustomFontTextView;
import com.free.android.app.spotthedifference.views.ResizeableImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LevelsActivity extends Activity implements View.OnClickListener {

    private Button                      reloadBtn;
    private LinearLayout                levelImgsContainer;
    private Button                      menuBtn;
    private Button                      nextLevelBtn;
    private Button                      shareBtn;
    private CustomFontTextView          levelCompletedTv;
    private ImageView                   congratulationsImgView;
    /**
     * Stage number of the next level to play, as set by initData; it drives the stage label and
     * how many markers createLevelImgs draws. It is 0 until a level is found.
     */
    private int                         stage;
    /**
     * One-based position of the next unplayed level inside its block of 20 ids; it tells
     * createLevelImgs how many markers to draw as completed.
     */
    private int                         done;
    private CustomFontTextView          stageTv;
    /**
     * Level that nextLevel launches. It is set only when initData finds a level that is not done,
     * so it can be null or hold a value from an earlier resume.
     */
    private LevelModel                  levelModelToDo;
    private InterstitialHelper          interstitialHelper;
    private LinearLayout                gameFinishedLayout;
    private CustomFontTextView          youFinishedGameInTv;
    private LinearLayout                stageLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        initWidgets();

        // Created in onCreate, before the first onResume, because initData may call showLoader on
        // it straight away.
        interstitialHelper = new InterstitialHelper(this, 3, 0, getString(R.string.ad_mob_interstitial_id), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whenever any activity started for a result returns, including GameActivity with
        // request code 180; neither the request code nor the result code is checked.
        interstitialHelper.checkInterstitialCounter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, so coming back from a game refreshes the next level, the
        // markers and the finished-game state.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the current story model held by GameManager, which initData uses to decide
        // whether to show the level-completed banner.
        GameManager.getInstance().setCurrentStoryModel(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.levels_menu_btn:
                // Only closes this screen, returning to whatever started it.
                finish();
                break;

            case R.id.levels_next_level_btn:
                nextLevel();
                break;

            default:
                break;

        }
    }

    private void initWidgets() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/din_round_pro_bold.ttf");

        stageTv = (CustomFontTextView) findViewById(R.id.levels_stage_tv);
        stageLayout = (LinearLayout) findViewById(R.id.stage_layout);
        gameFinishedLayout = (LinearLayout) findViewById(R.id.game_finished_layout);
        youFinishedGameInTv = (CustomFontTextView) findViewById(R.id.you_completed_game_tv);
        shareBtn = (Button) findViewById(R.id.levels_share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in building or starting the share intent, such as no app being
                // able to handle it, is only printed, and the screen stays as it was.
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // The stored story time is read as milliseconds; when nothing is stored, 0
                    // gives "00:00:00".
                    long storyTimeFinish = sharedPreferences.getLong("story_time", 0);
                    // Minutes and seconds wrap at 60 but hours do not. For example, 3,723,000 ms
                    // gives 1 hour, 62 % 60 = 2 minutes and 3723 % 60 = 3 seconds, which prints as
                    // "01:02:03".
                    String timeInHHMMSSFormat = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(storyTimeFinish),
                            TimeUnit.MILLISECONDS.toMinutes(storyTimeFinish) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(storyTimeFinish) % TimeUnit.MINUTES.toSeconds(1));

                    String shareBody = getString(R.string.share_text_1) + " " + timeInHHMMSSFormat + "!\n\n"
                            + getString(R.string.share_text_2) + " " + getString(R.string.app_short_link);
                    // An implicit ACTION_SEND intent with plain text lets the system choose the
                    // receiving app.
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        congratulationsImgView = (ImageView) findViewById(R.id.levels_congratulations_img_view);
        levelCompletedTv = (CustomFontTextView) findViewById(R.id.levels_level_completed_tv);
        levelImgsContainer = (LinearLayout) findViewById(R.id.levels_imgs_container);
        menuBtn = (Button) findViewById(R.id.levels_menu_btn);
        menuBtn.setOnClickListener(this);
        nextLevelBtn = (Button) findViewById(R.id.levels_next_level_btn);
        nextLevelBtn.setOnClickListener(this);

        menuBtn.setTypeface(tf);
        nextLevelBtn.setTypeface(tf);

        reloadBtn = (Button) findViewById(R.id.levels_reload_btn);
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button does not reset anything itself; it only opens the confirmation
                // dialog.
                showStartNewGameDialog();
            }
        });

        // ad loading
        AdView mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void showStartNewGameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be closed with back or by touching outside it, so only the yes and no
        // buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Color 0 is fully transparent, so only the background drawn by dialog_new_game shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_new_game);
        CustomFontTextView yesBtn = (CustomFontTextView) dialog.findViewById(R.id.dialog_new_game_yes_btn);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes clears all level progress in GameManager, then zeroes the four challenge
                // bonuses, the story time and the completed flag.
                GameManager.getInstance().clearAllLevels(LevelsActivity.this);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LevelsActivity.this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("challenge_time_bonus", 0);
                editor.putInt("challenge_slowmo_bonus", 0);
                editor.putInt("challenge_difference_bonus", 0);
                editor.putInt("challenge_skip_bonus", 0);
                editor.putLong("story_time", 0);
                editor.putBoolean("challenge_completed", false);
                // commit writes synchronously, so the restarted activity reads the reset values in
                // its initData.
                editor.commit();
                dialog.dismiss();
                // Finishing this activity and starting a new instance of it runs onCreate and
                // onResume again on the cleared data.
                finish();
                startActivity(new Intent(LevelsActivity.this, LevelsActivity.class));
            }
        });
        CustomFontTextView noBtn = (CustomFontTextView) dialog.findViewById(R.id.dialog_new_game_no_btn);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Picks the first level that is not done, in list order. If every level is done, stage, done
     * and levelModelToDo keep their earlier values, and with no level left to play no next level
     * is named. The "challenge_completed" check at the end runs at once, even while the level
     * list is still being polled for.
     */
    private void initData() {

        List<LevelModel> levelModels = GameManager.getInstance().getLevelModels();
        if (levelModels != null) {
            for(LevelModel model : levelModels) {
                if (!model.isDone()) {
                    stage = model.getStage();
                    // Level ids map to a position from 1 to 20 within each block of 20. For
                    // example, id 23 gives ((23 - 1) % 20) + 1 = 3, and id 20 gives 20.
                    done = ((model.getId() - 1) % 20) + 1;
                    levelModelToDo = model;
                    break;
                }
            }

            // When no undone level was found, these lines use whatever stage and done already
            // held, which is 0 on a fresh instance.
            stageTv.setText(getString(R.string.stage) + " " + stage);
            createLevelImgs(stage, done);
            // The completed banner takes priority when the story model that nextLevel set before
            // launching the game is now marked done.
            if (GameManager.getInstance().getCurrentStoryModel() != null && GameManager.getInstance().getCurrentStoryModel().isDone()) {
                congratulationsImgView.setVisibility(View.VISIBLE);
                levelCompletedTv.setVisibility(View.VISIBLE);
                levelCompletedTv.setText(getString(R.string.level) + " " + GameManager.getInstance().getCurrentStoryModel().getId() + " " + getString(R.string.completed) + "!");
            } else if (levelModelToDo != null) {
                congratulationsImgView.setVisibility(View.INVISIBLE);
                levelCompletedTv.setText(getString(R.string.level) + " " + levelModelToDo.getId());
                levelCompletedTv.setVisibility(View.VISIBLE);
            }
        } else {

            // level data not loaded yet: poll until it is available
            interstitialHelper.showLoader();
            // The Handler is created on the main thread in onResume, so the polling runnable also
            // runs there and can update views.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The list is fetched again on every tick, and the same selection and display
                    // steps as the direct path then run on it.
                    List<LevelModel> levelModels = GameManager.getInstance().getLevelModels();
                    if (levelModels != null) {
                        for(LevelModel model : levelModels) {
                            if (!model.isDone()) {
                                stage = model.getStage();
                                done = ((model.getId() - 1) % 20) + 1;
                                levelModelToDo = model;
                                break;
                            }
                        }

                        stageTv.setText(getString(R.string.stage) + " " + stage);
                        createLevelImgs(stage, done);
                        if (GameManager.getInstance().getCurrentStoryModel() != null && GameManager.getInstance().getCurrentStoryModel().isDone()) {
                            congratulationsImgView.setVisibility(View.VISIBLE);
                            levelCompletedTv.setVisibility(View.VISIBLE);
                            levelCompletedTv.setText(getString(R.string.level) + " " + GameManager.getInstance().getCurrentStoryModel().getId() + " " + getString(R.string.completed) + "!");
                        } else if (levelModelToDo != null) {
                            congratulationsImgView.setVisibility(View.INVISIBLE);
                            levelCompletedTv.setText(getString(R.string.level) + " " + levelModelToDo.getId());
                            levelCompletedTv.setVisibility(View.VISIBLE);
                        }
                        // The loader is hidden only once the list has appeared.
                        interstitialHelper.hideLoader();
                    } else {
                        // The runnable posts itself again every 100 ms, with no limit on retries,
                        // until GameManager returns a list.
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When the flag is set, the stage views are replaced by the finished-game layout and the
        // next-level button becomes a new-game button, which nextLevel handles by opening the
        // reset dialog.
        if (sharedPreferences.getBoolean("challenge_completed", false)) {
            findViewById(R.id.level_bg_view).setVisibility(View.VISIBLE);
            findViewById(R.id.level_bg_view_2).setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            stageLayout.setVisibility(View.GONE);
            gameFinishedLayout.setVisibility(View.VISIBLE);
            long storyTimeFinish = sharedPreferences.getLong("story_time", 0);
            // This uses the same HH:MM:SS formatting as the share text, for example 3,723,000 ms
            // shows as "01:02:03".
            String timeInHHMMSSFormat = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(storyTimeFinish),
                    TimeUnit.MILLISECONDS.toMinutes(storyTimeFinish) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(storyTimeFinish) % TimeUnit.MINUTES.toSeconds(1));
            youFinishedGameInTv.setText(timeInHHMMSSFormat);
            nextLevelBtn.setText(getString(R.string.new_game));

            // Only on layouts where the is_tablet flag is false, the logo width is narrowed to the
            // small levels dimension; tablets keep the width from the layout.
            if (!getResources().getBoolean(R.bool.is_tablet)) {
                ResizeableImageView logoImageView = (ResizeableImageView) findViewById(R.id.levels_logo);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();
                params.width = getResources().getDimensionPixelSize(R.dimen.main_logo_width_levels_small);
                logoImageView.setLayoutParams(params);
            }
        } else {
            // Every resume sets all of these views explicitly, so the screen matches the current
            // flag whichever state was shown before.
            findViewById(R.id.level_bg_view).setVisibility(View.GONE);
            findViewById(R.id.level_bg_view_2).setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            stageLayout.setVisibility(View.VISIBLE);
            gameFinishedLayout.setVisibility(View.GONE);
            nextLevelBtn.setText(getString(R.string.next_level));
        }
    }

    private void createLevelImgs(int stage, int done) {
        // Draws one row of markers: 20 for most stages and 7 for stage 5. The first done markers
        // are marked completed, and the rest are marked not completed.
        Log.d("Spot", "Done: "+ done);
        int imgs = 20;
        if (stage == 5) {
            imgs = 7;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.levels_img_size);
        // Old markers are removed first, so repeated resumes rebuild the row instead of appending
        // to it.
        levelImgsContainer.removeAllViews();

        for(int i = 0; i < imgs; i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            img.setLayoutParams(params);
            // A marker counts as completed when its index is at most done - 1. For example, done =
            // 3 marks indices 0, 1 and 2 as completed and the rest as not completed; done = 0
            // marks none.
            if ((done - 1) >= i) {
                img.setBackgroundResource(R.drawable.level_completed);
            } else {
                img.setBackgroundResource(R.drawable.level_not_completed);
            }
            levelImgsContainer.addView(img);
        }
    }

    private void nextLevel() {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When the whole game is finished, this button has been relabelled "new game" by initData
        // and opens the reset dialog instead of a level.
        if (sharedPreferences.getBoolean("challenge_completed", false)) {
            showStartNewGameDialog();
        } else {
            // The level is stored in GameManager before launching, so that initData can check on
            // return whether this level is now done.
            GameManager.getInstance().setCurrentStoryModel(levelModelToDo);

            // starting new game
            Intent intent = new Intent(this, GameActivity.class);
            intent.putExtra("game_mode", GameMode.STORY);
            intent.putExtra("category", levelModelToDo.getCategoryImageModel().getImageCategory());
            // The value passed as "image" is the model's image id minus one.
            intent.putExtra("image", levelModelToDo.getCategoryImageModel().getImageId() - 1);
            // Request code 180 only makes the return go through onActivityResult; its value is not
            // compared there.
            startActivityForResult(intent, 180);
        }
    }
}
