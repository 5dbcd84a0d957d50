/** Stand-in for the maker's common library (com.ellerix.commonbase): a LinkedList that drops its oldest items beyond a size. */
package com.ellerix.commonbase;

import java.util.LinkedList;

public class FixSizeLinkedList<T> extends LinkedList<T> {
    private final int capacity;

    /** Used when Jackson (the Redis value serializer) rebuilds a list; the code's lists hold 10. */
    public FixSizeLinkedList() {
        this(10);
    }

    public FixSizeLinkedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T t) {
        while (size() >= capacity) {
            removeFirst();
        }
        return super.add(t);
    }
}
