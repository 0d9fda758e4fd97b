/*
 * Integer codes that tell which screen, shop or mine, a flow came from.
 */
package com.selvelor.view;

public class FromSign {
    public static final int FROM_SHOP = 1;
    public static final int FROM_MINE = 2;
}
