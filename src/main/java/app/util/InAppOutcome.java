/*
 * Reads an outcome's name, weight and unique flag from a JSON object; name is required, weight
 * defaults to 0 and unique to false.
 */
package app.util;

import org.json.JSONObject;

public class InAppOutcome {
    public String name;
    public float weight;
    public boolean unique;

    public InAppOutcome(JSONObject jsonObject) {
        try {
            name = jsonObject.getString("name");
            weight = jsonObject.has("weight") ? (float) jsonObject.getDouble("weight") : 0f;
            unique = jsonObject.has("unique") && jsonObject.getBoolean("unique");
        } catch (Throwable e) {
            // Any failure, including the checked JSONException from a missing name, is rethrown
            // unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String toString() {
        return "OSInAppMessageOutcome{" +
                "name='" + name + '\'' +
                ", weight=" + weight +
                ", unique=" + unique +
                '}';
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no check and the throwable is thrown as it is.
        throw (T) thrown;
    }
}
