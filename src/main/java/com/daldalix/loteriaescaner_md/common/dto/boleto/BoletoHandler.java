package com.daldalix.loteriaescaner_md.common.dto.boleto;

/**
 * Interface used to extract information from scanned boleto objects.
 */
public interface BoletoHandler {

    /**
     * Process the parsed boleto.
     *
     * @param boleto a parsed boleto instance
     */
    void handle(Object boleto);
}
