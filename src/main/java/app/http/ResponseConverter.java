package app.http;

import retrofit2.Converter;

/** Retrofit's response-body Converter, whose convert the merged OptionalConverter calls without IOException. */
public interface ResponseConverter extends Converter<Object, Object> {
    /**
     * Redeclared without throws IOException, so callers need not catch it.
     */
    @Override
    Object convert(Object value);
}
