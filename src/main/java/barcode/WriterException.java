/*
 * Checked exception for encoding failures, built empty, with a message, or wrapping a cause.
 */
package barcode;

public final class WriterException extends Exception {

  public WriterException() {}

  public WriterException(String message) {
    super(message);
  }

  public WriterException(Throwable cause) {
    super(cause);
  }

}
