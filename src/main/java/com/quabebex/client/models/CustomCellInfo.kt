/*
 * Models one cell's radio information as one of four variants (GSM, WCDMA, LTE or NR). All four
 * share the registration and connection-status fields, and each carries a details object for its
 * own technology. kotlinx.serialization encodes a variant polymorphically, tagging it with its
 * SerialName so that decoding can choose the right subclass.
 */
package com.quabebex.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, the serializer knows all four subclasses at compile time and needs
 * no module registration, while an unknown tag makes decoding fail.
 */
@Serializable
sealed class CustomCellInfo {
    abstract val IsRegistered: Boolean
    /**
     * Nullable, so a null status decodes instead of failing.
     */
    abstract val CellConnectionStatus: Int?

    @Serializable
    @SerialName("Gsm")
    data class Gsm(
        @SerialName("IsRegistered") override val IsRegistered: Boolean,
        @SerialName("CellConnectionStatus") override val CellConnectionStatus: Int?,
        @SerialName("Details") val Details: GsmDetails
    ) : CustomCellInfo()

    @Serializable
    @SerialName("Wcdma")
    data class Wcdma(
        @SerialName("IsRegistered") override val IsRegistered: Boolean,
        @SerialName("CellConnectionStatus") override val CellConnectionStatus: Int?,
        @SerialName("Details") val Details: WcdmaDetails
    ) : CustomCellInfo()

    @Serializable
    @SerialName("Lte")
    data class Lte(
        @SerialName("IsRegistered") override val IsRegistered: Boolean,
        @SerialName("CellConnectionStatus") override val CellConnectionStatus: Int?,
        @SerialName("Details") val Details: LteDetails
    ) : CustomCellInfo()

    @Serializable
    @SerialName("Nr")
    data class Nr(
        @SerialName("IsRegistered") override val IsRegistered: Boolean,
        @SerialName("CellConnectionStatus") override val CellConnectionStatus: Int?,
        @SerialName("Details") val Details: NrDetails
    ) : CustomCellInfo()
}
