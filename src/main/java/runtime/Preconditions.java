/*
 * Throws NullPointerException when a value that must be present is null, with a message naming the
 * parameter or expression, and compares two references without failing on null.
 * checkNotNullParameter and checkExpressionNotNull add nothing of their own; they only delegate to
 * the check with the same message.
 */
package runtime;

/**
 * The null checks and null-safe equality the compiled-from-Kotlin classes call (Kotlin's
 * Intrinsics under the name these files use).
 */
public final class Preconditions {

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private Preconditions() {
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        checkParameterNotNull(value, paramName);
    }

    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        checkValueNotNull(value, expression);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Two nulls are equal, and a null first value never equals a non-null second one; otherwise
     * first.equals decides. So areEqual(null, null) is true and areEqual(null, "a") is false.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
