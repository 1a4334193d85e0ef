/*
 * Checked exception carrying only a message, which it hands to Exception.
 */
package org.quamemex.exception;

public class ItemLoadException extends Exception
{

    public ItemLoadException( String errorMessage )
    {
        super( errorMessage );
    }

}
