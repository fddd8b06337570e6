/*
 * Gets the UHF reader instance and initializes it in the background, showing a spinner dialog
 * meanwhile and a toast if init fails. Subclasses call initUHF and then use mReader, which is
 * freed when the activity is destroyed.
 */
package com.zy.uhfdemo

import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.rscja.deviceapi.RFIDWithUHFUART

// 初始化模块
open class BaseActivity :AppCompatActivity() {

    /**
     * Stays null until getInstance succeeds in initUHF, and InitTask uses the same field.
     */
    var mReader: RFIDWithUHFUART?   = null

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

    }

    override fun onDestroy() {
        // The ?. call skips free when initUHF never obtained an instance.
        mReader?.free()
        super.onDestroy()
    }

    /**
     * 初始化超高频读写器
     */
    fun initUHF() {
        try {
            mReader = RFIDWithUHFUART.getInstance()
        } catch (ex: Exception) {
            // Returning here means no init task starts after getInstance throws.
            toastMessage(ex.message)
            return
        }
        if (mReader != null) {
            InitTask().execute()
        }
    }

    fun toastMessage(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    inner class InitTask() : AsyncTask<String, Int, Boolean>() {
        var mypDialog: ProgressDialog? = null

        override fun doInBackground(vararg params: String?): Boolean {
            if (mReader!= null){
                // The reader is freed before init runs, and init's boolean goes to onPostExecute.
                mReader!!.free()
            }

            return mReader!!.init()
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // onPreExecute runs before this, so the dialog already exists.
            mypDialog!!.cancel()
            if (!result) {
                Toast.makeText(this@BaseActivity, "init fail", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            mypDialog = ProgressDialog(this@BaseActivity)
            // 旋转转轮
            mypDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            mypDialog!!.setMessage("init...")
            mypDialog!!.setCanceledOnTouchOutside(false)
            mypDialog!!.show()
        }
    }
}
