package com.arcsoft.closeli;

class GroupExpandListener
    implements android.widget.ExpandableListView.OnGroupExpandListener
{

    final MainController owner;

    GroupExpandListener(MainController maincontroller)
    {
        owner = maincontroller;
    }

    /**
     * Records the group as expanded in the group adapter.
     */
    public void onGroupExpand(int groupPosition)
    {
        owner.groupAdapter.setExpanded(groupPosition, true);
    }
}
