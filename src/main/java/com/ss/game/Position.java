/*
 * A grid cell with x, y, a parent link and three sort keys; equality compares only x and y, while
 * compare orders by the keys.
 */
package com.ss.game;

import com.ss.sortedlist.Comparator;

public final class Position implements Comparator {
	
	public int primaryKey;
	public int secondaryKey;
	public int tertiaryKey;
	
	public Position parent;
	
	public int x;
	public int y;
	
	public Position(int _x, int _y) {
		this.x = _x;
		this.y = _y;
	}
	
	@Override
	public final boolean equals(Object object) {
		Position v = (Position) object;
		boolean b = (x == v.x && y == v.y);
		return b;
	}
	
	/**
	 * Ascending on primaryKey, then descending on secondaryKey and tertiaryKey: equal primaries
	 * with secondaries 5 and 2 give -1, so the cell with 5 sorts first.
	 */
	public static int compareKeys(Position a, Position b) {
		int c = 0;
		if(a.primaryKey > b.primaryKey) {
			c = 1;
		}
		else if(a.primaryKey < b.primaryKey) {
			c = -1;
		}
		
		if(c == 0) {
			if(a.secondaryKey > b.secondaryKey) {
				c = -1;
			}
			else if(a.secondaryKey < b.secondaryKey) {
				c = 1;
			}
		}
		
		if(c == 0) {
			if(a.tertiaryKey > b.tertiaryKey) {
				c = -1;
			}
			else if(a.tertiaryKey < b.tertiaryKey) {
				c = 1;
			}
		}
		
		return c;
	}
	
	@Override
	public final int compare(Object o1, Object o2) {
		Position a = (Position) o1;
		Position b = (Position) o2;
		return compareKeys(a, b);
	}
}
