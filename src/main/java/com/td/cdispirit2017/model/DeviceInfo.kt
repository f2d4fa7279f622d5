/*
 * Holds mutable device fields with no behavior; each one defaults to zero or an empty string.
 */
package com.td.cdispirit2017.model

class DeviceInfo {
    var status: Short = 0
    var count: Int = 0
    var offset: Int = 0
    var label: String = ""
    var length: Int = 0
    var unit: String = ""
    var width: Int = 0
    var note: String = ""
    var height: Int = 0
    var remark: String = ""
}
