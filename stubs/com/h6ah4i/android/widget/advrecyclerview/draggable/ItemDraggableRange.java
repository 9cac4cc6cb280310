// Stand-in for advrecyclerview's ItemDraggableRange: the positions a row may be dragged within.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

/** Only ever returned as null here (no limit), so it holds nothing. */
public class ItemDraggableRange {
}
