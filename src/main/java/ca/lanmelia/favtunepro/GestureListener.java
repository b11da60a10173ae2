/*
 * Turns fling gestures into app-wide broadcasts. A fling that travels more than 120 pixels along
 * an axis at over 200 pixels per second stores a direction code in MainActivity.flingDirection (1
 * left, 2 right, 3 up, 4 down). It then sends a broadcast whose action string comes from
 * resources.
 */
package ca.lanmelia.favtunepro;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final int SWIPE_MIN_DISTANCE = 120;
    final int SWIPE_THRESHOLD_VELOCITY = 200;
    final Context mContext;
    
    /**
     * Resolved once, when the class is loaded, through MainActivity.mainContext, which must
     * already be set by then.
     */
    public final static String CUSTOM_FLING_TOP =
    	MainActivity.mainContext.getString(R.string.CUSTOM_FLING_TOP);
    public final static String CUSTOM_FLING_LEFT =
    	MainActivity.mainContext.getString(R.string.CUSTOM_FLING_LEFT);
    public final static String CUSTOM_FLING_RIGHT =
    	MainActivity.mainContext.getString(R.string.CUSTOM_FLING_RIGHT);
    public final static String CUSTOM_FLING_BOTTOM =
    	MainActivity.mainContext.getString(R.string.CUSTOM_FLING_BOTTOM);
        
    public GestureListener(Context context){
    	mContext = context;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal checks run first, so a diagonal fling that passes both axes counts as left or
        // right. Example: x going from 400 to 250 with velocityX -900 gives 150 > 120 and 900 >
        // 200, so it is a left fling.
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            // left - swipe action
            MainActivity.flingDirection = 1;
            Intent intent = new Intent();
            intent.setAction(CUSTOM_FLING_LEFT);
            mContext.sendBroadcast(intent);
        }
        
        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            // right - swipe action
            MainActivity.flingDirection = 2;
            Intent intent = new Intent();
            intent.setAction(CUSTOM_FLING_RIGHT);
            mContext.sendBroadcast(intent);

        }
        
        else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
            // top - swipe action
            MainActivity.flingDirection = 3;
            Intent intent = new Intent();
            intent.setAction(CUSTOM_FLING_TOP);
            mContext.sendBroadcast(intent);
        }
        
        else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
            // bottom - swipe action
            MainActivity.flingDirection = 4;
            Intent intent = new Intent();
            intent.setAction(CUSTOM_FLING_BOTTOM);
            mContext.sendBroadcast(intent);
        }
        // Returns false in every case, leaving the fling unconsumed.
        return false;
    }
}
