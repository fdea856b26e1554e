// Stand-in for Facebook SDK internals (not served) that R8 merged into TaskRunner kind 4: the suggested-events click listener (its button text) and the record of a prediction.
package suggest;

import java.util.ArrayList;
import java.util.List;

public final class EventSuggester {
    public static final List<String> recorded = new ArrayList<>();
    public final String text;

    public EventSuggester(String text) {
        this.text = text;
    }

    public static synchronized void record(String event, String label, float[] dense) {
        recorded.add(event + "|" + label);
    }
}
