/*
 * A single-method callback that takes one result value; AsyncResult calls it on success.
 */
package unnamed;

/**
 * 结果回调
 */
public interface ResultConsumer<T> {

    void accept(T t);
}
