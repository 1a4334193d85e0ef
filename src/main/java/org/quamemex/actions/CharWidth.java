package org.quamemex.actions;

/**
 * Widths in pixels of the characters of the default chat font, so that %center lines can be
 * centred. A character that no group lists is 5 pixels wide.
 */
public enum CharWidth {
    TINY(1, "!',.:;i|"),
    THIN(2, "`l"),
    SPACE(3, " "),
    NARROW(3, "\"It[]"),
    SMALL(4, "()*<>fk{}"),
    WIDE(6, "@~"),
    NORMAL(5, "");

    private final int length;
    private final String characters;

    CharWidth(int length, String characters) {
        this.length = length;
        this.characters = characters;
    }

    public static CharWidth of(char character) {
        for (CharWidth width : values()) {
            if (width.characters.indexOf(character) >= 0) {
                return width;
            }
        }
        return NORMAL;
    }

    public int getLength() {
        return length;
    }

    /**
     * Bold characters are one pixel wider.
     */
    public int getBoldLength() {
        return length + 1;
    }
}
