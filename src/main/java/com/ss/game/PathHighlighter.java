/*
 * Tap-to-walk overlay for the map. A first tap on a cell places a cursor and runs a best-first
 * search from that cell back to the hero, then stores the cells between them in openPath. A second
 * tap on the same cell sets moveRequested, and update then calls moveHero once per frame toward
 * the first path cell until the path is empty, at which point everything resets. The cursor is
 * drawn in cyan and the path cells in translucent cyan. Taps count only while board.state2 is 1.
 */
package com.ss.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ss.game2.GameUtil;
import com.ss.a.tiles.Monster;
import com.ss.a.tiles.Tile;
import com.ss.manager.Page;
import com.ss.utils.ObjectList;
import com.ss.sortedlist.SortedList;

public final class PathHighlighter extends Sprite
{
	private MapScreen board;
	private int markSize;
	private int markOffset;
	private ObjectList openPath;
	private int cursorX, cursorY;
	private boolean moveRequested;
	
	public PathHighlighter(MapScreen screen, Page page, int width, int height)
	{
		super(page, width, height);
		
		// Marks are half a tile wide and centred: tileWidth 32 gives size 16 and offset 8.
		// tileWidth sets both sides of the square.
		markSize = GameUtil.tileWidth >> 1;
		markOffset = (GameUtil.tileWidth - markSize) >> 1;
		openPath = new ObjectList();
		
		board = screen;
		reset();
	}
	
	private final void drawCell(Canvas canvas, Paint paint, int color, int x, int y)
	{
		paint.setColor(color);
		canvas.drawRect(markOffset + x, markOffset + y, markOffset + x + markSize, markOffset + y + markSize, paint);
	}
	
	public final void reset()
	{
		cursorX = -1;
		cursorY = -1;
		moveRequested = false;
		openPath.clear();
	}
	
	@Override
	public final void update(long now, boolean fading, boolean fadingIn, float fadeProgress)
	{
		super.update(now, fading, fadingIn, fadeProgress);
		
		if (moveRequested)
		{
			if (openPath.size > 0)
			{
				// openPath runs from the cell next to the hero out to the tapped cell, so index 0
				// is always the next step.
				Position next = (Position) openPath.get(0);
				int dx = next.x;
				int dy = next.y;
				// hero.column and hero.row act as the hero's column and row. Columns are matched
				// before rows, and a cell is dropped only once the hero stands on it.
				int curX = GameUtil.hero.column;
				int curY = GameUtil.hero.row;
				
				// The direction codes match DirectionPad's strips: 1 moves right, 0 left, 2 down
				// and 3 up.
				if (curX < dx)
					board.moveHero(1);
				
				else if (curX > dx)
					board.moveHero(0);
				
				else if (curY < dy)
					board.moveHero(2);
				
				else if (curY > dy)
					board.moveHero(3);
				
				else
					openPath.removeFirst(0);
			}
			
			else
				reset();
		}
	}
	
	@Override
	public final void drawSelf(Canvas canvas, Paint paint)
	{
		super.drawSelf(canvas, paint);
		
		int x = cursorX, y = cursorY;
		if (x >= 0 && y >= 0)
			drawCell(canvas, paint, Color.CYAN, board.getScreenX(x), board.getScreenY(y));
		
		for (int i = 0, count = openPath.size; i < count; ++i)
		{
			Position p = (Position) openPath.get(i);
			drawCell(canvas, paint, 0xAA00FFFF, board.getScreenX(p.x), board.getScreenY(p.y));
		}
	}

