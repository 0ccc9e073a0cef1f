// Stand-in for the SlidingMenu library's SlidingMenu: the activities only declare fields of this type and never call it. No registry here serves it.
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Plain empty class, unlike the library's SlidingMenu, which extends RelativeLayout.
 */
public class SlidingMenu {
}
