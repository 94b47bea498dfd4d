/*
 * Drains a ValueSequence's iterator into a new ArrayList in iteration order. A SingleUseSequence
 * can be drained this way only once.
 */
package garteto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequenceUtils {
    public static List toList(ValueSequence sequence) {
        List list = new ArrayList();
        for (Iterator it = sequence.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }
}
