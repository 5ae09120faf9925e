/*
 * Subclass of PrefsStore whose two overrides delegate straight to the superclass, so typed reads
 * behave exactly as in PrefsStore while the methods become final.
 */
package app.media;

import android.content.Context;

import storage.prefs.PrefsStore;
import storage.prefs.ClassKey;

public final class CachingObjectProvider extends PrefsStore {
    public CachingObjectProvider(Context context) {
        super(context);
    }

    @Override
    public final Object readTyped(ClassKey type, Object defValue, String prefName) {
        return super.readTyped(type, defValue, prefName);
    }

    @Override
    public final <T> T get(String prefName, T defValue, Class<T> clazz) {
        return super.get(prefName, defValue, clazz);
    }
}
