// Stand-in for the Facebook share SDK (facebook-share / facebook-core; not served here), under the names the code uses (R8-shrunk or renamed).
// ShareContentValidation's default Validator.
package validation;

import common.NumberedBase;

public class ContentValidator extends NumberedBase {
    public ContentValidator(int number) {
        super(number);
    }
}
