// Stand-in for Glide's DefaultImageHeaderParser.Reader, which is package-private in Glide.
package app.io;

import java.io.IOException;

public interface ByteReader {
    short readByte() throws IOException;

    int readUInt16() throws IOException;

    int readBytes(byte[] bytes, int count) throws IOException;

    long skip(long count) throws IOException;
}
