/*
 * Exception for a model that fails to load; constructing it also adds the formatted message, with
 * the model name in place of {0}, to the plugin's warnings.
 */
package org.quamemex.storage.error;

import java.text.MessageFormat;

import org.quamemex.main.QuameMex;

public class ModelFileException extends Exception {
  private final QuameMex plugin = QuameMex.getInstance();
  private static final String loadErrorFormat = "Model {0} cannot be loaded propertly.";
  
  public ModelFileException(String model) {
    super(MessageFormat.format(loadErrorFormat, model));
    this.plugin.getWarnings().add(MessageFormat.format(loadErrorFormat, model));
  }

}
