/*
 * Runnable posted when talk is interrupted. Its run body does nothing.
 */
package com.arcsoft.closeli;

class MediaPlayerController$83$2
  implements Runnable
{
  final MediaPlayerController$83 callback;

  MediaPlayerController$83$2(MediaPlayerController$83 callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
  }
}
