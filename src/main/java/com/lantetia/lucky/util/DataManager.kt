/*
 * Keeps an in-memory list of History records with the newest first, and mirrors every change into
 * MMKV as one Gson JSON string under a single key. The list is loaded once, when the object is
 * first used. Each mutating method edits the list and then rewrites the whole JSON, except
 * removeAll, which deletes the key. getList filters by type into a fresh list, so callers never
 * hold the stored list.
 */
package com.lantetia.lucky.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantetia.lucky.entity.History
import com.tencent.mmkv.MMKV

object DataManager {
    private val mmkv = MMKV.defaultMMKV()
    private const val cashbook_data_key = "data_key"
    private val gson = Gson()

    private var listdata = mutableListOf<History>()

    fun removeForType(type: Int) {
        listdata.removeAll { it.type == type }
        mmkv.encode(cashbook_data_key, gson.toJson(listdata))
    }

    fun remove(history: History) {
        listdata.remove(history)
        mmkv.encode(cashbook_data_key, gson.toJson(listdata))
    }

    /**
     * Inserting at index 0 keeps the newest entries first, and let makes addData return whatever
     * encode returns.
     */
    fun addData(cashBook: History) =
        listdata.add(0, cashBook).let { mmkv.encode(cashbook_data_key, gson.toJson(listdata)) }

    /**
     * This runs after the property initializers above, so mmkv and gson already exist when
     * queryData reads the stored JSON.
     */
    init {
        queryData()
    }

    private fun queryData(): MutableList<History> {
        if (mmkv.containsKey(cashbook_data_key)) {
            val s = mmkv.decodeString(cashbook_data_key)
            val fromJson = gson.fromJson<MutableList<History>>(
                s,
                object : TypeToken<MutableList<History>>() {}.type
            )
            listdata = fromJson
        }
        return listdata
    }

    fun getList(type: Int): MutableList<History> {
        val mutableListOf = mutableListOf<History>()
        listdata.forEach {
            if (it.type == type) {
                mutableListOf.add(it)
            }
        }
        return mutableListOf
    }

    fun removeAll() {
        listdata.clear()
        mmkv.removeValueForKey(cashbook_data_key)
    }

}
