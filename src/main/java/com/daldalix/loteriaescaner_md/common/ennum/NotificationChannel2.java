package com.daldalix.loteriaescaner_md.common.ennum;

/**
 * Each constant holds a numeric code, a channel id, a title and a draw name. The Debug entries
 * reuse existing draw names under their own channel ids.
 */
public enum NotificationChannel2 {
    Nacional(1, "nacional_channel", "Alerta Loteria Nacional", "Manual Nacional"),
    NacionalExtra(2, "extra_navidad_channel", "Alerta Extra Navidad", "Manual Nacional"),
    Primitiva(3, "primitiva_channel", "Alerta Primitiva", "Primitiva"),
    Gordo(4, "gordo_channel", "Alerta Gordo Primitiva", "Gordo Primitiva"),
    Bonoloto(5, "bonoloto_channel", "Alerta Bonoloto", "Bonoloto"),
    Euromillon(6, "euro_channel", "Alerta Euromillon", "EuroMillon"),
    Default(7, "fcm_default_channel", "Alertas Generales", "-"),
    Hiden(8, "fcm_hidden_channel", "Background Process", "-"),
    Quiniela(9, "quiniela_channel", "Alerta Quiniela", "Quiniela"),
    Quinigol(10, "quinigol_channel", "Alerta Quinigol", "Quinigol"),
    EuroDreams(11, "dreams_channel", "Alerta EuroDreams", "EuroDreams"),

    // Canales de Debug
    Debug(98, "debug_channel", "Alerta Debug", "Primitiva"),
    Debug2(99, "debug_channel2", "Alerta Debug 2", "Bonoloto");

    private final int codigo;
    private final String channelId;
    private final String title;
    private final String sorteoName;

    NotificationChannel2(int codigo, String channelId, String title, String sorteoName) {
        this.codigo = codigo;
        this.channelId = channelId;
        this.title = title;
        this.sorteoName = sorteoName;
    }

    /**
     * Método para obtener el canal por defecto.
     *
     * @return Canal por defecto.
     */
    private static NotificationChannel2 defaultChannel() {
        return NotificationChannel2.Hiden;
    }

    /**
     * Método para obtener el canal a partir de un nombre completo del sorteo.
     *
     * @param completName Nombre completo del sorteo.
     * @return Canal correspondiente o el canal por defecto si no se encuentra coincidencia.
     */
    public static NotificationChannel2 fromName(String completName) {
        // A null name returns Hiden, because defaultChannel returns Hiden and not Default.
        if (completName == null) return defaultChannel();

        // Matching uses a case-sensitive contains on the constant's name(), not on sorteoName or
        // title. Order matters: "NacionalExtra" also contains "Nacional", so it is tested first,
        // and "Gordo Primitiva" contains "Primitiva", so Gordo is tested before Primitiva.
        if (completName.contains(NacionalExtra.name())) {
            return NacionalExtra;
        }
        if (completName.contains(Nacional.name())) {
            return Nacional;
        }
        if (completName.contains(Gordo.name())) {
            return Gordo;
        }
        if (completName.contains(Primitiva.name())) {
            return Primitiva;
        }
        if (completName.contains(Bonoloto.name())) {
            return Bonoloto;
        }
        if (completName.contains(EuroDreams.name())) {
            return EuroDreams;
        }
        if (completName.contains(Euromillon.name())) {
            return Euromillon;
        }
        if (completName.contains(Quiniela.name())) {
            return Quiniela;
        }
        if (completName.contains(Quinigol.name())) {
            return Quinigol;
        }
        if (completName.contains(Hiden.name())) {
            return Hiden;
        }
        // Debug2 comes before Debug because "Debug2" contains "Debug".
        if (completName.contains(Debug2.name())) {
            return Debug2;
        }
        if (completName.contains(Debug.name())) {
            return Debug;
        }
        // Unmatched names also fall back to Hiden. This method never returns Default.
        return defaultChannel();
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getSorteoName() {
        return sorteoName;
    }
}
