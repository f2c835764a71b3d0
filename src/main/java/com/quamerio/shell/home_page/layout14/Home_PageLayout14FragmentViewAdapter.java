package com.quamerio.shell.home_page.layout14;

/**
 * The gallery adapter of layout 14's picture cover. The cover pages go through
 * AppsShowHomePageAdapter; the fragment only declares a field of this type.
 */
public class Home_PageLayout14FragmentViewAdapter {
}
