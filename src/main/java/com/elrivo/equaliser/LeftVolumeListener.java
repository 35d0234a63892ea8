package com.elrivo.equaliser;

class LeftVolumeListener implements LeftKnobListener {
    final MainActivity_Equalizer equalizer;

	LeftVolumeListener(MainActivity_Equalizer equalizer) {
		this.equalizer = equalizer;
	}
	
	@Override
	public void onSliderChanged(float dx, float dy) {
			// Map the knob position to a volume in steps of 0.1
			if(dy <= 450f && dy >= 180f) {
					if(dy == 180f)
						MainActivity_Equalizer.leftVolume = 0.0f;
					
					if(dy > 180f && dy <= 207f)
						MainActivity_Equalizer.leftVolume = 0.1f;
					if(dy > 207f && dy <= 234f)
						MainActivity_Equalizer.leftVolume = 0.2f;
					
					if(dy > 234f && dy <= 261f)
						MainActivity_Equalizer.leftVolume = 0.3f;
					if(dy > 261f && dy <= 288f)
						MainActivity_Equalizer.leftVolume = 0.4f;
					
					
					if(dy > 288f && dy <= 315f)
						MainActivity_Equalizer.leftVolume = 0.5f;
					if(dy > 315f && dy <= 342f)
						MainActivity_Equalizer.leftVolume = 0.6f;
					
					if(dy > 342f && dy <= 369f)
						MainActivity_Equalizer.leftVolume = 0.7f;
					if(dy > 369f && dy <= 396f)
						MainActivity_Equalizer.leftVolume = 0.8f;
					
					if(dy > 396f && dy <= 423f)
						MainActivity_Equalizer.leftVolume = 0.9f;
					if(dy > 423f && dy <= 450f)
						MainActivity_Equalizer.leftVolume = 1.0f;
				}
			
			// Sent even when dy is out of range; rightVolume keeps whatever RightVolumeListener last
			// set.
			PlaybackService.mediaPlayer.setVolume(MainActivity_Equalizer.leftVolume, MainActivity_Equalizer.rightVolume);
	}

}
