/*
 * Lists three placement choices for the dots: None, Default and OutSide.
 */
package com.evdevex.rotator;

public enum DotsPlacement {
    None, Default, OutSide
}
