/*
 * Ordering used by SortedList: a positive result puts my before other.
 */
package com.ss.sortedlist;

public interface Comparator {

	int compare(Object my, Object other);

}
