/*
 * Doubly linked cell of a SortedList, holding one value.
 */
package com.ss.sortedlist;

public final class Node {
	
	public Node prev;
	public Node next;
	public Object value;
	
	public Node(Object value) {
		this.value = value;
	}
	
}
