package com.arcsoft.closeli;

class AudioTalkController {
}
