package com.b.a.j;

/** Stand-in for OkGo's Response: the converted body, or the failure. */
public class d_2<T> {
    private final T body;
    private final Throwable exception;

    public d_2(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** body */
    public T a() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
