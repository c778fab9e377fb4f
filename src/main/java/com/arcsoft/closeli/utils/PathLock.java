package com.arcsoft.closeli.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per file path, so that a file is not read while another thread writes it.
 */
public class PathLock {
    private static final Map<String, ReentrantLock> locks = new HashMap<>();

    public static void lock(String path) {
        ReentrantLock lock;
        synchronized (locks) {
            lock = locks.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(path, lock);
            }
        }
        lock.lock();
    }

    public static void unlock(String path) {
        ReentrantLock lock;
        synchronized (locks) {
            lock = locks.get(path);
        }
        if (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
