package app.media;

import android.content.Context;

import storage.prefs.PrefsStore;
import storage.prefs.TypeToken;

/**
 * Both overrides only delegate, so reads behave exactly like PrefsStore. Marking them final keeps
 * subclasses from changing that.
 */
public final class CachingObjectProvider extends PrefsStore {
    public CachingObjectProvider(Context context) {
        super(context);
    }

    @Override
    public final Object readTyped(TypeToken type, Object defValue, String prefName) {
        return super.readTyped(type, defValue, prefName);
    }

    @Override
    public final Object get(String prefName, Object defValue, Class clazz) {
        return super.get(prefName, defValue, clazz);
    }
}
