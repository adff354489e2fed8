/*
 * Immutable holder that pairs a payload or a Throwable with an int status, so one value can report
 * success or failure.
 */
package com.syrifen.liblibrary.mvvm;

public class ModuleResult<T> {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = 2;

    public final T data;
    public final Throwable error;
    public final int status;

    public ModuleResult(T data, Throwable error, int status) {
        this.data = data;
        this.error = error;
        this.status = status;
    }

    /**
     * Success shortcut: error is null and status is STATUS_SUCCESS, so isSuccess returns true.
     */
    public ModuleResult(T data) {
        this.data = data;
        this.error = null;
        this.status = STATUS_SUCCESS;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }
}
