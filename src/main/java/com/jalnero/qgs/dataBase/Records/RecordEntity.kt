/*
 * Holds one records-table row: date and time text, latitude, longitude and a type string.
 */
package com.jalnero.qgs.dataBase.Records

class RecordEntity(
    date: String,
    time: String,
    val latitud: Double,
    val longitud: Double,
    val type: String,
) {
    private var id = 0
    private val d_date: String = date
    private val d_time: String = time
    val date: String
        get() = d_date
    val time: String
        get() = d_time
}