	@Override
	public final boolean onTouch(int action, int x, int y)
	{
		boolean result = super.onTouch(action, x, y);
		
		// Only presses count, and only when the board reports state2 == 1; other actions just pass
		// through the superclass result.
		if (result && action == MotionEvent.ACTION_DOWN && board.state2 == 1)
		{
			int column = -1;
			// A touch left of posX or right of screenX leaves column at -1 and ignores the tap.
			// Inside, the column is clamped to the map: x - posX = 350 with tileWidth 32 gives 10,
			// which becomes 9 on a 10-column map.
			if (x >= posX && x <= screenX)
			{
				column = (x - posX) / GameUtil.tileWidth;
				if (column < 0)
					column = 0;
				else
				{
					int columnCount = board.currentMap.tiles[0].length;
					if (column >= columnCount)
						column = columnCount - 1;
				}
			}
			
			int row = -1;
			if (y >= posY && y <= screenY)
			{
				row = (y - posY) / GameUtil.tileHeight;
				if (row < 0)
					row = 0;
				else
				{
					int rowCount = board.currentMap.tiles.length;
					if (row >= rowCount)
						row = rowCount - 1;
				}
			}
			
			if (column >= 0 && row >= 0)
			{
				// A second tap on the cursor cell starts walking, unless that cell is the hero's
				// own.
				if (cursorX == column && cursorY == row)
				{
					// Touch the tile again
					x = cursorX;
					y = cursorY;
					if (x >= 0 && y >= 0 && (x != GameUtil.hero.column || y != GameUtil.hero.row))
						moveRequested = true;
				}
				
				else
				{
					// New cursor
					cursorX = column;
					cursorY = row;
					openPath.clear();
					moveRequested = false;
					
					x = cursorX;
					y = cursorY;
					if (x >= 0 && y >= 0 && (x != GameUtil.hero.column || y != GameUtil.hero.row))
					{
						// Search from the touched cell back to the hero
						int endX = GameUtil.hero.column;
						int endY = GameUtil.hero.row;
						// The search starts at the tapped cell and ends at the hero, so following
						// parent links from the hero's cell walks forward toward the tapped cell.
						// The start cell gets primaryKey MAX_VALUE, and the head of openSet is
						// always expanded next, so the order SortedList keeps decides the search.
						SortedList closedSet = new SortedList();
						SortedList openSet = new SortedList();
						Position p = new Position(x, y);
						p.primaryKey = Integer.MAX_VALUE;
						openSet.insert(p);
						Position pp = null;
						
						while (true)
						{
							// An exhausted open set leaves pp null, and openPath stays empty.
							if (openSet.head == null)
							{
								// No path found
								pp = null;
								break;
							}
							
							Object first = null;
							if (openSet.head != null)
							{
								first = openSet.head.value;
								openSet.remove(first);
							}
							pp = (Position) first;
							closedSet.insert(pp);
							
							if (pp.x == endX && pp.y == endY)
								break;
							
							x = pp.x;
							y = pp.y;
							
							Position[] children = new Position[4];
							Tile[] adj = new Tile[4];
							// Neighbours are right, left, down and up; a null tile is skipped.
							adj[0] = board.getTile(x + 1, y);
							adj[1] = board.getTile(x - 1, y);
							adj[2] = board.getTile(x, y + 1);
							adj[3] = board.getTile(x, y - 1);
							
							// generate children
							for (int i = adj.length - 1; i >= 0; --i)
							{
								Tile t = adj[i];
								if (t != null)
								{
									p = new Position(t.column, t.row);
									int gv = 0;
									
									// Step cost by tile type; monsters also add their expected damage
									if (t != null)
									{
										// Type codes outside 0 to 8 keep a cost of 0.
										switch (t.type)
										{
										case 0:
										case 4:
										case 7:
											gv = 9;
											break;
										case 1:
											gv = 5;
											break;
										case 2:
											gv = 3;
											break;
										case 3:
											gv = 6;
											break;
										case 5:
											gv = 8;
											break;
										case 6:
											gv = 7;
											break;
										case 8:
											gv = 4;
											break;
										}
									}
									p.primaryKey = gv;
									
									if (t.type == 3)
									{
										// A monster also carries its expected damage as
										// secondaryKey, and a negative result is stored as
										// MAX_VALUE.
										int damage = GameUtil.getDamageLossTotal((Monster) t);
										if (damage < 0)
											p.secondaryKey = Integer.MAX_VALUE;
										else
											p.secondaryKey = damage;
									}
									
									children[i] = p;
								}
							}
							
							for (int i = children.length - 1; i >= 0; --i)
							{
								p = children[i];
								if (p != null && closedSet.find(p) == null)
								{
									// the current parent to this position 
									p.parent = pp;
									// primaryKey keeps the smallest step cost along the path,
									// secondaryKey adds up monster damage, and tertiaryKey counts
									// steps. For example, a parent at 9 with a wall child (3)
									// gives 3, and a road after that stays 3.
									if (p.primaryKey > pp.primaryKey)
										p.primaryKey = pp.primaryKey;
									p.secondaryKey = pp.secondaryKey + p.secondaryKey;
									p.tertiaryKey = pp.tertiaryKey + 1;
									
									// Keep only the better of two open entries for the same cell
									Position pPrime = (Position) openSet.find(p);
									if (pPrime != null)
									{
										// An open entry for the same cell is replaced only when
										// compareKeys(existing, new) is negative; otherwise the
										// new entry is dropped.
										if (Position.compareKeys(pPrime, p) < 0)
										{
											openSet.remove(pPrime);
										}
										else
											continue;
									}
									
									openSet.insert(p);
								}
							}
						}
						
						// Set result path: every cell after the hero's, up to the touched cell
						p = pp;
						while (p != null)
						{
							p = p.parent;
							if (p != null)
								openPath.add(p);
						}
					}
				}
			}
		}

		return result;
	}
}
