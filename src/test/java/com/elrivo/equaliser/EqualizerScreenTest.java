/*
 * Drives MainActivity_Equalizer under Robolectric with the TestEqualizer and Boost shadows, whose
 * static band count and boost support a test may change before building a screen. The checks cover
 * slider visibility per band count, effect release on recreation, the slider-to-level mapping,
 * presets and the done button, the three knobs against the shared player's channel volumes, the
 * crash filter, and navigation.
 */
package com.elrivo.equaliser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.support.v4.app.NavUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import mp3music.bass.equalizer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TestEqualizer.class, TestEqualizer.Boost.class })
public class EqualizerScreenTest {
	private final List<Throwable> handedOn = new ArrayList<Throwable>();
	private ActivityController<MainActivity_Equalizer> controller;
	private MainActivity_Equalizer screen;

	@Before
	public void open() {
		// Installed before the screen is built, because the crash-filter test expects the handler
		// found after setup to pass whatever it does not swallow on to this recorder.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		controller = Robolectric.buildActivity(MainActivity_Equalizer.class).setup();
		screen = controller.get();
	}

	@After
	public void close() {
		// These shadow settings are static and outlive a test, so they go back to five bands with
		// boost support.
		TestEqualizer.bands = 5;
		TestEqualizer.Boost.supported = true;
	}

	private static short level(int band) {
		return MainActivity_Equalizer.equalizer.getBandLevel((short) band);
	}

	@Test
	public void opensWithOneSliderPerBand() {
		TestEqualizer.bands = 3;
		MainActivity_Equalizer three = Robolectric.buildActivity(MainActivity_Equalizer.class).setup().get();
		// With three bands, slots 0 to 2 show, and slots 3 and 4 are gone.
		for (int i = 0; i < 5; i++) {
			int shown = i < 3 ? View.VISIBLE : View.GONE;
			assertEquals(shown, three.bandSliders[i].getVisibility());
			assertEquals(shown, three.bandLabels[i].getVisibility());
		}
		assertEquals(View.VISIBLE, three.bassBoostSlider.getVisibility());
		assertTrue(three.enabledCheckBox.isChecked());

		TestEqualizer.bands = 7;
		MainActivity_Equalizer seven = Robolectric.buildActivity(MainActivity_Equalizer.class).setup().get();
		for (SeekBar slider : seven.bandSliders)
			assertEquals(View.VISIBLE, slider.getVisibility());

		TestEqualizer.Boost.supported = false;
		MainActivity_Equalizer noBoost = Robolectric.buildActivity(MainActivity_Equalizer.class).setup().get();
		assertNull(noBoost.bassBoost);
		assertEquals(View.GONE, noBoost.bassBoostSlider.getVisibility());
		assertEquals(View.GONE, noBoost.bassBoostLabel.getVisibility());

		// Two pause-resume cycles still leave the original screen registered with the hub.
		controller.pause().resume().pause().resume();
		assertTrue(ListenerHub.getInstance().listeners.contains(screen));
	}

	@Test
	public void recreatingReleasesTheOldEffects() {
		Equalizer oldEqualizer = MainActivity_Equalizer.equalizer;
		BassBoost oldBoost = screen.bassBoost;
		controller.recreate();
		// Released effects throw IllegalStateException when used. So recreation released both old
		// objects, while the new static equalizer starts enabled.
		assertThrows(IllegalStateException.class, oldEqualizer::getEnabled);
		assertThrows(IllegalStateException.class, oldBoost::getEnabled);
		assertTrue(MainActivity_Equalizer.equalizer.getEnabled());
	}

	@Test
	public void bandSliderSetsItsBandLevel() {
		// The tests' numbers fit level = (progress − 50) × 30. Progress 60 gives 300, and level
		// −300 maps back to progress 40.
		screen.bandSliders[1].setProgress(60);
		assertEquals(300, level(1));

		MainActivity_Equalizer.equalizer.setBandLevel((short) 2, (short) -300);
		// refreshControls pulls a level set directly on the equalizer back into its slider.
		screen.refreshControls();
		assertEquals(40, screen.bandSliders[2].getProgress());
		assertEquals(-300, level(2));
	}

	@Test
	public void bassBoostSliderSetsStrength() {
		screen.bassBoostSlider.setProgress(500);
		assertEquals(500, screen.bassBoost.getRoundedStrength());
		assertTrue(screen.bassBoost.getEnabled());
		screen.bassBoostSlider.setProgress(0);
		assertFalse(screen.bassBoost.getEnabled());
	}

	@Test
	public void enabledBoxSwitchesTheEqualizer() {
		screen.enabledCheckBox.setChecked(false);
		assertFalse(MainActivity_Equalizer.equalizer.getEnabled());
		screen.enabledCheckBox.setChecked(true);
		assertTrue(MainActivity_Equalizer.equalizer.getEnabled());
	}

