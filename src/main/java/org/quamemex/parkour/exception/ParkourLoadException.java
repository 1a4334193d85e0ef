package org.quamemex.parkour.exception;

/**
 * Checked exception, so callers must catch or declare course load failures.
 */
public class ParkourLoadException extends Exception
{

    public ParkourLoadException( String errorMessage )
    {
        super( errorMessage );
    }

}
