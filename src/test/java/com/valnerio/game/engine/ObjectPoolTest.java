/*
 * Checks ObjectPool with a factory that returns 1, 2, 3 and so on while counting its calls, so
 * each acquired value shows whether it came from the pool or was newly made.
 */
package com.valnerio.game.engine;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjectPoolTest {
    private int created;
    private final Factory factory = () -> ++created;

    @Test
    public void fillAddsCapacityObjectsHandedOutBeforeNewOnes() {
        ObjectPool pool = new ObjectPool(factory, 2, false);
        pool.fill();
        pool.fill();
        assertEquals(4, created);
        for (int i = 1; i <= 4; i++)
            assertEquals(i, pool.acquire());
        assertEquals(5, pool.acquire());
    }

    @Test
    public void limitedPoolAllowsCapacityPlusOneInUse() {
        // With capacity 2 and the limit on, the fourth acquire gets null and the factory is not
        // called for it.
        ObjectPool pool = new ObjectPool(factory, 2, true);
        for (int i = 1; i <= 3; i++)
            assertEquals(i, pool.acquire());
        assertNull(pool.acquire());
        assertEquals(3, created);
    }

    @Test
    public void releaseIntoFullPoolDropsObjectAndKeepsInUseCount() {
        ObjectPool pool = new ObjectPool(factory, 1, true);
        Object a = pool.acquire();
        Object b = pool.acquire();
        assertNull(pool.acquire());
        // Releasing a frees one in-use slot, which a fills again, so the acquire after it is
        // refused.
        pool.release(a);
        pool.release(b); // pool already holds a: b is dropped, in-use stays 1
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void unrestrictedPoolKeepsCreating() {
        ObjectPool pool = new ObjectPool(factory, 1, false);
        for (int i = 1; i <= 5; i++)
            assertEquals(i, pool.acquire());
    }
}
