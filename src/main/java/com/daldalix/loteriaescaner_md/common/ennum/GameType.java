/*
 * Lists the game types, each with a string code: "1" to "20" for the games and "99" for ERROR.
 * fromCodigo turns a code back into a constant by testing it against each constant's code, and
 * getCodigo gives the code of a constant. Any input that matches none of the tested codes comes
 * back as EUROMILLON, the same constant a genuine "5" returns.
 */
package com.daldalix.loteriaescaner_md.common.ennum;

public enum GameType {

    NACIONAL("1"),
    BONOLOTO("2"),
    GORDO("3"),
    PRIMITIVA("4"),
    EUROMILLON("5"),
    NACIONAL_EXTRA("6"),

    BONOLOTO_SEM("7"),
    BONOLOTO_QUI("8"),
    PRIMITIVA_SEM("9"),
    PRIMITIVA_QUI("10"),
    EUROMILLON_SEM("11"),
    EUROMILLON_QUI("12"),
    NACIONAL_EXTRA_NAVIDAD("13"),
    NACIONAL_EXTRA_NIÑO("14"),
    GORDO_QUI("15"),
    QUINIELA("16"),
    QUINIGOL("17"),
    DREAMS("18"),
    DREAMS_SEM("19"),
    DREAMS_QUI("20"),

    ERROR("99");

    /**
     * Unique per constant, so the order of the checks in fromCodigo cannot change which constant a
     * code returns.
     */
    private final String codigo;

    GameType(String codigo) {
        this.codigo = codigo;
    }

    private static GameType defaultGame() {
        return GameType.EUROMILLON;
    }

    /**
     * Comparison is exact String.equals with the constant's code as receiver, so a null argument
     * does not throw. "5" gives EUROMILLON, and "05", " 5", null and "99" also end in the default,
     * because ERROR is never among the tested codes.
     */
    public static GameType fromCodigo(String codigo) {
        if (GameType.NACIONAL.getCodigo().equals(codigo)) {
            return GameType.NACIONAL;
        }
        if (GameType.EUROMILLON.getCodigo().equals(codigo)) {
            return GameType.EUROMILLON;
        }
        if (GameType.EUROMILLON_SEM.getCodigo().equals(codigo)) {
            return GameType.EUROMILLON_SEM;
        }
        if (GameType.EUROMILLON_QUI.getCodigo().equals(codigo)) {
            return GameType.EUROMILLON_QUI;
        }
        if (GameType.NACIONAL_EXTRA.getCodigo().equals(codigo)) {
            return GameType.NACIONAL_EXTRA;
        }
        if (GameType.PRIMITIVA.getCodigo().equals(codigo)) {
            return GameType.PRIMITIVA;
        }
        if (GameType.QUINIELA.getCodigo().equals(codigo)) {
            return GameType.QUINIELA;
        }
        if (GameType.QUINIGOL.getCodigo().equals(codigo)) {
            return GameType.QUINIGOL;
        }
        if (GameType.PRIMITIVA_SEM.getCodigo().equals(codigo)) {
            return GameType.PRIMITIVA_SEM;
        }
        if (GameType.PRIMITIVA_QUI.getCodigo().equals(codigo)) {
            return GameType.PRIMITIVA_QUI;
        }
        if (GameType.BONOLOTO.getCodigo().equals(codigo)) {
            return GameType.BONOLOTO;
        }
        if (GameType.BONOLOTO_SEM.getCodigo().equals(codigo)) {
            return GameType.BONOLOTO_SEM;
        }
        if (GameType.BONOLOTO_QUI.getCodigo().equals(codigo)) {
            return GameType.BONOLOTO_QUI;
        }
        if (GameType.DREAMS.getCodigo().equals(codigo)) {
            return GameType.DREAMS;
        }
        if (GameType.DREAMS_SEM.getCodigo().equals(codigo)) {
            return GameType.DREAMS_SEM;
        }
        if (GameType.DREAMS_QUI.getCodigo().equals(codigo)) {
            return GameType.DREAMS_QUI;
        }
        if (GameType.GORDO.getCodigo().equals(codigo)) {
            return GameType.GORDO;
        }
        if (GameType.GORDO_QUI.getCodigo().equals(codigo)) {
            return GameType.GORDO_QUI;
        }
        if (GameType.NACIONAL_EXTRA_NAVIDAD.getCodigo().equals(codigo)) {
            return GameType.NACIONAL_EXTRA_NAVIDAD;
        }
        if (GameType.NACIONAL_EXTRA_NIÑO.getCodigo().equals(codigo)) {
            return GameType.NACIONAL_EXTRA_NIÑO;
        }

        // Falls back to EUROMILLON through defaultGame, so callers cannot tell an unknown code
        // from a real Euromillon one by the result alone.
        return defaultGame();
    }

    public String getCodigo() {
        return codigo;
    }
}
