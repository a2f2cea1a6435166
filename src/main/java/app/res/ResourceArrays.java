/*
 * Holds two int arrays of attribute ids and two index constants. firstIdArray has three ascending
 * values, while secondIdArray has seventeen values rising by exactly one from 2130969410 to
 * 2130969426.
 */
package app.res;

/** Attribute id arrays and attribute indices. */
public final class ResourceArrays {
    public static final int zeroIndex = 0;
    public static final int oneIndex = 1;
    public static final int[] firstIdArray = { 2130968729 , 2130969005 , 2130969478};
    public static final int[] secondIdArray = { 2130969410 , 2130969411 , 2130969412 , 2130969413 , 2130969414 , 2130969415 , 2130969416 , 2130969417 , 2130969418 , 2130969419 , 2130969420 , 2130969421 , 2130969422 , 2130969423 , 2130969424 , 2130969425 , 2130969426};
}
