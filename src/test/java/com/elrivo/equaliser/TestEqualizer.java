package com.elrivo.equaliser;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Test stand-in for the device's equalizer effect, since Robolectric's reports a 0..0 level range:
 * five bands (up to eight when a test sets bands), levels of -1500..1500 that are kept, and presets
 * that set every band to preset * 100 - band * 50. Boost stands in for the bass boost, whose
 * strength Robolectric can't read back before it is set, and which a test can take away.
 */
@Implements(Equalizer.class)
public class TestEqualizer extends ShadowEqualizer {
	static short bands = 5;
	private final short[] levels = new short[8];

	@Implementation
	protected short getNumberOfBands() {
		return bands;
	}

	@Implementation
	protected short[] getBandLevelRange() {
		return new short[] { -1500, 1500 };
	}

	@Implementation
	protected int[] getBandFreqRange(short band) {
		return new int[] { band * 1000, band * 1000 + 999 };
	}

	@Implementation
	protected short getBandLevel(short band) {
		return levels[band];
	}

	@Implementation
	protected void setBandLevel(short band, short level) {
		levels[band] = level;
	}

	@Implementation
	protected void usePreset(short preset) {
		for (int band = 0; band < bands; band++)
			levels[band] = (short) (preset * 100 - band * 50);
	}

	@Implements(BassBoost.class)
	public static class Boost extends ShadowAudioEffect {
		static boolean supported = true;
		private short strength;

		@Implementation
		protected void __constructor__(int priority, int audioSession) {
			if (!supported)
				throw new UnsupportedOperationException("no bass boost");
		}

		@Implementation
		protected void setStrength(short strength) {
			this.strength = strength;
		}

		@Implementation
		protected short getRoundedStrength() {
			return strength;
		}
	}
}
