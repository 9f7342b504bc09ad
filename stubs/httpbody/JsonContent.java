package httpbody;

/**
 * Stands in for Kalle's JsonContent: a JSON request body.
 */
public class JsonContent {
    public final String json;

    public JsonContent(String json) {
        this.json = json;
    }
}
