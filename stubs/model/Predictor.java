// Stand-in for Facebook SDK internals (not served) that R8 merged into TaskRunner kind 4: ModelManager.predict; with no model downloaded it predicts nothing (null).
package model;

public final class Predictor {
    private Predictor() {}

    public static String predict(String task, String text, float[] dense) {
        return null;
    }
}
