package com.evtavan.xtrip.common.util;

import java.util.Iterator;
import java.util.stream.Stream;

public final class Streams {

    private Streams() {
    }

    /**
     * The only element of the stream, or null for an empty stream.
     *
     * @throws IllegalArgumentException when the stream has more than one element
     */
    public static <T> T singleOrNull(Stream<T> stream) {
        // limit(2) reads at most two elements, enough to tell one from many, so infinite streams
        // work too. The stream is consumed.
        Iterator<T> it = stream.limit(2).iterator();
        if (!it.hasNext()) {
            return null;
        }
        T result = it.next();
        if (it.hasNext()) {
            throw new IllegalArgumentException("More than one element found");
        }
        return result;
    }
}
