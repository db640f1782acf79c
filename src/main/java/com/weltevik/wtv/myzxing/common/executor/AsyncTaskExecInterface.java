package com.weltevik.wtv.myzxing.common.executor;

import android.os.AsyncTask;

/**
 * <p/>
 *
 * An interface to describe any class that can execute an {@code AsyncTask}
 *
 */
public interface AsyncTaskExecInterface {

    /**
     * Executes the given {@code AsyncTask}
     *
     * @param task   The object to be executed
     * @param params The parameters of the task
     * @param <T> The generic type of the task
     */
    <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
