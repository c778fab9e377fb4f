package com.arcsoft.closeli.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The players open in the app; a closed player screen releases them all.
 */
public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();
    private final List<Runnable> releasers = new ArrayList<>();

    public static PlayerManager getInstance() {
        return instance;
    }

    public synchronized void add(Runnable releaser) {
        releasers.add(releaser);
    }

    public synchronized void release() {
        for (Runnable r : releasers) {
            r.run();
        }
        releasers.clear();
    }
}
