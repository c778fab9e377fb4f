/*
 * Tears down a camera player off the calling thread. start hands this task to a CloseRunnable on a
 * new named thread. close stops, resets and releases the player, then releases the audio proxy and
 * calls the listener's onClosed. When asked, it also drops the player id from the shared
 * CameraDevice.closingPlayers set and wakes a thread waiting on it.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.closeli.audio.AudioLevel;
import com.arcsoft.closeli.j.PlayerCallback;

class CloseVideoPlayerTask
{
    private final CameraPlayer player;

    /**
     * When true, close removes playerId from the shared closing set and notifies a waiter; when
     * false, that set is left untouched.
     */
    private final boolean notifyWaiters;

    private final PlayerCallback listener;

    /**
     * Key into CameraDevice.closingPlayers, used only when notifyWaiters is true.
     */
    private final int playerId;

    private final AudioLevel proxy;

    public CloseVideoPlayerTask(CameraPlayer player, AudioLevel proxy, PlayerCallback listener, boolean notifyWaiters, int playerId)
    {
        this.player = player;
        this.proxy = proxy;
        this.listener = listener;
        this.notifyWaiters = notifyWaiters;
        this.playerId = playerId;
    }
    
    /**
     * Returns right after starting the thread, so callers cannot assume teardown has finished.
     */
    public void start(){
    	Runnable run = new CloseRunnable(this);
    	Thread thread = new Thread(run, "CloseVideoPlayerTask");
    	thread.start();
    }

    final void close()
    {
        Logger.debug("AMMFVideoPlayer", "testplayer close 1");
        Logger.info("AMMFVideoPlayer", "CloseVideoPlayerTask all over 1");
        // Player, proxy and listener may each be null and are then skipped.
        if(player != null)
        {
            Logger.info("AMMFVideoPlayer", String.format("CloseVideoPlayerTask doInBackground start, CameraPlayer=[%s], proxy=[%s]", new Object[] {
                player, proxy
            }));
            player.stop();
            Logger.info("AMMFVideoPlayer", "player stop");
            player.reset();
            Logger.info("AMMFVideoPlayer", "player reset");
            player.release();
            Logger.info("AMMFVideoPlayer", "player release");
        }
        if(proxy != null)
        {
        	proxy.release();
        }
        if(listener != null)
        {
        	// Runs only after both the player and the proxy have been released.
        	listener.onClosed();
        }
        if(notifyWaiters)
        {
            Logger.info("AMMFVideoPlayer", "CloseVideoPlayerTask all over 2");
            {
                // Remove this player from the shared set and wake a thread waiting for it to close
                synchronized(CameraDevice.closingPlayers)
                {
                	Logger.info("AMMFVideoPlayer", "CloseVideoPlayerTask all over 3 = " + CameraDevice.closingPlayers.contains(playerId));
                    CameraDevice.closingPlayers.remove(playerId);
                	Logger.info("AMMFVideoPlayer", "CloseVideoPlayerTask all over 4 = " + CameraDevice.closingPlayers.contains(playerId));
                    // Removal and notify happen under the set's own lock, so a waiter wakes to an
                    // already updated set; notify wakes only one waiting thread.
                    CameraDevice.closingPlayers.notify();
                }
            }
        }
        Logger.debug("AMMFVideoPlayer", "testplayer close 2");
    }


}
