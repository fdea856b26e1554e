// Stand-in for Retrofit's CompletableFutureCallAdapterFactory.CallCancelCompletableFuture, which is private in Retrofit: cancelling the future cancels the call.
package app.http;

import java.util.concurrent.CompletableFuture;

import retrofit2.Call;

public final class CallFuture extends CompletableFuture<Object> {
    private final Call<?> call;

    public CallFuture(Call<?> call) {
        this.call = call;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning) {
            call.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
