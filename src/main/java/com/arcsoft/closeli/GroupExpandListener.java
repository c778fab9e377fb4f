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
     * Records group i as expanded in the group adapter.
     */
    public void onGroupExpand(int i)
    {
        owner.groupAdapter.setExpanded(i, true);
    }
}
