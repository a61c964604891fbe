/*
 * Gson TypeToken capturing ArrayList<ListEntry>, so getType() keeps the element type.
 */
package app.types;

import app.model.ListEntry;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ProcessListType extends TypeToken<ArrayList<ListEntry>>
{
    public ProcessListType()
    {
    }
}
