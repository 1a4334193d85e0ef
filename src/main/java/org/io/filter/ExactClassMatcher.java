package org.io.filter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Matcher match a list of class names
 * 
 */
final class ExactClassMatcher implements ClassNameMatcher {

    /**
     * List of class names
     */
    private final Set<String> classNames;

    /**
     * @param classNames
     *            class names to match exactly
     */
    public ExactClassMatcher(final String... classNames) {
        // The names are copied into an unmodifiable set, so duplicates collapse and later changes
        // to the array have no effect.
        this.classNames = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(classNames)));
    }

   
    @Override
    public boolean matches(final String className) {
        // Names are compared case-sensitively and exactly.
        return classNames.contains(className);
    }

}
