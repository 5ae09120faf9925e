/*
 * Defines the target for histogram values, taking a name, an optional category and a long value.
 * `NoOp` is a singleton that discards every value.
 */
package app.histogram;

import runtime.Preconditions;

public interface HistogramSink {
    void record(String histogramName, String category, long value);

    public final class NoOp implements HistogramSink {

        public static final NoOp INSTANCE = new NoOp();

        private NoOp() {
        }

        @Override
        public final void record(String histogramName, String category, long value) {
            // Only the name is checked for null; the category may be null, as `HistogramRecorder`
            // can pass.
            Preconditions.checkParameterNotNull(histogramName, "histogramName");
        }
    }
}
