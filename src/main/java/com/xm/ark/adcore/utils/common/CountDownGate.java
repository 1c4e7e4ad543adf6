/*
 * Lets threads block until enough distinct ids have been released, or until a timeout passes.
 */
package com.xm.ark.adcore.utils.common;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 按编号放行的闸门：编号 1..count 都 release 过之后 await 才返回，重复 release 同一编号只算一次
 */
public class CountDownGate {

    private final int count;
    private final Set<Integer> released = new HashSet<>();

    public CountDownGate(int count) {
        this.count = count;
    }

    public synchronized void release(int id) {
        released.add(id);
        // Any distinct id counts toward the total; notifyAll wakes every waiter so each one can
        // recheck.
        if (released.size() >= count) {
            notifyAll();
        }
    }

    /**
     * @return 是否在超时前全部放行
     */
    public synchronized boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        long deadline = System.currentTimeMillis() + unit.toMillis(timeout);
        // The loop handles early wakeups by recomputing the time left. Example: with a 500 ms
        // timeout and a wakeup at 200 ms with too few ids, it waits 300 ms more.
        while (released.size() < count) {
            long left = deadline - System.currentTimeMillis();
            // Also avoids wait(0), which would block with no limit.
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }
}
