package com.ss.manager;

/**
 * Told by GameView when its surface is first created and when the activity pauses and resumes.
 */
public interface Stage {

	boolean onPause();
	
	boolean onResume();
	
	void onSurfaceCreated();
	
}
