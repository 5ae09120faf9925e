package com.solleria.headphonetools;

import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.UUID;

/**
 * Stand-in for the device's audio-effect engine. Robolectric creates effects without a
 * descriptor on SDK 35, which a phone always reports; this gives each effect the descriptor of
 * its type, as the platform's effect library does.
 */
@Implements(AudioEffect.class)
public class DeviceAudioEffect extends ShadowAudioEffect {
    @Implementation(minSdk = 34)
    protected int native_setup(Object effect, String type, String uuid, int priority, int session,
                               int deviceType, String deviceAddress, int[] id, Object[] desc,
                               Parcel attributionSource, boolean probe) {
        int result = native_setup(effect, type, uuid, priority, session, id, desc, "");
        UUID typeId = UUID.fromString(type);
        String name = typeId.equals(AudioEffect.EFFECT_TYPE_EQUALIZER) ? "Equalizer"
                : typeId.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST) ? "Bass Boost"
                : typeId.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER) ? "Virtualizer"
                : typeId.equals(AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER) ? "Loudness Enhancer" : "Effect";
        desc[0] = new AudioEffect.Descriptor(type, UUID.nameUUIDFromBytes(type.getBytes()).toString(),
                "Auxiliary", name, "Host");
        return result;
    }
}
