/*
 * Handles a pick in the preset dialog. The chosen name is shown on the equalizer's preset button,
 * and that text is matched against the known preset names to run the equalizer method that applies
 * it. The dialog is then closed.
 */
package com.elrivo.equaliser;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PresetItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MainActivity_Equalizer equalizer;
    /**
     * Preset names in list order; the clicked position indexes into this list.
     */
    private final ArrayList<String> presets;
    private final Dialog dialog;

	PresetItemClickListener(MainActivity_Equalizer equalizer, ArrayList<String> presets, Dialog dialog) {
        this.equalizer = equalizer;
        this.presets = presets;
        this.dialog = dialog;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) 
	   {
	     equalizer.flatButton.setText(presets.get(pos));
	     // The name is read back from the button, so the dispatch follows what is displayed; a
	     // name with no branch below is shown but changes no settings.
	     if(!equalizer.flatButton.getText().toString().equals("")) 
	     {    	 
	    	 if(equalizer.flatButton.getText().toString().equals("Normal")) 
		     {
	    		 equalizer.applyNormal(); 
		     }
	    	 else if(equalizer.flatButton.getText().toString().equals("Flat")) 
		     {
	    		 // The Flat preset is handled by resetting the equalizer rather than by applying a
	    		 // curve.
	    		 equalizer.resetEqualizer();  
		     }
		     else if(equalizer.flatButton.getText().toString().equals("Classical")) 
		     {
		    	 equalizer.applyClassical();  
		     }
		     else if(equalizer.flatButton.getText().toString().equals("Pop")) 
		     {
		    	 equalizer.applyPop();  
		     }
		     else if(equalizer.flatButton.getText().toString().equals("Rock")) 
		     {
		    	 equalizer.applyRock();
		     }
		     else if(equalizer.flatButton.getText().toString().equals("Folk")) 
		     {
		    	 equalizer.applyFolk();  
		     }
		     else if(equalizer.flatButton.getText().toString().equals("Dance")) 
		     {
		    	 equalizer.applyDance(); 
		     }
		     else if(equalizer.flatButton.getText().toString().equals("Heavy Metal")) 
		     {
		    	 equalizer.applyHeavyMetal(); 
		     }
		     else if(equalizer.flatButton.getText().toString().equals("Hip Hop")) 
		     {
		    	 equalizer.applyHipHop(); 
		     }
	     }
	     // Runs after every pick, whether or not a preset name matched.
	     dialog.dismiss();
	   }
}
