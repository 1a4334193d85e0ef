/*
 * Checks that FilteringObjectInputStream reads a class only when some acceptor matches it and no
 * rejector does. Each case writes the same Date with a plain ObjectOutputStream and reads it back
 * through a filter set up by a lambda. The accept and reject methods return a
 * FilteringObjectInputStream, so calls chain, and a refusal surfaces as InvalidClassException from
 * readObject.
 */
package org.io.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class FilteringObjectInputStreamTest {

    /**
     * A fixed millisecond value, so the Date read back must equal this one because Date equality
     * compares the stored time.
     */
    private static final Date DATE = new Date(42);

    /**
     * Serializes DATE, then reads it back through a filter that the lambda sets up, and returns
     * whatever readObject gives. The filter check happens inside readObject, so the caller sees
     * either the copy or the exception.
     */
    private static Object read(UnaryOperator<FilteringObjectInputStream> filter) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Closing the ObjectOutputStream here flushes it, so toByteArray below holds the whole
            // serialized object.
            out.writeObject(DATE);
        }
        try (FilteringObjectInputStream in = new FilteringObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return filter.apply(in).readObject();
        }
    }

    @Test
    void readsClassesThatAnAcceptorMatches() throws Exception {
        assertEquals(DATE, read(in -> in.acceptClasses(Date.class)));
        assertEquals(DATE, read(in -> in.acceptMatcher(new ExactClassMatcher("java.util.Date"))));
        // The pattern covers the whole name "java.util.Date". The case at 53 shows that "util",
        // found only inside the name, is not enough.
        assertEquals(DATE, read(in -> in.acceptPattern(Pattern.compile("java\\.util\\.D\\w+"))));
        assertEquals(DATE, read(in -> in.acceptPatterns("java.util.*")));
    }

    @Test
    void refusesClassesNoAcceptorMatchesOrARejectorMatches() {
        // With no acceptor set at all, nothing is read. The default is to refuse.
        assertThrows(InvalidClassException.class, () -> read(in -> in));
        assertThrows(InvalidClassException.class, () -> read(in -> in.acceptPattern(Pattern.compile("util"))));
        assertThrows(InvalidClassException.class, () -> read(in -> in.acceptPatterns("java.lang.*")));
        // In each of these three cases the acceptor matches Date, yet a rejector of any form
        // (class, wildcard or regex) still refuses it. Rejection wins.
        assertThrows(InvalidClassException.class, () -> read(in -> in.acceptPatterns("java.util.*").rejectClasses(Date.class)));
        assertThrows(InvalidClassException.class, () -> read(in -> in.acceptClasses(Date.class).rejectPatterns("java.*")));
        assertThrows(InvalidClassException.class, () -> read(in -> in.acceptClasses(Date.class).rejectPattern(Pattern.compile(".*Date"))));
    }
}
