package feed.reader.app.model.crypto;

/** Remote-config JSON: the key and cipher algorithm of the encoded stream URLs. */
public class MyCrypto {
    /**
     * The JSON keys are secKey and algorithm; renaming these fields breaks parsing.
     */
    public String secKey;
    public String algorithm;
}
