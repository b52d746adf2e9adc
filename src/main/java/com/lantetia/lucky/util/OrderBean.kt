/*
 * Carries an order's description and amount string into PayUtil.order.
 */
package com.lantetia.lucky.util

data class OrderBean(
    var desc: String,
    val amount: String
)
