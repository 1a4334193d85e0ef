package org.io.filter;

import java.util.regex.Pattern;

/**
 * Class name match based on a regular expression pattern
 * 
 */
final class PatternClassMatcher implements ClassNameMatcher {

    /**
     * Pattern to match
     */
    private final Pattern pattern;

    /**
     * Constructs a matcher with a given pattern
     * 
     * @param pattern
     *            pattern to match
     */
    public PatternClassMatcher(final String pattern) {
        // An invalid regex throws PatternSyntaxException here, at construction.
        this(Pattern.compile(pattern));
    }

    /**
     * Constructs a matcher with a given pattern
     * 
     * @param pattern
     *            pattern to match
     */
    public PatternClassMatcher(final Pattern pattern) {
        if (null == pattern) {
            throw new IllegalArgumentException("Null pattern");
        }
        this.pattern = pattern;
    }

  
    @Override
    public boolean matches(final String className) {
        // matches() needs the whole name to match; a partial hit inside the name is not enough.
        return pattern.matcher(className).matches();
    }

}
