/*
 * Doubly linked list kept in order by values that implement Comparator. insert walks from the head
 * and places the new value before the first node it compares greater than, or at the tail. remove
 * and find match by equals and stop at the first hit.
 */
package com.ss.sortedlist;

public final class SortedList {

	public Node head = null;

	/**
	 * 外部完成比较
	 */
	public final void insert(Object value) {
		Node node = new Node(value);
		
		if (head == null) {
			head = node;
		} else {
			for (Node ptr = head; ptr != null; ptr = ptr.next) {
				Object v = ptr.value;
				// The stored value's compare decides, so every value must implement Comparator. A
				// result of 0 falls through, so equal values keep insertion order.
				if (((Comparator) v).compare(value, v) > 0) {
					// 在ptr之前
					node.next = ptr;
					node.prev = ptr.prev;

					if (ptr.prev != null) {
						ptr.prev.next = node;
					}
					ptr.prev = node;
					// Inserting before the old head makes the new node the head.
					if (ptr == head) {
						head = node;
					}
					
					break;
				} else if (ptr.next == null) {
					// 在尾部
					ptr.next = node;
					node.prev = ptr;
					
					break;
				} else {
					continue;
				}
			}
		}
	}

	public final void remove(Object value) {
		Node ptr = head;

		while (ptr != null) {
			if (ptr.value.equals(value)) {
				Node prev = ptr.prev;
				Node next = ptr.next;

				if (prev != null) {
					prev.next = next;
				}
				if (next != null) {
					next.prev = prev;
				}

				ptr.prev = null;
				ptr.next = null;
				
				// Removing the head moves head to the next node, or to null when the list becomes
				// empty.
				if (ptr == head) {
					head = next;
				}
				
				break;
			}
			
			ptr = ptr.next;
		}
	}
	
	public final Object find(Object value) {
		Object result = null;
		
		Node ptr = head;
		while (ptr != null) {
			if (ptr.value.equals(value)) {
				result = ptr.value;
				break;
			}
			
			ptr = ptr.next;
		}
		
		return result;
	}

}
