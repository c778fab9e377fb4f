package com.arcsoft.closeli.widget.draggableviewpager.listener;

/** Told when the pager shows another page; primaryDragged: the user dragged the shown page away. */
public interface OnPageChangedListener {
    void onPageChanged(int oldPageIndex, boolean primaryDragged, int newPageIndex);
}
