/*
 * Turns one balance knob's angle into a single volume shared by both channels. An angle from 260
 * to 500 picks a level from 0.0 to 1.0. That level is stored in the static leftVolume and
 * rightVolume of MainActivity_Equalizer, applied to the playback service's media player, and
 * passed to the equalizer's two channel volume controllers.
 */
package com.elrivo.equaliser;

class BalanceListener implements BalanceCallback {
    /**
     * Activity whose left and right volume controllers are updated after each change.
     */
    final MainActivity_Equalizer equalizer;

    BalanceListener(MainActivity_Equalizer equalizer) {
        this.equalizer = equalizer;
    }

	@Override
	public void onSliderChanged(float oldAngle, float newAngle) {
		// Map the knob position to both channel volumes in steps of 0.1
		if(newAngle <= 500f && newAngle >= 260f) {
			// Only the exact lower end gives silence, because every band below is open at its
			// bottom, so 260 itself matches none of them.
			if(newAngle == 260f)
			{
				MainActivity_Equalizer.rightVolume = 0.0f;
				MainActivity_Equalizer.leftVolume = 0.0f;
			}
			
			
			// Each band spans 24 degrees and the bands never overlap, so at most one assignment
			// runs; for example, 390 lies in (380, 404] and sets 0.6.
			if(newAngle > 260f && newAngle <= 284f)
			{
				MainActivity_Equalizer.rightVolume = 0.1f;
				MainActivity_Equalizer.leftVolume = 0.1f;
			}if(newAngle > 284f && newAngle <= 308f)
			{
				MainActivity_Equalizer.rightVolume = 0.2f;
				MainActivity_Equalizer.leftVolume = 0.2f;
			}if(newAngle > 308f && newAngle <= 332f)
			{
				MainActivity_Equalizer.rightVolume = 0.3f;
				MainActivity_Equalizer.leftVolume = 0.3f;
			}if(newAngle > 332f && newAngle <= 356f)
			{
				MainActivity_Equalizer.rightVolume = 0.4f;
				MainActivity_Equalizer.leftVolume = 0.4f;
			}if(newAngle > 356f && newAngle <= 380f)
			{
				MainActivity_Equalizer.rightVolume = 0.5f;
				MainActivity_Equalizer.leftVolume = 0.5f;
			}if(newAngle > 380f && newAngle <= 404f)
			{
				MainActivity_Equalizer.rightVolume = 0.6f;
				MainActivity_Equalizer.leftVolume = 0.6f;
			}
			if(newAngle > 404f && newAngle <= 428f)
			{
				MainActivity_Equalizer.rightVolume = 0.7f;
				MainActivity_Equalizer.leftVolume = 0.7f;
			}if(newAngle > 428f && newAngle <= 452f)
			{
				MainActivity_Equalizer.rightVolume = 0.8f;
				MainActivity_Equalizer.leftVolume = 0.8f;
			}if(newAngle > 452f && newAngle <= 476f)
			{
				MainActivity_Equalizer.rightVolume = 0.9f;
				MainActivity_Equalizer.leftVolume = 0.9f;
			}if(newAngle > 476f && newAngle <= 500f)
			{
				MainActivity_Equalizer.rightVolume = 1.0f;
				MainActivity_Equalizer.leftVolume = 1.0f;
			}
			
			
		}  
		// Applied even when newAngle is out of range.
		PlaybackService.mediaPlayer.setVolume(MainActivity_Equalizer.leftVolume, MainActivity_Equalizer.rightVolume);
		// The controllers receive volume*100+198, so 0.6 becomes about 258 and 0.0 becomes 198.
		equalizer.leftVolumeController.onValueChanged(MainActivity_Equalizer.leftVolume * 100.0f + 18.0f + 180.0f);
		equalizer.rightVolumeController.onValueChanged(MainActivity_Equalizer.rightVolume * 100.0f + 18.0f + 180.0f);
	}
	
}