	private void pickPreset(int row) {
		screen.flatButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.custom_list);
		// The list gets no layout pass here, so its rows are built before a row can be clicked.
		shadowOf(list).populateItems();
		assertEquals(9, list.getCount());
		list.performItemClick(list.getChildAt(row), row, row);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void presetsFromTheDialogAndDone() {
		screen.bandSliders[0].setProgress(70);
		screen.bassBoostSlider.setProgress(300);
		// Row 0, Manual, keeps the hand-set level: progress 70 gives (70 − 50) × 30 = 600.
		pickPreset(0);
		assertEquals("Manual", screen.flatButton.getText().toString());
		assertEquals(600, level(0));

		// Row 2, Flat, zeroes the bands and switches off the boost that was set to 300 above.
		pickPreset(2);
		assertEquals("Flat", screen.flatButton.getText().toString());
		assertEquals(0, level(0));
		assertFalse(screen.bassBoost.getEnabled());

		// Rock is the platform's preset 9, Classical its preset 1.
		screen.flatButton.setText("Rock");
		// Done applies the preset named by the button's text. Rock puts band 0 at 900, which the
		// slider shows as (900 / 30) + 50 = 80.
		screen.doneButton.performClick();
		assertEquals(900, level(0));
		assertEquals(850, level(1));
		assertTrue(screen.bassBoost.getEnabled());
		assertEquals(80, screen.bandSliders[0].getProgress());
		screen.flatButton.setText("Classical");
		screen.doneButton.performClick();
		assertEquals(100, level(0));
	}

	/** Drags a finger around the knob's centre from 0 to 45 degrees. */
	private static void turn(View knob) {
		// r is a quarter of the width, so every touch lands inside the view. With y growing
		// downwards, moving from (cx + r, cy) to (cx + r, cy + r) turns clockwise on screen.
		float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f, r = cx / 2;
		long now = SystemClock.uptimeMillis();
		knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
		knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, cx + r, cy + r, 0));
		knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, cx + r, cy + r, 0));
	}

	@Test
	public void knobsSetTheChannelVolumes() {
		ShadowMediaPlayer player = shadowOf(PlaybackService.mediaPlayer);
		// From a knob value of 300, the 45-degree drag ends at 345. That sets both channels to 0.4
		// and moves both side knobs to 238.
		screen.totalVolumeKnob.onValueChanged(300);
		// Cleared here so the later check proves that turning the total knob redrew the left knob.
		shadowOf(screen.leftVolumeKnob).clearWasInvalidated();
		turn(screen.totalVolumeKnob);
		assertEquals(345, screen.totalVolumeKnob.angle, 0.01);
		assertEquals(0.4f, player.getLeftVolume(), 0.001);
		assertEquals(0.4f, player.getRightVolume(), 0.001);
		assertEquals(238, screen.leftVolumeKnob.angle, 0.01);
		assertEquals(238, screen.rightVolumeKnob.angle, 0.01);
		assertTrue(shadowOf(screen.leftVolumeKnob).wasInvalidated());

		screen.leftVolumeKnob.onValueChanged(200);
		// A side knob changes only its own channel: left drops to 0.3 while right stays at 0.4.
		turn(screen.leftVolumeKnob);
		assertEquals(0.3f, player.getLeftVolume(), 0.001);
		assertEquals(0.4f, player.getRightVolume(), 0.001);

		screen.rightVolumeKnob.onValueChanged(300);
		turn(screen.rightVolumeKnob);
		assertEquals(0.3f, player.getLeftVolume(), 0.001);
		assertEquals(0.7f, player.getRightVolume(), 0.001);
	}

	@Test
	public void crashFilterSwallowsOnlyThisPackagesExceptionsOnFatalThreads() {
		Thread.UncaughtExceptionHandler filter = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(filter instanceof CrashFilterHandler);
		// The top stack frame decides whose exception it is: the first frame is in this package,
		// the second is in the platform.
		Exception ours = new IllegalStateException();
		ours.setStackTrace(new StackTraceElement[] { new StackTraceElement("com.elrivo.equaliser.VerticalSeekBar", "onDraw", null, 1) });
		Exception theirs = new IllegalStateException();
		theirs.setStackTrace(new StackTraceElement[] { new StackTraceElement("android.widget.ListView", "layout", null, 1) });
		Error error = new OutOfMemoryError();
		error.setStackTrace(ours.getStackTrace());

		// Only a package exception on a thread named FatalShutdown is swallowed. A foreign frame,
		// another thread name and an Error are each handed on, the foreign one first.
		filter.uncaughtException(new Thread("FatalShutdown"), ours);
		assertTrue(handedOn.isEmpty());
		filter.uncaughtException(new Thread("FatalShutdown"), theirs);
		filter.uncaughtException(new Thread("main"), ours);
		filter.uncaughtException(new Thread("FatalShutdown"), error);
		assertEquals(3, handedOn.size());
		assertSame(theirs, handedOn.get(0));
	}

	@Test
	public void upGoesToTheLibraryAndBackMovesTheTaskBack() {
		// The home item is handled, and the declared parent activity resolves to the library
		// screen.
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertEquals(LibraryActivity.class.getName(), NavUtils.getParentActivityIntent(screen).getComponent().getClassName());
		// Back leaves this screen unfinished.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
	}
}
