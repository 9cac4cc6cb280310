package com.norrarel.music.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The search box's suggestion list: each row shows the "from" column in the "to" view.
 */
public class SuggestionCursorAdapter extends SimpleCursorAdapter {
    private final String textColumn;

    public SuggestionCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        textColumn = from[0];
    }

    /**
     * The text SearchView puts in the box when a suggestion is chosen with the keys.
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(textColumn));
    }
}
