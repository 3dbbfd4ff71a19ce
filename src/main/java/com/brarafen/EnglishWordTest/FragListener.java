/*
 * A host activity implements this single callback to receive four strings from the word form.
 */
package com.brarafen.EnglishWordTest;

/**
 * FragmentUpdate hands the typed words to its host activity through this.
 */
public interface FragListener {
    void InterfaceSendText(String enKey, String trKey, String enText, String trText);
}
