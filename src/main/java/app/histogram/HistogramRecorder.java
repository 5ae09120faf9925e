/*
 * Records a histogram value into a sink, gated by a filter.
 */
package app.histogram;

import metrics.HistogramFilter;

import runtime.Preconditions;

public final class HistogramRecorder {

    private final HistogramSink sink;

    public HistogramRecorder(HistogramSink sink) {
        this.sink = sink;
    }

    // Bits set in mask mark arguments left at their default value.
    public static void record$default(HistogramRecorder histogramRecorder, String histogramName, long value, String category, HistogramFilter filter, int mask) {
        /**
         * Bit 8 drops any passed category, so the sink gets null. Bit 16 replaces the filter with
         * the default. For example, mask 24 applies both defaults.
         */
        if ((mask & 8) != 0) {
            category = null;
        }
        if ((mask & 16) != 0) {
            filter = HistogramFilter.Companion.defaultFilter();
        }
        Preconditions.checkParameterNotNull(filter, "filter");
        /**
         * When the filter declines, nothing is recorded and nothing is reported back.
         */
        if (filter.shouldRecord()) {
            histogramRecorder.sink.record(histogramName, category, value);
        }
    }
}
