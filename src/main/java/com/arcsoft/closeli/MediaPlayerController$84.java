/*
 * Click handler that sets the voice toggle from the saved LivePreviewMute pref and picks the
 * matching icon. A stored false, which is also the default, checks the toggle and shows the
 * mute-style icon; true unchecks it and shows the volume-style icon. The pref is read but never
 * written.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.SharedPrefs;

class MediaPlayerController$84
  implements View.OnClickListener
{
  final MediaPlayerController controller;
  final SharedPrefs prefs;
  final ImageView muteIcon;

  MediaPlayerController$84(MediaPlayerController controller, SharedPrefs prefs, ImageView muteIcon)
  {
    this.controller = controller;
    this.prefs = prefs;
    this.muteIcon = muteIcon;
  }

  @Override
  public void onClick(View view)
  {
    boolean muted = this.prefs.getBoolean("LivePreviewMute", false);
    this.controller.voiceToggle.setChecked(!muted);
    if (this.controller.voiceToggle.isChecked())
      this.muteIcon.setImageResource(R.drawable.hemu_mute_style);
    else
      this.muteIcon.setImageResource(R.drawable.hemu_volume_style);
  }
}
