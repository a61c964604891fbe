/*
 * Sorts ImageEntry objects newest first: it compares o2's dateTaken with o1's, reversing the
 * natural order.
 */
package app.gallery.model;

import java.util.Comparator;

public class EntryDateComparator implements Comparator {

    public EntryDateComparator(Album album) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(((ImageEntry) o2).dateTaken, ((ImageEntry) o1).dateTaken);
    }
}
