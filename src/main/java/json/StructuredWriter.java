package json;

import java.io.IOException;

/**
 * Writes a name and then its value; each call returns a writer for chaining.
 */
public interface StructuredWriter {
    public StructuredWriter name(String str) throws IOException;

    public StructuredWriter value(boolean z) throws IOException;
}
