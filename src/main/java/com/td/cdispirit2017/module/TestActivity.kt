/*
 * On creation, fills the tongda_test TextView with the active network's type name and its numeric
 * type, both read from ConnectivityManager.activeNetworkInfo. With no active network it shows
 * "无网络" and -1.
 */
package com.td.cdispirit2017.module

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.td.cdispirit2017.R

class TestActivity :AppCompatActivity() {
    /**
     * Reading activeNetworkInfo needs the ACCESS_NETWORK_STATE permission; this annotation
     * silences the lint check for it.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        val builer= StringBuffer()
        builer.append("\n")
        builer.append("网络状态Name::"+getNetworkName(this))
        builer.append("\n")
        builer.append("网络状态Id:"+getNetworkType(this))
        builer.append("\n")
        val testView = findViewById<TextView>(R.id.tongda_test)
        // StringBuffer is a CharSequence, so it is assigned to text directly, without toString.
        testView.text = builer

    }
    /**
     * With no active network this gives "无网络".
     */
    private fun getNetworkName(context: Context): String {
//        获取SystemService
        val manager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
//        检查网络
        val activeNetInfo = manager.activeNetworkInfo ?: return "无网络"
        // typeName is a label such as "WIFI" or "MOBILE".
        return activeNetInfo.typeName
    }

    /**
     * Returns the active network's ConnectivityManager type constant, or -1 (no type) with no
     * active network.
     */
    private fun getNetworkType(context: Context): Int {
//        获取SystemService
        val manager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
//        检查网络
        val activeNetInfo = manager.activeNetworkInfo
        return activeNetInfo?.type ?: -1
    }

}
