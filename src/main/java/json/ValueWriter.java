/*
 * Declares keyed writes of boolean, int, long and object values; each returns a ValueWriter for
 * chaining and may throw IOException.
 */
package json;

import java.io.IOException;

public interface ValueWriter {
    public ValueWriter writeBoolean(Key key, boolean value) throws IOException;

    public ValueWriter writeInt(Key key, int value) throws IOException;

    public ValueWriter writeLong(Key key, long value) throws IOException;

    public ValueWriter writeObject(Key key, Object value) throws IOException;
}
