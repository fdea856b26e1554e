/*
 * Declares a chainable writer for names and boolean values that may throw IOException.
 */
package json;

import java.io.IOException;

public interface StructuredWriter {
    public StructuredWriter name(String name) throws IOException;

    public StructuredWriter value(boolean value) throws IOException;
}
