package com.dortevo.sdk.chatview.widgets.emotion.span;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortevo.sdk.chatview.widgets.EmotionDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes each emoji picture once and shares it until the list comes to rest (recycle).
 */
public class EmotionDrawables {
    private static final Map<Integer, Bitmap> cache = new HashMap<>();

    public static synchronized EmotionDrawable fromResource(Resources res, int resId) {
        // Keyed by resource id. Each call wraps the shared bitmap in a new drawable, so bounds and
        // callback are per use.
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, resId);
            if (bitmap == null) {
                // A failed decode is not cached, so a later call tries again.
                return null;
            }
            cache.put(resId, bitmap);
        }
        return new EmotionDrawable(res, bitmap);
    }

    /**
     * Forgets the decoded pictures; views still showing them keep theirs.
     */
    public static synchronized void recycle() {
        // Only the map is cleared; the bitmaps are not recycled.
        cache.clear();
    }
}
