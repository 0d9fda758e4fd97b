/*
 * Declares an empty public class with no fields or methods.
 */
package com.selvelor.view.mine;

public class ConerListView {}
