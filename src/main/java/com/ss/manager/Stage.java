package com.ss.manager;

/**
 * Contract with isFinished, isVisible and advance; no implementation here.
 */
public interface Stage {

	boolean isFinished();
	
	boolean isVisible();
	
	void advance();
	
}
