package com.davemorrissey.labs.subscaleview.decoder;

/**
 * Supplies new instances of a type; creation may fail reflectively.
 */
public interface Factory<T> {

    /**
     * @return A new instance of the configured class.
     */
    T create() throws InstantiationException, IllegalAccessException;
}
