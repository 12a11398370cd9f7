package com.daldalix.loteriaescaner_md.common.dto.barcode;

import com.daldalix.loteriaescaner_md.common.ennum.GameType;

/**
 * Common contract for all parser implementations. Each parser is responsible for
 * validating and transforming a specific barcode pattern into structured data.
 */
public interface BarcodeParser {

    /**
     * Attempt to parse the provided barcode text.
     *
     * @param barcode the raw barcode string
     * @return true if all fields required for the barcode were filled in
     */
    boolean parse(String barcode);

    /**
     * @return the lottery game associated with the parsed barcode
     */
    GameType getGame();
}
