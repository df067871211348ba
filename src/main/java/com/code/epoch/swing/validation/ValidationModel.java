package com.code.epoch.swing.validation;

/**
 * This class is a data model for validation.
 *
 * @see ValidLayerUI
 */
public class ValidationModel {

    /**
     * Enum which are the different field status that are used to display common validity error.
     */
    public enum ValidStatus {
        /**
         * REQUIRED is shown with the WARNING look by the tip bars.
         */
        ERROR, WARNING, INFO, OK, REQUIRED
    }

    private ValidStatus status;
    private String validMessage;

    /**
     * Default constructor.
     */
    public ValidationModel() {
        // Both fields are null, so ValidLayerUI paints no icon until a status is set.
        this(null, null);
    }

    /**
     * Custom constructor.
     *
     * @param status Field status
     * @param validMessage Valid message for the field
     */
    public ValidationModel(ValidStatus status, String validMessage) {
        // No checks are made; null status and message are both allowed.
        this.status = status;
        this.validMessage = validMessage;
    }

    /**
     * Get the field status
     *
     * @return the status of the field
     */
    public final ValidStatus getStatus() {
        return status;
    }

    /**
     * Set the field status
     *
     * @param status the field status
     */
    public final void setStatus(ValidStatus status) {
        // ValidLayerUI reads the status on every paint, so a change shows on the next repaint.
        this.status = status;
    }

    /**
     * Get the valid message.
     *
     * @return the message
     */
    public final String getValidMessage() {
        return validMessage;
    }

    /**
     * Set the valid message
     *
     * @param validMessage the message
     */
    public final void setValidMessage(String validMessage) {
        this.validMessage = validMessage;
    }
}
