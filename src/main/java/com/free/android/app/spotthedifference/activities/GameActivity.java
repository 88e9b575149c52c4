/*
 * Plays one round of a spot-the-difference game. The left view shows a base photo; the right view
 * stacks that photo with four randomly chosen overlay images that hold the differences. Taps on
 * either view arrive as fractional coordinates and are checked against the model's difference
 * positions. A background Timer adds to elapsedTime every 100 ms and moves the time-bar overlay to
 * match. Reaching the configured game time fails the level; finding all four differences saves
 * progress, awards bonuses and finishes with RESULT_OK. Bonus counts for the special-item buttons
 * live in fields and are written to SharedPreferences under keys chosen by the game mode each time
 * they change.
 */
package com.free.android.app.spotthedifference.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.android.app.spotthedifference.R;
import com.free.android.app.spotthedifference.enums.Category;
import com.free.android.app.spotthedifference.enums.GameMode;
import com.free.android.app.spotthedifference.interfaces.OnImageClickListener;
import com.free.android.app.spotthedifference.models.CategoryImageModel;
import com.free.android.app.spotthedifference.utils.GameManager;
import com.free.android.app.spotthedifference.views.CustomFontTextView;
import com.free.android.app.spotthedifference.views.TouchableImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.blurry.Blurry;

public class GameActivity extends Activity implements OnImageClickListener
{

	// game variables
	private MediaPlayer mediaPlayer;
	/**
	 * Created lazily by initTimer and cleared by stopTimer, so a null value means the clock is
	 * stopped and the next initTimer schedules a fresh task.
	 */
	private Timer timer;
	/**
	 * The model whose getImageId() minus one equals the "image" intent extra; its difference
	 * positions are fractional (x, y) pairs indexed by a difference number minus one.
	 */
	private CategoryImageModel imageModel;
	/**
	 * Milliseconds of game time used so far, counted up toward GAME_TIME; wrong taps add to it and
	 * the time bonus subtracts from it.
	 */
	private long elapsedTime;
	/**
	 * Four distinct 1-based difference numbers; each one picks an overlay file name and, minus
	 * one, a position in the model's list.
	 */
	private int[] differenceNumbers;
	/**
	 * Parallel to differenceNumbers: entry i becomes true once difference i has been found or
	 * revealed.
	 */
	private boolean[] differencesAnswered;
	private GameMode gameMode;
	private Category category;
	private int imageNumber;
	/**
	 * Starts true and is cleared by the first wrong tap; checkChallengeBonuses awards an extra
	 * bonus while it stays true.
	 */
	private boolean perfect;
	/**
	 * Set before a deliberate finish() so onPause does not open the pause dialog while the
	 * activity is leaving.
	 */
	private boolean finishingActivity;
	/**
	 * Remaining slow-motion budget in milliseconds, spent 100 per timer tick.
	 */
	private long slowmoTime;
	/**
	 * Set by the timer task when time runs out, so onPause no longer calls pause() over the failed
	 * dialog.
	 */
	private boolean levelFailed;

	// interface

	private ObjectAnimator timeBarAnimator;

	/**
	 * Each dialog field is non-null only while its dialog is built or showing; the show methods
	 * check isShowing() to avoid stacking a second copy.
	 */
	private Dialog pauseDialog;
	private Dialog levelFailedDialog;
	private Dialog levelCompletedDialog;

	// widgets
	private Button specialItemTimeBtn;
	private CustomFontTextView specialItemTimeCounterTv;
	private Button specialItemSlowmoBtn;
	private CustomFontTextView specialItemSlowmoCounterTv;
	private Button specialItemDifferenceBtn;
	private CustomFontTextView specialItemDifferenceCounterTv;
	private Button specialItemSkipBtn;
	private CustomFontTextView specialItemSkipCounterTv;

	private RelativeLayout gameContainer;
	private ImageView blurContainer;
	private FrameLayout firstImgContainer;
	private FrameLayout secondImgContainer;
	private TouchableImageView firstImgView;
	private TouchableImageView secondImgView;
	private ImageView timeBar;
	private ImageView timeBarOverlay;
	private Button pauseBtn;
	private CustomFontTextView timeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The widgets must exist before getGameData, which writes into timeTv, the image views and
		// the counter text views.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game);

		initWidgets();

		getGameData();
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back never closes the screen directly; it opens the pause dialog
		// unless one is already showing.
		if (pauseDialog == null || !pauseDialog.isShowing())
		{
			pause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Leaving by choice or after a failed level must not pause; otherwise going to the
		// background stops the clock and shows the pause dialog.
		if (!finishingActivity && !levelFailed)
		{
			pause();
		}
	}

