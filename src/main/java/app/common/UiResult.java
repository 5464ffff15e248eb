/*
 * Result type with two nested cases: Success carries non-null data and Failure carries a non-null
 * Throwable.
 */
package app.common;

public abstract class UiResult<T> {
    /**
     * The marker argument is ignored; both subclasses call this constructor with null.
     */
    public UiResult(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

    public UiResult() {}

    public static final class Success<T> extends UiResult<T> {
        public final T data;

        public Success(T data) {
            super(null);
            // Kotlin's checkNotNullParameter throws a NullPointerException naming "data" when it
            // is null, so a Success never holds null.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            this.data = data;
        }
    }

    /**
     * Takes its type argument from the UiResult<T> it stands for.
     */
    public static final class Failure<T> extends UiResult<T> {
        public final Throwable exception;

        public Failure(Throwable exception) {
            super(null);
            // A null exception is rejected the same way, so a Failure always has a Throwable to
            // report.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }
    }
}
