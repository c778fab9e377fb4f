package com.arcsoft.closeli.page;

public class PageTags {
}
