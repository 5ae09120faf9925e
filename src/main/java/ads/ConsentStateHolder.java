/*
 * Tracks whether consent is required using a three-valued state that starts as unknown.
 * setRequired and setNotRequired record a decision, and reset returns the state to unknown. The
 * only reader is isUnknown, so callers can tell whether any decision has been recorded but not
 * which one.
 */
package ads;

import runtime.Preconditions;

public final class ConsentStateHolder {
    /**
     * Starts unknown, so isUnknown returns true until a setter runs.
     */
    private ConsentState consentState = ConsentState.ConsentStateUnknown.instance;

    public final boolean isUnknown() {
        // Each state has exactly one instance, created in its static block, so this comparison
        // matches only the unknown singleton.
        return Preconditions.areEqual(this.consentState, ConsentState.ConsentStateUnknown.instance);
    }

    public final void setRequired() {
        this.consentState = ConsentState.ConsentStateRequired.instance;
    }

    public final void setNotRequired() {
        this.consentState = ConsentState.ConsentStateNotRequired.instance;
    }

    public final void reset() {
        this.consentState = ConsentState.ConsentStateUnknown.instance;
    }

    // Each state is a singleton.
    public static abstract class ConsentState {

        public static final class ConsentStateNotRequired extends ConsentState {
            public static final ConsentStateNotRequired instance;

            static {
                ConsentStateNotRequired consentStateNotRequired = new ConsentStateNotRequired();
                instance = consentStateNotRequired;
            }

            /**
             * The private constructor keeps the static instance as the only object of this class.
             */
            private ConsentStateNotRequired() {
                super(0);
            }
        }

        public static final class ConsentStateRequired extends ConsentState {
            public static final ConsentStateRequired instance;

            static {
                ConsentStateRequired consentStateRequired = new ConsentStateRequired();
                instance = consentStateRequired;
            }

            private ConsentStateRequired() {
                super(0);
            }
        }

        public static final class ConsentStateUnknown extends ConsentState {
            public static final ConsentStateUnknown instance;

            static {
                ConsentStateUnknown consentStateUnknown = new ConsentStateUnknown();
                instance = consentStateUnknown;
            }

            private ConsentStateUnknown() {
                super(0);
            }
        }

        private ConsentState() {
        }

        /**
         * Subclasses call this constructor with a dummy int. The argument is ignored, and the call
         * only delegates to the private no-argument constructor.
         */
        public ConsentState(int i) {
            this();
        }
    }
}
