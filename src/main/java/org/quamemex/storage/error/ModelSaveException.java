/*
 * Exception for a model that fails to save; constructing it also adds the formatted message, with
 * the model name in place of {0}, to the plugin's warnings.
 */
package org.quamemex.storage.error;

import java.text.MessageFormat;

import org.quamemex.main.QuameMex;

public class ModelSaveException extends Exception {
  private final QuameMex plugin = QuameMex.getInstance();
  private static final String saveErrorFormat = "Model {0} cannot be saved.";
  
  public ModelSaveException(String model) {
    super(MessageFormat.format(saveErrorFormat, model));
    this.plugin.getWarnings().add(MessageFormat.format(saveErrorFormat, model));
  }

}
