package com.arcsoft.closeli.account;

public interface UnfollowListener {
}
