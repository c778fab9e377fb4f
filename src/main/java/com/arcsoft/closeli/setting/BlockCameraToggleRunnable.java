package com.arcsoft.closeli.setting;

/**
 * The block switch was turned while its row was busy: the change is refused, the switch goes back.
 */
class BlockCameraToggleRunnable implements Runnable {
    final BlockCameraCheckedListener owner;
    final boolean checked;

    BlockCameraToggleRunnable(BlockCameraCheckedListener owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void run() {
        owner.activity.blockCameraItem.setChecked(!checked, false);
        owner.activity.showBusyToast();
    }
}
