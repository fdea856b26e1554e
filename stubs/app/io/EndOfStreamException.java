// Stand-in for Glide's DefaultImageHeaderParser.Reader.EndOfFileException, which is package-private in Glide.
package app.io;

import java.io.IOException;

public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
