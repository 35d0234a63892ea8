package com.elrivo.equaliser;

class BalanceListener implements BalanceCallback {
    final MainActivity_Equalizer equalizer;

    BalanceListener(MainActivity_Equalizer equalizer) {
        this.equalizer = equalizer;
    }

	@Override
	public void onSliderChanged(float dx, float dy) {
		// Map the knob position to both channel volumes in steps of 0.1
		if(dy <= 500f && dy >= 260f) {
			if(dy == 260f)
			{
				MainActivity_Equalizer.rightVolume = 0.0f;
				MainActivity_Equalizer.leftVolume = 0.0f;
			}
			
			
			if(dy > 260f && dy <= 284f)
			{
				MainActivity_Equalizer.rightVolume = 0.1f;
				MainActivity_Equalizer.leftVolume = 0.1f;
			}if(dy > 284f && dy <= 308f)
			{
				MainActivity_Equalizer.rightVolume = 0.2f;
				MainActivity_Equalizer.leftVolume = 0.2f;
			}if(dy > 308f && dy <= 332f)
			{
				MainActivity_Equalizer.rightVolume = 0.3f;
				MainActivity_Equalizer.leftVolume = 0.3f;
			}if(dy > 332f && dy <= 356f)
			{
				MainActivity_Equalizer.rightVolume = 0.4f;
				MainActivity_Equalizer.leftVolume = 0.4f;
			}if(dy > 356f && dy <= 380f)
			{
				MainActivity_Equalizer.rightVolume = 0.5f;
				MainActivity_Equalizer.leftVolume = 0.5f;
			}if(dy > 380f && dy <= 404f)
			{
				MainActivity_Equalizer.rightVolume = 0.6f;
				MainActivity_Equalizer.leftVolume = 0.6f;
			}
			if(dy > 404f && dy <= 428f)
			{
				MainActivity_Equalizer.rightVolume = 0.7f;
				MainActivity_Equalizer.leftVolume = 0.7f;
			}if(dy > 428f && dy <= 452f)
			{
				MainActivity_Equalizer.rightVolume = 0.8f;
				MainActivity_Equalizer.leftVolume = 0.8f;
			}if(dy > 452f && dy <= 476f)
			{
				MainActivity_Equalizer.rightVolume = 0.9f;
				MainActivity_Equalizer.leftVolume = 0.9f;
			}if(dy > 476f && dy <= 500f)
			{
				MainActivity_Equalizer.rightVolume = 1.0f;
				MainActivity_Equalizer.leftVolume = 1.0f;
			}
			
			
		}  
		// Applied even when dy is out of range.
		PlaybackService.mediaPlayer.setVolume(MainActivity_Equalizer.leftVolume, MainActivity_Equalizer.rightVolume);
		// Moves the side knobs to match: value*100+198, so 0.5 puts each at 248 and 1.0 at 298.
		equalizer.leftVolumeController.onValueChanged(MainActivity_Equalizer.leftVolume * 100.0f + 18.0f + 180.0f);
		equalizer.rightVolumeController.onValueChanged(MainActivity_Equalizer.rightVolume * 100.0f + 18.0f + 180.0f);
	}
	
}
