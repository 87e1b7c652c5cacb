/*
 * Holds one result value or one error and hands each to a callback, running the callback at once
 * if the outcome is already stored, otherwise keeping it until the matching setter runs. A pending
 * callback fires at most once and is then dropped.
 */
package android.content

class AsyncResult<T> {
    private var value: T? = null
    private var error: ResultException? = null

    // 只保留最后一次回调
    private var onSuccessCallback: ((T) -> Unit)? = null
    private var onErrorCallback: ((ResultException) -> Unit)? = null

    fun setResult(result: T) {
        value = result
        // After firing, the callback is removed, so a second setResult only overwrites the stored
        // value and notifies nobody.
        onSuccessCallback?.let {
            it(result)
            onSuccessCallback = null
        }
    }

    fun onSuccess(onSuccess: (T) -> Unit): AsyncResult<T> {
        val curResult = value
        // A null value means no result has arrived yet, so the callback waits; otherwise it runs
        // synchronously before this returns.
        if (curResult == null) {
            onSuccessCallback = onSuccess  // 覆盖之前的回调
        } else {
            onSuccess(curResult)
        }
        return this
    }

    fun setError(exception: ResultException) {
        error = exception
        onErrorCallback?.let {
            it(exception)
            onErrorCallback = null
        }
    }

    fun onFailure(onError: (ResultException) -> Unit): AsyncResult<T> {
        val currError = error
        if (currError == null) {
            onErrorCallback = onError  // 覆盖之前的回调
        } else {
            onError(currError)
        }
        return this
    }

    /**
     * Resets both outcomes and drops any waiting callbacks, so later registrations wait for fresh
     * results.
     */
    fun clear() {
        value = null
        error = null
        onSuccessCallback = null
        onErrorCallback = null
    }
}
