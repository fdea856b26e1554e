package json;

import java.io.IOException;

/**
 * Writes keyed values; each method returns a writer so calls can be chained.
 */
public interface ValueWriter {
    public ValueWriter writeBoolean(Key key, boolean z) throws IOException;

    public ValueWriter writeInt(Key key, int i) throws IOException;

    public ValueWriter writeLong(Key key, long j) throws IOException;

    public ValueWriter writeObject(Key key, Object obj) throws IOException;
}
