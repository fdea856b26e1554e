/*
 * A single shared stackless exception, created once at class load with its stack trace set to an
 * empty array.
 */
package barcode;

public final class NotFoundException extends StacklessException {

  public static final NotFoundException INSTANCE;

  static {
    INSTANCE = new NotFoundException();
    INSTANCE.setStackTrace(StacklessException.NO_STACK_TRACE);
  }
}
