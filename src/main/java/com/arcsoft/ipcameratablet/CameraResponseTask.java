package com.arcsoft.ipcameratablet;

/**
 * A camera's answer to the stub status request (command 1813): its status, shown in its cell.
 */
class CameraResponseTask implements Runnable {
    final CameraEventListener owner;
    final String targetId;
    final Object params;

    CameraResponseTask(CameraEventListener owner, String targetId, Object params) {
        this.owner = owner;
        this.targetId = targetId;
        this.params = params;
    }

    @Override
    public void run() {
        if (params != null) {
            MainTabletPage.updateCameraStubStatus(owner.page, targetId, Integer.parseInt(String.valueOf(params)));
        }
    }
}
