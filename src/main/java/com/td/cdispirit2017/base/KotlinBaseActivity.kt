/*
 * Gives activities a shared onCreate: it sets the layout from the abstract layoutId and then calls
 * initViews. It also wraps SpUtils string storage, with this activity as the context.
 */
package com.td.cdispirit2017.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.td.cdispirit2017.util.SpUtils

/**
 * 其它的基类
 */


abstract  class KotlinBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // initViews runs only after setContentView, so subclasses can call findViewById inside it.
        initViews()
    }

    abstract val layoutId: Int

    abstract fun initViews()

    //存数据
    fun savePref(key: String, value: String) {
        SpUtils.putString (this, key, value)
    }

    //读数据
    fun readPref(key: String): String {
        return SpUtils.getString(this, key)
    }
}
