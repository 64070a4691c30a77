/*
 * Fixed English labels for the confirm dialog's title, message and two buttons; getValue returns
 * the text given to each constant.
 */
package org.dalnozo;

/**
 * Texts of the floating-button confirm dialog.
 */
public enum TextConfig {
    dialog_title("Confirm"),
    dialog_content("Do you want to continue?"),
    btn_sure("OK"),
    btn_cancel("Cancel");

    private final String value;

    TextConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
