package app.option;

import com.bumptech.glide.load.Option;

import java.security.MessageDigest;

/** Glide's Option.CacheKeyUpdater as the merged VideoDecoder frame option writes it (updateDigest). */
public interface KeyUpdater extends Option.CacheKeyUpdater<Object> {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);

    /**
     * update only forwards. The cache key changes only through what is written into messageDigest.
     */
    @Override
    default void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        updateDigest(keyBytes, value, messageDigest);
    }
}
