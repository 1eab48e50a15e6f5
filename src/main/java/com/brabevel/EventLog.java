/*
 * Holds an ordered list of items that can be serialized as one object. add, addAll, size and
 * getItems lock on this instance. getItems returns the backing list itself, so any reading of it
 * afterwards happens outside that lock.
 */
package com.brabevel;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.Serializable;
import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class EventLog<T> implements Serializable {

    public final ArrayList<T> items = new ArrayList<>();

    public synchronized void add(@NonNull T item) {
        items.add(item);
    }

    public synchronized void addAll(@NonNull EventLog<T> from) {
        if (!from.items.isEmpty()) {
            items.addAll(from.items);
        }
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized ArrayList<T> getItems() {
        return items;
    }
}
