package com.arcsoft.closeli.fragment;

/**
 * The cameras as a grid: the size of one cell, which the list's rows take as well so both show
 * thumbnails of the same size. 0 until a grid has set it: rows then keep their layout's size.
 */
class CameraGridAdapter {
    static int itemWidth;
    static int itemHeight;
}
