package com.selvelor.view.specialsurface;

/**
 * 专题详情 for the extra "subjet_id", shown as SpecialSurfaceNew shows it.
 */
public class SpecialSurface extends SpecialSurfaceNew {
}
