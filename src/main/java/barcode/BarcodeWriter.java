/*
 * Declares a single encode step from a string to a ZXing BitMatrix, which fails with
 * WriterException.
 */
package barcode;

import java.util.EnumMap;

public interface BarcodeWriter {

  com.google.zxing.common.BitMatrix encode(String contents,
                   int blockArray,
                   EnumMap abstractMap) throws WriterException;

}
