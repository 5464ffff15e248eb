package app.common;

public abstract class UiResult<T> {
    /**
     * The argument is ignored; both subclasses pass null.
     */
    public UiResult(h.x.c.f_2 marker) {}

    public UiResult() {}

    public static final class Success<T> extends UiResult<T> {
        public final T data;

        public Success(T data) {
            super(null);
            h.x.c.j_2.e(data, "data");
            this.data = data;
        }
    }

    /**
     * Declared on the raw UiResult, so assigning it to UiResult<T> is an unchecked conversion.
     */
    public static final class Failure extends UiResult {
        public final Throwable exception;

        public Failure(Throwable exception) {
            super(null);
            h.x.c.j_2.e(exception, "exception");
            this.exception = exception;
        }
    }
}
