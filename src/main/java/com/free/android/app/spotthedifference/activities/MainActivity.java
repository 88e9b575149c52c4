/*
 * Main menu screen with buttons to resume the story in LevelsActivity, to open GalleryActivity for
 * the selected category, and to exit. The arrow buttons cycle the category forward and back
 * through five values in a ring. The category is read from the "category" preference as an enum
 * ordinal in initWidgets and written back after each change, so the choice persists across
 * launches. On creation, the screen also asks GameManager to load the category images.
 */
package com.free.android.app.spotthedifference.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.utils.GameManager;
import com.free.android.app.spotthedifference.views.CustomFontTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {

    private Button resumeBtn;
    private Button pickLevelBtn;

    private Button exitBtn;
    /**
     * Currently selected category, kept in step with the pick-level button's label and the
     * "category" preference.
     */
    private Category category;
    private Button nextCategoryBtn;
    private Button previousCategoryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initWidgets();
        // Asks GameManager to load category images on each creation of this activity, passing the
        // application context rather than the activity.
        asyncLoadCategoryImages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.main_resume_btn:
                resumeGame();
                break;

            case R.id.main_level_pick_btn:
                showGallery();
                break;

            case R.id.main_exit_btn:
                exitGame();
                break;

            case R.id.next_category_btn:
                nextCategory();
                break;

            case R.id.previous_category_btn:
                previousCategory();
                break;

            default:
                break;
        }
    }

    private void initWidgets() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/din_round_pro_bold.ttf");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored int indexes Category.values(), so it must be a valid ordinal; with no stored
        // value, 0 selects the first constant.
        category = Category.values()[sharedPreferences.getInt("category", 0)];

        resumeBtn = (Button) findViewById(R.id.main_resume_btn);
        resumeBtn.setOnClickListener(this);
        pickLevelBtn = (Button) findViewById(R.id.main_level_pick_btn);
        pickLevelBtn.setOnClickListener(this);
        exitBtn = (Button) findViewById(R.id.main_exit_btn);
        exitBtn.setOnClickListener(this);
        resumeBtn.setTypeface(tf);
        pickLevelBtn.setTypeface(tf);
        exitBtn.setTypeface(tf);

        previousCategoryBtn = (Button) findViewById(R.id.previous_category_btn);
        previousCategoryBtn.setOnClickListener(this);
        nextCategoryBtn = (Button) findViewById(R.id.next_category_btn);
        nextCategoryBtn.setOnClickListener(this);

        // Sets the pick-level button's label to the name of the category loaded from preferences,
        // one case for each of the five values.
        switch (category) {
            case NATURE:
                pickLevelBtn.setText(getString(R.string.nature));
                break;
            case SPORT:
                pickLevelBtn.setText(getString(R.string.sport));
                break;
            case TECHNOLOGY:
                pickLevelBtn.setText(getString(R.string.technology));
                break;
            case TRAVEL:
                pickLevelBtn.setText(getString(R.string.travel));
                break;
            case ARCHITECTURE:
                pickLevelBtn.setText(getString(R.string.architecture));
                break;
        }

        // ad loading
        AdView mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void asyncLoadCategoryImages() {
        GameManager.getInstance().getCategoryImages(getApplicationContext());
    }

    private void startNewGame() {
        showStartNewGameDialog();
    }

    private void resumeGame() {
        // Resume only opens LevelsActivity, which works out the next unplayed level by itself.
        startActivity(new Intent(this, LevelsActivity.class));
    }

    private void showStartNewGameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be closed only with its yes and no buttons, and its background is
        // transparent.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_new_game);
        CustomFontTextView yesBtn = (CustomFontTextView) dialog.findViewById(R.id.dialog_new_game_yes_btn);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reset clears all levels but leaves the challenge preferences and the story
                // time unchanged, unlike the yes button in LevelsActivity.
                GameManager.getInstance().clearAllLevels(MainActivity.this);
                dialog.dismiss();
                // MainActivity is not finished here, so it stays beneath LevelsActivity on the
                // back stack.
                startActivity(new Intent(MainActivity.this, LevelsActivity.class));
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

    private void showGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // The enum is passed as a Serializable extra.
        intent.putExtra("category", category);
        startActivity(intent);
    }

    private void previousCategory() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Steps back through the ring nature, sport, technology, travel, architecture, so NATURE
        // wraps around to ARCHITECTURE. The button label is updated in the same step.
        switch (category) {
            case NATURE:
                category = Category.ARCHITECTURE;
                pickLevelBtn.setText(getString(R.string.architecture));
                break;
            case SPORT:
                category = Category.NATURE;
                pickLevelBtn.setText(getString(R.string.nature));
                break;
            case TECHNOLOGY:
                category = Category.SPORT;
                pickLevelBtn.setText(getString(R.string.sport));
                break;
            case TRAVEL:
                category = Category.TECHNOLOGY;
                pickLevelBtn.setText(getString(R.string.technology));
                break;
            case ARCHITECTURE:
                category = Category.TRAVEL;
                pickLevelBtn.setText(getString(R.string.travel));
                break;
        }
        // The ordinal is saved after every change, and commit writes it synchronously.
        editor.putInt("category", category.ordinal());
        editor.commit();
    }

    private void nextCategory() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Steps forward through the same ring, so ARCHITECTURE wraps around to NATURE.
        switch (category) {
            case NATURE:
                category = Category.SPORT;
                pickLevelBtn.setText(getString(R.string.sport));
                break;
            case SPORT:
                category = Category.TECHNOLOGY;
                pickLevelBtn.setText(getString(R.string.technology));
                break;
            case TECHNOLOGY:
                category = Category.TRAVEL;
                pickLevelBtn.setText(getString(R.string.travel));
                break;
            case TRAVEL:
                category = Category.ARCHITECTURE;
                pickLevelBtn.setText(getString(R.string.architecture));
                break;
            case ARCHITECTURE:
                category = Category.NATURE;
                pickLevelBtn.setText(getString(R.string.nature));
                break;
        }
        editor.putInt("category", category.ordinal());
        editor.commit();
    }

    private void exitGame() {
        // Exit only finishes this activity; any activities still on the back stack are left as
        // they are.
        finish();
    }
}
