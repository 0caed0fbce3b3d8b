// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task), which is not served.
// A small working task: it completes once, with a result or an exception, and then runs its listeners
// and continuations. Listeners run at once on the thread that completes the task (or on the caller's
// thread when the task is already complete); the real library posts them to the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's Task is abstract and can be canceled, but this one is concrete and has no
 * isCanceled. A task here ends only with a result or an exception, so isSuccessful only checks
 * that no exception was set.
 */
public class Task<TResult> {

    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<Runnable>();

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** The activity only scopes the listener in the real library; it is not used here. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                Exception e = getException();
                if (e != null) {
                    listener.onFailure(e);
                }
            }
        });
        return this;
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        final TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<TContinuationResult>();
        whenComplete(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(continuation.then(Task.this));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            final Continuation<TResult, Task<TContinuationResult>> continuation) {
        final TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<TContinuationResult>();
        whenComplete(new Runnable() {
            @Override
            public void run() {
                Task<TContinuationResult> next;
                try {
                    next = continuation.then(Task.this);
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
                if (next == null) {
                    source.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                next.addOnCompleteListener(new OnCompleteListener<TContinuationResult>() {
                    @Override
                    public void onComplete(Task<TContinuationResult> task) {
                        if (task.isSuccessful()) {
                            source.setResult(task.getResult());
                        } else {
                            source.setException(task.getException());
                        }
                    }
                });
            }
        });
        return source.getTask();
    }

    void complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<Runnable>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    private void whenComplete(Runnable r) {
        synchronized (this) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }
}
