// Stand-in for advrecyclerview's ItemDraggableRange (obfuscated name): the positions a row may be dragged within.
package com.O00000oO.O000000o.O000000o.O000000o.O00000Oo;

/** Only ever returned as null here (no limit), so it holds nothing. */
public class O0000o0 {
}
