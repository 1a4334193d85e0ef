// Stand-in for the WelteVia balloon plug-in (no registry serves it).
package org.weltevia.balloon;

public interface BalloonInterface {
}
