/*
 * Stand-in for the leanback support library's HorizontalGridView, which no registry reached here
 * serves. SfRotator imports it and declares a field of this type that nothing uses, so it has no
 * members. It is not the real widget.
 */
package android.support.v17.leanback.widget;

/**
 * Unlike the leanback widget, which is a RecyclerView, this stub is not a view.
 */
public class HorizontalGridView {
}
