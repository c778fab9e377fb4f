package com.arcsoft.closeli.page;

/**
 * Tags of the views in the suite's pages.
 */
public class PageTags {
    /** The tips shown on the first H5 page until the user turns the page. */
    public static final String h5Tips = com.arcsoft.closeli.suite.SuitePagerAdapter.TIPS_KEY;
}
