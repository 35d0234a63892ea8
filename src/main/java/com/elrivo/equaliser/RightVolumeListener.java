/*
 * Mirrors the left channel handling for the right knob. An angle from 180 to 450 becomes a right
 * volume from 0.0 to 1.0 in ten bands of 27 degrees. It is stored in the static rightVolume of
 * MainActivity_Equalizer and applied together with the current left volume.
 */
package com.elrivo.equaliser;

class RightVolumeListener implements RightKnobListener {
    final MainActivity_Equalizer equalizer;

    RightVolumeListener(MainActivity_Equalizer equalizer) {
		this.equalizer = equalizer;
	}

	@Override
	public void onSliderChanged(float oldAngle, float newAngle) {
		// Map the knob position to a volume in steps of 0.1
		if(newAngle <= 450f && newAngle >= 180f) {
				// Exactly 180 is the only angle that gives 0.0, because every band below excludes
				// its lower bound.
				if(newAngle == 180f)
					MainActivity_Equalizer.rightVolume = 0.0f;
				
				// At most one band matches; for example, 400 falls in (396, 423] and gives 0.9,
				// while 180.5 gives 0.1.
				if(newAngle > 180f && newAngle <= 207f)
					MainActivity_Equalizer.rightVolume = 0.1f;
				if(newAngle > 207f && newAngle <= 234f)
					MainActivity_Equalizer.rightVolume = 0.2f;
				
				if(newAngle > 234f && newAngle <= 261f)
					MainActivity_Equalizer.rightVolume = 0.3f;
				if(newAngle > 261f && newAngle <= 288f)
					MainActivity_Equalizer.rightVolume = 0.4f;
				
				
				if(newAngle > 288f && newAngle <= 315f)
					MainActivity_Equalizer.rightVolume = 0.5f;
				if(newAngle > 315f && newAngle <= 342f)
					MainActivity_Equalizer.rightVolume = 0.6f;
				
				if(newAngle > 342f && newAngle <= 369f)
					MainActivity_Equalizer.rightVolume = 0.7f;
				if(newAngle > 369f && newAngle <= 396f)
					MainActivity_Equalizer.rightVolume = 0.8f;
				
				if(newAngle > 396f && newAngle <= 423f)
					MainActivity_Equalizer.rightVolume = 0.9f;
				if(newAngle > 423f && newAngle <= 450f)
					MainActivity_Equalizer.rightVolume = 1.0f;
			}
			// Sent even when newAngle is out of range; leftVolume keeps whatever
			// LeftVolumeListener last set.
			PlaybackService.mediaPlayer.setVolume(MainActivity_Equalizer.leftVolume, MainActivity_Equalizer.rightVolume);

	}

}