	@Override
	public void onImagePercentagePositionClicked(float x, float y, View view)
	{
		Log.d("Spot", "OnImageClicked x: " + x + " y: " + y);

		// x and y are fractions of the image size, the same units as the stored difference
		// positions.
		checkForMatch(x, y);
	}

	private void getGameData()
	{
		perfect = true;

		gameMode = (GameMode) getIntent().getSerializableExtra("game_mode");
		category = (Category) getIntent().getSerializableExtra("category");
		// The "image" extra is a zero-based index; image ids in the models start at one, hence the
		// minus one in the match below.
		imageNumber = getIntent().getIntExtra("image", 0);

		if (gameMode == GameMode.STORY)
		{
			timeTv.setVisibility(View.VISIBLE);
		}

		List<CategoryImageModel> categoryImageModels = GameManager.getInstance().getCategoriesHolderByCategory(category)
				.getCategoryImageModels();

		// No break, so when several models share an id the last match wins; if none matches,
		// imageModel stays null.
		for (CategoryImageModel categoryImageModel : categoryImageModels)
		{
			if ((categoryImageModel.getImageId() - 1) == imageNumber)
			{
				imageModel = categoryImageModel;
			}
		}

		Drawable firstImage = null;

		try
		{
			// The base picture is looked up by list index and loaded by its image id, e.g. index 2
			// with id 3 loads "nature_3.jpg" from the nature folder.
			firstImage = getImage(category, GameManager.getInstance().getCategoriesHolderByCategory(category)
					.getCategoryImageModels().get(imageNumber).getImageId());
		}
		catch (IOException e)
		{
			e.printStackTrace();

			// A missing or unreadable asset ends the activity before any timer or layout listener
			// is set up.
			finish();

			return;
		}

		firstImgView.setImageDrawable(firstImage);

		try
		{
			// imageNumber + 1 names the folder that holds this picture's overlay PNGs.
			getDifferences(firstImage, category, (imageNumber + 1));
		}
		catch (IOException e)
		{
			e.printStackTrace();

			finish();

			return;
		}

		// Starting the timer waits for the first layout pass, because initGameTimer needs the
		// measured height of the overlay view.
		timeBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout()
			{
				// The listener is removed on its first call so the timer starts once; the API
				// level check picks the method name that exists on the running platform.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					timeBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				else
				{
					timeBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

				initGameTimer();
			}
		});

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		if (gameMode == GameMode.CATEGORY)
		{
			// Category and challenge modes keep separate bonus stocks under different preference
			// keys; a missing key gives zero.
			timeBonuses = preferences.getInt("category_time_bonus", 0);
			slowmoBonuses = preferences.getInt("category_slowmo_bonus", 0);
			differenceBonuses = preferences.getInt("category_difference_bonus", 0);

			// Category mode has no skip item, so its layout is hidden and the other three item
			// layouts each get weight 1.33 to spread across the row.
			findViewById(R.id.special_item_skip_layout).setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (findViewById(R.id.special_item_time_layout))
					.getLayoutParams();

			params.weight = 1.33f;

			findViewById(R.id.special_item_time_layout).setLayoutParams(params);
			findViewById(R.id.special_item_diff_layout).setLayoutParams(params);
			findViewById(R.id.special_item_slowmo_layout).setLayoutParams(params);

		}
		else
		{
			timeBonuses = preferences.getInt("challenge_time_bonus", 0);
			slowmoBonuses = preferences.getInt("challenge_slowmo_bonus", 0);
			differenceBonuses = preferences.getInt("challenge_difference_bonus", 0);
			// Only the non-category branch loads skip bonuses, so skipBonuses stays zero in
			// category mode.
			skipBonuses = preferences.getInt("challenge_skip_bonus", 0);

			specialItemSkipCounterTv.setText("" + skipBonuses);
		}

