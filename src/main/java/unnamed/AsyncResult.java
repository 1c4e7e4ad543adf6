/*
 * An immutable outcome holding either data or an error, built only through success and failure.
 * subscribe sends it to exactly one of two handlers.
 */
package unnamed;

/**
 * 异步请求的结果：成功时带数据，失败时只有错误
 */
public class AsyncResult<T> {
    private final T data;
    private final Throwable error;

    private AsyncResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> AsyncResult<T> success(T data) {
        return new AsyncResult<>(data, null);
    }

    public static <T> AsyncResult<T> failure(Throwable error) {
        return new AsyncResult<>(null, error);
    }

    /**
     * 成功回调 onSuccess，失败回调 onError
     */
    public void subscribe(ResultConsumer<T> onSuccess, Runnable onError) {
        // Success is decided only by error being null. success(null) therefore calls onSuccess
        // with null.
        if (error == null) {
            onSuccess.accept(data);
        } else {
            onError.run();
        }
    }
}
