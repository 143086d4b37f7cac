/*
 * Reuses objects: acquire takes the oldest released object from the list or asks the Factory for a
 * new one, counting it as in use, and release returns it to the list if there is room. fill
 * pre-creates capacity objects.
 */
package com.valnerio.game.engine;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPool {
    private final List pool;
    private final int capacity;
    private final Factory factory;
    private boolean limited;
    private int inUse;

    public ObjectPool(Factory fy, int maxSize, boolean restrictGrowth) {
        factory = fy;
        capacity = maxSize;
        limited = restrictGrowth;
        pool = new ArrayList(maxSize);
    }

    public final Object acquire() {
        Object objectToReturn = null;
        if (limited) {
            // With a limit, acquire succeeds while inUse is at most capacity, so with capacity 2
            // the fourth acquire without a release returns null.
            if (inUse <= capacity) {
                if (pool.size() == 0) {
                    objectToReturn = factory.create();
                }
                else
                    objectToReturn = pool.remove(0);

                inUse++;
            }
        }
        else {

            if (pool.size() == 0) {
                objectToReturn = factory.create();
            }
            else
                objectToReturn = pool.remove(0);

            inUse++;
        }

        return objectToReturn;
    }

    public final void release(Object obj) {
        // A release into a full list drops the object and leaves inUse unchanged.
        if (pool.size() < capacity) {
            pool.add(obj);
            inUse--;
        }
    }

    public final void fill() {
        for (int i = 1; i <= capacity; i++)
            pool.add(factory.create());
    }
}
