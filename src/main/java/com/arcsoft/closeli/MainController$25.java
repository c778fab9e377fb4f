package com.arcsoft.closeli;

/**
 * Keeps the camera list current while the network is up: each run reloads the cameras from the
 * cloud (MainController$25$1) and comes back after AppConfig.refreshInterval.
 */
class MainController$25 implements Runnable {
	final /* synthetic */ MainController this$0;

	MainController$25(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void run() {
		if (this.this$0.isDestroyed()) {
			return;
		}
		new MainController$25$1(this).execute(new Void[0]);
		this.this$0.handler.postDelayed(this, AppConfig.refreshInterval);
	}

	void startMonitoring() {
		this.stopMonitoring();
		this.this$0.handler.postDelayed(this, AppConfig.refreshInterval);
	}

	void stopMonitoring() {
		this.this$0.handler.removeCallbacks(this);
	}
}
