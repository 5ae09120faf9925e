/*
 * Answers an equalizer's default parameter queries from fixed tables. The request buffer holds the
 * parameter key as its first native-order int and, when at least 8 bytes long, a band index as its
 * second. The reply is a read-only native-order buffer, and a key not listed yields an empty
 * Optional.
 */
package com.solleria.headphonetools;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Stand-in for a phone's five-band equalizer: band levels from -15 dB to +15 dB (millibels) at
 * the usual centre frequencies, no presets.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends DeviceAudioEffect {
    /**
     * Centre frequencies in millihertz, as Equalizer reports them; the array length is also the
     * band count.
     */
    private static final int[] CENTERS = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer in = parameter.duplicate().order(ByteOrder.nativeOrder());
        int key = in.getInt(0);
        // A request holding only the key reads band 0; a band outside 0..4 makes the CENTERS
        // lookups throw.
        int band = in.capacity() >= 8 ? in.getInt(4) : 0;
        ByteBuffer out = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
        switch (key) {
            case Equalizer.PARAM_NUM_BANDS:
                out.putShort((short) CENTERS.length);
                break;
            case Equalizer.PARAM_LEVEL_RANGE:
                out.putShort((short) -1500).putShort((short) 1500);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                out.putInt(CENTERS[band]);
                break;
            case Equalizer.PARAM_BAND_FREQ_RANGE:
                // Band 2 gives 455000 to 1820000, half and double its centre.
                out.putInt(CENTERS[band] / 2).putInt(CENTERS[band] * 2);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
            case Equalizer.PARAM_CURRENT_PRESET:
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                out.putShort((short) 0);
                break;
            default:
                return Optional.empty();
        }
        // flip sets the limit to the bytes written, so a band count reads as 2 bytes, a level
        // range as 4 and a frequency range as 8.
        out.flip();
        return Optional.of(out.asReadOnlyBuffer());
    }
}
