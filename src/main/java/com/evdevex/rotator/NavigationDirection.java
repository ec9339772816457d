package com.evdevex.rotator;

/**
 * @hide *
 * Determines the direction for navigation.
 *
 */
public enum NavigationDirection {

    /**
     * Represents direction for navigation to horizontal orientation.
     * <p></p>
     * you can scroll the content in left or right direction.
     */
    Horizontal,

    /**
     * Represents direction for navigation to vertical orientation.
     * <p></p>
     * you can scroll the content in top or bottom direction.
     */
    Vertical

}