		specialItemTimeCounterTv.setText("" + timeBonuses);
		specialItemSlowmoCounterTv.setText("" + slowmoBonuses);
		specialItemDifferenceCounterTv.setText("" + differenceBonuses);
	}

	private void initGameTimer()
	{
		// No duration is set, so the animator uses the platform default while it moves the overlay
		// up by its own height, out of view above the bar.
		ObjectAnimator animator = ObjectAnimator.ofFloat(timeBarOverlay, "y", -timeBarOverlay.getHeight());
		animator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The overlay becomes visible only after it has moved off, so it does not flash
				// over the bar at its starting position.
				timeBarOverlay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		animator.start();

		initTimer();
	}

	private void initTimer()
	{
		// The null check keeps a resume from scheduling a second task while one is already
		// running.
		if (timer == null)
		{
			timer = new Timer();
			// The task runs on the Timer's own thread, not the UI thread; every view change below
			// is posted through runOnUiThread.
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					if (gameMode == GameMode.STORY)
					{
						// In story mode a total play time kept in preferences grows by 100 ms each
						// tick and is committed every time, so it carries across levels and
						// restarts.
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = preferences.edit();

						long time = preferences.getLong("story_time", 0) + 100;

						editor.putLong("story_time", time);
						editor.commit();

						// Formats milliseconds as hours, minutes within the hour and seconds
						// within the minute; e.g. 3725000 gives hours 1, minutes 62 - 60 = 2 and
						// seconds 3725 % 60 = 5, shown as "01:02:05".
						final String hms = String.format(
								"%02d:%02d:%02d",
								TimeUnit.MILLISECONDS.toHours(time),
								TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
								TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1));

						final Runnable r = new Runnable()
						{
							@Override
							public void run()
							{
								timeTv.setText(hms);
							}
						};

						runOnUiThread(r);
					}

					elapsedTime += 100;

					// During slow motion each tick adds a net 50 ms; a 10000 ms budget lasts 100
					// ticks, about ten real seconds, while charging only 5000 ms of game time.
					if (slowmoTime > 0)
					{
						elapsedTime -= 50;
						slowmoTime -= 100;
					}

					updateTimeBar();

					// level duration in milliseconds
					if (elapsedTime >= GameManager.getInstance().GAME_TIME)
					{
						// The task cancels its Timer directly; the timer field itself is left as
						// it was.
						timer.cancel();
						levelFailed = true;

						final Runnable r = new Runnable()
						{
							@Override
							public void run()
							{
								showLevelFailedDialog();
							}
						};

						runOnUiThread(r);
					}
				}
			}, 100, 100);
		}
	}

	private void stopTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	private void initWidgets()
	{
		specialItemTimeBtn = (Button) findViewById(R.id.special_item_time_btn);
		// Each listener is attached before the matching counter view is looked up; that works
		// because a click can only arrive after onCreate has returned.
		specialItemTimeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A bonus is spent only when the count is positive; the lowered count is committed
				// at once under the key for the current mode.
				if (timeBonuses > 0)
				{
					timeBonuses--;

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
					SharedPreferences.Editor editor = preferences.edit();

					if (gameMode == GameMode.CATEGORY)
					{
						editor.putInt("category_time_bonus", timeBonuses);
					}
					else
					{
						editor.putInt("challenge_time_bonus", timeBonuses);
					}

					editor.commit();

					// The time item gives back 8000 ms of game time, clamped at zero; e.g. 5000 ms
					// used becomes 0, not -3000.
					elapsedTime -= 8000;

					if (elapsedTime < 0)
					{
						elapsedTime = 0;
					}

					specialItemTimeCounterTv.setText("" + timeBonuses);
				}
			}
		});
		specialItemTimeCounterTv = (CustomFontTextView) findViewById(R.id.special_item_time_counter_tv);
		specialItemSlowmoBtn = (Button) findViewById(R.id.special_item_slowmo_btn);
		specialItemSlowmoBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (slowmoBonuses > 0)
				{
					slowmoBonuses--;

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
					SharedPreferences.Editor editor = preferences.edit();

					if (gameMode == GameMode.CATEGORY) editor.putInt("category_slowmo_bonus", slowmoBonuses);
					else
						editor.putInt("challenge_slowmo_bonus", slowmoBonuses);

					editor.commit();

					// Repeated uses stack: two presses before the first runs out leave 20000 ms of
					// slow motion.
					slowmoTime += 10000;

					specialItemSlowmoCounterTv.setText("" + slowmoBonuses);
				}
			}
		});
		specialItemSlowmoCounterTv = (CustomFontTextView) findViewById(R.id.special_item_slowmo_counter_tv);
		specialItemDifferenceBtn = (Button) findViewById(R.id.special_item_difference_btn);
		specialItemDifferenceBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (differenceBonuses > 0)
				{
					differenceBonuses--;

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
					SharedPreferences.Editor editor = preferences.edit();

					if (gameMode == GameMode.CATEGORY)
					{
						editor.putInt("category_difference_bonus", differenceBonuses);
					}
					else
					{
						editor.putInt("challenge_difference_bonus", differenceBonuses);
					}

					editor.commit();

					// The reveal runs after the count is saved, and it goes through markAsDone, so
					// revealing the last difference finishes the level like a tap would.
					revealRandomDifference();

					specialItemDifferenceCounterTv.setText("" + differenceBonuses);
				}
			}
		});
		specialItemDifferenceCounterTv = (CustomFontTextView) findViewById(R.id.special_item_difference_counter_tv);
		specialItemSkipBtn = (Button) findViewById(R.id.special_item_skip_btn);
		specialItemSkipBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Skipping counts as finishing the current story level: it marks the model done,
				// saves it, grants the usual challenge bonuses and returns RESULT_OK.
				if (skipBonuses > 0)
				{
					skipBonuses--;

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("challenge_skip_bonus", skipBonuses);

					editor.commit();

					playApplauseSound();

					stopTimer();

					// Failures while updating the story model are only logged, so the skip still
					// finishes the activity.
					try
					{
						GameManager.getInstance().getCurrentStoryModel().setDone(true);
						GameManager.getInstance().updateLevelModel(GameActivity.this, GameManager.getInstance().getCurrentStoryModel());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					checkChallengeBonuses();

					finishingActivity = true;

					setResult(RESULT_OK);

					finish();
				}
			}
		});
		specialItemSkipCounterTv = (CustomFontTextView) findViewById(R.id.special_item_skip_counter_tv);
		gameContainer = (RelativeLayout) findViewById(R.id.game_container);
		blurContainer = (ImageView) findViewById(R.id.blur_container);
		firstImgContainer = (FrameLayout) findViewById(R.id.first_img_container);
		secondImgContainer = (FrameLayout) findViewById(R.id.second_img_container);
		firstImgView = (TouchableImageView) findViewById(R.id.game_first_img_view);
		// Both images report taps to this activity, so a tap on either picture is checked the same
		// way.
		firstImgView.setOnImageClickListener(this);
		secondImgView = (TouchableImageView) findViewById(R.id.game_second_img_view);
		secondImgView.setOnImageClickListener(this);
		timeBar = (ImageView) findViewById(R.id.game_time_bar_img_view);
		timeBarOverlay = (ImageView) findViewById(R.id.game_time_bar_overlay_img_view);
		pauseBtn = (Button) findViewById(R.id.game_pause_btn);
		pauseBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pause();
			}
		});
		timeTv = (CustomFontTextView) findViewById(R.id.game_time_tv);

		// A banner ad is requested each time the screen is built.
		AdView adView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void updateTimeBar()
	{
		// Runs on the Timer thread; only the animator work is posted to the UI thread below.
		int timeBarHeight = timeBar.getHeight();

		// level duration in milliseconds
		float per = GameManager.getInstance().GAME_TIME;
		// speed is how many times the elapsed time fits into the full game time; the final y
		// equals -height + height * elapsedTime / GAME_TIME.
		float speed = per / elapsedTime;

		// Example: height 400 and a quarter of the game time used gives speed 4 and y = -400 + 100
		// = -300, so the overlay has come down a quarter of the bar.
		final float y = -timeBarHeight + (timeBarHeight / speed);

		final Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				if (timeBarAnimator != null)
				{
					// The previous 100 ms animation is cancelled before a new one starts, so only
					// the latest target moves the overlay and ticks do not pile up.
					timeBarAnimator.cancel();
				}

				timeBarAnimator = ObjectAnimator.ofFloat(timeBarOverlay, "y", y);
				timeBarAnimator.setDuration(100);
				timeBarAnimator.setInterpolator(new LinearInterpolator());
				timeBarAnimator.start();
			}
		};

		runOnUiThread(r);
	}

	private void getDifferences(Drawable firstImage, Category category, int number) throws IOException
	{
		// The array size of four is tied to the four booleans below and to the file loads and the
		// log; changing the count means changing all of them.
		differenceNumbers = new int[4];
		differencesAnswered = new boolean[] { false, false, false, false };

		int min = 1;
		// Difference numbers are drawn from 1 to the number of stored positions for this picture.
		int max = imageModel.getDifferencesPositions().size();
		int randomNum = 0;

		for (int i = 0; i < 4; i++)
		{
			if (i > 0)
			{
				boolean cont = true;

				while (cont)
				{
					cont = false;

					// nextInt(max - min + 1) + min yields 1 to max, and the loop redraws until the
					// number is unused. Four distinct values need at least four difference
					// positions; with fewer, this loop never ends.
					randomNum = new Random().nextInt(max - min + 1) + min;

					// Each new number is compared with all earlier ones and redrawn on any repeat,
					// so the four values are distinct.
					for (int j = i - 1; j >= 0; j--)
					{
						if (randomNum == differenceNumbers[j])
						{
							cont = true;
						}
					}
				}

				differenceNumbers[i] = randomNum;
			}
			else
			{
				randomNum = new Random().nextInt(max - min + 1) + min;

				differenceNumbers[i] = randomNum;
			}
		}

		List<Drawable> drawables = null;

		switch (category)
		{
			case NATURE:
				drawables = getDifferencesAssetImage("nature", number, differenceNumbers);
			break;
			case SPORT:
				drawables = getDifferencesAssetImage("sport", number, differenceNumbers);
			break;
			case TECHNOLOGY:
				drawables = getDifferencesAssetImage("technology", number, differenceNumbers);
			break;
			case TRAVEL:
				drawables = getDifferencesAssetImage("travel", number, differenceNumbers);
			break;
			case ARCHITECTURE:
				drawables = getDifferencesAssetImage("architecture", number, differenceNumbers);
			break;
		}

		// The base photo goes first so it is the bottom layer and the four transparent overlays
		// draw on top of it in the second view.
		drawables.add(0, firstImage);

		Drawable[] layers = new Drawable[drawables.size()];
		layers = drawables.toArray(layers);

		LayerDrawable layerDrawable = new LayerDrawable(layers);

		secondImgView.setImageDrawable(layerDrawable);

		Log.d("Spot", "Diff numbers: " + differenceNumbers[0] + " " + differenceNumbers[1] + " " + differenceNumbers[2] + " "
				+ differenceNumbers[3]);
	}

	/**
	 * Maps the category to its asset folder and file prefix; a category with no case here gives
	 * null.
	 */
	private Drawable getImage(Category category, int number) throws IOException
	{
		switch (category)
		{
			case NATURE:
				return getAssetImage("nature", "nature_" + number);
			case SPORT:
				return getAssetImage("sport", "sport_" + number);
			case TECHNOLOGY:
				return getAssetImage("technology", "technology_" + number);
			case TRAVEL:
				return getAssetImage("travel", "travel_" + number);
			case ARCHITECTURE:
				return getAssetImage("architecture", "architecture_" + number);
		}

		return null;
	}

	private Drawable getAssetImage(String category, String name) throws IOException
	{
		AssetManager assets = getResources().getAssets();
		// Assets are read as "drawable/<category>/<name>.jpg"; a missing file throws IOException,
		// which the caller answers by finishing.
		InputStream stream = assets.open("drawable/" + category + "/" + name + ".jpg");
		Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream));
		// The stream is closed after the bitmap is fully decoded; the drawable holds the decoded
		// bitmap, not the stream.
		stream.close();

		return new BitmapDrawable(getResources(), bitmap);
	}

	private List<Drawable> getDifferencesAssetImage(String category, int number, int[] differenceNumbers) throws IOException
	{
		List<Drawable> drawableList = new ArrayList<Drawable>();

		for (int n : differenceNumbers)
		{
			AssetManager assets = getResources().getAssets();
			// Overlay files live at "drawable/<category>/<picture number>/<difference
			// number>.png", e.g. "drawable/sport/3/5.png"; they load in the same order as
			// differenceNumbers.
			InputStream stream = assets.open("drawable/" + category + "/" + number + "/" + n + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream));
			stream.close();

			drawableList.add(new BitmapDrawable(getResources(), bitmap));
		}

		return drawableList;
	}

	private void markAsDone(int differenceNumberIndex, float x, float y)
	{
		Log.d("Spot", "Got difference: " + differenceNumberIndex);

		// Marking happens before the completion check, so the last found difference is counted in
		// the loop below.
		differencesAnswered[differenceNumberIndex] = true;

		// Marks are drawn at the stored difference position passed in by the caller, not at the
		// tap point.
		createMarkImg(x, y);

		boolean allAnswered = true;

		// The loop stops at the first unanswered difference; only when all four are answered does
		// the level end.
		for (boolean b : differencesAnswered)
		{
			if (!b)
			{
				allAnswered = false;

				break;
			}
		}

		if (allAnswered)
		{
			playApplauseSound();

			stopTimer();

			if (gameMode == GameMode.CATEGORY)
			{
				// In category mode the picture at imageNumber is flagged completed and saved, then
				// one random category bonus is granted.
				GameManager.getInstance().getCategoriesHolderByCategory(category).getCategoryImageModels().get(imageNumber)
						.setImageCompleted(true);
				GameManager.getInstance().updateCategoryImageModel(GameActivity.this,
						GameManager.getInstance().getCategoriesHolderByCategory(category).getCategoryImageModels().get(imageNumber));

				getRandomCategoryBonus();

				finishingActivity = true;

				setResult(RESULT_OK);

				finish();
			}
			else
			{
				try
				{
					GameManager.getInstance().getCurrentStoryModel().setDone(true);
					GameManager.getInstance().updateLevelModel(GameActivity.this, GameManager.getInstance().getCurrentStoryModel());

					checkChallengeBonuses();

					// Reaching the level with id 87 also stores a "challenge_completed" flag in
					// preferences.
					if (GameManager.getInstance().getCurrentStoryModel().getId() == 87)
					{
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("challenge_completed", true);
						editor.commit();
					}

					finishingActivity = true;

					setResult(RESULT_OK);

					finish();
				}
				catch (Exception e)
				{
					e.printStackTrace();

					finishingActivity = true;

					setResult(RESULT_OK);

					finish();
				}
			}
		}
		else
		{
			playCorrectSound();
		}
	}

	private void checkChallengeBonuses()
	{
		try
		{
			// Bonuses are skipped when the story model was flagged by a "try again" restart;
			// otherwise up to three random bonuses can be earned.
			if (!GameManager.getInstance().getCurrentStoryModel().shouldntCountBonuses())
			{
				if (perfect)
				{
					getRandomChallengeBonus();
				}

				// A clear within 10000 ms of game time, after wrong-tap penalties and time
				// bonuses, earns one bonus.
				if (elapsedTime <= 10000)
				{
					getRandomChallengeBonus();
				}

				// Levels with an even id give one more bonus.
				if ((GameManager.getInstance().getCurrentStoryModel().getId() % 2) == 0)
				{
					getRandomChallengeBonus();
				}
			}

			// The current level is found by reference in the level list; when the next level
			// belongs to another stage, this level is the last of its stage and one skip bonus is
			// granted.
			for (int i = 0; i < GameManager.getInstance().getLevelModels().size(); i++)
			{
				if (GameManager.getInstance().getLevelModels().get(i) == GameManager.getInstance().getCurrentStoryModel())
				{
					if (i + 1 < GameManager.getInstance().getLevelModels().size())
					{
						if (GameManager.getInstance().getLevelModels().get(i + 1).getStage() != GameManager.getInstance()
								.getCurrentStoryModel().getStage())
						{
							SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putInt("challenge_skip_bonus", ++skipBonuses);
							editor.commit();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Current bonus counts for the active mode, loaded in getGameData; every change is written
	 * back through a preferences editor right away.
	 */
	private int timeBonuses;
	private int slowmoBonuses;
	private int differenceBonuses;
	private int skipBonuses;

	private void getRandomChallengeBonus()
	{
		// nextInt(3) returns 0, 1 or 2, so each call adds exactly one of the three item types with
		// equal chance.
		int random = new Random().nextInt(3);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();

		switch (random)
		{
			case 0:
				editor.putInt("challenge_time_bonus", ++timeBonuses);
			break;
			case 1:
				editor.putInt("challenge_slowmo_bonus", ++slowmoBonuses);
			break;
			case 2:
				editor.putInt("challenge_difference_bonus", ++differenceBonuses);
			break;
		}

		editor.commit();
	}

	private void getRandomCategoryBonus()
	{
		// Same draw as the challenge version, but written under the category keys.
		int random = new Random().nextInt(3);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();

		switch (random)
		{
			case 0:
				editor.putInt("category_time_bonus", ++timeBonuses);
			break;
			case 1:
				editor.putInt("category_slowmo_bonus", ++slowmoBonuses);
			break;
			case 2:
				editor.putInt("category_difference_bonus", ++differenceBonuses);
			break;
		}

		editor.commit();
	}

	private void createMarkImg(float x, float y)
	{
		final ImageView firstImg = new ImageView(this);
		final ImageView secondImg = new ImageView(this);

		// Positions are fractions, so they are scaled by the container's size and shifted by half
		// the mark size to center it; e.g. width 1000, x 0.5 and size 100 give a left margin of
		// 450.
		int size = getResources().getDimensionPixelSize(R.dimen.correct_mark_size);

		int leftMargin = (int) (firstImgContainer.getWidth() * x) - size / 2;
		int topMargin = (int) (firstImgContainer.getHeight() * y) - size / 2;

		// Keeps the mark inside the right edge: x 0.98 gives 980 - 50 = 930, and 930 + 100 > 1000
		// moves it to 900.
		if (leftMargin + size > firstImgContainer.getWidth())
		{
			leftMargin = firstImgContainer.getWidth() - size;
		}

		if (topMargin + size > firstImgContainer.getHeight())
		{
			topMargin = firstImgContainer.getHeight() - size;
		}

		// The same layout params are used for both containers, which share sizes through the first
		// container's measurements.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;

		firstImg.setLayoutParams(params);
		firstImg.setImageResource(R.drawable.mark);
		secondImg.setLayoutParams(params);
		secondImg.setImageResource(R.drawable.mark);

		// Each container gets its own ImageView, since a view can only have one parent.
		firstImgContainer.addView(firstImg);
		secondImgContainer.addView(secondImg);
	}

	private void createWrongMarkImg(float x, float y)
	{
		final ImageView firstImg = new ImageView(this);
		final ImageView secondImg = new ImageView(this);

		int size = getResources().getDimensionPixelSize(R.dimen.correct_mark_size);

		int leftMargin = (int) (firstImgContainer.getWidth() * x) - size / 2;
		int topMargin = (int) (firstImgContainer.getHeight() * y) - size / 2;

		if (leftMargin + size > firstImgContainer.getWidth())
		{
			leftMargin = firstImgContainer.getWidth() - size;
		}

		if (topMargin + size > firstImgContainer.getHeight())
		{
			topMargin = firstImgContainer.getHeight() - size;
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;

		firstImg.setLayoutParams(params);
		firstImg.setImageResource(R.drawable.mark);
		secondImg.setLayoutParams(params);
		secondImg.setImageResource(R.drawable.mark);

		firstImgContainer.addView(firstImg);
		secondImgContainer.addView(secondImg);

		// The mark on each picture shrinks to zero over 500 ms and is then removed from its
		// container, so wrong marks do not build up.
		ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(firstImg, PropertyValuesHolder.ofFloat("scaleX", 0f),
				PropertyValuesHolder.ofFloat("scaleY", 0f));

		scaleDown.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				firstImgContainer.removeView(firstImg);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		scaleDown.setDuration(500);
		scaleDown.start();

		ObjectAnimator scaleDown2 = ObjectAnimator.ofPropertyValuesHolder(secondImg, PropertyValuesHolder.ofFloat("scaleX", 0f),
				PropertyValuesHolder.ofFloat("scaleY", 0f));

		scaleDown2.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				secondImgContainer.removeView(secondImg);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		scaleDown2.setDuration(500);
		scaleDown2.start();
	}

	private void wrongAnswer()
	{
		perfect = false;

		// A wrong tap costs 2000 ms of game time and loses the perfect bonus.
		elapsedTime += 2000;

		playWrongSound();
	}

	private void playCorrectSound()
	{
		// Each sound gets a new player; the previous one is released first, which also stops it,
		// so sounds do not overlap.
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}

		mediaPlayer = MediaPlayer.create(this, R.raw.correct);
		mediaPlayer.start();
	}

	private void playWrongSound()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}

		mediaPlayer = MediaPlayer.create(this, R.raw.wrong);
		mediaPlayer.start();
	}

	private void playApplauseSound()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}

		mediaPlayer = MediaPlayer.create(this, R.raw.applause);
		mediaPlayer.start();
	}

	private void checkForMatch(float x, float y)
	{
		boolean matched = false;

		// No break: one tap can mark several unanswered differences when their hit boxes overlap.
		for (int i = 0; i < differenceNumbers.length; i++)
		{
			// Taps on a difference already found do not count as a match, so they fall through as
			// a wrong tap with its penalty.
			if (checkDifference(differenceNumbers[i], x, y) && !differencesAnswered[i])
			{
				matched = true;

				// The difference number is 1-based, so one is subtracted to read its position.
				float[] nums = imageModel.getDifferencesPositions().get(differenceNumbers[i] - 1);

				markAsDone(i, nums[0], nums[1]);
			}
		}

		if (!matched)
		{
			createWrongMarkImg(x, y);

			wrongAnswer();
		}
	}

	private boolean checkDifference(int differenceNumber, float x, float y)
	{
		boolean result = false;

		// The hit area is a square reaching 0.08 of the image size each way; a difference at (0.5,
		// 0.5) counts a tap at (0.55, 0.45) but not one at (0.6, 0.5).
		double hitRadius = 0.08;
		float[] nums = imageModel.getDifferencesPositions().get(differenceNumber - 1);

		if (x + hitRadius > nums[0] && x - hitRadius < nums[0] && y + hitRadius > nums[1] && y - hitRadius < nums[1])
		{
			result = true;
		}

		return result;
	}

	private void revealRandomDifference()
	{
		Random r = new Random();
		int index = 0;

		// Keeps drawing until it finds an unanswered difference.
		do
		{
			index = r.nextInt(differenceNumbers.length);
		}
		while (differencesAnswered[index]);

		float[] nums = imageModel.getDifferencesPositions().get(differenceNumbers[index] - 1);

		// markAsDone marks both pictures and may end the level if this was the last one left.
		markAsDone(index, nums[0], nums[1]);
	}

	private void pause()
	{
		try
		{
			// The blurred snapshot of the game area is drawn into blurContainer; a failure here is
			// logged and the timer still stops and the dialog still opens.
			Blurry.with(this).radius(25).sampling(2).capture(gameContainer).into(blurContainer);
			blurContainer.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// stopTimer clears the timer field, so resume() can build a fresh one; elapsedTime is
		// kept, so the bar continues from where it was.
		stopTimer();

		showPauseDialog();
	}

	private void resume()
	{
		try
		{
			blurContainer.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// resume() is reached from the pause dialog's resume button after the dialog is dismissed.
		initTimer();
	}

	private void showLevelFailedDialog()
	{
		if (levelFailedDialog != null && levelFailedDialog.isShowing())
		{
			return;
		}

		// Called on the UI thread from the timer task once time runs out.
		Blurry.with(this).radius(25).sampling(2).capture(gameContainer).into(blurContainer);
		blurContainer.setVisibility(View.VISIBLE);

		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/din_round_pro_bold.ttf");

		levelFailedDialog = new Dialog(this);
		levelFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		levelFailedDialog.setCancelable(false);
		levelFailedDialog.setCanceledOnTouchOutside(false);
		Window window = levelFailedDialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		levelFailedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		levelFailedDialog.setContentView(R.layout.dialog_level_failed);

		TextView text = (TextView) levelFailedDialog.findViewById(R.id.level_failed_title_tv);
		text.setTypeface(custom_font);

		Button btn = (Button) levelFailedDialog.findViewById(R.id.level_failed_try_again_btn);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// A retry flags the current story model so the bonuses in
					// checkChallengeBonuses are not granted on the restarted attempt.
					GameManager.getInstance().getCurrentStoryModel().setDontCountBonuses(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				levelFailedDialog.dismiss();
				levelFailedDialog = null;

				// Restarts the level by finishing this instance and starting a new one with the
				// same intent and extras.
				Intent i = getIntent();

				finish();

				startActivity(i);
			}
		});

		Button btn2 = (Button) levelFailedDialog.findViewById(R.id.level_failed_menu_btn);
		btn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				levelFailedDialog.dismiss();
				levelFailedDialog = null;

				finishingActivity = true;

				// Returning to the menu reports RESULT_CANCELED, unlike the finishing paths, which
				// report RESULT_OK.
				setResult(RESULT_CANCELED);

				finish();
			}
		});

		btn.setTypeface(custom_font);
		btn2.setTypeface(custom_font);

		levelFailedDialog.show();
	}

	private void showLevelCompletedDialog()
	{
		if (levelCompletedDialog != null && levelCompletedDialog.isShowing())
		{
			return;
		}

		// Builds the same kind of blurred, non-cancelable dialog as the failed screen, with one
		// button that finishes with RESULT_OK.
		Blurry.with(this).radius(25).sampling(2).capture(gameContainer).into(blurContainer);
		blurContainer.setVisibility(View.VISIBLE);

		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/din_round_pro_bold.ttf");

		levelCompletedDialog = new Dialog(this);
		levelCompletedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		levelCompletedDialog.setCancelable(false);
		levelCompletedDialog.setCanceledOnTouchOutside(false);
		Window window = levelCompletedDialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		levelCompletedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		levelCompletedDialog.setContentView(R.layout.dialog_level_completed);

		TextView text = (TextView) levelCompletedDialog.findViewById(R.id.level_completed_title_tv);
		text.setTypeface(custom_font);

		Button btn = (Button) levelCompletedDialog.findViewById(R.id.level_completed_menu_btn);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				levelCompletedDialog.dismiss();
				levelCompletedDialog = null;

				finishingActivity = true;

				setResult(RESULT_OK);

				finish();
			}
		});

		btn.setTypeface(custom_font);

		levelCompletedDialog.show();
	}

	private void showPauseDialog()
	{
		if (pauseDialog != null && pauseDialog.isShowing())
		{
			return;
		}

		// No pause dialog is shown over the failed dialog, so back presses or the pause button
		// after time runs out do nothing visible.
		if (levelFailedDialog != null && levelFailedDialog.isShowing())
		{
			return;
		}

		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/din_round_pro_bold.ttf");

		pauseDialog = new Dialog(this);
		pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the dialog can only be left through its two buttons, each of which
		// clears pauseDialog.
		pauseDialog.setCancelable(false);
		pauseDialog.setCanceledOnTouchOutside(false);
		Window window = pauseDialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pauseDialog.setContentView(R.layout.dialog_pause);

		Button btn = (Button) pauseDialog.findViewById(R.id.pause_resume_btn);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pauseDialog.dismiss();
				pauseDialog = null;

				resume();
			}
		});

		Button btn2 = (Button) pauseDialog.findViewById(R.id.pause_menu_btn);
		btn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pauseDialog.dismiss();
				pauseDialog = null;

				finishingActivity = true;

				setResult(RESULT_CANCELED);

				// finishingActivity is set first, so the onPause that comes with finish() does not
				// try to pause again.
				finish();
			}
		});

		btn.setTypeface(custom_font);
		btn2.setTypeface(custom_font);

		pauseDialog.show();
	}
}
