/*
 * Adapts Retrofit's two Callback methods to failWith and completeWith, so an implementer writes
 * only those and each Retrofit call passes straight through.
 */
package app.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Retrofit's Callback as the merged CompletableFuture callback writes it (failWith, completeWith). */
@SuppressWarnings({"rawtypes", "unchecked"})
public interface ResponseCallback extends Callback<Object> {
    void failWith(Call call, Throwable t);

    void completeWith(Call call, Response response);

    // Retrofit calls onFailure or onResponse once per call, and each forwards its arguments
    // unchanged.
    @Override
    default void onFailure(Call<Object> call, Throwable t) {
        failWith(call, t);
    }

    @Override
    default void onResponse(Call<Object> call, Response<Object> response) {
        completeWith(call, response);
    }
}
