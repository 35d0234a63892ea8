/*
 * Drives an equaliser screen: it attaches a platform Equalizer to the playback service's audio
 * session and a BassBoost to session 0, shows their levels on up to five band sliders and a bass
 * slider, and writes the user's slider moves back to the effects. The flat button opens a list of
 * preset names, and the Done button applies the preset or reset that matches the flat button's
 * current text. Every preset or reset ends in refreshControls, which reads the effect state back
 * into the sliders and the checkbox. The Equalizer is static and lives until the next onCreate
 * releases it, while the BassBoost is released in onDestroy. The three rotary knobs start from the
 * current music stream volume and get their own listener objects.
 */
package com.elrivo.equaliser;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import mp3music.bass.equalizer.R;

/**
 * 
 * @Description Main activity
 */
@SuppressLint("NewApi")
public class MainActivity_Equalizer extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
		BalanceCallback, LeftKnobListener, RightKnobListener {

	/* Activity UI Elements */
	ActionBar actionBar;
	TextView bassBoostLabel = null;
	SeekBar bassBoostSlider = null;
	CheckBox enabledCheckBox = null;
	Button flatButton = null;
	Button doneButton = null;

	RotaryKnobView totalVolumeKnob = null;
	RotaryKnobView_left leftVolumeKnob = null;
	RotaryKnobView_right rightVolumeKnob = null;

	/* UI Elements of Equalizer Object */
	static Equalizer equalizer = null;
	PresetReverb presetReverb = null;
	BassBoost bassBoost = null;
	/**
	 * Defaults used only when no Equalizer could be built; onCreate replaces them with the
	 * effect's millibel range.
	 */
	int bandLevelMin = 0;
	int bandLevelMax = 100;
	/**
	 * Fixed at five slots to match the five slider views in the layout; bands beyond five are
	 * never shown.
	 */
	SeekBar[] bandSliders = new SeekBar[5];
	TextView[] bandLabels = new TextView[5];
	/**
	 * Stays 0 when the Equalizer fails to construct, which hides every band slider and makes the
	 * band loops do nothing.
	 */
	int bandCount = 0;
	/**
	 * These three fields hold the same knob views as the fields above, seen through their value
	 * interfaces so onCreate can seed them.
	 */
	FloatValueListener totalVolumeController;
	ProgressListener leftVolumeController;
	LevelListener rightVolumeController;
	private Bitmap meterSourceBitmap;
	private ImageView volumeMeterView;
	private Bitmap meterBitmap;
	private Canvas meterCanvas;
	private Paint meterPaint;

	static float rightVolume = 0, leftVolume = 0;

	/**
	 * Apply Hip Hop effect on the current Audio session
	 */
	final void applyHipHop() {
		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {
				equalizer.getNumberOfPresets();
				// Preset numbers follow the platform's order: 0 Normal, 1 Classical, 2 Dance, 3 Flat,
				// 4 Folk, 5 Heavy Metal, 6 Hip Hop, 7 Jazz, 8 Pop, 9 Rock.
				equalizer.usePreset((short) 6);
			}
			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				// BassBoost strength runs from 0 to 1000 on the platform, so 900 is near full
				// strength.
				bassBoost.setStrength((short) 900);
			}
			refreshControls();
		}
	}

	/**
	 * Apply Heavy Metal effect on the current Audio session
	 */
	final void applyHeavyMetal() {
		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {
				equalizer.getNumberOfPresets();
				equalizer.usePreset((short) 5);
			}
			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				bassBoost.setStrength((short) 800);
			}
			refreshControls();
		}
	}

	/**
	 * Apply Dance effect on the current Audio session
	 */
	final void applyDance() {
		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {
				equalizer.getNumberOfPresets();
				equalizer.usePreset((short) 2);

			}
			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				bassBoost.setStrength((short) 700);
			}
			refreshControls();
		}
	}

	/**
	 * Apply Folk effect on the current Audio session
	 */
	final void applyFolk() {
		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {
				equalizer.getNumberOfPresets();
				equalizer.usePreset((short) 4);

			}
			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				bassBoost.setStrength((short) 200);
			}
			refreshControls();
		}
	}

	/**
	 * Apply Pop Effect on the current Audio Session
	 */
	final void applyPop() {
		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {
				equalizer.getNumberOfPresets();
				equalizer.usePreset((short) 8);
			}
			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				bassBoost.setStrength((short) 100);
			}
			refreshControls();
		}
	}

	/**
	 * Apply Rock Effect on the current Audio Session
	 */
	final void applyRock() {
		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {
				equalizer.getNumberOfPresets();
				equalizer.usePreset((short) 9);
			}
			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				bassBoost.setStrength((short) 400);
			}
			refreshControls();
		}
	}

	/**
	 * Apply Classical Effect on the current Audio Session
	 */
	final void applyClassical() {
		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {
				equalizer.getNumberOfPresets();
				equalizer.usePreset((short) 1);
			}
			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				bassBoost.setStrength((short) 600);
			}
			refreshControls();
		}
	}

	/**
	 * Apply Normal Effect on the current Audio Session
	 */
	final void applyNormal() {

		for (int i = 0; i < bandCount; i++) {
			if (equalizer != null) {

				equalizer.usePreset((short) 0);

			}

			if (bassBoost != null) {
				bassBoost.setEnabled(true);
				bassBoost.setStrength((short) 500);
			}

			refreshControls();
		}
	}

	/**
	 * 
	 * @Description Shows a dialog box having various preset values of equalizer
	 *              display
	 */
	private void showPresetDialog() {
		// The list's click listener receives both the name list and this dialog, so it can map a
		// row to a name and dismiss the dialog.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.new_dialog_main, null);
		ListView list = (ListView) convertView.findViewById(R.id.custom_list);

		ArrayList<String> data1 = new ArrayList<String>();
		// "Manual" has no branch in onClick, so choosing it leaves the effects as they are when
		// Done is pressed.
		data1.add("Manual");
		data1.add("Normal");
		data1.add("Flat");
		data1.add("Classical");
		data1.add("Pop");
		data1.add("Rock");
		data1.add("Folk");
		data1.add("Dance");
		data1.add("Heavy Metal");

		PresetListAdapter adapter = new PresetListAdapter(this, data1);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new PresetItemClickListener(this, data1, dialog));

		dialog.setContentView(convertView);
		dialog.show();

	}

	/**
	 * Updates sliders according to the currently set presets
	 */
	public void updateBandSliders() {
		for (int i = 0; (i < bandCount) && (i < bandSliders.length); i++) {
			short level = 0;
			if (equalizer != null) {
				level = equalizer.getBandLevel((short) i);
			}
			// Maps a millibel level to slider progress. Example: range -1500..1500 and level 600
			// give 600*100/3000 = 20, plus 50, so progress 70.
			int progress = level * 100 / (bandLevelMax - bandLevelMin) + 50;
			// The listener is detached while the slider moves, so the rounded level is not written
			// back over the equalizer's exact one.
			bandSliders[i].setOnSeekBarChangeListener(null);
			bandSliders[i].setProgress(progress);
			bandSliders[i].setOnSeekBarChangeListener(this);
		}
	}

	@Override
	public void onSliderChanged(float oldAngle, float newAngle) {

	}

	/**
	 * Updates the BassBoost on the defined slider
	 */
	public void updateBassBoostSlider() {
		if (bassBoost != null) {
			// When a BassBoost exists, the slider shows the effect's rounded strength, so after a
			// preset it reflects the strength that preset set.
			bassBoostSlider.setProgress(bassBoost.getRoundedStrength());
		} else {
			bassBoostSlider.setProgress(0);
		}
	}

	/**
	 * Resets all band levels and the bass boost
	 */
	public void resetEqualizer() {
		if (equalizer != null) {
			for (int i = 0; i < bandCount; i++) {
				// Level 0 is the centre of the equaliser's range; on a symmetric range the band
				// sliders then show progress 50.
				equalizer.setBandLevel((short) i, (short) 0);
			}
		}
		if (bassBoost != null) {
			// Disables the effect as well as zeroing it, so the checkbox-independent bass path is
			// fully off after Flat.
			bassBoost.setEnabled(false);
			bassBoost.setStrength((short) 0);
		}
		refreshControls();
	}

	/**
	 * Refreshes the sliders and the checkbox when the preset has been changed
	 */
	public void refreshControls() {
		updateBandSliders();
		updateBassBoostSlider();
		// setChecked fires onCheckedChanged, which writes the same enabled state back to the
		// equalizer.
		enabledCheckBox.setChecked(equalizer != null && equalizer.getEnabled());
	}

	@Override
	public void onBackPressed() {
		// Back only sends the task to the background, so the activity is not finished and
		// onDestroy is not reached this way.
		moveTaskToBack(true);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == enabledCheckBox && equalizer != null) {
			equalizer.setEnabled(isChecked);
		}
	}

	/**
	 * @Description Result when flatbutton and done button is clicked.
	 */
	@Override
	public void onClick(View view) {

		if (view == flatButton) {
			showPresetDialog();
		} else if (view == doneButton) {

			// An empty label applies nothing, and any text with no matching branch below also
			// applies nothing.
			if (flatButton.getText().toString().equals("")) {

			} else {

				if (flatButton.getText().toString().equals("Normal")) {
					applyNormal();

				} else if (flatButton.getText().toString().equals("Flat")) {

					resetEqualizer();
				}

				else if (flatButton.getText().toString().equals("Classical")) {
					applyClassical();

				}

				else if (flatButton.getText().toString().equals("Pop")) {
					applyPop();

				}

				else if (flatButton.getText().toString().equals("Rock")) {
					applyRock();

				}

				else if (flatButton.getText().toString().equals("Folk")) {
					applyFolk();

				}

				else if (flatButton.getText().toString().equals("Dance")) {
					applyDance();

				}

				else if (flatButton.getText().toString().equals("Heavy Metal")) {
					applyHeavyMetal();
				}

				else if (flatButton.getText().toString().equals("Hip Hop")) {
					applyHipHop();

				}
			}
		}

	}

	/**
	 * Declaring UI objects on invoking
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The new handler is given the previous default handler, so that handler stays reachable
		// from it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashFilterHandler(this, Thread.getDefaultUncaughtExceptionHandler()));

		setContentView(R.layout.main);

		/* Action bar */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getActionBar();
			String title = getResources().getString(R.string.equalizer_sceeen);
			actionBar.setTitle(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
					| ActionBar.DISPLAY_USE_LOGO);
			actionBar.setIcon(R.drawable.icon);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.show();
		}

		/* Volume Meter UI */
		enabledCheckBox = (CheckBox) findViewById(R.id.enabled);
		enabledCheckBox.setOnCheckedChangeListener(this);
		flatButton = (Button) findViewById(R.id.flat);
		flatButton.setOnClickListener(this);
		totalVolumeKnob = (RotaryKnobView) findViewById(R.id.totalvolume);
		leftVolumeKnob = (RotaryKnobView_left) findViewById(R.id.left_volume);
		rightVolumeKnob = (RotaryKnobView_right) findViewById(R.id.right_volume);
		totalVolumeController = totalVolumeKnob;
		leftVolumeController = leftVolumeKnob;
		rightVolumeController = rightVolumeKnob;
		volumeMeterView = (ImageView) findViewById(R.id.volume_meter);

		/* Get and set the global volume */
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Only the music stream volume seeds the knobs. Example: volume 5 gives the total knob 260
		// + 5*16 = 340 and each side knob 180 + 5*18 = 270.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		totalVolumeController.onValueChanged(260 + (volume * 16));
		leftVolumeController.onValueChanged(180 + (volume * 18));
		rightVolumeController.onValueChanged(180 + (volume * 18));

		/* Load the volume meter image and allocate a bitmap of the same size to draw on. */
		meterSourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume_meter_bfr_click);
		meterBitmap = Bitmap.createBitmap(meterSourceBitmap.getWidth(), meterSourceBitmap.getHeight(),
				meterSourceBitmap.getConfig());
		meterCanvas = new Canvas(meterBitmap);
		meterPaint = new Paint();
		// Knob listeners are set after the knobs are seeded, so the seeding calls above reach no
		// listener object from this file.
		leftVolumeKnob.setKnobListener(new LeftVolumeListener(this));
		rightVolumeKnob.setKnobListener(new RightVolumeListener(this));
		totalVolumeKnob.setKnobListener(new BalanceListener(this));

		flatButton.setTypeface(LibraryActivity.typeface);
		doneButton = (Button) findViewById(R.id.done);
		doneButton.setOnClickListener(this);

		/* UI Elements of SeekBars */
		bassBoostSlider = (SeekBar) findViewById(R.id.bass_boost);
		bassBoostSlider.setOnSeekBarChangeListener(this);

		bassBoostLabel = (TextView) findViewById(R.id.bass_boost_label);

		bandSliders[0] = (SeekBar) findViewById(R.id.slider_1);
		bandLabels[0] = (TextView) findViewById(R.id.slider_label_1);
		bandSliders[1] = (SeekBar) findViewById(R.id.slider_2);
		bandLabels[1] = (TextView) findViewById(R.id.slider_label_2);
		bandSliders[2] = (SeekBar) findViewById(R.id.slider_3);
		bandLabels[2] = (TextView) findViewById(R.id.slider_label_3);
		bandSliders[3] = (SeekBar) findViewById(R.id.slider_4);
		bandLabels[3] = (TextView) findViewById(R.id.slider_label_4);
		bandSliders[4] = (SeekBar) findViewById(R.id.slider_5);
		bandLabels[4] = (TextView) findViewById(R.id.slider_label_5);

		// equalizer is static: the one an earlier instance stored is released, so a failed
		// construction leaves none.
		if (equalizer != null) {
			equalizer.release();
			equalizer = null;
		}
		try {
			// Priority 0 and the media player's session bind the effect to that player's output. A
			// null mediaPlayer throws a NullPointerException, which the final RuntimeException
			// catch absorbs and leaves equalizer null.
			equalizer = new Equalizer(0, PlaybackService.mediaPlayer.getAudioSessionId());
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (equalizer != null) {

			equalizer.setEnabled(true);
			// The band count comes from the device's effect and may be more or fewer than the five
			// sliders.
			short bands = equalizer.getNumberOfBands();

			bandCount = bands;

			final short[] bandLevelRange = equalizer.getBandLevelRange();

			bandLevelMin = bandLevelRange[0];
			bandLevelMax = bandLevelRange[1];

			// Each visible band slider gets this activity as its listener; sliders past bandCount
			// keep none and are hidden below.
			for (int i = 0; (i < bands) && (i < bandSliders.length); i++) {
				equalizer.getBandFreqRange((short) i);
				bandSliders[i].setOnSeekBarChangeListener(this);
			}
		}

		// Runs from bandCount up to four. With bandCount 3, sliders 4 and 5 and their labels
		// disappear. With bandCount 0, all five disappear. With bandCount above 5, the loop does
		// not run.
		for (int i = bandCount; i < 5; i++) {
			bandSliders[i].setVisibility(View.GONE);
			bandLabels[i].setVisibility(View.GONE);
		}

		try {
			// Session 0 attaches the bass boost to the global output mix rather than to one
			// player's session.
			bassBoost = new BassBoost(0, 0);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// A failed construction leaves bassBoost null. Hiding the slider keeps the user from
		// moving it.
		if (bassBoost == null) {
			bassBoostSlider.setVisibility(View.GONE);
			bassBoostLabel.setVisibility(View.GONE);
		}

		refreshControls();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this); // Navigate Up in the
													// Application hierarchy
													// per Android Design
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == bassBoostSlider) {

			// Progress 0 turns the effect off. Any positive progress turns it on and uses the
			// progress value directly as the strength.
			bassBoost.setEnabled(progress > 0);
			bassBoost.setStrength((short) progress);
		} else if (equalizer != null) {
			// The inverse mapping from slider to millibels, with integer division truncating.
			// Example: progress 70 on range -1500..1500 gives -1500 + 70*3000/100 = 600.
			progress = bandLevelMin + (progress * (bandLevelMax - bandLevelMin) / 100);

			// Finds which band slider moved. It stops at the first match, and a slider that
			// matches no band changes nothing.
			for (int i = 0; i < bandCount; i++) {
				if (bandSliders[i] == seekBar) {
					equalizer.setBandLevel((short) i, (short) progress);
					return;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bass boost is released here; the static equalizer survives until the next
		// onCreate releases it.
		if (bassBoost != null) {
			bassBoost.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registration happens on every resume, so this activity is handed to the hub each time it
		// returns to the foreground.
		ListenerHub.getInstance().register(this);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
