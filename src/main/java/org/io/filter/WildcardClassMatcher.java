package org.io.filter;

import org.apache.commons.io.FilenameUtils;

/**
 * Wildcard matcher
 * 
 */
final class WildcardClassMatcher implements ClassNameMatcher {

    /**
     * Wild card pattern
     */
    private final String pattern;

    /**
     * @param pattern
     *            wildcard pattern to match class names against
     */
    public WildcardClassMatcher(final String pattern) {
        // The pattern is not checked here; it is only used at match time.
        this.pattern = pattern;
    }

   
    @Override
    public boolean matches(final String className) {
        // The class name is passed first and the wildcard pattern second.
        return FilenameUtils.wildcardMatch(className, pattern);
    }

}
