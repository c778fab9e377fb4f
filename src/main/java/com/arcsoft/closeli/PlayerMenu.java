package com.arcsoft.closeli;

class PlayerMenu {
}
