package com.evdevex.rotator;

/**
 * PlayDirection enumeration describes the direction in which the rotator control has to do the animation of selected item.
 */
enum PlayDirection {
    /**
     * Represents the forward direction of the animation of the selected item.
     */
    MoveForward,
    /**
     * Represents the backward direction of the animation of the selected item.
     */
    MoveBackward
}
