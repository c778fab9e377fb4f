/*
 * Group-expand listener that records in the group adapter that the group at the given position is
 * now expanded.
 */
package com.arcsoft.closeli;

import android.widget.ExpandableListView;

class MainController$22 implements ExpandableListView.OnGroupExpandListener {
	final /* synthetic */ MainController this$0;

	MainController$22(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onGroupExpand(final int groupPosition) {
		this.this$0.groupAdapter.setExpanded(groupPosition, true);
	}
}
