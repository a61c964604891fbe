/*
 * Gson TypeToken whose getType() yields RecordSettings for Gson calls.
 */
package app.types;

import app.model.RecordSettings;

import com.google.gson.reflect.TypeToken;

public final class ProcessType extends TypeToken<RecordSettings>
{
    public ProcessType()
    {
    }
}
