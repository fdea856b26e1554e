/*
 * Base for exceptions that skip stack capture, with a shared empty trace array and a flag set
 * during surefire test runs.
 */
package barcode;

public abstract class StacklessException extends Exception {

  public static final boolean IN_TEST_RUN =
          System.getProperty("surefire.test.class.path") != null;

  public static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

  @Override
  public final synchronized Throwable fillInStackTrace() {
    return null;
  }
}
