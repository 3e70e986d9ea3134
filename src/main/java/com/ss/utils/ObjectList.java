/*
 * Growable array list of non-null objects, matched with equals. When full, add grows the backing
 * array by 75 percent, at least one slot. A removal that leaves it under half full and above its
 * initial capacity shrinks it to the exact size, and clear restores the initial capacity. The size
 * field is public and read directly by callers; the class takes no lock, so UpdateThread guards
 * its shared list with its own monitor.
 */
package com.ss.utils;

public final class ObjectList {
    /**
     * Capacity that clear restores and that shrinking is measured against.
     */
    private int initialCapacity;
    private int growthPercent;
    private Object[] elements;
    /**
     * Count of stored elements; slots from size upward are null.
     */
    public int size;

    public ObjectList() {
        this(10, 75);
    }

    /**
     * Builds the same list as the no-argument constructor, with capacity 10.
     */
    public ObjectList(int capacity) {
        this(10, 75);
    }

    private ObjectList(int capacity, int growth) {
        this.initialCapacity = capacity <= 0 ? 10 : capacity;
        this.growthPercent = 75;
        this.elements = new Object[this.initialCapacity];
        this.size = 0;
    }

    /**
     * Can leave the array below initialCapacity: 20 slots holding 9 elements become 9, and the
     * next add that finds it full grows it to 9 + 9 * 75 / 100 = 15.
     */
    private final void trimToSize() {
        if (this.size > 0 && this.size < this.elements.length) {
            Object[] trimmed = new Object[this.size];
            System.arraycopy(this.elements, 0, trimmed, 0, this.size);
            this.elements = trimmed;
        }
    }

    public final int add(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("ArrayList cannot contain null.");
        }
        if (this.size >= this.elements.length) {
            int length = this.elements.length;
            // Integer growth takes 10 to 17 and 17 to 29; a length of 1 gives 1 again, hence the
            // +1 fallback.
            int newLength = ((length * this.growthPercent) / 100) + length;
            if (newLength <= length) {
                newLength = length + 1;
            }
            Object[] grown = new Object[newLength];
            System.arraycopy(this.elements, 0, grown, 0, this.size);
            this.elements = grown;
        }
        Object[] target = this.elements;
        int index = this.size;
        this.size = index + 1;
        target[index] = obj;
        // Returns the new size, not the index of the element.
        return this.size;
    }

    /**
     * Removes and returns the element at index 0, shifting the rest left; an empty list throws.
     */
    public final Object removeFirst(int index) {
        if (this.size <= 0) {
            throw new IndexOutOfBoundsException("the index [" + 0 + "] is not valid for this list with the size [" + this.size + "].");
        }
        Object obj = this.elements[0];
        System.arraycopy(this.elements, 1, this.elements, 0, this.size - 1);
        Object[] target = this.elements;
        int last = this.size - 1;
        this.size = last;
        // Nulls the freed slot so the list keeps no stale reference.
        target[last] = null;
        if (this.elements.length > this.initialCapacity && this.size < (this.elements.length >> 1)) {
            trimToSize();
        }
        return obj;
    }

    public final void clear() {
        // An empty list is left as it is, even when its array is larger than initialCapacity.
        if (this.size != 0) {
            for (int i = 0; i < this.size; i++) {
                this.elements[i] = null;
            }
            this.size = 0;
            if (this.elements.length > this.initialCapacity) {
                this.elements = new Object[this.initialCapacity];
            }
        }
    }

    /**
     * Removes only the first equal element and returns the index it had, or -1 when none matched.
     */
    public final int remove(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("ArrayList cannot contain a null element.");
        }
        int indexOf = indexOf(obj);
        if (indexOf >= 0) {
            System.arraycopy(this.elements, indexOf + 1, this.elements, indexOf, (this.size - indexOf) - 1);
            Object[] target = this.elements;
            int last = this.size - 1;
            this.size = last;
            target[last] = null;
            if (this.elements.length > this.initialCapacity && this.size < (this.elements.length >> 1)) {
                trimToSize();
            }
        }
        return indexOf;
    }

    public final Object get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + this.size + "].");
        }
        return this.elements[index];
    }

    public final int indexOf(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("ArrayList cannot contain a null element.");
        }
        for (int i = 0; i < this.size; i++) {
            // Calls the stored element's equals with obj as the argument.
            if (this.elements[i].equals(obj)) {
                return i;
            }
        }
        return -1;
    }
}
