/*
 * Records whether the WelteVia plugin was found when the manager loaded its hooks, plus an integer
 * id that stays 0 until setId.
 */
package org.quamemex.hook;

public class WelteViaFlag {

    private int id;

    private boolean welteVia;

    public WelteViaFlag(boolean welteVia) {
        this.welteVia = welteVia;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isWelteVia() {
        return welteVia;
    }

    public void setWelteVia(boolean welteVia) {
        this.welteVia = welteVia;
    }

}
