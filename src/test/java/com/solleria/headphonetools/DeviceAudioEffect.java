package com.solleria.headphonetools;

import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import java.util.UUID;

/**
 * Stand-in for the device's audio-effect engine. Robolectric creates effects without a
 * descriptor on SDK 35, which a phone always reports; this gives each effect the descriptor of
 * its type, as the platform's effect library does, and answers the parameters a phone's effects
 * answer.
 */
@Implements(AudioEffect.class)
public class DeviceAudioEffect extends ShadowAudioEffect {
    /** Effect types this device lacks (a test's own choice); creating one fails as on such a phone. */
    public static final java.util.Set<UUID> missing = new java.util.HashSet<>();

    @Implementation(minSdk = 34)
    protected int native_setup(Object effect, String type, String uuid, int priority, int session,
                               int deviceType, String deviceAddress, int[] id, Object[] desc,
                               Parcel attributionSource, boolean probe) {
        UUID typeId = UUID.fromString(type);
        if (missing.contains(typeId)) {
            return AudioEffect.ERROR_NO_INIT;
        }
        int result = native_setup(effect, type, uuid, priority, session, id, desc, "");
        String name = typeId.equals(AudioEffect.EFFECT_TYPE_EQUALIZER) ? "Equalizer"
                : typeId.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST) ? "Bass Boost"
                : typeId.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER) ? "Virtualizer"
                : typeId.equals(AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER) ? "Loudness Enhancer" : "Effect";
        desc[0] = new AudioEffect.Descriptor(type, UUID.nameUUIDFromBytes(type.getBytes()).toString(),
                "Auxiliary", name, "Host");
        return result;
    }

    /** Strength effects (bass boost, virtualizer) report strength support (an int); other values read as a short 0. */
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        int key = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
        ByteBuffer out = key == 0 ? ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1)
                : ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0);
        return Optional.of(out.asReadOnlyBuffer());
    }
}
