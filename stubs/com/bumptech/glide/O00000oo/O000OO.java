// Stand-in for Glide's RequestOptions (obfuscated name): placeholder, error, size and transformation.
package com.bumptech.glide.O00000oo;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class O000OO {
    // Read by the request; 0 / null means not set.
    public int placeholderId;
    public int errorId;
    public int width;
    public int height;
    public BitmapTransformation transformation;

    /** ≈ placeholderOf(int). */
    public static O000OO O00000o(int placeholderId) {
        return new O000OO().O000000o(placeholderId);
    }

    /** ≈ bitmapTransform(Transformation). */
    public static O000OO O00000Oo(BitmapTransformation transformation) {
        O000OO options = new O000OO();
        options.transformation = transformation;
        return options;
    }

    /** ≈ placeholder(int). */
    public O000OO O000000o(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    /** ≈ error(int). */
    public O000OO O00000o0(int errorId) {
        this.errorId = errorId;
        return this;
    }

    /** ≈ override(width, height). */
    public O000OO O00000Oo(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Takes over what other sets. */
    public void merge(O000OO other) {
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.errorId != 0) errorId = other.errorId;
        if (other.width != 0) {
            width = other.width;
            height = other.height;
        }
        if (other.transformation != null) transformation = other.transformation;
    }
}
