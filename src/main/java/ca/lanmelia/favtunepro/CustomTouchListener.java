/*
 * Turns a pressed TextView's text white while the finger is down and restores its earlier colour
 * on release or cancel.
 */
package ca.lanmelia.favtunepro;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CustomTouchListener implements View.OnTouchListener {

	int prevColor = 0xFF000000;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
			
		switch (event.getAction()) {

    		case MotionEvent.ACTION_DOWN:
    			
    			prevColor = ((TextView)v).getCurrentTextColor();
    			((TextView) v).setTextColor(0xFFFFFFFF);
    		break;
    		
    		case MotionEvent.ACTION_UP:
    			
    			((TextView) v).setTextColor(prevColor);
    		break;
    		
    		case MotionEvent.ACTION_CANCEL:
    			
    			((TextView) v).setTextColor(prevColor);
    		break;
		}
				
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
}
