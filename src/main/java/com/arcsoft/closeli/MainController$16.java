/*
 * Runnable that holds a list position and, when run, passes it to MainController.onDelayed, so a
 * delayed post can act on that position later.
 */
package com.arcsoft.closeli;

class MainController$16 implements Runnable {
	final /* synthetic */ MainController this$0;
	final /* synthetic */ int val$position;

	MainController$16(final MainController this$0, final int val$position) {
		this.this$0 = this$0;
		this.val$position = val$position;
	}

	@Override
	public void run() {
		MainController.onDelayed(this.this$0, this.val$position);
	}
}
